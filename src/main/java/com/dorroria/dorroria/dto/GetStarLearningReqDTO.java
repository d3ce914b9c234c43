/*
 * Holds six quiz-fetch parameters: coinType, subjectId, topicId, level, numQuiz and mode. Every
 * field is primitive, so any value the caller never sets reads as zero rather than null.
 */
package com.dorroria.dorroria.dto;

public class GetStarLearningReqDTO {
    private int coinType;
    private long subjectId;
    private long topicId;
    /**
     * level is a double, unlike the int and long fields, so fractional values such as 1.5 pass
     * through unchanged.
     */
    private double level;
    private int numQuiz;
    private int mode;

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public double getLevel() {
        return level;
    }

    public void setLevel(double level) {
        this.level = level;
    }

    public int getNumQuiz() {
        return numQuiz;
    }

    public void setNumQuiz(int numQuiz) {
        this.numQuiz = numQuiz;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
