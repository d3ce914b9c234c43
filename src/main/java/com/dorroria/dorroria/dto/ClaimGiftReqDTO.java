/*
 * Request bean holding the gift to claim and where to send it; values are stored and returned
 * unchanged, with no check for null or empty strings.
 */
package com.dorroria.dorroria.dto;

/**
 * Claim request with the contact details; useDiscountTool is false unless set.
 */
public class ClaimGiftReqDTO {
    /**
     * Boxed, so a request built without setGiftId carries null rather than 0.
     */
    private Long giftId;
    private String contactName;
    private String phone;
    private String address;
    private boolean useDiscountTool;

    public Long getGiftId() {
        return giftId;
    }

    public void setGiftId(Long giftId) {
        this.giftId = giftId;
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

    public boolean isUseDiscountTool() {
        return useDiscountTool;
    }

    /**
     * The setter name matches isUseDiscountTool, so the bean property is useDiscountTool.
     */
    public void setUseDiscountTool(boolean useDiscountTool) {
        this.useDiscountTool = useDiscountTool;
    }
}
