/*
 * Carries one player's challenge report: identifiers, name, image, slogan, point and time totals,
 * two flags and four nullable counters. @Parcel lets Parceler move it through Android parcels via
 * STLQuizReportChallenge$$Parcelable. That wrapper reads and writes the public fields directly and
 * creates instances with the implicit no-argument constructor.
 */
package com.dorroria.dorroria.models;

import org.parceler.Parcel;

@Parcel
public class STLQuizReportChallenge {
    /**
     * Every numeric field here is a Long and may be null, so unboxing one into a long without a
     * check throws.
     */
    public Long aId;
    public String inviteId;
    public Long userId;
    public String userName;
    public String imageURL;
    public Long sumPoint;
    public Long totalTime;
    /**
     * Both flags start false, and the parcel wrapper stores each one as 1 or 0.
     */
    public boolean isWin;
    public boolean isHigh;
    public Long chTotal;
    public Long chSuccess;
    public Long cpTotal;
    public Long cpSuccess;
    public String slogan;

    public Long getaId() {
        return aId;
    }

    public void setaId(Long aId) {
        this.aId = aId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public Long getSumPoint() {
        return sumPoint;
    }

    public void setSumPoint(Long sumPoint) {
        this.sumPoint = sumPoint;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * The boolean accessors use the isX/setX form, so the getters are isWin and isHigh, and the
     * setters are setWin and setHigh.
     */
    public boolean isWin() {
        return isWin;
    }

    public void setWin(boolean win) {
        isWin = win;
    }

    public boolean isHigh() {
        return isHigh;
    }

    public void setHigh(boolean high) {
        isHigh = high;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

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
