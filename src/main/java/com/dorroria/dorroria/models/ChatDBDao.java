/*
 * Maps ChatDB rooms to rows of the CHAT table for greenDAO, whose AbstractDao drives inserts,
 * updates and loads through the overrides here. Each Property's ordinal is both the cursor column
 * offset in readEntity and, plus one, the statement bind index in bindValues. That means the
 * Properties list, the CREATE TABLE column order and both methods must change together. The
 * primary key is the room's own id string rather than a SQLite row id.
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
 * greenDAO access object for the CHAT room table; the key is a UUID string, so rows are ordered by
 * ROWID in ChatService.
 */
public class ChatDBDao extends AbstractDao<ChatDB, String> {

    public static final String TABLENAME = "CHAT";

        /**
         * Properties of entity ChatDB.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
                /**
                 * Only Id is flagged as the primary key, by its fourth argument true; the last
                 * argument is the SQL column name, which must match createTable.
                 */
                public final static Property Id = new Property(0, String.class, "id", true, "ID");
                public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
                public final static Property RoomId = new Property(2, String.class, "roomId", false, "ROOMID");
                public final static Property RoomName = new Property(3, String.class, "roomName", false, "ROOMNAME");
                public final static Property ImageURL = new Property(4, String.class, "imageURL", false, "IMAGEURL");
                public final static Property Member = new Property(5, String.class, "member", false, "MEMBER");
                public final static Property MemberName = new Property(6, String.class, "memberName", false, "MEMBERNAME");
                public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
                public final static Property Role = new Property(8, Integer.class, "role", false, "ROLE");
        }


        public ChatDBDao(DaoConfig config) {
                super(config);
        }
    
        /**
         * Same as the one-argument constructor, but also passes a DaoSession to AbstractDao.
         */
        public ChatDBDao(DaoConfig config, DaoSession daoSession) {
                super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(Database db, boolean ifNotExists) {
                // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "CHAT" (...),
                // so a repeat call on an existing schema does not fail.
                String constraint = ifNotExists? "IF NOT EXISTS ": "";
                db.execSQL("CREATE TABLE " + constraint + "\"CHAT\" (" + //
                                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                                "\"TYPE\" INTEGER," + // 1: type
                                "\"ROOMID\" TEXT," + // 2: roomId
                                "\"ROOMNAME\" TEXT," + // 3: roomName
                                "\"IMAGEURL\" TEXT," + // 4: imageURL
                                "\"MEMBER\" TEXT," + // 5: member
                                "\"MEMBERNAME\" TEXT," + // 6: memberName
                                "\"STATUS\" INTEGER," + // 7: status
                                "\"ROLE\" INTEGER);"); // 8: role
        }

        /** Drops the underlying database table. */
        public static void dropTable(Database db, boolean ifExists) {
                // With ifExists true this becomes DROP TABLE IF EXISTS "CHAT"; without it,
                // dropping a missing table makes execSQL throw.
                String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT\"";
                db.execSQL(sql);
        }

        @Override
        protected final void bindValues(DatabaseStatement stmt, ChatDB entity) {
                // Clearing first leaves every column skipped below bound to NULL, so a reused
                // statement never carries values from the previous entity.
                stmt.clearBindings();
                // The id is bound without a null check because its column is the NOT NULL primary
                // key.
                stmt.bindString(1, entity.getId());
 
                // The bind index is the Property ordinal plus one: type is property 1, so it goes
                // to parameter 2, and a null type is simply left unbound.
                Integer type = entity.getType();
                if (type != null) {
                        stmt.bindLong(2, type);
                }
 
                String roomId = entity.getRoomId();
                if (roomId != null) {
                        stmt.bindString(3, roomId);
                }
 
                String roomName = entity.getRoomName();
                if (roomName != null) {
                        stmt.bindString(4, roomName);
                }
 
                String imageURL = entity.getImageURL();
                if (imageURL != null) {
                        stmt.bindString(5, imageURL);
                }
 
                String member = entity.getMember();
                if (member != null) {
                        stmt.bindString(6, member);
                }
 
                String memberName = entity.getMemberName();
                if (memberName != null) {
                        stmt.bindString(7, memberName);
                }
 
                Integer status = entity.getStatus();
                if (status != null) {
                        stmt.bindLong(8, status);
                }
 
                Integer role = entity.getRole();
                if (role != null) {
                        stmt.bindLong(9, role);
                }
        }

        @Override
        protected final void bindValues(SQLiteStatement stmt, ChatDB entity) {
                // Same bindings as the DatabaseStatement overload, but on a raw SQLiteStatement;
                // both must stay in step when a column changes.
                stmt.clearBindings();
                stmt.bindString(1, entity.getId());
 
                Integer type = entity.getType();
                if (type != null) {
                        stmt.bindLong(2, type);
                }
 
                String roomId = entity.getRoomId();
                if (roomId != null) {
                        stmt.bindString(3, roomId);
                }
 
                String roomName = entity.getRoomName();
                if (roomName != null) {
                        stmt.bindString(4, roomName);
                }
 
                String imageURL = entity.getImageURL();
                if (imageURL != null) {
                        stmt.bindString(5, imageURL);
                }
 
                String member = entity.getMember();
                if (member != null) {
                        stmt.bindString(6, member);
                }
 
                String memberName = entity.getMemberName();
                if (memberName != null) {
                        stmt.bindString(7, memberName);
                }
 
                Integer status = entity.getStatus();
                if (status != null) {
                        stmt.bindLong(8, status);
                }
 
                Integer role = entity.getRole();
                if (role != null) {
                        stmt.bindLong(9, role);
                }
        }

        @Override
        public String readKey(Cursor cursor, int offset) {
                // The key sits in the first column of this entity's slice of the cursor.
                return cursor.getString(offset + 0);
        }    

        @Override
        public ChatDB readEntity(Cursor cursor, int offset) {
                // offset is where this entity's columns start in the cursor, so status is read
                // from offset + 7. The isNull checks keep SQL NULL as Java null, since getInt
                // alone would turn it into 0.
                ChatDB entity = new ChatDB( //
                        cursor.getString(offset + 0), // id
                        cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomId
                        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roomName
                        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageURL
                        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // member
                        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memberName
                        cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
                        cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // role
                );
                return entity;
        }
         
        @Override
        public void readEntity(Cursor cursor, ChatDB entity, int offset) {
                // Refills an existing instance in place, using the same column mapping as the
                // constructor-based readEntity.
                entity.setId(cursor.getString(offset + 0));
                entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
                entity.setRoomId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
                entity.setRoomName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
                entity.setImageURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
                entity.setMember(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
                entity.setMemberName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
                entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
                entity.setRole(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        }
        
        @Override
        protected final String updateKeyAfterInsert(ChatDB entity, long rowId) {
                // Returns the entity's own id and ignores rowId, because the key is the id string
                // and ChatDB has no field for a SQLite row id.
                return entity.getId();
        }
        
        @Override
        public String getKey(ChatDB entity) {
                // A null entity yields a null key instead of an exception.
                if(entity != null) {
                        return entity.getId();
                } else {
                        return null;
                }
        }

        @Override    
        public boolean hasKey(ChatDB entity) {
                return entity.getId() != null;
        }

        @Override
        protected final boolean isEntityUpdateable() {
                // Lets AbstractDao run updates on existing rows of this table.
                return true;
        }
    
}
