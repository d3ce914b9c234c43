package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.GiftTxn;

/**
 * Response wrapping the last GiftTxn with contact details; it may be null.
 */
public class GetGiftContactInfoDTO {
    private GiftTxn giftTxn;

    public GiftTxn getGiftTxn() {
        return giftTxn;
    }

    /**
     * Accepts null, which the getter then returns unchanged.
     */
    public void setGiftTxn(GiftTxn giftTxn) {
        this.giftTxn = giftTxn;
    }
}
