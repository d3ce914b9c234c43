package com.dorroria.dorroria.dto;

/**
 * Push ending a challenge; the primitive aId reads as 0 when omitted.
 */
public class EndChallengeDTO {
    private long aId;

    /**
     * The accessors keep the lowercase a, as getaId and setaId.
     */
    public long getaId() {
        return aId;
    }

    public void setaId(long aId) {
        this.aId = aId;
    }
}
