/*
 * Holds one long referBy, which reads as 0 when never set.
 */
package com.dorroria.dorroria.dto;

public class UpdateReferByReqDTO {
    private long referBy;

    public long getReferBy() {
        return referBy;
    }

    public void setReferBy(long referBy) {
        this.referBy = referBy;
    }
}
