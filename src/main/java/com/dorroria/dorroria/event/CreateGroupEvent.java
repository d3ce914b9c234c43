/*
 * Mutable holder pairing a group name with a list of ChatDB records. The constructor and setters
 * store the list reference as given, without copying, so later changes made through that list show
 * here too.
 */
package com.dorroria.dorroria.event;

import com.dorroria.dorroria.models.ChatDB;

import java.util.List;

public class CreateGroupEvent {
    private String groupName;
    private List<ChatDB> chatDBs;

    public CreateGroupEvent(String groupName, List<ChatDB> chatDBs) {
        this.groupName = groupName;
        this.chatDBs = chatDBs;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<ChatDB> getChatDBs() {
        return chatDBs;
    }

    public void setChatDBs(List<ChatDB> chatDBs) {
        this.chatDBs = chatDBs;
    }
}
