/*
 * Holds one admin-facing wallet transaction as public fields with read-only getters. There are no
 * setters, so anything that fills an instance assigns the fields directly. Every field is a
 * nullable wrapper or reference, so callers that unbox amount or status must check for null first.
 */
package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

/**
 * One wallet transaction as listed to an administrator.
 */
@Parcel
public class AdminWallet {
    public Long tId;
    public String activityName;
    public String txnTypeName;
    public String rewardTypeName;
    public String rewardItemName;
    public Date createDT;
    public Long amount;
    public Integer status;

    public Long gettId() {
        return tId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getTxnTypeName() {
        return txnTypeName;
    }

    public String getRewardTypeName() {
        return rewardTypeName;
    }

    public String getRewardItemName() {
        return rewardItemName;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public Long getAmount() {
        return amount;
    }

    public Integer getStatus() {
        return status;
    }
}
