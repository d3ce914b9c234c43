/*
 * Maps ConfigDB objects to the CONFIG table through greenDAO. Each row is one setting: a text
 * primary key chosen by the caller plus optional integer, string and boolean value columns.
 * createTable and dropTable manage the schema. The bindValues pair writes an entity into statement
 * parameters 1 to 4 in column order, and the readEntity pair reads a row back starting at a column
 * offset. Booleans are stored as INTEGER 1 or 0, and any null field becomes SQL NULL.
 */
package com.dorroria.dorroria.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ConfigDBDao extends AbstractDao<ConfigDB, String> {

    /**
     * Same table name that createTable and dropTable write into their SQL.
     */
    public static final String TABLENAME = "CONFIG";

        /**
         * Properties of entity ConfigDB.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
                /**
                 * Ordinals must match the column positions used by bindValues and readEntity. The
                 * true flag marks KEY as the primary key.
                 */
                public final static Property Key = new Property(0, String.class, "key", true, "KEY");
                public final static Property VInt = new Property(1, Integer.class, "vInt", false, "VINT");
                public final static Property VString = new Property(2, String.class, "vString", false, "VSTRING");
                public final static Property VBool = new Property(3, Boolean.class, "vBool", false, "VBOOL");
        }


        public ConfigDBDao(DaoConfig config) {
                super(config);
        }
    
        public ConfigDBDao(DaoConfig config, DaoSession daoSession) {
                super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(Database db, boolean ifNotExists) {
                // With IF NOT EXISTS the call does nothing on a database that already has the
                // table, instead of failing.
                String constraint = ifNotExists? "IF NOT EXISTS ": "";
                db.execSQL("CREATE TABLE " + constraint + "\"CONFIG\" (" + //
                                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                                "\"VINT\" INTEGER," + // 1: vInt
                                "\"VSTRING\" TEXT," + // 2: vString
                                "\"VBOOL\" INTEGER);"); // 3: vBool
        }

        /** Drops the underlying database table. */
        public static void dropTable(Database db, boolean ifExists) {
                // With ifExists false, dropping a missing table raises an SQL error.
                String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG\"";
                db.execSQL(sql);
        }

        @Override
        protected final void bindValues(DatabaseStatement stmt, ConfigDB entity) {
                // Statements are reused, so bindings are cleared first. A null field then leaves
                // its parameter unbound, which is NULL, instead of the previous entity's value.
                stmt.clearBindings();
        
                String key = entity.getKey();
                if (key != null) {
                        stmt.bindString(1, key);
                }
         
                Integer vInt = entity.getVInt();
                if (vInt != null) {
                        stmt.bindLong(2, vInt);
                }
 
                String vString = entity.getVString();
                if (vString != null) {
                        stmt.bindString(3, vString);
                }
 
                Boolean vBool = entity.getVBool();
                if (vBool != null) {
                        // true binds 1 and false binds 0. A null vBool binds nothing, so the
                        // column gets NULL.
                        stmt.bindLong(4, vBool ? 1L: 0L);
                }
        }

        @Override
        protected final void bindValues(SQLiteStatement stmt, ConfigDB entity) {
                stmt.clearBindings();
        
                String key = entity.getKey();
                if (key != null) {
                        stmt.bindString(1, key);
                }
         
                Integer vInt = entity.getVInt();
                if (vInt != null) {
                        stmt.bindLong(2, vInt);
                }
 
                String vString = entity.getVString();
                if (vString != null) {
                        stmt.bindString(3, vString);
                }
 
                Boolean vBool = entity.getVBool();
                if (vBool != null) {
                        stmt.bindLong(4, vBool ? 1L: 0L);
                }
        }

        @Override
        public String readKey(Cursor cursor, int offset) {
                // offset is where this entity's columns start in the cursor row, so the key is at
                // offset + 0.
                return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        }    

        /** @inheritdoc */
        @Override
        public ConfigDB readEntity(Cursor cursor, int offset) {
                // Each column is checked for NULL before it is read, so missing values stay null.
                // Any nonzero stored short reads back as true.
                ConfigDB entity = new ConfigDB( //
                        cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                        cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // vInt
                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vString
                        cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // vBool
                );
                return entity;
        }
         
        /** @inheritdoc */
        @Override
        public void readEntity(Cursor cursor, ConfigDB entity, int offset) {
                // Overwrites all four fields of an existing object, which refreshes it in place
                // rather than creating a new one.
                entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
                entity.setVInt(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
                entity.setVString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
                entity.setVBool(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        }
        
        /** @inheritdoc */
        @Override
        protected final String updateKeyAfterInsert(ConfigDB entity, long rowId) {
                // The key is the caller's string, so the SQLite rowId from the insert is not used.
                return entity.getKey();
        }
        
        /** @inheritdoc */
        @Override
        public String getKey(ConfigDB entity) {
                // A null entity gives a null key, not an exception.
                if(entity != null) {
                        return entity.getKey();
                } else {
                        return null;
                }
        }

        /** @inheritdoc */
        @Override    
        public boolean hasKey(ConfigDB entity) {
                // A null key means the entity cannot be stored yet; the entity itself must not be
                // null here.
                return entity.getKey() != null;
        }

        /** @inheritdoc */
        @Override
        protected final boolean isEntityUpdateable() {
                // True lets greenDAO run UPDATE on existing rows by key.
                return true;
        }
    
}
