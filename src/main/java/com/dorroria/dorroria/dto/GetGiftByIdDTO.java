package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Gift;

/**
 * Response wrapping one Gift, null until set.
 */
public class GetGiftByIdDTO {
    private Gift gift;

    public Gift getGift() {
        return gift;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setGift(Gift gift) {
        this.gift = gift;
    }
}
