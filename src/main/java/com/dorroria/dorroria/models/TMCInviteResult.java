package com.dorroria.dorroria.models;

/**
 * Delivery result of one team challenge invitation: status 0 delivered, 1 offline, otherwise the
 * member cannot join.
 */
public class TMCInviteResult {
    public String inviteId;
    public Long userId;
    /**
     * status 0 means delivered, 1 offline, and any other value means the member cannot join. A
     * null status needs a check before unboxing.
     */
    public Integer status;

    public String getInviteId() {
        return inviteId;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getStatus() {
        return status;
    }
}
