/*
 * Holds one long quizId, which reads as 0 when never set.
 */
package com.dorroria.dorroria.dto;

public class UpdateQuizDirtyReqDTO {
    private long quizId;

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }
}
