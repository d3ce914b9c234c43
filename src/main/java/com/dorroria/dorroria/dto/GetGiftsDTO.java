package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Gift;

import java.util.List;

/**
 * Response wrapper for a list of gifts, shared by the category, favorite, hot and search requests.
 */
public class GetGiftsDTO {
    /**
     * Null until setGifts runs; the getter returns the same list instance it was given.
     */
    private List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
