/*
 * Holds one quiz answer with a plain getter and setter per field and no logic of its own, so any
 * field may stay null; the same object shape serves both the submission and the reply.
 */
package com.dorroria.dorroria.models;

/**
 * An answer as submitted (aId, quizId, userAnswer, tool) and as returned: actualAnswer holds the
 * correct letters and answer the explanation.
 */
public class QuizAnswer {
    private Long aId;
    private Long quizId;
    private String userAnswer;
    private String actualAnswer;
    private String answer;
    /**
     * Integer, not int, so an unset tool is null here, which is distinct from a toolType of 0.
     */
    private Integer toolType;
    /**
     * Set alongside toolType; nothing in this class checks that the two agree.
     */
    private Integer toolValue;

    public Long getaId() {
        return aId;
    }

    public void setaId(Long aId) {
        this.aId = aId;
    }

    public Long getQuizId() {
        return quizId;
    }

    public void setQuizId(Long quizId) {
        this.quizId = quizId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getActualAnswer() {
        return actualAnswer;
    }

    public void setActualAnswer(String actualAnswer) {
        this.actualAnswer = actualAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Integer getToolType() {
        return toolType;
    }

    public void setToolType(Integer toolType) {
        this.toolType = toolType;
    }

    public Integer getToolValue() {
        return toolValue;
    }

    public void setToolValue(Integer toolValue) {
        this.toolValue = toolValue;
    }
}
