/*
 * Stores app settings as key/value rows through a DAO taken from the application's DAO session.
 * Each row has an int, a string and a boolean column, and a setting uses only one of them. initDB
 * creates any missing row with a default. The get and put methods then expect that row to exist,
 * since put loads the row, changes one column and updates it rather than inserting. Each call
 * fetches the DAO afresh, so the service itself holds no state.
 */
package com.dorroria.dorroria.services;

import com.dorroria.dorroria.main.MainApplication;
import com.dorroria.dorroria.models.ConfigDB;
import com.dorroria.dorroria.models.ConfigDBDao;

public class ConfigService {
    /**
     * Setting keys used as row keys. CHATFONT holds one of the three int levels below; the other
     * keys hold the boolean or string that initDB gives them.
     */
    public static String AUTOLOGIN = "autologin";
    public static String USERNAME = "username";
    public static String PASSWORD = "password";
    public static String FULLNAMESEARCH = "fullnamesearch";
    public static String CHATVIBRATE = "chatvibrate";
    public static String CHATPLAYSOUND = "chatplaysound";
    public static String CHATFONT = "chatfont";
    public static int CHATFONTSMALL = 1;
    public static int CHATFONTMEDIUM = 2;
    public static int CHATFONTLARGE = 3;

    /**
     * Loads the row whose key matches, or null when there is none; isExist relies on that null.
     */
    private ConfigDB getKVDB(String key) {
        ConfigDBDao configDBDao = MainApplication.getInstance().getDaoSession().getConfigDBDao();
        return configDBDao.load(key);
    }

    /**
     * Each typed getter reads only its own column, so reading a key through the wrong type gives
     * the null that insert left there.
     */
    public Integer getKVInt(String key) {
        return getKVDB(key).getVInt();
    }

    public String getKVString(String key) {
        return getKVDB(key).getVString();
    }

    public Boolean getKVBool(String key) {
        return getKVDB(key).getVBool();
    }

    /**
     * Creates a new row with only the int column set and the string and boolean columns null. It
     * is meant for keys not yet stored, as initDB does after checking isExist.
     */
    public void insertKVInt(String key, Integer v) {
        ConfigDBDao configDBDao = MainApplication.getInstance().getDaoSession().getConfigDBDao();
        ConfigDB configDB = new ConfigDB(key, v, null, null);
        configDBDao.insert(configDB);
    }

    public void insertKVString(String key, String v) {
        ConfigDBDao configDBDao = MainApplication.getInstance().getDaoSession().getConfigDBDao();
        ConfigDB configDB = new ConfigDB(key, null, v, null);
        configDBDao.insert(configDB);
    }

    public void insertKVBool(String key, Boolean v) {
        ConfigDBDao configDBDao = MainApplication.getInstance().getDaoSession().getConfigDBDao();
        ConfigDB configDB = new ConfigDB(key, null, null, v);
        configDBDao.insert(configDB);
    }

    /**
     * Changes an existing row in place. The row is loaded first so the other two columns keep
     * their values, and then it is written back with update.
     */
    public void putKVInt(String key, Integer v) {
        ConfigDBDao configDBDao = MainApplication.getInstance().getDaoSession().getConfigDBDao();
        ConfigDB configDB = getKVDB(key);
        configDB.setVInt(v);
        configDBDao.update(configDB);
    }

    public void putKVString(String key, String v) {
        ConfigDBDao configDBDao = MainApplication.getInstance().getDaoSession().getConfigDBDao();
        ConfigDB configDB = getKVDB(key);
        configDB.setVString(v);
        configDBDao.update(configDB);
    }

    public void putKVBool(String key, Boolean v) {
        ConfigDBDao configDBDao = MainApplication.getInstance().getDaoSession().getConfigDBDao();
        ConfigDB configDB = getKVDB(key);
        configDB.setVBool(v);
        configDBDao.update(configDB);
    }

    public boolean isExist(String key) {
        ConfigDB configDB = getKVDB(key);
        return configDB != null;
    }

    /**
     * Can run on every start because each key is inserted only when absent, so values changed
     * later through put are kept. New keys get defaults such as vibration and sound on and font
     * CHATFONTMEDIUM (2).
     */
    public void initDB() {
        if (!isExist(ConfigService.AUTOLOGIN)) {
            insertKVBool(ConfigService.AUTOLOGIN, false);
        }

        if (!isExist(ConfigService.USERNAME)) {
            insertKVString(ConfigService.USERNAME, "");
        }

        if (!isExist(ConfigService.PASSWORD)) {
            insertKVString(ConfigService.PASSWORD, "");
        }

        if (!isExist(ConfigService.FULLNAMESEARCH)) {
            insertKVBool(ConfigService.FULLNAMESEARCH, false);
        }

        if (!isExist(ConfigService.CHATVIBRATE)) {
            insertKVBool(ConfigService.CHATVIBRATE, true);
        }

        if (!isExist(ConfigService.CHATPLAYSOUND)) {
            insertKVBool(ConfigService.CHATPLAYSOUND, true);
        }

        if (!isExist(ConfigService.CHATFONT)) {
            insertKVInt(ConfigService.CHATFONT, ConfigService.CHATFONTMEDIUM);
        }
    }
}
