/*
 * Holds the same six fields as GetStarLearningReqDTO (coinType, subjectId, level, numQuiz, mode
 * and topicId), declared in a different order. All of them are primitive, so values that are never
 * set read as zero.
 */
package com.dorroria.dorroria.dto;

public class GetVFLearningReqDTO {
    private int coinType;
    private long subjectId;
    /**
     * level is the only double field here, while the rest are int or long and hold whole numbers
     * only.
     */
    private double level;
    private int numQuiz;
    private int mode;
    private long topicId;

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

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
