/*
 * Holds a user's profile and tallies as public nullable fields, each returned as is by a getter.
 * The Parcelable wrapper sets these fields directly, so a field added here also needs a matching
 * write and read there, in the same position.
 */
package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

/**
 * Public view of another user, with challenge (ch) and competition (cp) totals.
 */
@Parcel
public class User {
    public Long id;
    public String name;
    public String imageURL;
    public String slogan;
    public Date createDT;
    public Long chTotal;
    public Long chSuccess;
    public Long cpTotal;
    public Long cpSuccess;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getSlogan() {
        return slogan;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public Long getChTotal() {
        return chTotal;
    }

    public Long getChSuccess() {
        return chSuccess;
    }

    public Long getCpTotal() {
        return cpTotal;
    }

    public Long getCpSuccess() {
        return cpSuccess;
    }
}
