/*
 * Keeps the current user and child profiles in static fields shared by all code, each getter
 * creating an empty UserProfile on first access, plus two static flags.
 */
package com.dorroria.dorroria.models;

import org.parceler.Parcel;

@Parcel
public class UserSpace {

    public static UserProfile userProfile = null;
    public static UserProfile childProfile = null;
    public static boolean isDailyPrize = true, isNewUser = false;


    public static UserProfile getUserProfile() {
        if (userProfile == null) {
            userProfile = new UserProfile();
        }
        return userProfile;
    }

    public static UserProfile getChildProfile() {
        if (childProfile == null) {
            childProfile = new UserProfile();
        }
        return childProfile;
    }
}
