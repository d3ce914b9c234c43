package com.dorroria.dorroria.dto;

/**
 * Request with a boxed deposit plan id, null when omitted.
 */
public class GetFreeGiftStatusReqDTO {
    private boolean isParentAccess;
    /**
     * Boxed, unlike the int dpId of BeginDepositReqDTO, so null and 0 stay distinct.
     */
    private Long dpId;

    public boolean isParentAccess() {
        return isParentAccess;
    }

    public void setParentAccess(boolean parentAccess) {
        isParentAccess = parentAccess;
    }

    public Long getDpId() {
        return dpId;
    }

    public void setDpId(Long dpId) {
        this.dpId = dpId;
    }
}
