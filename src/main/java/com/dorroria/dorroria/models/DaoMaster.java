/*
 * Builds and manages the local SQLite schema of four tables and hands out DAO sessions over it.
 * The static create and drop methods act on all tables at once, the constructor registers each DAO
 * so sessions can be built from daoConfigMap, and the helper classes call them when Android
 * creates or upgrades the database file. A new table must be added to create, drop and the
 * constructor alike.
 */
package com.dorroria.dorroria.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs, creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; raising it makes an existing database run
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ActNoticeDBDao.createTable(db, ifNotExists);
        ChatDBDao.createTable(db, ifNotExists);
        ChatMsgDBDao.createTable(db, ifNotExists);
        ConfigDBDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ActNoticeDBDao.dropTable(db, ifExists);
        ChatDBDao.dropTable(db, ifExists);
        ChatMsgDBDao.dropTable(db, ifExists);
        ConfigDBDao.dropTable(db, ifExists);
    }

    /**
     * Each registered DAO class adds an entry to daoConfigMap, which both newSession methods hand
     * to DaoSession; a DAO left out here has no config in sessions.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActNoticeDBDao.class);
        registerDaoClass(ChatDBDao.class);
        registerDaoClass(ChatMsgDBDao.class);
        registerDaoClass(ConfigDBDao.class);
    }

    /**
     * Session scope keeps one entity object per row for the life of the session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough because onCreate runs only when the database file is new, so no
            // table exists yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Tables are dropped with ifExists true and then recreated empty, so stored rows do
            // not survive a version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
