/*
 * Plain request bean of five payment fields; each getter returns what its setter last stored, and
 * nothing is checked or derived.
 */
package com.dorroria.dorroria.dto;

/**
 * Deposit request; dpId is a primitive int, unlike the Long dpId of GetFreeGiftStatusReqDTO.
 */
public class BeginDepositReqDTO {
    private int dpId;
    private String channel;
    private String instrument;
    private String sourceId;
    /**
     * The field is named isParentAccess, but its accessors are isParentAccess and setParentAccess,
     * so under JavaBeans naming the property is parentAccess.
     */
    private boolean isParentAccess;

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isParentAccess() {
        return isParentAccess;
    }

    public void setParentAccess(boolean parentAccess) {
        isParentAccess = parentAccess;
    }
}
