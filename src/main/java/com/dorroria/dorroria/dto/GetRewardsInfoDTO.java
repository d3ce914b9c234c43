/*
 * Pairs two lists of ActivityReward, one held as silverRewards and one as goldRewards. Both stay
 * null until set, and each setter keeps the caller's list itself rather than a copy.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.ActivityReward;

import java.util.List;

public class GetRewardsInfoDTO {
    private List<ActivityReward> silverRewards;
    private List<ActivityReward> goldRewards;

    public List<ActivityReward> getSilverRewards() {
        return silverRewards;
    }

    public void setSilverRewards(List<ActivityReward> silverRewards) {
        this.silverRewards = silverRewards;
    }

    public List<ActivityReward> getGoldRewards() {
        return goldRewards;
    }

    public void setGoldRewards(List<ActivityReward> goldRewards) {
        this.goldRewards = goldRewards;
    }
}
