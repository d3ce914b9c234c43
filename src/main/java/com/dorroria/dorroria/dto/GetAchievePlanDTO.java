package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.AchievePlan;

import java.util.List;

/**
 * Response wrapper for a list of achieve plans, stored as given.
 */
public class GetAchievePlanDTO {
    private List<AchievePlan> achievePlans;

    public List<AchievePlan> getAchievePlans() {
        return achievePlans;
    }

    /**
     * Keeps the given list reference, so later changes made by the caller are visible here.
     */
    public void setAchievePlans(List<AchievePlan> achievePlans) {
        this.achievePlans = achievePlans;
    }
}
