package com.dorroria.dorroria.models;

import java.util.Date;

/**
 * A gift claim. flag 1 is a free gift still waiting for delivery details; an exePrice of 0 means
 * free. The id is the gift transaction id.
 */
public class GiftClaim {
    public Long id;
    public String imageURL;
    /**
     * Boxed, so flag may be null. Compare it with equals, or check for null before unboxing.
     */
    public Integer flag;
    public String state;
    /**
     * Boxed as well, so a null exePrice differs from the 0 that means free.
     */
    public Long exePrice;
    public String description;
    /**
     * Date is not among the values this class itself parcels.
     */
    public Date createDT;
    public String code;
    public String contactName;
    public String phone;
    public String address;
    public String reason;

    public String getImageURL() {
        return imageURL;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getState() {
        return state;
    }

    public Long getExePrice() {
        return exePrice;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public String getCode() {
        return code;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getReason() {
        return reason;
    }
}
