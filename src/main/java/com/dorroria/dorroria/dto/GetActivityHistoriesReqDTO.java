/*
 * Request bean for one page of histories plus the parent-access flag; page is stored unchecked, so
 * a negative value passes through, and the flag's bean property is parentAccess.
 */
package com.dorroria.dorroria.dto;

/**
 * Paged request; page is a primitive, 0 when omitted.
 */
public class GetActivityHistoriesReqDTO {
    private int page;
    private boolean isParentAccess;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isParentAccess() {
        return isParentAccess;
    }

    public void setParentAccess(boolean parentAccess) {
        isParentAccess = parentAccess;
    }
}
