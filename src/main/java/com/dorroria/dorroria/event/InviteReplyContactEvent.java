/*
 * Unlike the events with string content, holds its content as a typed InviteReplyContactReqDTO
 * instead of raw text, alongside the message type. Both are set by the constructor and can be
 * replaced by setters.
 */
package com.dorroria.dorroria.event;

import com.dorroria.dorroria.dto.InviteReplyContactReqDTO;

public class InviteReplyContactEvent {
    private String messageType;
    /**
     * The reply object is stored by reference, so later changes to it are visible through this
     * event.
     */
    private InviteReplyContactReqDTO content;

    public InviteReplyContactEvent(String messageType, InviteReplyContactReqDTO content) {
        this.messageType = messageType;
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public InviteReplyContactReqDTO getContent() {
        return content;
    }

    public void setContent(InviteReplyContactReqDTO content) {
        this.content = content;
    }
}
