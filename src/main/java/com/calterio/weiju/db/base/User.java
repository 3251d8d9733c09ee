/*
 * Plain data holder for a user's profile fields, flags, token and key, with no logic beyond
 * getters and setters.
 */
package com.calterio.weiju.db.base;

public class User {
    //用户类型
    private int userType;
    /**
     * The identifier is kept as a String, and the one-argument constructor sets only this field.
     */
    private String userId;
    //用户姓名
    private String userName;
    //用户手机号
    private String userPhone;
    //用户地址
    private String userAddr;
    //用户头像
    private String userAvatar;
    //用户昵称
    private String userNickname;
    //备注名
    private String userRemark;
    //是否VIP
    private Boolean vip;
    //在线状态
    private Boolean online;
    /**
     * userToken and userKey are set only through the full constructor or their setters; nothing in
     * this class derives or checks them.
     */
    private String userToken;
    private String userKey;

    /**
     * Leaves userType at 0 and every object field null, including the Boolean vip and online
     * flags. Those flags therefore read as null rather than false until they are set.
     */
    public User() {
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public String getUserAddr() {
        return this.userAddr;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserNickname() {
        return this.userNickname;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserKey() {
        return this.userKey;
    }

    public Boolean getOnline() {
        return this.online;
    }

    public Boolean getVip() {
        return this.vip;
    }

    public String getUserToken() {
        return this.userToken;
    }

    /**
     * userType is a primitive int, so it has no unset state: this returns 0 when the type was
     * never assigned.
     */
    public int getUserType() {
        return this.userType;
    }

    public User(String userId) {
        this.userId = userId;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserAddr(String userAddr) {
        this.userAddr = userAddr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserRemark() {
        return this.userRemark;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    /**
     * Sets every field except userRemark, which stays null until setUserRemark is called. vip and
     * online may be passed as null.
     */
    public User(int userType, String userId, String userName, String userPhone, String userAddr, String userAvatar, String userNickname, Boolean vip, Boolean online, String userToken, String userKey) {
        this.userType = userType;
        this.userId = userId;
        this.userName = userName;
        this.userPhone = userPhone;
        this.userAddr = userAddr;
        this.userAvatar = userAvatar;
        this.userNickname = userNickname;
        this.vip = vip;
        this.online = online;
        this.userToken = userToken;
        this.userKey = userKey;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

}
