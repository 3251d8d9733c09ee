/*
 * Holds the details of one apartment parsed from JSON: the community, its name, thumbnail URL and
 * city, plus floor, house number, device id and user id, all as strings.
 */
package com.cynonex.weiju.evapi.resp.apartment;

import com.google.gson.annotations.SerializedName;

/**
 * 住户（房间）信息：小区、楼层、房号、设备与用户
 */
public class ApartmentDetailResp {
    @SerializedName("community")
    private String community;

    @SerializedName("community_name")
    private String communityName;

    /**
     * The Java name is spelled communityThumnUrl while the JSON key is community_thumb_url; keep
     * the annotation when renaming the field, since the key decides what gets parsed.
     */
    @SerializedName("community_thumb_url")
    private String communityThumnUrl;

    @SerializedName("community_city")
    private String communityCity;

    /**
     * Floor and house number are strings, so values are kept exactly as sent, with no numeric
     * parsing.
     */
    @SerializedName("floor")
    private String floor;

    @SerializedName("house_number")
    private String houseNumber;

    @SerializedName("device_id")
    private String deviceID;

    /**
     * Only a getter is provided, so userID can be set only by parsing, unlike the other fields.
     */
    @SerializedName("user_id")
    private String userID;

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityThumnUrl() {
        return communityThumnUrl;
    }

    public void setCommunityThumnUrl(String communityThumnUrl) {
        this.communityThumnUrl = communityThumnUrl;
    }

    public String getCommunityCity() {
        return communityCity;
    }

    public void setCommunityCity(String communityCity) {
        this.communityCity = communityCity;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getUserID() {
        return userID;
    }
}
