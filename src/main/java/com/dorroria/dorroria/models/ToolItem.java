package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

/**
 * One unit of a tool; it stays valid for 30 days from createDT.
 */
@Parcel
public class ToolItem {
    /**
     * May be null; the parcel carries null through unchanged.
     */
    public Date createDT;

    public Date getCreateDT() {
        return createDT;
    }
}
