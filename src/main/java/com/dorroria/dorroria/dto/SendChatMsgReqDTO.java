/*
 * Wraps one ChatMsg object, which is stored and returned by reference.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.ChatMsg;

public class SendChatMsgReqDTO {
    private ChatMsg chatMsg;

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }
}
