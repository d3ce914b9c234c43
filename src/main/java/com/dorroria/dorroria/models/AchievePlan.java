package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * An achievement of an activity report. An eId of -1 means it was not won; imageURL is the name of
 * a bundled drawable.
 */
@Parcel
public class AchievePlan {
    public Long eId;
    public String name;
    public String imageURL;
    /**
     * reward is boxed and may be null; the parcel wrapper carries null as a -1 flag.
     */
    public Integer reward;

    public Long geteId() {
        return eId;
    }

    public String getName() {
        return name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Integer getReward() {
        return reward;
    }
}
