package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * A gift shop category; color is the name of a colour resource and may be null.
 */
@Parcel
public class GiftCategory {
    public Long id;
    public String name;
    /**
     * A null color survives the parcel as null.
     */
    public String color;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
