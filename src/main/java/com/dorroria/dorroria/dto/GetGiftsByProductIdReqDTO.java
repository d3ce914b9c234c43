/*
 * Holds a single nullable Long, ptId, which stays null until set.
 */
package com.dorroria.dorroria.dto;

public class GetGiftsByProductIdReqDTO {
    private Long ptId;

    public Long getPtId() {
        return ptId;
    }

    public void setPtId(Long ptId) {
        this.ptId = ptId;
    }
}
