package com.dorroria.dorroria.dto;

/**
 * Response holding the boxed id of the gift transaction created by a claim.
 */
public class ClaimGiftDTO {
    /**
     * Boxed; null means no transaction id was set, so check before unboxing.
     */
    private Long giftTxnId;

    public Long getGiftTxnId() {
        return giftTxnId;
    }

    public void setGiftTxnId(Long giftTxnId) {
        this.giftTxnId = giftTxnId;
    }
}
