/*
 * Holds one activity's id, name, date and summed amount as public fields that the Parcelable
 * wrapper sets directly; aId has no getter.
 */
package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

/**
 * Total parent-award amount paid for one activity.
 */
@Parcel
public class WalletActivitySum {
    public Long aId;
    public String aName;
    public Date createDT;
    public Long totalAmount;

    public String getaName() {
        return aName;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }
}
