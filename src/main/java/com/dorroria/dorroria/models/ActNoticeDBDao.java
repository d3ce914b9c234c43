/*
 * Maps ActNoticeDB entities to rows of the ACTNOTICE SQLite table for greenDAO. Each field's
 * ordinal in Properties is also its column position. bindValues fills statement slots at ordinal
 * plus one, and readEntity reads the cursor at offset plus ordinal, so these and createTable must
 * keep the same order. Dates are kept as epoch milliseconds and Booleans as 1 or 0; a null field
 * stays SQL NULL on the way in and comes back as null. greenDAO drives these hooks, and after an
 * insert updateKeyAfterInsert copies the new row id into the entity.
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
 * greenDAO access object for the ACTNOTICE table; the key is the server's notice id, which is also
 * the SQLite rowid.
 */
public class ActNoticeDBDao extends AbstractDao<ActNoticeDB, Long> {

    /**
     * This name matches the entity's nameInDb and is quoted into the CREATE and DROP statements
     * below.
     */
    public static final String TABLENAME = "ACTNOTICE";

        /**
         * Properties of entity ActNoticeDB.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
                /**
                 * The fourth argument marks Id as the primary key, and the last is the SQL column
                 * name. Ordinals 0 to 9 must stay aligned with createTable's column order and the
                 * cursor offsets in readEntity.
                 */
                public final static Property Id = new Property(0, Long.class, "id", true, "ID");
                public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
                public final static Property Header = new Property(2, String.class, "header", false, "HEADER");
                public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
                public final static Property ImageURL = new Property(4, String.class, "imageURL", false, "IMAGEURL");
                public final static Property CreateDT = new Property(5, java.util.Date.class, "createDT", false, "CREATEDT");
                public final static Property ValidDT = new Property(6, java.util.Date.class, "validDT", false, "VALIDDT");
                public final static Property Enable = new Property(7, Boolean.class, "enable", false, "ENABLE");
                public final static Property Preview = new Property(8, Boolean.class, "preview", false, "PREVIEW");
                public final static Property Read = new Property(9, Boolean.class, "read", false, "READ");
        }


        /**
         * Builds the DAO from its table configuration alone, with no owning session.
         */
        public ActNoticeDBDao(DaoConfig config) {
                super(config);
        }
    
        /**
         * Builds the DAO attached to the DaoSession that owns it.
         */
        public ActNoticeDBDao(DaoConfig config, DaoSession daoSession) {
                super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(Database db, boolean ifNotExists) {
                // With ifNotExists the CREATE does nothing when the table is already there;
                // without it, SQLite reports an error for an existing table.
                String constraint = ifNotExists? "IF NOT EXISTS ": "";
                // Dates and Booleans go into INTEGER columns. ID is declared INTEGER PRIMARY KEY,
                // so SQLite fills it in when NULL is inserted.
                db.execSQL("CREATE TABLE " + constraint + "\"ACTNOTICE\" (" + //
                                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                                "\"TYPE\" INTEGER," + // 1: type
                                "\"HEADER\" TEXT," + // 2: header
                                "\"CONTENT\" TEXT," + // 3: content
                                "\"IMAGEURL\" TEXT," + // 4: imageURL
                                "\"CREATEDT\" INTEGER," + // 5: createDT
                                "\"VALIDDT\" INTEGER," + // 6: validDT
                                "\"ENABLE\" INTEGER," + // 7: enable
                                "\"PREVIEW\" INTEGER," + // 8: preview
                                "\"READ\" INTEGER);"); // 9: read
        }

        /** Drops the underlying database table. */
        public static void dropTable(Database db, boolean ifExists) {
                // IF EXISTS avoids an error when the table is absent.
                String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTNOTICE\"";
                db.execSQL(sql);
        }

        @Override
        protected final void bindValues(DatabaseStatement stmt, ActNoticeDB entity) {
                // Every slot is reset to NULL first, because a null field is simply left unbound;
                // otherwise a value bound earlier to this statement would stay in that slot.
                stmt.clearBindings();
 
                Long id = entity.getId();
                if (id != null) {
                        // Each slot number is the property ordinal plus one. A null id leaves the
                        // slot NULL, so SQLite picks the row id.
                        stmt.bindLong(1, id);
                }
 
                Integer type = entity.getType();
                if (type != null) {
                        // The Integer widens to long for binding into an INTEGER column.
                        stmt.bindLong(2, type);
                }
 
                String header = entity.getHeader();
                if (header != null) {
                        stmt.bindString(3, header);
                }
 
                String content = entity.getContent();
                if (content != null) {
                        stmt.bindString(4, content);
                }
 
                String imageURL = entity.getImageURL();
                if (imageURL != null) {
                        stmt.bindString(5, imageURL);
                }
 
                java.util.Date createDT = entity.getCreateDT();
                if (createDT != null) {
                        // Dates are stored as epoch milliseconds.
                        stmt.bindLong(6, createDT.getTime());
                }
 
                java.util.Date validDT = entity.getValidDT();
                if (validDT != null) {
                        stmt.bindLong(7, validDT.getTime());
                }
 
                Boolean enable = entity.getEnable();
                if (enable != null) {
                        // Worked example: enable true binds 1, false binds 0, and null leaves
                        // NULL. readEntity then returns null for that column, so all three states
                        // survive a round trip.
                        stmt.bindLong(8, enable ? 1L: 0L);
                }
 
                Boolean preview = entity.getPreview();
                if (preview != null) {
                        stmt.bindLong(9, preview ? 1L: 0L);
                }
 
                Boolean read = entity.getRead();
                if (read != null) {
                        stmt.bindLong(10, read ? 1L: 0L);
                }
        }

        @Override
        protected final void bindValues(SQLiteStatement stmt, ActNoticeDB entity) {
                // The same binding for the platform SQLiteStatement type; when a column is added
                // or moved, both overloads must change together.
                stmt.clearBindings();
 
                Long id = entity.getId();
                if (id != null) {
                        stmt.bindLong(1, id);
                }
 
                Integer type = entity.getType();
                if (type != null) {
                        stmt.bindLong(2, type);
                }
 
                String header = entity.getHeader();
                if (header != null) {
                        stmt.bindString(3, header);
                }
 
                String content = entity.getContent();
                if (content != null) {
                        stmt.bindString(4, content);
                }
 
                String imageURL = entity.getImageURL();
                if (imageURL != null) {
                        stmt.bindString(5, imageURL);
                }
 
                java.util.Date createDT = entity.getCreateDT();
                if (createDT != null) {
                        // For example, new Date(1000) binds 1000, and readEntity turns 1000 back
                        // into new Date(1000).
                        stmt.bindLong(6, createDT.getTime());
                }
 
                java.util.Date validDT = entity.getValidDT();
                if (validDT != null) {
                        stmt.bindLong(7, validDT.getTime());
                }
 
                Boolean enable = entity.getEnable();
                if (enable != null) {
                        stmt.bindLong(8, enable ? 1L: 0L);
                }
 
                Boolean preview = entity.getPreview();
                if (preview != null) {
                        stmt.bindLong(9, preview ? 1L: 0L);
                }
 
                Boolean read = entity.getRead();
                if (read != null) {
                        stmt.bindLong(10, read ? 1L: 0L);
                }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
                // offset is where this entity's columns begin in the cursor row, and the key is
                // the first of them.
                return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }    

        @Override
        public ActNoticeDB readEntity(Cursor cursor, int offset) {
                // isNull is checked for each column before reading, so a NULL column stays null in
                // the entity instead of turning into a number. Booleans come back through getShort
                // != 0, so a stored 1 becomes true and 0 becomes false.
                ActNoticeDB entity = new ActNoticeDB( //
                        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                        cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // header
                        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageURL
                        cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createDT
                        cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // validDT
                        cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // enable
                        cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // preview
                        cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // read
                );
                return entity;
        }
         
        @Override
        public void readEntity(Cursor cursor, ActNoticeDB entity, int offset) {
                // Refills an existing entity in place, using the same column order and null
                // handling as the version of readEntity that builds a new one.
                entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
                entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
                entity.setHeader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
                entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
                entity.setImageURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
                entity.setCreateDT(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
                entity.setValidDT(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
                // The stored 1 or 0 is turned back into true or false by comparing the short with
                // zero.
                entity.setEnable(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
                entity.setPreview(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
                entity.setRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        }
        
        /** The id column aliases the rowid, so the rowid is the key. */
        @Override
        protected final Long updateKeyAfterInsert(ActNoticeDB entity, long rowId) {
                // The row id SQLite assigned becomes the entity's id, so a notice inserted with a
                // null id gets the stored number.
                entity.setId(rowId);
                return rowId;
        }
        
        @Override
        public Long getKey(ActNoticeDB entity) {
                // A null entity gives a null key instead of a dereference.
                if(entity != null) {
                        return entity.getId();
                } else {
                        return null;
                }
        }

        @Override    
        public boolean hasKey(ActNoticeDB entity) {
                // True once an id is set, whether it came from the server or from an insert.
                return entity.getId() != null;
        }

        @Override
        protected final boolean isEntityUpdateable() {
                // Tells greenDAO that rows of this entity may be updated.
                return true;
        }
    
}
