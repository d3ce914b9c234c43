package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Quiz;

import java.util.List;

/**
 * Response with a list of quizzes and a primitive time period, 0 when omitted.
 */
public class QuizsDTO {
    /**
     * The spelling quizs is part of getQuizs/setQuizs; renaming the field renames the bean
     * property.
     */
    private List<Quiz> quizs;
    private int timePeriod;

    public List<Quiz> getQuizs() {
        return quizs;
    }

    public void setQuizs(List<Quiz> quizs) {
        this.quizs = quizs;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }
}
