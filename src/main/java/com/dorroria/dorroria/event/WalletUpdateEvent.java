/*
 * Mutable holder for a message type and a content string; MainActivity decodes the content as a
 * Wallet and attaches it to whichever loaded profile has a matching wallet id.
 */
package com.dorroria.dorroria.event;

public class WalletUpdateEvent {
    private String messageType;
    private String content;

    public WalletUpdateEvent(String messageType, String content) {
        this.messageType = messageType;
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
