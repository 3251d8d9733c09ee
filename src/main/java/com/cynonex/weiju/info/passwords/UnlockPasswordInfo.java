/*
 * Describes one unlock password: an int id, the password string, and a window from effect_time to
 * expired_time held as two longs whose unit isn't fixed here.
 */
package com.cynonex.weiju.info.passwords;

import com.cynonex.weiju.info.Info;

/**
 * 开门密码
 */
public class UnlockPasswordInfo extends Info {
    private int id;
    private String password;
    private long effect_time;
    private long expired_time;

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public long getEffect_time() {
        return effect_time;
    }

    public long getExpired_time() {
        return expired_time;
    }
}
