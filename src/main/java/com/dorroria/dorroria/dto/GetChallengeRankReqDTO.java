package com.dorroria.dorroria.dto;

/**
 * Request holding one primitive challenge type, 0 when omitted.
 */
public class GetChallengeRankReqDTO {
    /**
     * The setter stores any int without a range check.
     */
    private int challengeType;

    public int getChallengeType() {
        return challengeType;
    }

    public void setChallengeType(int challengeType) {
        this.challengeType = challengeType;
    }
}
