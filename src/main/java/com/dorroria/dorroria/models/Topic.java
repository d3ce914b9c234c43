package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * A topic of a subject; imageName is a bundled drawable name or a remote file name.
 */
@Parcel
public class Topic {
    public Long id;
    public Long subjectId;
    public String name;
    public String description;
    public String imageName;
}
