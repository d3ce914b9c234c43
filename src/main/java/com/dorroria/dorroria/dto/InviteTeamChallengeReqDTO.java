/*
 * Holds a package-private list of TMCInvite entries, written through setTmcInvite and read through
 * getTmcInvites.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.TMCInvite;

import java.util.List;

public class InviteTeamChallengeReqDTO {
    List<TMCInvite> tmcInvites;

    public List<TMCInvite> getTmcInvites() {
        return tmcInvites;
    }

    public void setTmcInvite(List<TMCInvite> tmcInvites) {
        this.tmcInvites = tmcInvites;
    }
}
