/*
 * Mutable record for a team challenge, with public fields and matching getters and setters. All
 * fields are reference types, so each may be null. TeamChallenge$$Parcelable encodes those nulls
 * with markers.
 */
package com.dorroria.dorroria.models;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TeamChallenge {
    public Long subjectId;
    public String inviteId;
    /**
     * After a parcel round trip this holds an ArrayList. A null list and an empty list stay
     * distinct.
     */
    public List<User> users;
    public Long topicId;
    public Integer coinType;

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public Integer getCoinType() {
        return coinType;
    }

    public void setCoinType(Integer coinType) {
        this.coinType = coinType;
    }
}
