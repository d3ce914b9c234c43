/*
 * Mutable holder for one ChatDB record, set by the constructor and replaceable through the setter.
 */
package com.dorroria.dorroria.event;

import com.dorroria.dorroria.models.ChatDB;

public class InviteGroupChatEvent {
    private ChatDB chatDB;

    public InviteGroupChatEvent(ChatDB chatDB) {
        this.chatDB = chatDB;
    }

    public ChatDB getChatDB() {
        return chatDB;
    }

    public void setChatDB(ChatDB chatDB) {
        this.chatDB = chatDB;
    }
}
