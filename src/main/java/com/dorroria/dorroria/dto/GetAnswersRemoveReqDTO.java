package com.dorroria.dorroria.dto;

/**
 * Request with a primitive quiz id and tool type, both 0 when omitted.
 */
public class GetAnswersRemoveReqDTO {
    private long quizId;
    /**
     * The setter stores any int, including negative values.
     */
    private int toolType;

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }
}
