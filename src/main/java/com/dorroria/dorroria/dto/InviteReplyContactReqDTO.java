package com.dorroria.dorroria.dto;

/**
 * Reply to a contact invite, sent and pushed; status is a primitive, 0 when omitted.
 */
public class InviteReplyContactReqDTO {
    /**
     * Both ids are boxed and stay null until set.
     */
    private Long sId;
    private Long tId;
    /**
     * Primitive int: an omitted status reads as 0, the same as a sent 0.
     */
    private int status;

    public Long getsId() {
        return sId;
    }

    public void setsId(Long sId) {
        this.sId = sId;
    }

    public Long gettId() {
        return tId;
    }

    public void settId(Long tId) {
        this.tId = tId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
