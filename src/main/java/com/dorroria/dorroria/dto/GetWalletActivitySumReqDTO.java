package com.dorroria.dorroria.dto;

/**
 * Paged request; page is a primitive, 0 when omitted.
 */
public class GetWalletActivitySumReqDTO {
    /**
     * No bound is checked here; negative values pass through unchanged.
     */
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
