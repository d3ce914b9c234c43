/*
 * Holds a user's profile summary: identity, display text, primitive stats and four nullable Long
 * counters. The @Parcel annotation marks it for Parceler, and its ProfileButtonInfo$$Parcelable
 * wrapper reads and writes these public fields directly. That wrapper needs the no-argument
 * constructor to create a blank instance. The other constructors fill progressively more fields
 * and leave the rest at their defaults.
 */
package com.dorroria.dorroria.models;

import org.parceler.Parcel;

@Parcel
public class ProfileButtonInfo {
    /**
     * The four counters stay null unless set, which keeps "absent" distinct from 0; the parcel
     * wrapper writes a -1 marker for null.
     */
    public Long chTotal;
    public Long chSuccess;
    public Long cpTotal;
    public Long cpSuccess;
    /**
     * These initialisers equal Java's own defaults, so every primitive stat starts at 0.
     */
    public int score = 0;
    public long time = 0;
    public int count = 0;
    public int tools = 0;
    public int rank = 0;
    public String slogan;
    public String imageURL;
    public String userName;
    /**
     * userId is a primitive long, so a profile made with the no-argument constructor has id 0
     * until it is set.
     */
    public long userId;

    /**
     * Left empty because the parcel wrapper creates a blank instance and then assigns every field
     * from the parcel.
     */
    public ProfileButtonInfo() {

    }

    public ProfileButtonInfo(long userId) {
        this.userId = userId;
    }

    public ProfileButtonInfo(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
    public ProfileButtonInfo(long userId, String userName, String imageURL, String slogan) {
        this.userId = userId;
        this.userName = userName;
        this.imageURL = imageURL;
        this.slogan = slogan;
    }

    /**
     * Each counter given as null stays absent rather than 0; score, time, count, tools and rank
     * are not set here and remain 0.
     */
    public ProfileButtonInfo(long userId, String userName, String imageURL, String slogan, Long chTotal, Long chSuccess,
                             Long cpTotal, Long cpSuccess) {
        this.userId = userId;
        this.userName = userName;
        this.imageURL = imageURL;
        this.slogan = slogan;
        this.chTotal = chTotal;
        this.chSuccess = chSuccess;
        this.cpTotal = cpTotal;
        this.cpSuccess = cpSuccess;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTools() {
        return tools;
    }

    public void setTools(int tools) {
        this.tools = tools;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * The counter getters return the stored Long, so a caller must check for null before unboxing
     * it to long, or the unboxing throws.
     */
    public Long getChTotal() {
        return chTotal;
    }

    public void setChTotal(Long chTotal) {
        this.chTotal = chTotal;
    }

    public Long getChSuccess() {
        return chSuccess;
    }

    public void setChSuccess(Long chSuccess) {
        this.chSuccess = chSuccess;
    }

    public Long getCpTotal() {
        return cpTotal;
    }

    public void setCpTotal(Long cpTotal) {
        this.cpTotal = cpTotal;
    }

    public Long getCpSuccess() {
        return cpSuccess;
    }

    public void setCpSuccess(Long cpSuccess) {
        this.cpSuccess = cpSuccess;
    }
}
