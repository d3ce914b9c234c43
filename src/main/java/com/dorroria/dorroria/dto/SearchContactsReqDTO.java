package com.dorroria.dorroria.dto;

/**
 * Request for the users matching a name, sent as typed after trimming.
 */
public class SearchContactsReqDTO {
    /**
     * No trimming happens here; this class stores the name unchanged.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
