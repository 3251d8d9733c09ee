/*
 * Holds one visit record, a captured picture event, as the object ArrivedRecordDao writes to and
 * reads from the arrived_record table. Primitive long fields match NOT NULL columns, while the
 * boxed isRead and status fields can be null and then map to NULL columns. arrivedID is the
 * table's primary key and is bound as given on insert, defaulting to 0 when never set.
 */
package com.cynonex.weiju.db.base;

/**
 * 到访记录数据表，记录客户端用户自己的相关抓拍图片信息
 */

public class ArrivedRecord {

    /** 抓拍图片编号 */
    private long arrivedID;

    /** 抓拍时间 */
    private long arrivedDatetime;

    /** 抓拍类型 */
    private String arrivedType;

    /** 抓拍通知信息 */
    private String arrivedNotice;

    /** 通知来源的门禁或访客机名称 */
    private String arrivedDvp;

    /** 门禁或访客机名称缩写 */
    private String arrivedDvpAbbr;

    /** 缩略图 */
    private String thumbUrl;

    /** 所有抓拍图片 */
    private String urlList;

    /** 已读标记 */
    private Boolean isRead;

    /**
     * Nullable status code with no meaning assigned in this class; null leaves the STATUS column
     * NULL.
     */
    private Integer status;

    /**
     * Leaves arrivedID and arrivedDatetime at 0 and every object field null, so arrivedType must
     * be set before the DAO binds it to its NOT NULL column.
     */
    public ArrivedRecord() {
    }

    public ArrivedRecord(long arrivedID) {
        this.arrivedID = arrivedID;
    }

    /**
     * Parameter order matches the column order that ArrivedRecordDao.readEntity passes, so the two
     * must change together.
     */
    public ArrivedRecord(long arrivedID, long arrivedDatetime, String arrivedType, String arrivedNotice, String arrivedDvp, String arrivedDvpAbbr, String thumbUrl, String urlList, Boolean isRead, Integer status) {
        this.arrivedID = arrivedID;
        this.arrivedDatetime = arrivedDatetime;
        this.arrivedType = arrivedType;
        this.arrivedNotice = arrivedNotice;
        this.arrivedDvp = arrivedDvp;
        this.arrivedDvpAbbr = arrivedDvpAbbr;
        this.thumbUrl = thumbUrl;
        this.urlList = urlList;
        this.isRead = isRead;
        this.status = status;
    }

    public long getArrivedID() {
        return arrivedID;
    }

    public void setArrivedID(long arrivedID) {
        this.arrivedID = arrivedID;
    }

    public long getArrivedDatetime() {
        return arrivedDatetime;
    }

    public void setArrivedDatetime(long arrivedDatetime) {
        this.arrivedDatetime = arrivedDatetime;
    }

    public String getArrivedType() {
        return arrivedType;
    }

    public void setArrivedType(String arrivedType) {
        this.arrivedType = arrivedType;
    }

    public String getArrivedNotice() {
        return arrivedNotice;
    }

    public void setArrivedNotice(String arrivedNotice) {
        this.arrivedNotice = arrivedNotice;
    }

    public String getArrivedDvp() {
        return arrivedDvp;
    }

    public void setArrivedDvp(String arrivedDvp) {
        this.arrivedDvp = arrivedDvp;
    }

    public String getArrivedDvpAbbr() {
        return arrivedDvpAbbr;
    }

    public void setArrivedDvpAbbr(String arrivedDvpAbbr) {
        this.arrivedDvpAbbr = arrivedDvpAbbr;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUrlList() {
        return urlList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it directly into a boolean would throw
     * NullPointerException.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
