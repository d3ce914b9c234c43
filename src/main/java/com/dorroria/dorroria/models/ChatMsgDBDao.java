/*
 * Maps ChatMsgDB messages to rows of the CHATMSG table for greenDAO's AbstractDao. There are ten
 * columns, and each Property ordinal sets both the cursor offset read back and, plus one, the bind
 * index written. Two kinds of value are converted on the way: sendDT becomes an INTEGER and comes
 * back as a Date, and read becomes 1 or 0 and comes back as a Boolean. The message id string is
 * the key, so inserts never take the SQLite row id.
 */
package com.dorroria.dorroria.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access object for the CHATMSG message table; the key is the message id string, and
 * (id, sendDT) is unique. ChatService also queries this table with raw SQL.
 */
public class ChatMsgDBDao extends AbstractDao<ChatMsgDB, String> {

    /**
     * Table name used by createTable, dropTable and the unique index.
     */
    public static final String TABLENAME = "CHATMSG";

        /**
         * Properties of entity ChatMsgDB.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
                /**
                 * SendDT is typed as java.util.Date on the entity but held as INTEGER in SQL; the
                 * order of this list must match the CREATE TABLE column order.
                 */
                public final static Property Id = new Property(0, String.class, "id", true, "ID");
                public final static Property CType = new Property(1, Integer.class, "cType", false, "CTYPE");
                public final static Property CFunc = new Property(2, Integer.class, "cFunc", false, "CFUNC");
                public final static Property SenderId = new Property(3, Long.class, "senderId", false, "SENDERID");
                public final static Property SenderName = new Property(4, String.class, "senderName", false, "SENDERNAME");
                public final static Property RoomId = new Property(5, String.class, "roomId", false, "ROOMID");
                public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
                public final static Property SendDT = new Property(7, java.util.Date.class, "sendDT", false, "SENDDT");
                public final static Property Recipient = new Property(8, String.class, "recipient", false, "RECIPIENT");
                public final static Property Read = new Property(9, Boolean.class, "read", false, "READ");
        }


        public ChatMsgDBDao(DaoConfig config) {
                super(config);
        }
    
        public ChatMsgDBDao(DaoConfig config, DaoSession daoSession) {
                super(config, daoSession);
        }

        /** Creates the underlying database table and its unique (id, sendDT) index. */
        public static void createTable(Database db, boolean ifNotExists) {
                String constraint = ifNotExists? "IF NOT EXISTS ": "";
                // The trailing column comments give each column's Property ordinal, which is also
                // its cursor offset in readEntity.
                db.execSQL("CREATE TABLE " + constraint + "\"CHATMSG\" (" + //
                                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                                "\"CTYPE\" INTEGER," + // 1: cType
                                "\"CFUNC\" INTEGER," + // 2: cFunc
                                "\"SENDERID\" INTEGER," + // 3: senderId
                                "\"SENDERNAME\" TEXT," + // 4: senderName
                                "\"ROOMID\" TEXT," + // 5: roomId
                                "\"CONTENT\" TEXT," + // 6: content
                                "\"SENDDT\" INTEGER," + // 7: sendDT
                                "\"RECIPIENT\" TEXT," + // 8: recipient
                                "\"READ\" INTEGER);"); // 9: read
                // The same constraint string is reused here, so with ifNotExists true the index is
                // also created with IF NOT EXISTS, and a rerun on an existing schema skips both.
                db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHATMSG_ID_SENDDT ON \"CHATMSG\"" +
                                " (\"ID\" ASC,\"SENDDT\" ASC);");
        }

        /** Drops the underlying database table. */
        public static void dropTable(Database db, boolean ifExists) {
                // With ifExists true the SQL is DROP TABLE IF EXISTS "CHATMSG", so a missing table
                // is not an error; dropping the table also removes its index.
                String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHATMSG\"";
                db.execSQL(sql);
        }

        @Override
        protected final void bindValues(DatabaseStatement stmt, ChatMsgDB entity) {
                // Clearing first makes every column skipped below NULL, rather than a value left
                // over from the previous entity.
                stmt.clearBindings();
                stmt.bindString(1, entity.getId());
 
                // cType is property 1 and goes to parameter 2; each null field stays unbound and
                // so is stored as NULL.
                Integer cType = entity.getCType();
                if (cType != null) {
                        stmt.bindLong(2, cType);
                }
 
                Integer cFunc = entity.getCFunc();
                if (cFunc != null) {
                        stmt.bindLong(3, cFunc);
                }
 
                Long senderId = entity.getSenderId();
                if (senderId != null) {
                        stmt.bindLong(4, senderId);
                }
 
                String senderName = entity.getSenderName();
                if (senderName != null) {
                        stmt.bindString(5, senderName);
                }
 
                String roomId = entity.getRoomId();
                if (roomId != null) {
                        stmt.bindString(6, roomId);
                }
 
                String content = entity.getContent();
                if (content != null) {
                        stmt.bindString(7, content);
                }
 
                java.util.Date sendDT = entity.getSendDT();
                if (sendDT != null) {
                        // Dates are stored as epoch milliseconds.
                        stmt.bindLong(8, sendDT.getTime());
                }
 
                String recipient = entity.getRecipient();
                if (recipient != null) {
                        stmt.bindString(9, recipient);
                }
 
                Boolean read = entity.getRead();
                // true is stored as 1L and false as 0L; a null read leaves the column NULL, which
                // readEntity maps back to null.
                if (read != null) {
                        stmt.bindLong(10, read ? 1L: 0L);
                }
        }

        @Override
        protected final void bindValues(SQLiteStatement stmt, ChatMsgDB entity) {
                // Mirrors the DatabaseStatement overload on a raw SQLiteStatement, including the
                // Date and Boolean conversions, so change both together.
                stmt.clearBindings();
                stmt.bindString(1, entity.getId());
 
                Integer cType = entity.getCType();
                if (cType != null) {
                        stmt.bindLong(2, cType);
                }
 
                Integer cFunc = entity.getCFunc();
                if (cFunc != null) {
                        stmt.bindLong(3, cFunc);
                }
 
                Long senderId = entity.getSenderId();
                if (senderId != null) {
                        stmt.bindLong(4, senderId);
                }
 
                String senderName = entity.getSenderName();
                if (senderName != null) {
                        stmt.bindString(5, senderName);
                }
 
                String roomId = entity.getRoomId();
                if (roomId != null) {
                        stmt.bindString(6, roomId);
                }
 
                String content = entity.getContent();
                if (content != null) {
                        stmt.bindString(7, content);
                }
 
                java.util.Date sendDT = entity.getSendDT();
                if (sendDT != null) {
                        stmt.bindLong(8, sendDT.getTime());
                }
 
                String recipient = entity.getRecipient();
                if (recipient != null) {
                        stmt.bindString(9, recipient);
                }
 
                Boolean read = entity.getRead();
                if (read != null) {
                        stmt.bindLong(10, read ? 1L: 0L);
                }
        }

        @Override
        public String readKey(Cursor cursor, int offset) {
                // The id string is the first of this entity's columns in the cursor.
                return cursor.getString(offset + 0);
        }    

        /** Uses the constructor that takes the stored recipient string. */
        @Override
        public ChatMsgDB readEntity(Cursor cursor, int offset) {
                // For a row starting at offset 0 with SENDDT 1000 and READ 1, this yields new
                // Date(1000) and Boolean true; any non-zero stored READ reads back as true.
                ChatMsgDB entity = new ChatMsgDB( //
                        cursor.getString(offset + 0), // id
                        cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cType
                        cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // cFunc
                        cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // senderId
                        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // senderName
                        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roomId
                        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
                        cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // sendDT
                        cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // recipient
                        cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // read
                );
                return entity;
        }
         
        @Override
        public void readEntity(Cursor cursor, ChatMsgDB entity, int offset) {
                // Refills an existing ChatMsgDB in place, using the same offsets and conversions
                // as the constructor-based readEntity.
                entity.setId(cursor.getString(offset + 0));
                entity.setCType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
                entity.setCFunc(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
                entity.setSenderId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
                entity.setSenderName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
                entity.setRoomId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
                entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
                entity.setSendDT(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
                entity.setRecipient(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
                entity.setRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        }
        
        @Override
        protected final String updateKeyAfterInsert(ChatMsgDB entity, long rowId) {
                // Returns the id already on the entity and ignores rowId, because the key is the
                // message id string.
                return entity.getId();
        }
        
        @Override
        public String getKey(ChatMsgDB entity) {
                // A null entity gives a null key instead of an exception.
                if(entity != null) {
                        return entity.getId();
                } else {
                        return null;
                }
        }

        @Override    
        public boolean hasKey(ChatMsgDB entity) {
                return entity.getId() != null;
        }

        @Override
        protected final boolean isEntityUpdateable() {
                // Lets AbstractDao run updates on stored message rows.
                return true;
        }
    
}
