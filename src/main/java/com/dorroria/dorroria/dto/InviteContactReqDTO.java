/*
 * Plain carrier of a contact invite: two boxed user ids, a display name, an image URL and a
 * slogan. Each is read and written through its own getter and setter with no checks, so any field
 * may be null.
 */
package com.dorroria.dorroria.dto;

/**
 * Contact invite, sent and pushed; accessors keep the lowercase s of sId and t of tId.
 */
public class InviteContactReqDTO {
    /**
     * Boxed ids, so an id that was never set stays null rather than 0.
     */
    private Long sId;
    private Long tId;
    private String name;
    private String imageURL;
    private String slogan;

    public Long getsId() {
        return sId;
    }

    public void setsId(Long sId) {
        this.sId = sId;
    }

    public Long gettId() {
        return tId;
    }

    public void settId(Long tId) {
        this.tId = tId;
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

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
