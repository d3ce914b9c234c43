/*
 * Holds one mutable string, content, which is set by the constructor and can be replaced through
 * the setter without any checks.
 */
package com.dorroria.dorroria.apiservice;

public class APIRequestEvent {
    private String content;

    public APIRequestEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
