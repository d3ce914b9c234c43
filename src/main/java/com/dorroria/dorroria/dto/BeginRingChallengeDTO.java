package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Quiz;
import com.dorroria.dorroria.models.User;

import java.util.List;

/**
 * Ring challenge start push; timePeriod is a boxed Integer, so it is null when omitted.
 */
public class BeginRingChallengeDTO {
    /**
     * Both lists are stored and returned as given, without a copy, so later changes to a passed
     * list show here.
     */
    private List<Quiz> quizs;
    private List<User> users;
    private Integer timePeriod;

    public List<Quiz> getQuizs() {
        return quizs;
    }

    public void setQuizs(List<Quiz> quizs) {
        this.quizs = quizs;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * May return null, so unboxing it without a check throws.
     */
    public Integer getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(Integer timePeriod) {
        this.timePeriod = timePeriod;
    }
}
