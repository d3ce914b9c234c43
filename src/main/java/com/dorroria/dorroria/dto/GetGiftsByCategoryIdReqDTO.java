/*
 * Holds a single nullable Long, pcId, which stays null until set.
 */
package com.dorroria.dorroria.dto;

public class GetGiftsByCategoryIdReqDTO {
    private Long pcId;

    public Long getPcId() {
        return pcId;
    }

    public void setPcId(Long pcId) {
        this.pcId = pcId;
    }
}
