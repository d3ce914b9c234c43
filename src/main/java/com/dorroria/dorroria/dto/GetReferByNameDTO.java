package com.dorroria.dorroria.dto;

/**
 * Response holding the name of the referrer.
 */
public class GetReferByNameDTO {
    /**
     * Null until set; no other field here identifies the referrer.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
