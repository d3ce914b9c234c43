/*
 * Holds one DAO for each of the four entity types on a shared database connection. MainApplication
 * gets its session from DaoMaster.newSession. Each DAO gets its own copy of its shared config, so
 * the identity cache, set up at the given scope type, belongs to this session alone. registerDao
 * connects each entity class to its DAO, and clear empties all four caches together.
 */
package com.dorroria.dorroria.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig actNoticeDBDaoConfig;
    private final DaoConfig chatDBDaoConfig;
    private final DaoConfig chatMsgDBDaoConfig;
    private final DaoConfig configDBDaoConfig;

    private final ActNoticeDBDao actNoticeDBDao;
    private final ChatDBDao chatDBDao;
    private final ChatMsgDBDao chatMsgDBDao;
    private final ConfigDBDao configDBDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the four DAO classes, because clone is called on
        // the result directly. Cloning keeps the cache out of the shared map config.
        actNoticeDBDaoConfig = daoConfigMap.get(ActNoticeDBDao.class).clone();
        actNoticeDBDaoConfig.initIdentityScope(type);

        chatDBDaoConfig = daoConfigMap.get(ChatDBDao.class).clone();
        chatDBDaoConfig.initIdentityScope(type);

        chatMsgDBDaoConfig = daoConfigMap.get(ChatMsgDBDao.class).clone();
        chatMsgDBDaoConfig.initIdentityScope(type);

        configDBDaoConfig = daoConfigMap.get(ConfigDBDao.class).clone();
        configDBDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, and each keeps this
        // session as its owner.
        actNoticeDBDao = new ActNoticeDBDao(actNoticeDBDaoConfig, this);
        chatDBDao = new ChatDBDao(chatDBDaoConfig, this);
        chatMsgDBDao = new ChatMsgDBDao(chatMsgDBDaoConfig, this);
        configDBDao = new ConfigDBDao(configDBDaoConfig, this);

        // Registration lets session-level calls on an entity object find the right DAO by the
        // object's class.
        registerDao(ActNoticeDB.class, actNoticeDBDao);
        registerDao(ChatDB.class, chatDBDao);
        registerDao(ChatMsgDB.class, chatMsgDBDao);
        registerDao(ConfigDB.class, configDBDao);
    }
    
    public void clear() {
        // After clear, loads read from the database again instead of returning cached objects, so
        // objects returned earlier are no longer tracked.
        actNoticeDBDaoConfig.clearIdentityScope();
        chatDBDaoConfig.clearIdentityScope();
        chatMsgDBDaoConfig.clearIdentityScope();
        configDBDaoConfig.clearIdentityScope();
    }

    public ActNoticeDBDao getActNoticeDBDao() {
        return actNoticeDBDao;
    }

    public ChatDBDao getChatDBDao() {
        return chatDBDao;
    }

    public ChatMsgDBDao getChatMsgDBDao() {
        return chatMsgDBDao;
    }

    public ConfigDBDao getConfigDBDao() {
        return configDBDao;
    }

}
