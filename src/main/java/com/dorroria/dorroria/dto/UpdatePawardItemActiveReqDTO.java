package com.dorroria.dorroria.dto;

/**
 * Request with boxed values; accessors keep the lowercase p of pAwardItemId.
 */
public class UpdatePawardItemActiveReqDTO {
    private Long pAwardItemId;
    /**
     * Boxed Integer, so an omitted value is null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer value;

    public Long getpAwardItemId() {
        return pAwardItemId;
    }

    public void setpAwardItemId(Long pAwardItemId) {
        this.pAwardItemId = pAwardItemId;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
