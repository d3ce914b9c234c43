/*
 * Plain record with public fields; the boxed ids may be null, and its parcel wrapper encodes that
 * with markers.
 */
package com.dorroria.dorroria.models;

import org.parceler.Parcel;

@Parcel
public class Subject {
    public Long topicId;
    public String imageName;
    public String topicImageName;
    public String grade;
    public String name;
    public String description;
    public String topicName;
    public Long id;
}
