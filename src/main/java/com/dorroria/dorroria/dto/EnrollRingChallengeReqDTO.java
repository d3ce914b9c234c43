/*
 * Stores the RingChallenge passed to setRingChallenge and returns that same reference; nothing is
 * copied or checked.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.RingChallenge;

/**
 * Request wrapping one RingChallenge, null until set.
 */
public class EnrollRingChallengeReqDTO {
    private RingChallenge ringChallenge;

    public RingChallenge getRingChallenge() {
        return ringChallenge;
    }

    public void setRingChallenge(RingChallenge ringChallenge) {
        this.ringChallenge = ringChallenge;
    }
}
