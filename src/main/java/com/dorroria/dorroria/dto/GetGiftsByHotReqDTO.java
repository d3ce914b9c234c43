package com.dorroria.dorroria.dto;

/**
 * Request with a single boolean flag that defaults to false when unset.
 */
public class GetGiftsByHotReqDTO {
    /**
     * Primitive, so a missing value and an explicit false look the same.
     */
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
