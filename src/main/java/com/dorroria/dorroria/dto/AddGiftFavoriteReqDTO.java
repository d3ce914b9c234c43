/*
 * Request carrying a boxed gift id, which stays null until setgId is called.
 */
package com.dorroria.dorroria.dto;

public class AddGiftFavoriteReqDTO {
    private Long gId;

    public Long getgId() {
        return gId;
    }

    public void setgId(Long gId) {
        this.gId = gId;
    }
}
