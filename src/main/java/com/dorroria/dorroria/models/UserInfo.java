/*
 * Plain holder for a user's activity time, quiz counts and scores, with getters and setters. It
 * declares no constructor, so Java supplies the no-argument one and every field stays null until
 * set.
 */
package com.dorroria.dorroria.models;

public class UserInfo {
    private Long activityTime;
    /**
     * quizNum and quizCorrect are separate boxed counts, and either one may be null.
     */
    private Integer quizNum;
    private Integer quizCorrect;
    private Long activityScore;
    private Long goldScore;
    private Long silverScore;
    private Integer activityType;


    public Long getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(Long activityTime) {
        this.activityTime = activityTime;
    }

    public Integer getQuizNum() {
        return quizNum;
    }

    public void setQuizNum(Integer quizNum) {
        this.quizNum = quizNum;
    }

    public Integer getQuizCorrect() {
        return quizCorrect;
    }

    public void setQuizCorrect(Integer quizCorrect) {
        this.quizCorrect = quizCorrect;
    }

    public Long getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(Long activityScore) {
        this.activityScore = activityScore;
    }

    public Long getGoldScore() {
        return goldScore;
    }

    public void setGoldScore(Long goldScore) {
        this.goldScore = goldScore;
    }

    public Long getSilverScore() {
        return silverScore;
    }

    public void setSilverScore(Long silverScore) {
        this.silverScore = silverScore;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

}
