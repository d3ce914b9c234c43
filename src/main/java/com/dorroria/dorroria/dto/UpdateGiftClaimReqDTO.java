/*
 * Holds the boxed claim id and the contact name, phone and address strings, each set and read
 * without validation.
 */
package com.dorroria.dorroria.dto;

/**
 * Request replacing the contact details of one gift claim.
 */
public class UpdateGiftClaimReqDTO {
    /**
     * Boxed Long, so a request built without setId carries null rather than 0. Phone is a String,
     * so leading zeros and symbols are kept.
     */
    private Long id;
    private String contactName;
    private String phone;
    private String address;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
