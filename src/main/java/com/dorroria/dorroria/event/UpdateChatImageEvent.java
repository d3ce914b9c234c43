/*
 * Mutable holder pairing a room id with an image URL string. Both are set by the constructor and
 * can be replaced through their setters.
 */
package com.dorroria.dorroria.event;

public class UpdateChatImageEvent {
    private String roomId;
    private String imageURL;

    public UpdateChatImageEvent(String roomId, String imageURL) {
        this.roomId = roomId;
        this.imageURL = imageURL;
    }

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
}
