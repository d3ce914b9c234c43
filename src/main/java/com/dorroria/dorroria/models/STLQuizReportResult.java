/*
 * Holds one result record: an id, an aId, a quizId, an answered value and two Date stamps, behind
 * plain getters and setters. Every field starts null.
 */
package com.dorroria.dorroria.models;

import java.util.Date;

public class STLQuizReportResult {
    private Long id;
    private Long aId;
    private Long quizId;
    private Integer answered;
    private Date answerDT;
    private Date createDT;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Integer getAnswered() {
        return answered;
    }

    public void setAnswered(Integer answered) {
        this.answered = answered;
    }

    /**
     * The Date getters and setters pass the stored object itself and never copy it, so changing a
     * returned Date changes this record too.
     */
    public Date getAnswerDT() {
        return answerDT;
    }

    public void setAnswerDT(Date answerDT) {
        this.answerDT = answerDT;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public void setCreateDT(Date createDT) {
        this.createDT = createDT;
    }
}
