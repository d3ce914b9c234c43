/*
 * Wraps one User reference, passed to the constructor and stored without copying, so later changes
 * to that User show through.
 */
package com.dorroria.dorroria.event;

import com.dorroria.dorroria.models.User;

public class ContactPickEvent {
    private User user;

    public ContactPickEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
