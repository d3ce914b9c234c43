package com.dorroria.dorroria.dto;

/**
 * Admin request shared by several searches; userId is boxed while aId is a primitive.
 */
public class GetAdminSearchReqDTO {
    /**
     * Boxed, so it can be null, while page and aId below read as 0 when unset.
     */
    private Long userId;
    private int page;
    private long aId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getaId() {
        return aId;
    }

    public void setaId(long aId) {
        this.aId = aId;
    }
}
