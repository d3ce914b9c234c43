package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.GiftClaim;

/**
 * Response wrapping one GiftClaim, null until set.
 */
public class GetGiftClaimSingleDTO {
    private GiftClaim giftClaim;

    public GiftClaim getGiftClaim() {
        return giftClaim;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setGiftClaim(GiftClaim giftClaim) {
        this.giftClaim = giftClaim;
    }
}
