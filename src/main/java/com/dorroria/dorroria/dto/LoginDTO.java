/*
 * Holds two UserDTO slots, userDTO and childDTO, plus a flag exposed under the bean name
 * dailyPrize.
 */
package com.dorroria.dorroria.dto;

public class LoginDTO {
    private UserDTO userDTO;
    private UserDTO childDTO;
    /**
     * Defaults to false, so an object built without calling setDailyPrize reads as false here.
     */
    private boolean isDailyPrize;

    public UserDTO getUserDTO() {
        return userDTO;
    }

    public void setUserDTO(UserDTO userDTO) {
        this.userDTO = userDTO;
    }

    public UserDTO getChildDTO() {
        return childDTO;
    }

    public void setChildDTO(UserDTO childDTO) {
        this.childDTO = childDTO;
    }

    public boolean isDailyPrize() {
        return isDailyPrize;
    }

    public void setDailyPrize(boolean dailyPrize) {
        isDailyPrize = dailyPrize;
    }
}
