/*
 * Carries a single mutable string, content, which the constructor sets and the setter replaces;
 * neither checks the value.
 */
package com.dorroria.dorroria.apiservice;

public class APIResponseEvent {
    private String content;

    public APIResponseEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
