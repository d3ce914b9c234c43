package com.dorroria.dorroria.models;

import java.util.List;

import org.parceler.Parcel;

/**
 * A team challenge match: the two teams, the quizzes and the duration in seconds.
 */
@Parcel
public class TeamChallengeMatch {
    /**
     * Any of these fields may be null; the getters return them as stored, with no default.
     */
    public Long aId;
    public Integer duration;
    public List<Quiz> quizs;
    public List<TeamChallenge> teamChallenges;

    public Long getaId() {
        return aId;
    }

    public Integer getDuration() {
        return duration;
    }

    public List<Quiz> getQuizs() {
        return quizs;
    }

    public List<TeamChallenge> getTeamChallenges() {
        return teamChallenges;
    }
}
