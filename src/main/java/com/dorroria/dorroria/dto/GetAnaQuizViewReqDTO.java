package com.dorroria.dorroria.dto;

/**
 * Request keyed by a primitive activity id, which is 0 when omitted.
 */
public class GetAnaQuizViewReqDTO {
    private long aId;
    /**
     * The accessors drop the is prefix, so the bean property name is parentAccess.
     */
    private boolean isParentAccess;

    public long getaId() {
        return aId;
    }

    public void setaId(long aId) {
        this.aId = aId;
    }

    public boolean isParentAccess() {
        return isParentAccess;
    }

    public void setParentAccess(boolean parentAccess) {
        isParentAccess = parentAccess;
    }
}
