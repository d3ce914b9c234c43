/*
 * Holds two nullable Long scores, sysScore and pScore, behind plain getters and setters; both are
 * null until set.
 */
package com.dorroria.dorroria.models;

public class QuizScore {
    private Long sysScore;
    private Long pScore;

    public Long getSysScore() {
        return sysScore;
    }

    public void setSysScore(Long sysScore) {
        this.sysScore = sysScore;
    }

    public Long getpScore() {
        return pScore;
    }

    public void setpScore(Long pScore) {
        this.pScore = pScore;
    }
}
