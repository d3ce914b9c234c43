/*
 * Wraps one mutable string, content, which is given to the constructor and can later be replaced
 * through the setter; nothing is validated.
 */
package com.dorroria.dorroria.apiservice;

public class SubscribeResponseEvent {
    private String content;

    public SubscribeResponseEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
