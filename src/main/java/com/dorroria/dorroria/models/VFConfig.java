package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * One server configuration entry, such as IMAGEPATH or CSID; both parts are strings.
 */
@Parcel
public class VFConfig {
    /**
     * Either part may be null; the parcel carries null strings through.
     */
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
