package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.ChallengeRank;

import java.util.List;

/**
 * Response wrapper for a list of challenge ranks, stored as given.
 */
public class GetChallengeRankDTO {
    private List<ChallengeRank> challengeRanks;

    public List<ChallengeRank> getChallengeRanks() {
        return challengeRanks;
    }

    /**
     * Keeps the given list reference, so later changes made by the caller are visible here.
     */
    public void setChallengeRanks(List<ChallengeRank> challengeRanks) {
        this.challengeRanks = challengeRanks;
    }
}
