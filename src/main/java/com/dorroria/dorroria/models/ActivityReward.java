package com.dorroria.dorroria.models;

/**
 * One reward line of an activity: type 0 is a system reward, any other type a parent award; flag 1
 * marks a maximum.
 */
public class ActivityReward {
    public String name;
    public Integer type;
    public Integer flag;
    /**
     * All fields are boxed and may be null. Unboxing a missing type, flag or amount throws
     * NullPointerException.
     */
    public Integer amount;

    public Integer getType() {
        return type;
    }

    public Integer getFlag() {
        return flag;
    }

    public Integer getAmount() {
        return amount;
    }
}
