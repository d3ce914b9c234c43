package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.GiftTxn;

/**
 * Response wrapping one GiftTxn, null until set.
 */
public class GetFreeGiftStatusDTO {
    private GiftTxn giftTxn;

    public GiftTxn getGiftTxn() {
        return giftTxn;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setGiftTxn(GiftTxn giftTxn) {
        this.giftTxn = giftTxn;
    }
}
