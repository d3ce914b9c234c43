/*
 * Bundles the parts of one result: the achievePlans, stlQuizReportScores, stlQuizReportResults and
 * challenges lists, a giftNum count and one UserInfo record. Each part is filled through its own
 * setter in any order. No setter validates or copies its argument, so the lists stay shared with
 * whoever passed them in.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.AchievePlan;
import com.dorroria.dorroria.models.STLQuizReportChallenge;
import com.dorroria.dorroria.models.STLQuizReportResult;
import com.dorroria.dorroria.models.STLQuizReportScore;
import com.dorroria.dorroria.models.UserInfo;

import java.util.List;

public class GetSTLQuizReportDTO {
    private List<AchievePlan> achievePlans;
    private List<STLQuizReportScore> stlQuizReportScores;
    /**
     * giftNum is a primitive long, so an unset giftNum reads as 0 rather than null, unlike the
     * list and UserInfo fields.
     */
    private long giftNum;
    private List<STLQuizReportResult> stlQuizReportResults;
    private List<STLQuizReportChallenge> challenges;
    /**
     * Stays null unless a caller sets it, so code reading this object has to handle null here and
     * in every list field.
     */
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<STLQuizReportResult> getStlQuizReportResults() {
        return stlQuizReportResults;
    }

    public void setStlQuizReportResults(List<STLQuizReportResult> stlQuizReportResults) {
        this.stlQuizReportResults = stlQuizReportResults;
    }

    public List<STLQuizReportScore> getStlQuizReportScores() {
        return stlQuizReportScores;
    }

    public void setStlQuizReportScores(List<STLQuizReportScore> stlQuizReportScores) {
        this.stlQuizReportScores = stlQuizReportScores;
    }

    public List<AchievePlan> getAchievePlans() {
        return achievePlans;
    }

    public void setAchievePlans(List<AchievePlan> achievePlans) {
        this.achievePlans = achievePlans;
    }

    public long getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(long giftNum) {
        this.giftNum = giftNum;
    }

    public List<STLQuizReportChallenge> getChallenges() {
        return challenges;
    }

    public void setChallenges(List<STLQuizReportChallenge> challenges) {
        this.challenges = challenges;
    }
}
