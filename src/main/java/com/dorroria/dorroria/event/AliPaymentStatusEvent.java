/*
 * Wraps a single primitive boolean status, set by the constructor and changeable through the
 * setter; it can never be null.
 */
package com.dorroria.dorroria.event;

public class AliPaymentStatusEvent {
    private boolean status;

    public AliPaymentStatusEvent(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
