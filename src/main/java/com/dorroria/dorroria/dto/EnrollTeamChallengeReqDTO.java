/*
 * Keeps the TeamChallenge passed to setTeamChallenge and hands back that same reference; no copy
 * or null check is made.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.TeamChallenge;

/**
 * Request wrapping one TeamChallenge, null until set.
 */
public class EnrollTeamChallengeReqDTO {
    private TeamChallenge teamChallenge;

    public TeamChallenge getTeamChallenge() {
        return teamChallenge;
    }

    public void setTeamChallenge(TeamChallenge teamChallenge) {
        this.teamChallenge = teamChallenge;
    }
}
