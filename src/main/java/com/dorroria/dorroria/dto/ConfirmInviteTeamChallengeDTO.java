/*
 * Push bean pairing a String invite id with the member who answered and whether they accepted; an
 * unset accepted reads as false and cannot be told apart from an explicit false.
 */
package com.dorroria.dorroria.dto;

/**
 * Push answering a team challenge invite; memberId is a primitive, 0 when omitted.
 */
public class ConfirmInviteTeamChallengeDTO {
    private String inviteId;
    private long memberId;
    private boolean accepted;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
