/*
 * Holds one TMCInvite object, stored and returned by reference without copying.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.TMCInvite;

public class InviteTMCMemberReqDTO {
    private TMCInvite tmcInvite;

    public TMCInvite getTmcInvite() {
        return tmcInvite;
    }

    public void setTmcInvite(TMCInvite tmcInvite) {
        this.tmcInvite = tmcInvite;
    }
}
