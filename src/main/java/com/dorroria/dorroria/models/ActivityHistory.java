/*
 * Plain record of one user's results for one activity, marked @Parcel so
 * ActivityHistory$$Parcelable can copy its public fields directly into and out of a Parcel. Every
 * field is a boxed or reference type, so any of them may be null, and the parcel format keeps that
 * null. The getters and setters just pass values through, without checks.
 */
package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

/**
 * Activity history represents the historic level/rank of each user per activity
 */
@Parcel
public class ActivityHistory {

    public Integer coinType;
    public Integer numQuiz;
    public Integer score;
    public Integer aType;
    /**
     * Sent through the parcel as a double, unlike the Integer fields, which travel as ints.
     */
    public Double level;
    public String aName;
    public Integer correctQuiz;
    /**
     * A Long, so it goes through the parcel with writeLong after its null flag.
     */
    public Long aId;
    /**
     * Both dates are parceled as Serializable and may be null.
     */
    public Date createDT;
    public Date lastDT;

    public Integer getCoinType() {
        return coinType;
    }

    public void setCoinType(Integer coinType) {
        this.coinType = coinType;
    }

    public Integer getaType() {
        return aType;
    }

    public void setaType(Integer aType) {
        this.aType = aType;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public Long getaId() {
        return aId;
    }

    public void setaId(Long aId) {
        this.aId = aId;
    }

    public Double getLevel() {
        return level;
    }

    public void setLevel(Double level) {
        this.level = level;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public void setCreateDT(Date createDT) {
        this.createDT = createDT;
    }

    public Date getLastDT() {
        return lastDT;
    }

    public void setLastDT(Date lastDT) {
        this.lastDT = lastDT;
    }

    public Integer getNumQuiz() {
        return numQuiz;
    }

    public void setNumQuiz(Integer numQuiz) {
        this.numQuiz = numQuiz;
    }

    public Integer getCorrectQuiz() {
        return correctQuiz;
    }

    public void setCorrectQuiz(Integer correctQuiz) {
        this.correctQuiz = correctQuiz;
    }
}
