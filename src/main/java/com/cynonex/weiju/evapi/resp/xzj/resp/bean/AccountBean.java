/*
 * Holds a user's profile: nick, phoneNum, avatar, gender as an int, and openId. It has getters
 * only, so it is filled by parsing, as in XZJAccountLoginResp.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 用户信息
 */
public class AccountBean {

    private String nick;

    private String phoneNum;

    private String avatar;

    private int gender;

    private String openId;

    public String getNick() {
        return nick;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getOpenId() {
        return openId;
    }
}
