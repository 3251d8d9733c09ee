/*
 * Holds one bulletin's data as plain fields with getters and setters, with no validation or
 * behaviour of its own. bulletinID and bulletinDatetime are primitive, so they are never null and
 * default to 0. Every other field is a String or a boxed type that may be null. The constructor
 * chosen decides which fields start out set.
 */
package com.cynonex.weiju.db.base;

public class Bulletin {

    /**
     * Primitive, so a Bulletin built with the no-arg constructor has ID 0 rather than no ID.
     */
    private long bulletinID;
    private long bulletinDatetime;
    private String bulletinType;
    private String bulletinTitle;
    private String bulletinContent;
    /**
     * Boxed, so null is a separate state from a count of 0.
     */
    private Integer bulletinLikeCount;
    private String thumbUrl;
    private Integer duration;
    private String htmlUrl;
    /**
     * Kept as a single String; it is not split or parsed here.
     */
    private String urlList;
    /**
     * Boolean has three states: true, false and null. Unboxing a null value into a boolean throws
     * NullPointerException, so callers must test for null first.
     */
    private Boolean isRead;
    private Boolean isLike;
    private Integer status;

    /**
     * Leaves every reference field null and both primitive fields at 0.
     */
    public Bulletin() {
    }

    public Bulletin(long bulletinID) {
        this.bulletinID = bulletinID;
    }

    /**
     * Arguments follow the field declaration order, so callers must pass them positionally in that
     * order.
     */
    public Bulletin(long bulletinID, long bulletinDatetime, String bulletinType, String bulletinTitle, String bulletinContent, Integer bulletinLikeCount, String thumbUrl, Integer duration, String htmlUrl, String urlList, Boolean isRead, Boolean isLike, Integer status) {
        this.bulletinID = bulletinID;
        this.bulletinDatetime = bulletinDatetime;
        this.bulletinType = bulletinType;
        this.bulletinTitle = bulletinTitle;
        this.bulletinContent = bulletinContent;
        this.bulletinLikeCount = bulletinLikeCount;
        this.thumbUrl = thumbUrl;
        this.duration = duration;
        this.htmlUrl = htmlUrl;
        this.urlList = urlList;
        this.isRead = isRead;
        this.isLike = isLike;
        this.status = status;
    }

    public long getBulletinID() {
        return bulletinID;
    }

    public void setBulletinID(long bulletinID) {
        this.bulletinID = bulletinID;
    }

    public long getBulletinDatetime() {
        return bulletinDatetime;
    }

    public void setBulletinDatetime(long bulletinDatetime) {
        this.bulletinDatetime = bulletinDatetime;
    }

    public String getBulletinType() {
        return bulletinType;
    }

    public void setBulletinType(String bulletinType) {
        this.bulletinType = bulletinType;
    }

    public String getBulletinTitle() {
        return bulletinTitle;
    }

    public void setBulletinTitle(String bulletinTitle) {
        this.bulletinTitle = bulletinTitle;
    }

    public String getBulletinContent() {
        return bulletinContent;
    }

    public void setBulletinContent(String bulletinContent) {
        this.bulletinContent = bulletinContent;
    }

    public Integer getBulletinLikeCount() {
        return bulletinLikeCount;
    }

    public void setBulletinLikeCount(Integer bulletinLikeCount) {
        this.bulletinLikeCount = bulletinLikeCount;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getUrlList() {
        return urlList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

    /**
     * Returns the boxed value, which can be null if isRead was never set.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
