package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

/**
 * A user referred by the current user; amount may be null.
 */
@Parcel
public class Referee {
    public Long id;
    public String name;
    public String imageURL;
    /**
     * lastDT is parcelled as a Serializable, not as a long timestamp.
     */
    public Date lastDT;
    /**
     * amount may be null, so check it before unboxing.
     */
    public Long amount;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Date getLastDT() {
        return lastDT;
    }

    public Long getAmount() {
        return amount;
    }
}
