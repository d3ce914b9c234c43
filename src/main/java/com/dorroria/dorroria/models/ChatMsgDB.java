package com.dorroria.dorroria.models;

import com.dorroria.dorroria.utils.CommonUtil;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Transient;

import java.util.Date;

@Entity(indexes = {
        @Index(value = "id, sendDT", unique = true)
})
public class ChatMsgDB {
    @Transient public static Integer NORMALCHAT = 0;
    @Transient public static Integer TCCHAT = 1;

    @Transient public static Integer PTP = 0;
    @Transient public static Integer GROUP = 1;

    @Id @NotNull public String id;
    public Integer cType;
    public Integer cFunc;
    public Long senderId;
    public String senderName;
    public String roomId;
    public String content;
    public Date sendDT;
    public String recipient;
    public Boolean read;
    @Transient
    public Long recipients[];
    @Generated(hash = 2129929888)
    public ChatMsgDB(@NotNull String id, Integer cType, Integer cFunc,
            Long senderId, String senderName, String roomId, String content,
            Date sendDT, String recipient, Boolean read) {
        this.id = id;
        this.cType = cType;
        this.cFunc = cFunc;
        this.senderId = senderId;
        this.senderName = senderName;
        this.roomId = roomId;
        this.content = content;
        this.sendDT = sendDT;
        this.recipient = recipient;
        this.read = read;
    }
    @Generated(hash = 215497330)
    public ChatMsgDB() {
    }
    public ChatMsgDB(@NotNull String id, Integer cType, Integer cFunc,
                     Long senderId, String senderName, String roomId, String content,
                     Date sendDT, Long[] recipients, Boolean read) {
        this.id = id;
        this.cType = cType;
        this.cFunc = cFunc;
        this.senderId = senderId;
        this.senderName = senderName;
        this.roomId = roomId;
        this.content = content;
        this.sendDT = sendDT;
        this.recipient = CommonUtil.longArrayToString(recipients);
        this.recipients = recipients;
        this.read = read;
    }

    public Long[] getRecipients() {
        return CommonUtil.stringToLongArray(recipient);
    }

    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Integer getCType() {
        return this.cType;
    }
    public void setCType(Integer cType) {
        this.cType = cType;
    }
    public Integer getCFunc() {
        return this.cFunc;
    }
    public void setCFunc(Integer cFunc) {
        this.cFunc = cFunc;
    }
    public Long getSenderId() {
        return this.senderId;
    }
    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }
    public String getSenderName() {
        return this.senderName;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public String getRoomId() {
        return this.roomId;
    }
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    public String getContent() {
        return this.content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public Date getSendDT() {
        return this.sendDT;
    }
    public void setSendDT(Date sendDT) {
        this.sendDT = sendDT;
    }
    public String getRecipient() {
        return this.recipient;
    }
    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
    public Boolean getRead() {
        return this.read;
    }
    public void setRead(Boolean read) {
        this.read = read;
    }
}
