package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * A parent award item; a null value means it is not active.
 */
@Parcel
public class Paward {
    public Long id;
    public String name;
    public Integer value;

    public Long getId() {
        return id;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Setting null marks the item inactive, and the parcel keeps that null.
     */
    public void setValue(Integer value) {
        this.value = value;
    }
}
