/*
 * Mutable record of an item's resource id, category, type, amount, end date, description and
 * calculation text. Fields are public and are also exposed through getters and setters. The
 * no-argument constructor is the one marked for Parceler; the others fill the fields directly.
 */
package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class UserEx {
    /**
     * Marked as the constructor Parceler builds with; it leaves every field at its default.
     */
    @ParcelConstructor
    public UserEx(){

    }

    /**
     * Leaves desc and calculation null.
     */
    public UserEx(int resId, int category, long type, long amount, Date dateUntil) {
        this.resId = resId;
        this.category = category;
        this.type = type;
        this.amount = amount;
        this.dateUntil = dateUntil;
    }

    public UserEx(int resId, int category, long type, long amount, Date dateUntil, String desc, String calculation) {
        this.resId = resId;
        this.category = category;
        this.type = type;
        this.amount = amount;
        this.dateUntil = dateUntil;
        this.desc = desc;
        this.calculation = calculation;
    }

    /**
     * Primitive fields default to 0, and a parcel round trip never turns them into null.
     */
    public int resId;
    public int category;
    public long type;
    public long amount;
    public Date dateUntil;
    public String desc;
    public String calculation;

    public int getResId() {
        return resId;
    }
    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getCategory() {
        return category;
    }
    public void setCategory(int category) {
        this.category = category;
    }

    public long getType() {
        return type;
    }
    public void setType(long type) {
        this.type = type;
    }

    public long getAmount() {
        return amount;
    }
    public void setAmount(long amount) {
        this.amount = amount;
    }

    public Date getDateUntil() {
        return dateUntil;
    }
    public void setDateUntil(Date dateUntil) {
        this.dateUntil = dateUntil;
    }

    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
