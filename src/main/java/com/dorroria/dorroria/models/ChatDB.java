package com.dorroria.dorroria.models;

import com.dorroria.dorroria.utils.CommonUtil;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Transient;
import org.parceler.Parcel;

import java.util.Date;

/**
 * A chat room. Member ids and names are stored as comma-separated strings, like
 * ChatMsgDB.recipient. A status of 10 or more marks the room as hidden.
 */
@Parcel
@Entity(nameInDb = "CHAT")
public class ChatDB {
    @Transient public static final int PTP = 0;
    @Transient public static final int GROUP = 1;

    @Transient public static final int STATUSOK = 0;
    @Transient public static final int STATUSINVITESEND = 1;
    @Transient public static final int STATUSINVITECONFIRM = 2;

    @Id @NotNull public String id;
    public Integer type;
    public String roomId;
    public String roomName;
    public String imageURL;
    public String member;
    public String memberName;
    public Integer status;
    public Integer role;
    @Transient public String lastChatMsg;
    @Transient public Date lastChatDT;
    @Transient public Integer unReadCount;
    @Transient public boolean selected;
    @Generated
    public ChatDB(@NotNull String id, Integer type, String roomId, String roomName,
            String imageURL, String member, String memberName, Integer status, Integer role) {
        this.id = id;
        this.type = type;
        this.roomId = roomId;
        this.roomName = roomName;
        this.imageURL = imageURL;
        this.member = member;
        this.memberName = memberName;
        this.status = status;
        this.role = role;
    }
    @Generated
    public ChatDB() {
    }
    public ChatDB(@NotNull String id, Integer type, String roomId, String roomName,
                  String imageURL, Long[] memberArray, Integer status) {
        this(id, type, roomId, roomName, imageURL, CommonUtil.longArrayToString(memberArray), null, status, null);
    }
    public ChatDB(@NotNull String id, Integer type, String roomId, String roomName,
                  String imageURL, Long[] memberArray, String[] memberNameArray, Integer status) {
        this(id, type, roomId, roomName, imageURL, CommonUtil.longArrayToString(memberArray),
                CommonUtil.stringArrayToString(memberNameArray), status, null);
    }
    public ChatDB(@NotNull String id, Integer type, String roomId, String roomName,
                  String imageURL, Long[] memberArray, Integer status, Integer role) {
        this(id, type, roomId, roomName, imageURL, CommonUtil.longArrayToString(memberArray), null, status, role);
    }

    public Long[] getMemberArray() {
        return CommonUtil.stringToLongArray(member);
    }

    /** Rooms created without names give an empty array. */
    public String[] getMemberNameArray() {
        return memberName == null ? new String[0] : CommonUtil.stringToStringArray(memberName);
    }

    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Integer getType() {
        return this.type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public String getRoomId() {
        return this.roomId;
    }
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    public String getRoomName() {
        return this.roomName;
    }
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    public String getImageURL() {
        return this.imageURL;
    }
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
    public String getMember() {
        return this.member;
    }
    public void setMember(String member) {
        this.member = member;
    }
    public String getMemberName() {
        return this.memberName;
    }
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
    public Integer getStatus() {
        return this.status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public Integer getRole() {
        return this.role;
    }
    public void setRole(Integer role) {
        this.role = role;
    }
}
