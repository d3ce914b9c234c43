package com.dorroria.dorroria.dto;

/**
 * Response with a primitive status code, 0 when omitted.
 */
public class UpdatePawardItemActiveDTO {
    /**
     * Unlike the boxed value in the request, this status can never be null.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
