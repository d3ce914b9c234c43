package com.dorroria.dorroria.dto;

import java.util.List;

/**
 * Request for the online state and challenge record of the given users; the answer is a
 * GetOnlineStatDTO with one entry per known user id.
 */
public class GetOnlineStatReqDTO {
    /**
     * Stays null until set; the setter keeps the given list itself, not a copy.
     */
    private List<Long> userIds;

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
