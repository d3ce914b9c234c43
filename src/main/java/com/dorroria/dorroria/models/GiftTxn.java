package com.dorroria.dorroria.models;

/**
 * Delivery contact of an earlier gift transaction; each value may be null.
 */
public class GiftTxn {
    public String contactName;
    public String phone;
    public String address;

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
