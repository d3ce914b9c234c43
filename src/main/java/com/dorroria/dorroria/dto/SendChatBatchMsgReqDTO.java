package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.ChatMsg;

import java.util.List;

/**
 * Push carrying a batch of chat messages, stored as given.
 */
public class SendChatBatchMsgReqDTO {
    /**
     * Null until set; the list keeps the order the caller supplied.
     */
    private List<ChatMsg> chatMsgs;

    public List<ChatMsg> getChatMsgs() {
        return chatMsgs;
    }

    public void setChatMsgs(List<ChatMsg> chatMsgs) {
        this.chatMsgs = chatMsgs;
    }
}
