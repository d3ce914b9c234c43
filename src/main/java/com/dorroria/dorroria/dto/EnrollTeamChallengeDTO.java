package com.dorroria.dorroria.dto;

/**
 * Enrol response and enroll_tmcmember push carrying only the invite id.
 */
public class EnrollTeamChallengeDTO {
    /**
     * A plain String with no format check; null until set.
     */
    private String inviteId;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
