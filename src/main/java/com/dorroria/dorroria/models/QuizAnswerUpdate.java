package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * A player's answer in an activity: toolType above 0 means a tool was used, totalTime is the
 * running time in milliseconds, correct is 1 for right and 2 for wrong.
 */
@Parcel
public class QuizAnswerUpdate {
    public Long aId;
    public Long userId;
    public Integer score;
    public Integer toolType;
    /**
     * totalTime is the running time in milliseconds, kept as a Long.
     */
    public Long totalTime;
    /**
     * correct is 1 for right and 2 for wrong, and null when unset. Check before unboxing.
     */
    public Integer correct;

    public Long getaId() {
        return aId;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getToolType() {
        return toolType;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public Integer getCorrect() {
        return correct;
    }
}
