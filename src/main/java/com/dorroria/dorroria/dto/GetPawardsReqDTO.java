package com.dorroria.dorroria.dto;

/**
 * Request holding only the boxed user id.
 */
public class GetPawardsReqDTO {
    /**
     * Boxed, so an unset id is null rather than 0; unboxing it then throws.
     */
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
