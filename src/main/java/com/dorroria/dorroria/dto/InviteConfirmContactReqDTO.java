package com.dorroria.dorroria.dto;

/**
 * Push confirming a contact invite, with the boxed sender id and its display data.
 */
public class InviteConfirmContactReqDTO {
    /**
     * Boxed sender id, null until set.
     */
    private Long sId;
    private String name;
    private String imageURL;

    /**
     * Accessors are getsId/setsId, matching the field; property names derived from accessors
     * depend on this spelling.
     */
    public Long getsId() {
        return sId;
    }

    public void setsId(Long sId) {
        this.sId = sId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
