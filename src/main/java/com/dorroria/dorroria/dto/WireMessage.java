/*
 * Flat envelope of seven fields: message id, message type, session id, user id, vfId, an error
 * code and the payload content. Each has a getter and setter that do no checks.
 */
package com.dorroria.dorroria.dto;

/**
 * Envelope of every message in both directions; content holds the payload DTO as JSON text.
 */
public class WireMessage {
    private String messageId;
    private String messageType;
    private String sessionId;
    /**
     * userId is the only field that is not a String; it is a boxed Long, so it can be null.
     */
    private Long userId;
    private String vfId;
    private String errCode;
    /**
     * Content is a String, so a payload must be turned into text before setContent and parsed back
     * after getContent; this class does no conversion itself.
     */
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getVfId() {
        return vfId;
    }

    public void setVfId(String vfId) {
        this.vfId = vfId;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
