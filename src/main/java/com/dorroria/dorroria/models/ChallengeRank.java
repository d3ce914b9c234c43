/*
 * Holds one ranking row as public fields with getters and no setters. ChallengeRank$$Parcelable
 * reads and writes these fields directly in a fixed order, so a new field only travels in a parcel
 * once both its write and its read are extended.
 */
package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * One row of a challenge ranking; score may be null.
 */
@Parcel
public class ChallengeRank {
    public Long rank;
    public String userName;
    public String slogan;
    public String imageURL;
    public Long score;
    public Long chTotal;
    public Long chSuccess;

    public Long getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Long getScore() {
        return score;
    }

    public Long getChTotal() {
        return chTotal;
    }

    public Long getChSuccess() {
        return chSuccess;
    }
}
