/*
 * Carries the id of a user whose cached profile fields changed; MainActivity posts it after
 * applying a user, tool or wallet push, so listeners can redraw that profile.
 */
package com.dorroria.dorroria.event;

public class ProfileUpdateEvent {
    private long userId;

    public ProfileUpdateEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
