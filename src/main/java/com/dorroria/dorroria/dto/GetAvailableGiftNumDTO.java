package com.dorroria.dorroria.dto;

/**
 * Response with a primitive gift count, 0 when omitted.
 */
public class GetAvailableGiftNumDTO {
    /**
     * No range check; a negative count is stored as given.
     */
    private int giftNum;

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
