package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.GiftCategory;

import java.util.List;

/**
 * Response wrapper for a list of gift categories, stored as given.
 */
public class GetGiftCategoriesDTO {
    private List<GiftCategory> giftCategories;

    public List<GiftCategory> getGiftCategories() {
        return giftCategories;
    }

    /**
     * Keeps the given list reference, so later changes made by the caller are visible here.
     */
    public void setGiftCategories(List<GiftCategory> giftCategories) {
        this.giftCategories = giftCategories;
    }
}
