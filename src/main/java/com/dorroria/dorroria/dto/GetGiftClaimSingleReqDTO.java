package com.dorroria.dorroria.dto;

/**
 * Request holding only the boxed claim id.
 */
public class GetGiftClaimSingleReqDTO {
    /**
     * Null until set, so check it before unboxing.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
