package com.dorroria.dorroria.dto;

/**
 * Deposit start response; id is kept as a String and status is false when omitted.
 */
public class BeginDepositDTO {
    private boolean status;
    /**
     * Kept as a String, so no numeric parsing or range check happens here.
     */
    private String id;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
