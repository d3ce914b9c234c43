package com.dorroria.dorroria.dto;

/**
 * Request with a boxed score range; either bound stays null when omitted.
 */
public class GetGiftsBySearchReqDTO {
    /**
     * No ordering check, so scoreFrom may exceed scoreTo, and each bound can be null on its own.
     */
    private Long scoreFrom;
    private Long scoreTo;

    public Long getScoreFrom() {
        return scoreFrom;
    }

    public void setScoreFrom(Long scoreFrom) {
        this.scoreFrom = scoreFrom;
    }

    public Long getScoreTo() {
        return scoreTo;
    }

    public void setScoreTo(Long scoreTo) {
        this.scoreTo = scoreTo;
    }
}
