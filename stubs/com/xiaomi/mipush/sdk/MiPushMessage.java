// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushMessage (not the vendor SDK):
// a Serializable bean; tests build one with the setters and deliver it through
// PushMessageReceiver.onReceive (see PushMessageReceiver.EXTRA_MESSAGE).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String topic;
    private String alias;
    private String title;
    private String description;
    /** 1 = pass-through message, 0 = notification message. */
    private int passThrough;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getPassThrough() { return passThrough; }
    public void setPassThrough(int passThrough) { this.passThrough = passThrough; }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias
                + ", title=" + title + ", description=" + description
                + ", passThrough=" + passThrough + "}";
    }
}
