/*
 * Holds one primitive long target, set by the constructor and changeable through its setter;
 * because it is primitive it cannot be null.
 */
package com.dorroria.dorroria.event;

public class InviteContactAutoEvent {
    private long target;

    public InviteContactAutoEvent(long target) {
        this.target = target;
    }

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }
}
