/*
 * Holds a user's device, community, house and binding details as a mutable object with plain
 * getters and setters. It does no validation or conversion, so callers get back exactly what was
 * stored.
 */
package com.cynonex.weiju.db.base;

public class User {

    /**
     * A primitive int, so it defaults to 0 until it is set and can never be null.
     */
    private int userID;
    private String deviceID;
    private String houseNumber;
    private String communityName;
    private String communityThumbUrl;
    private String communityID;
    private String floor;
    /**
     * Boxed Boolean, so isBind and isActive each have three states, true, false or null, and
     * callers must check for null before unboxing.
     */
    private Boolean isBind;
    private Boolean isActive;
    private String qrcodeStr;
    private String inviteCode;

    public User() {
    }

    /**
     * Sets only deviceID; userID stays 0 and every other field stays null.
     */
    public User(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Copies every argument as given, with no null checks or format checks.
     */
    public User(int userID, String deviceID, String houseNumber, String communityName, String communityThumbUrl, String communityID, String floor, Boolean isBind, Boolean isActive, String qrcodeStr, String inviteCode) {
        this.userID = userID;
        this.deviceID = deviceID;
        this.houseNumber = houseNumber;
        this.communityName = communityName;
        this.communityThumbUrl = communityThumbUrl;
        this.communityID = communityID;
        this.floor = floor;
        this.isBind = isBind;
        this.isActive = isActive;
        this.qrcodeStr = qrcodeStr;
        this.inviteCode = inviteCode;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityThumbUrl() {
        return communityThumbUrl;
    }

    public void setCommunityThumbUrl(String communityThumbUrl) {
        this.communityThumbUrl = communityThumbUrl;
    }

    public String getCommunityID() {
        return communityID;
    }

    public void setCommunityID(String communityID) {
        this.communityID = communityID;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public Boolean getIsBind() {
        return isBind;
    }

    public void setIsBind(Boolean isBind) {
        this.isBind = isBind;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getQrcodeStr() {
        return qrcodeStr;
    }

    public void setQrcodeStr(String qrcodeStr) {
        this.qrcodeStr = qrcodeStr;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

}
