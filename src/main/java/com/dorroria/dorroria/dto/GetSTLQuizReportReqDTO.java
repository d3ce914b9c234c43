/*
 * Holds a long aId and a boolean exposed under the bean name parentAccess through isParentAccess
 * and setParentAccess.
 */
package com.dorroria.dorroria.dto;

public class GetSTLQuizReportReqDTO {
    private long aId;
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
