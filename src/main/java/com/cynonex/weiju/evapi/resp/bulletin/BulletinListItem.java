/*
 * One bulletin as decoded by Gson, where @SerializedName binds each field to a snake_case JSON key
 * and plain getters and setters expose it. String fields start as empty strings and numbers as
 * zero, so keys missing from the response leave those defaults rather than null. The two nested
 * media objects are created by their getters on first read, so callers get a non-null object even
 * when the response left them out. That created object is stored and returned again on later
 * calls.
 */
package com.cynonex.weiju.evapi.resp.bulletin;

import com.google.gson.annotations.SerializedName;

public class BulletinListItem {
    @SerializedName("bulletin_id")
    private int bulletinID;
    @SerializedName("bulletin_time")
    private long bulletinTime;
    @SerializedName("bulletin_type")
    private String bulletinType = "";
    @SerializedName("bulletin_title")
    private String bulletinTitle = "";
    @SerializedName("bulletin_content")
    private String bulletinContent = "";
    @SerializedName("bulletin_like_count")
    private int bulletinLikeCount;
    @SerializedName("bulletin_media_info")
    private BulletinMediaInfo bulletinMediaInfo;
    @SerializedName("bulletin_media")
    private BulletinMedia bulletinMedia;

    public String getBulletinContent() {
        return this.bulletinContent;
    }

    public int getBulletinID() {
        return this.bulletinID;
    }

    public int getBulletinLikeCount() {
        return this.bulletinLikeCount;
    }

    public BulletinMedia getBulletinMedia() {
        // Creates and stores an empty BulletinMedia when none was parsed or null was set, so
        // callers read an empty html URL instead of failing.
        if (this.bulletinMedia == null) {
            this.bulletinMedia = new BulletinMedia();
        }
        return this.bulletinMedia;
    }

    public BulletinMediaInfo getBulletinMediaInfo() {
        if (this.bulletinMediaInfo == null) {
            this.bulletinMediaInfo = new BulletinMediaInfo();
        }
        return this.bulletinMediaInfo;
    }

    public long getBulletinTime() {
        return this.bulletinTime;
    }

    public String getBulletinTitle() {
        return this.bulletinTitle;
    }

    public String getBulletinType() {
        return this.bulletinType;
    }

    public void setBulletinContent(String bulletinContent) {
        this.bulletinContent = bulletinContent;
    }

    public void setBulletinID(int bulletinID) {
        this.bulletinID = bulletinID;
    }

    public void setBulletinLikeCount(int bulletinLikeCount) {
        this.bulletinLikeCount = bulletinLikeCount;
    }

    public void setBulletinMedia(BulletinMedia bulletinMedia) {
        this.bulletinMedia = bulletinMedia;
    }

    public void setBulletinMediaInfo(BulletinMediaInfo bulletinMediaInfo) {
        this.bulletinMediaInfo = bulletinMediaInfo;
    }

    public void setBulletinTime(long bulletinTime) {
        this.bulletinTime = bulletinTime;
    }

    public void setBulletinTitle(String bulletinTitle) {
        this.bulletinTitle = bulletinTitle;
    }

    public void setBulletinType(String bulletinType) {
        this.bulletinType = bulletinType;
    }
}
