/*
 * Activity kind codes matched by CommonUtil.getActivityCoin; no constant uses 5.
 */
package com.dorroria.dorroria.utils;

public class ActivityType {
    public static final int STARLEARNING = 1;
    public static final int FSCHALLENGE = 2;
    public static final int RINGCHALLENGE = 3;
    public static final int TEAMCHALLENGE = 4;
    public static final int VFLEARNING = 6;
}
