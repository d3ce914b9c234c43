package com.dorroria.dorroria.models;

/**
 * Outcome of a deposit for one payment source; status "charge.succeeded" means success, and
 * giftTxnId is set when the deposit came with a free gift.
 */
public class DepositUpdate {
    public String sourceId;
    public String status;
    /**
     * Boxed so that it stays null when the deposit brought no gift.
     */
    public Long giftTxnId;

    public String getSourceId() {
        return sourceId;
    }

    public String getStatus() {
        return status;
    }

    public Long getGiftTxnId() {
        return giftTxnId;
    }
}
