/*
 * Collects the choices for joining a ring challenge (user, grade, subject, topic, level and coin
 * type) as nullable wrapper fields with plain getters and setters and no checks or logic.
 */
package com.dorroria.dorroria.models;

/**
 * Enrollment of a user in a ring challenge.
 */
public class RingChallenge {
    private Long userId;
    /**
     * grade is free text here, not an id, unlike subjectId and topicId.
     */
    private String grade;
    private Long subjectId;
    private Long topicId;
    /**
     * Integer here, while Quiz and QuizView store level as a Double.
     */
    private Integer level;
    private Integer coinType;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getCoinType() {
        return coinType;
    }

    public void setCoinType(Integer coinType) {
        this.coinType = coinType;
    }
}
