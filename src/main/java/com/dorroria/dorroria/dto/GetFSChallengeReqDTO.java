package com.dorroria.dorroria.dto;

/**
 * Request with a primitive coin type and a flag exposed as isVF and setVF.
 */
public class GetFSChallengeReqDTO {
    private int coinType;
    /**
     * The accessors are isVF and setVF, so the bean property name is VF, not isVF.
     */
    private boolean isVF;

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public boolean isVF() {
        return isVF;
    }

    public void setVF(boolean vf) {
        isVF = vf;
    }
}
