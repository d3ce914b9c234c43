/*
 * Wraps the local greenDAO tables for chat rooms (ChatDB) and chat messages (ChatMsgDB), reached
 * through MainApplication's DaoSession, and makes one server request. Rooms are split by STATUS,
 * below 10 shown and 10 or more hidden, and getChatDBs and getHideChatDBs fill each room's last
 * message text, last time and unread count from the message table, with getLastChatMsg picking the
 * highest ROWID. The customer service room, identified by CommonUtil.getCSID(), is left out of the
 * user room listings and cannot be deleted. Deleting any other room also deletes its messages.
 */
package com.dorroria.dorroria.services;

import android.database.Cursor;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.InviteReplyContactDTO;
import com.dorroria.dorroria.dto.InviteReplyContactReqDTO;
import com.dorroria.dorroria.main.MainApplication;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.ChatDBDao;
import com.dorroria.dorroria.models.ChatMsgDB;
import com.dorroria.dorroria.models.ChatMsgDBDao;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.utils.CommonUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatService {

    public List<ChatDB> getChatDBs() {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        // queryRaw puts this text after the DAO's own SELECT clause, so it has to begin with
        // WHERE; status below 10 marks a visible room.
        String sql = "WHERE STATUS < 10";
        List<ChatDB> chatDBs = dao.queryRaw(sql);
        // Each room costs one last-message query and one unread-count query.
        for (ChatDB chatDB : chatDBs) {
            ChatMsgDB chatMsgDB = this.getLastChatMsg(chatDB.getRoomId());
            if (chatMsgDB != null) {
                // type 1 is an image message
                if (chatMsgDB.getCType() == 1)
                    chatDB.lastChatMsg = MainApplication.getInstance().getString(R.string.image);
                else
                    chatDB.lastChatMsg = chatMsgDB.getContent();
                // The send time of the last message becomes the room's last activity time.
                chatDB.lastChatDT = chatMsgDB.getSendDT();
            } else {
                // A room with no messages gets placeholder text and the current time as its last
                // activity.
                chatDB.lastChatMsg = MainApplication.getInstance().getString(R.string.using_dorroria_chat);
                chatDB.lastChatDT = new Date();
            }
            chatDB.unReadCount = this.getUnReadChatMsgCountByRoomId(chatDB.roomId).intValue();
        }
        return chatDBs;
    }

    public ChatDB getChatDBsByRoomId(String roomId) {
        // Single quotes are doubled, so a room id a'b becomes the SQL literal 'a''b'; a null id is
        // formatted as the text null and so matches only a room stored under that text.
        String sql = String.format("ROOMID = '%s'", roomId == null ? null : roomId.replace("'", "''"));
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        Query<ChatDB> query = dao.queryBuilder()
                .where(new WhereCondition.StringCondition(sql)).build();
        List<ChatDB> result = query.list();
        // Only the first match is returned, or null when none match.
        return result.size() == 0 ? null : result.get(0);
    }

    /**
     * Hidden rooms, status 10 or more, with the same per-room summary as getChatDBs.
     */
    public List<ChatDB> getHideChatDBs() {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        String sql = "WHERE STATUS >= 10";
        List<ChatDB> chatDBs = dao.queryRaw(sql);
        for (ChatDB chatDB : chatDBs) {
            ChatMsgDB chatMsgDB = this.getLastChatMsg(chatDB.getRoomId());
            if (chatMsgDB != null) {
                if (chatMsgDB.getCType() == 1)
                    chatDB.lastChatMsg = MainApplication.getInstance().getString(R.string.image);
                else
                    chatDB.lastChatMsg = chatMsgDB.getContent();
                chatDB.lastChatDT = chatMsgDB.getSendDT();
            } else {
                chatDB.lastChatMsg = MainApplication.getInstance().getString(R.string.using_dorroria_chat);
                chatDB.lastChatDT = new Date();
            }
            chatDB.unReadCount = this.getUnReadChatMsgCountByRoomId(chatDB.roomId).intValue();
        }
        return chatDBs;
    }

    public List<ChatDB> getAllChatUserChatDBs() {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        // The condition string carries its own ORDER BY, giving rooms in insertion order; only
        // type 0 rooms with status 0 other than the customer service room are kept, and, unlike
        // the listings above, the unread count is left unfilled.
        Query<ChatDB> query = dao.queryBuilder().
            where(new WhereCondition.StringCondition(
                    "TYPE = 0 AND ROOMID != '" 
                    + CommonUtil.getCSID().trim() 
                    + "' AND STATUS = 0 ORDER BY ROWID ASC")).build();
        List<ChatDB> chatDBs = query.list();
        for (ChatDB chatDB : chatDBs) {
            ChatMsgDB chatMsgDB = this.getLastChatMsg(chatDB.getRoomId());
            if (chatMsgDB != null) {
                if (chatMsgDB.getCType() == 1)
                    chatDB.lastChatMsg = MainApplication.getInstance().getString(R.string.image);
                else
                    chatDB.lastChatMsg = chatMsgDB.getContent();
                chatDB.lastChatDT = chatMsgDB.getSendDT();
            } else {
                chatDB.lastChatMsg = MainApplication.getInstance().getString(R.string.using_dorroria_chat);
                chatDB.lastChatDT = new Date();
            }
        }
        return chatDBs;
    }

    /**
     * Same filter without the status condition, so hidden rooms are included, and no summary
     * fields are filled.
     */
    public List<ChatDB> getAllUserChatRooms() {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        Query<ChatDB> query = dao.queryBuilder()
                .where(new WhereCondition.StringCondition(
                    "TYPE = 0 AND ROOMID != '" 
                    + CommonUtil.getCSID().trim() 
                    + "' ORDER BY ROWID ASC"))
                .build();
        List<ChatDB> chatDBs = query.list();
        return chatDBs;
    }

    /**
     * Each addChatDB overload passes a random UUID as the first constructor value, inserts, and
     * reloads the row by the rowid insert returns, so the caller gets the entity as stored.
     */
    public ChatDB addChatDB(
        Integer type,
        String roomId,
        String roomName,
        String imageURL,
        Long[] memberArray,
        Integer status)
    {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        ChatDB chatDB = new ChatDB(
            UUID.randomUUID().toString(),
            type, 
            roomId, 
            roomName, 
            imageURL, 
            memberArray, 
            status);
        Long rowId = dao.insert(chatDB);
        return dao.loadByRowId(rowId);
    }

    /**
     * Also stores member names next to the member ids.
     */
    public ChatDB addChatDB(
        Integer type,
        String roomId,
        String roomName,
        String imageURL,
        Long[] memberArray,
        String[] memberNameArray,
        Integer status)
    {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        ChatDB chatDB = new ChatDB(
            UUID.randomUUID().toString(),
            type, 
            roomId, 
            roomName, 
            imageURL, 
            memberArray, 
            memberNameArray, 
            status);
        Long rowId = dao.insert(chatDB);
        return dao.loadByRowId(rowId);
    }

    
    /**
     * Also stores a role value.
     */
    public ChatDB addChatDB(
        Integer type,
        String roomId,
        String roomName,
        String imageURL,
        Long[] memberArray,
        Integer status,
        Integer role)
    {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        ChatDB chatDB = new ChatDB(
            UUID.randomUUID().toString(),
            type, 
            roomId, 
            roomName, 
            imageURL, 
            memberArray, 
            status, 
            role);
        Long rowId = dao.insert(chatDB);
        return dao.loadByRowId(rowId);
    }

    /**
     * Every row with this room id is updated; an unknown id changes nothing.
     */
    public void updateChatStatus(String roomId, Integer status) {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        List<ChatDB> chatDBs = dao.queryBuilder()
                .where(ChatDBDao.Properties.RoomId.eq(roomId))
                .list();
        for(ChatDB chatDB : chatDBs) {
            chatDB.setStatus(status);
            dao.update(chatDB);
        }
    }

    /**
     * Same per-room loop, setting the image URL.
     */
    public void updateChatImageURL(String roomId, String imageURL) {
        ChatDBDao dao = MainApplication.getInstance()
            .getDaoSession().getChatDBDao();
        List<ChatDB> chatDBs = dao.queryBuilder()
                .where(ChatDBDao.Properties.RoomId.eq(roomId))
                .list();
        for(ChatDB chatDB : chatDBs) {
            chatDB.setImageURL(imageURL);
            dao.update(chatDB);
        }
    }

    /**
     * For the customer service room nothing is deleted and false is returned; otherwise the room
     * rows and then all its messages are removed and true is returned even when nothing matched.
     * roomId must not be null, as equals is called on it.
     */
    public boolean deleteChatDB(String roomId) {
        // the customer service room is never deleted
        if (!roomId.equals(CommonUtil.getCSID())) {
            ChatDBDao dao = MainApplication.getInstance()
                .getDaoSession().getChatDBDao();
            List<ChatDB> chatDBs = dao.queryBuilder()
                    .where(ChatDBDao.Properties.RoomId.eq(roomId))
                    .list();
            for(ChatDB chatDB : chatDBs) {
                dao.delete(chatDB);
            }
            // Removing the messages too keeps them from counting toward getTotalUnReadChatMsgCount
            // after their room is gone.
            ChatMsgDBDao msgDao = MainApplication.getInstance()
                .getDaoSession().getChatMsgDBDao();
            List<ChatMsgDB> chatMsgDBs = msgDao.queryBuilder()
                    .where(ChatMsgDBDao.Properties.RoomId.eq(roomId))
                    .list();
            for (ChatMsgDB chatMsgDB : chatMsgDBs) {
                msgDao.delete(chatMsgDB);
            }
            return true;
        }
        else {
            return false;
        }
    }

    public List<ChatMsgDB> getChatMsgs(String roomId) {
        ChatMsgDBDao msgDao = MainApplication.getInstance()
            .getDaoSession().getChatMsgDBDao();
        // No ordering is requested, so rows come in whatever order the database returns.
        List<ChatMsgDB> chatMsgDBs = msgDao.queryBuilder()
                .where(ChatMsgDBDao.Properties.RoomId.eq(roomId))
                .list();
        return chatMsgDBs;
    }

    public List<ChatMsgDB> getChatMsgs(String roomId, Integer limit, Integer page) {
        // Pages start at 1: limit 20 and page 3 give offset 40, rows 41 to 60, and page 1 gives
        // offset 0. A null limit or page throws on unboxing.
        Integer offset = (page - 1) * limit;
        ChatMsgDBDao msgDao = MainApplication.getInstance()
            .getDaoSession().getChatMsgDBDao();
        List<ChatMsgDB> chatMsgDBs = msgDao.queryBuilder()
                .where(ChatMsgDBDao.Properties.RoomId.eq(roomId))
                .limit(limit)
                .offset(offset)
                .list();
        return chatMsgDBs;
    }

    public ChatMsgDB getChatMsg(String id) {
        ChatMsgDBDao msgDao = MainApplication.getInstance()
            .getDaoSession().getChatMsgDBDao();
        // Null when no message has this id.
        return msgDao.load(id);
    }

    /**
     * The caller supplies the message id, which getChatMsg and updateChatMsgToRead later use as
     * the key.
     */
    public void addChatMsg(
        String id,
        Integer cType,
        Integer cFunc,
        Long senderId,
        String senderName,
        String roomId,
        String content,
        Date sendDT,
        Long[] recipients, 
        Boolean isRead)
    {
        ChatMsgDBDao msgDao = MainApplication.getInstance()
            .getDaoSession().getChatMsgDBDao();
        ChatMsgDB chatMsgDB = new ChatMsgDB(
            id, 
            cType,
            cFunc,
            senderId,
            senderName, 
            roomId,
            content,
            sendDT,
            recipients, 
            isRead);
        msgDao.insert(chatMsgDB);
    }

    public void updateChatMsgToRead(String id) {
        ChatMsgDBDao msgDao = MainApplication.getInstance()
            .getDaoSession().getChatMsgDBDao();
        // The message must exist, since load returns null for an unknown id.
        ChatMsgDB chatMsgDB = msgDao.load(id);
        chatMsgDB.setRead(true);
        msgDao.update(chatMsgDB);
    }

    public Long getTotalUnReadChatMsgCount() {
        ChatMsgDBDao msgDao = MainApplication.getInstance()
            .getDaoSession().getChatMsgDBDao();
        // A COUNT query over every room, so no rows are loaded.
        Long count = msgDao.queryBuilder()
                .where(ChatMsgDBDao.Properties.Read.eq(false))
                .count();
        return count;
    }

    public Map<String, Long> getUnReadChatMsgCount() {
        Map<String, Long> result = new HashMap<String, Long>();
        // One raw query groups unread messages by room; rooms without unread messages are absent
        // from the map rather than mapped to zero, and the inner ORDER BY does not change the
        // counts.
        String sql 
            = "SELECT ROOMID,COUNT(*) FROM "
            + "(SELECT * FROM CHATMSG WHERE READ = 0 ORDER BY ROWID DESC) "
            + "GROUP BY ROOMID";
        Cursor cursor 
            = MainApplication.getInstance().getDaoSession()
                .getDatabase().rawQuery(sql, null);
        // finally closes the cursor even when reading a row throws.
        try {
            if (cursor.moveToFirst()) {
                do {
                    result.put(cursor.getString(0), cursor.getLong(1));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public Long getUnReadChatMsgCountByRoomId(String roomId) {
        ChatMsgDBDao msgDao = MainApplication.getInstance()
            .getDaoSession().getChatMsgDBDao();
        // Both conditions must hold, so only unread messages of this room are counted.
        Long count = msgDao.queryBuilder()
                .where(ChatMsgDBDao.Properties.RoomId.eq(roomId),
                    ChatMsgDBDao.Properties.Read.eq(false))
                .count();
        return count;
    }

    public ChatMsgDB getLastChatMsg(String roomId) {
        // Last means highest ROWID, the most recently inserted row, not the latest sendDT; quotes
        // are escaped as in getChatDBsByRoomId.
        String sql = String.format(
            "ROOMID = '%s' ORDER BY ROWID DESC LIMIT 1", roomId == null ? null : roomId.replace("'", "''"));
        ChatMsgDBDao msgDao = MainApplication.getInstance()
            .getDaoSession().getChatMsgDBDao();
        Query<ChatMsgDB> query = msgDao.queryBuilder()
            .where(new WhereCondition.StringCondition(sql)).build();
        List<ChatMsgDB> result = query.list();
        return result.size() == 0 ? null : result.get(0);
    }


    /**
     * Sends an invitereply_contact request with the current user as sId, target as tId and status
     * STATUSOK; the builder chain sets the request, message type and listener before process()
     * sends it.
     */
    public void inviteReplyContactAuto(long target) {
        InviteReplyContactReqDTO request = new InviteReplyContactReqDTO();
        // Requires a loaded user profile, as its id is read directly.
        request.setsId(UserSpace.getUserProfile().id);
        request.settId(target);
        request.setStatus(ChatDB.STATUSOK);
        new APIService<>().
            request(request).messageType("invitereply_contact").
            addListener(InviteReplyContactDTO.class, new APIServiceListener<InviteReplyContactDTO>() {
                @Override
                public void onResponse(InviteReplyContactDTO data) {
                    
                }

                @Override
                public void onError(String code, String msg) {
                    
                }

                @Override
                public void onTimeout() {
                    
                }
        }).process();
    }
}
