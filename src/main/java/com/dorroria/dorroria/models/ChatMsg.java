/*
 * Plain mutable bean for a chat message, with a getter and a setter per field and no other logic.
 * It carries more than the CHATMSG table holds: opMode, role and imageURL have no column there,
 * and recipients is a list of ids while the table stores a single recipient string. Every field is
 * a nullable wrapper or reference, so an unset value reads back as null.
 */
package com.dorroria.dorroria.models;

import java.util.Date;
import java.util.List;

/**
 * A chat message as sent and received. opMode is ChatMsgDB.NORMALCHAT for a stored chat, cType 0
 * is text; role 1 marks a privileged sender.
 */
public class ChatMsg {
    private String id;
    private Integer opMode;
    private Integer cType;
    private Integer cFunc;
    private Long senderId;
    private String senderName;
    private String roomId;
    private String content;
    private Date sendDT;
    /**
     * Recipient ids in list form; the setter stores whatever list it is given, including null.
     */
    private List<Long> recipients;
    private Integer role;
    /**
     * Boolean rather than boolean, so it can stay null, which is distinct from false.
     */
    private Boolean read;
    private String imageURL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getOpMode() {
        return opMode;
    }

    public void setOpMode(Integer opMode) {
        this.opMode = opMode;
    }

    /**
     * The accessor names keep the field's lower-case c prefix, as in getcType and setcType.
     */
    public Integer getcType() {
        return cType;
    }

    public void setcType(Integer cType) {
        this.cType = cType;
    }

    public Integer getcFunc() {
        return cFunc;
    }

    public void setcFunc(Integer cFunc) {
        this.cFunc = cFunc;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getSendDT() {
        return sendDT;
    }

    public void setSendDT(Date sendDT) {
        this.sendDT = sendDT;
    }

    public List<Long> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<Long> recipients) {
        this.recipients = recipients;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
