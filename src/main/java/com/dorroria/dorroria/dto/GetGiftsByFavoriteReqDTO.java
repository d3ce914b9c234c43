/*
 * Two-flag request bean; neither field is read or combined here, and since only isParentAccess and
 * setParentAccess touch the second flag, bean introspection reports it as parentAccess.
 */
package com.dorroria.dorroria.dto;

/**
 * Request with two primitive flags, both false when unset.
 */
public class GetGiftsByFavoriteReqDTO {
    private boolean status;
    private boolean isParentAccess;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isParentAccess() {
        return isParentAccess;
    }

    public void setParentAccess(boolean parentAccess) {
        isParentAccess = parentAccess;
    }
}
