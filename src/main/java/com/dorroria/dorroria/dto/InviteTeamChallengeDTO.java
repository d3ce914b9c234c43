/*
 * Holds a list of TMCInviteResult entries, written through setTmcInviteResult and read through
 * getTmcInviteResults, and keeps the list by reference.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.TMCInviteResult;

import java.util.List;

public class InviteTeamChallengeDTO {
    private List<TMCInviteResult> tmcInviteResults;

    public List<TMCInviteResult> getTmcInviteResults() {
        return tmcInviteResults;
    }

    public void setTmcInviteResult(List<TMCInviteResult> tmcInviteResults) {
        this.tmcInviteResults = tmcInviteResults;
    }
}
