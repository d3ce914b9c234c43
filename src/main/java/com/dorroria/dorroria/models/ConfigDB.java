package com.dorroria.dorroria.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One setting of the key/value CONFIG table; a row uses one of vInt, vString or vBool.
 */
@Entity(nameInDb = "CONFIG")
public class ConfigDB {
    @Id public String key;
    public Integer vInt;
    public String vString;
    public Boolean vBool;
    @Generated
    public ConfigDB(String key, Integer vInt, String vString, Boolean vBool) {
        this.key = key;
        this.vInt = vInt;
        this.vString = vString;
        this.vBool = vBool;
    }
    @Generated
    public ConfigDB() {
    }
    public String getKey() {
        return this.key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public Integer getVInt() {
        return this.vInt;
    }
    public void setVInt(Integer vInt) {
        this.vInt = vInt;
    }
    public String getVString() {
        return this.vString;
    }
    public void setVString(String vString) {
        this.vString = vString;
    }
    public Boolean getVBool() {
        return this.vBool;
    }
    public void setVBool(Boolean vBool) {
        this.vBool = vBool;
    }
}
