package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.TeamChallengeMatch;

/**
 * Team challenge start push wrapping one match, null until set.
 */
public class BeginTeamChallengeDTO {
    private TeamChallengeMatch teamChallengeMatch;

    public TeamChallengeMatch getTeamChallengeMatch() {
        return teamChallengeMatch;
    }

    /**
     * Stores the reference as given; a null argument clears the match.
     */
    public void setTeamChallengeMatch(TeamChallengeMatch teamChallengeMatch) {
        this.teamChallengeMatch = teamChallengeMatch;
    }
}
