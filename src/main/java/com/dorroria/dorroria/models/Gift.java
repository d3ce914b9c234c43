package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * A gift of the shop. imageURL is a base name: image i is imageURL + "-i.jpg". A qty of 0 means out
 * of stock.
 */
@Parcel
public class Gift {
    /**
     * Boxed, so the parcel keeps a null id apart from 0.
     */
    public Long id;
    public String imageURL;
    public int imageNum;
    public String description;
    public String branded;
    public String code;
    /**
     * Both prices are primitive, so a missing price arrives as 0, never null.
     */
    public long disPrice;
    public long norPrice;
    public int qty;

    public Long getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getImageNum() {
        return imageNum;
    }

    public String getDescription() {
        return description;
    }

    public String getBranded() {
        return branded;
    }

    public String getCode() {
        return code;
    }
}
