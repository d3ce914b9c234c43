package com.dorroria.dorroria.dto;

/**
 * Request holding only the boxed gift id.
 */
public class GetGiftByIdReqDTO {
    /**
     * Null until set; unboxing an unset id throws NullPointerException.
     */
    private Long giftId;

    public Long getGiftId() {
        return giftId;
    }

    public void setGiftId(Long giftId) {
        this.giftId = giftId;
    }
}
