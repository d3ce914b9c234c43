/*
 * Plain carrier of a group chat invite: type, room id, room name, image URL and two member lists.
 * Each field has a getter and setter that do no checks, so any field may be null.
 */
package com.dorroria.dorroria.dto;

import java.util.List;

/**
 * Group chat invite, sent and pushed; the member ids and names are parallel lists.
 */
public class InviteGroupChatReqDTO {
    /**
     * Boxed Integer, so a type that was never set is null, not 0.
     */
    private Integer type;
    private String roomId;
    private String roomName;
    private String imageURL;
    /**
     * Both lists are stored by reference, not copied, so changes made through the list passed in
     * or returned show up here. Nothing checks that the two lists have the same length.
     */
    private List<Long> memberArray;
    private List<String> memberNameArray;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public List<Long> getMemberArray() {
        return memberArray;
    }

    public void setMemberArray(List<Long> memberArray) {
        this.memberArray = memberArray;
    }

    public List<String> getMemberNameArray() {
        return memberNameArray;
    }

    public void setMemberNameArray(List<String> memberNameArray) {
        this.memberNameArray = memberNameArray;
    }
}
