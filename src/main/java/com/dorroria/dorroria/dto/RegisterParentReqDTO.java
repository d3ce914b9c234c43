/*
 * Two String fields with plain accessors; neither setter validates, so an empty or null name or
 * password passes through unchanged.
 */
package com.dorroria.dorroria.dto;

/**
 * Request with the new parent account name and password.
 */
public class RegisterParentReqDTO {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
