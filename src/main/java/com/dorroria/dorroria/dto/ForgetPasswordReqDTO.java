/*
 * Request bean of two Strings, userName and email, stored as given; neither is trimmed, validated
 * or defaulted, so unset fields stay null.
 */
package com.dorroria.dorroria.dto;

/**
 * Request naming the account and its e-mail address.
 */
public class ForgetPasswordReqDTO {
    private String userName;
    private String email;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
