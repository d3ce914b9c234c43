package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Prize;

import java.util.List;

/**
 * Response wrapper for a list of prizes, stored as given.
 */
public class GetDailyPrizeDTO {
    private List<Prize> prizes;

    public List<Prize> getPrizes() {
        return prizes;
    }

    /**
     * Keeps the given list reference; null is stored unchanged.
     */
    public void setPrizes(List<Prize> prizes) {
        this.prizes = prizes;
    }
}
