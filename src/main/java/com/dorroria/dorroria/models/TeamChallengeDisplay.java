/*
 * Plain holder for one user's row in a team challenge view. Every field is boxed and private, set
 * either through the six-argument constructor or through setters. This class does not take part in
 * parceling.
 */
package com.dorroria.dorroria.models;

public class TeamChallengeDisplay {
    private Long userId;
    private String userName;
    private String userImage;
    private String userNotice;
    private Integer status;
    /**
     * A Boolean, so besides true and false it may be null when never set.
     */
    private Boolean acccepted;

    public TeamChallengeDisplay(Long userId, String userName, String userImage,
                                String userNotice, Integer status, Boolean acccepted) {
        this.userId = userId;
        this.userName = userName;
        this.userImage = userImage;
        this.userNotice = userNotice;
        this.status = status;
        this.acccepted = acccepted;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public TeamChallengeDisplay() {
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNotice() {
        return userNotice;
    }

    public void setUserNotice(String userNotice) {
        this.userNotice = userNotice;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getAcccepted() {
        return acccepted;
    }

    public void setAcccepted(Boolean acccepted) {
        this.acccepted = acccepted;
    }
}
