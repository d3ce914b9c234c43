/*
 * Holds a room id, a new image URL and a list of recipient ids, with accessors that do no checks.
 */
package com.dorroria.dorroria.dto;

import java.util.List;

/**
 * Chat image update, sent and pushed; recipients lists the user ids to notify.
 */
public class UpdateChatImageReqDTO {
    private String roomId;
    private String imageURL;
    /**
     * Stored by reference without a copy; an empty or null list is accepted as is, and duplicate
     * ids are not removed.
     */
    private List<Long> recipients;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public List<Long> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<Long> recipients) {
        this.recipients = recipients;
    }
}
