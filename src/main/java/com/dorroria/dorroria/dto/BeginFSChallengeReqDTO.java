/*
 * Request bean for starting a challenge: a boxed activity id that is null until set, plus two
 * primitive ints, timePeriod and numQuiz, that read as 0 when unset.
 */
package com.dorroria.dorroria.dto;

/**
 * Request starting a full-fun challenge for one quiz activity id.
 */
public class BeginFSChallengeReqDTO {
    private Long aId;
    private int timePeriod;
    private int numQuiz;

    public Long getaId() {
        return aId;
    }

    public void setaId(Long aId) {
        this.aId = aId;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }

    public int getNumQuiz() {
        return numQuiz;
    }

    public void setNumQuiz(int numQuiz) {
        this.numQuiz = numQuiz;
    }
}
