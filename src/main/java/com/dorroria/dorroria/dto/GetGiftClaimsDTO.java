package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.GiftClaim;

import java.util.List;

/**
 * Response wrapper for a list of gift claims, stored as given.
 */
public class GetGiftClaimsDTO {
    private List<GiftClaim> giftClaims;

    public List<GiftClaim> getGiftClaims() {
        return giftClaims;
    }

    /**
     * Keeps the given list reference; null is stored unchanged.
     */
    public void setGiftClaims(List<GiftClaim> giftClaims) {
        this.giftClaims = giftClaims;
    }
}
