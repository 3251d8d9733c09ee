/*
 * Holds one photo record with the same fourteen fields, types and order as PhotoFamilyRecord, as a
 * plain mutable bean filled either by the full constructor or by setters. It keeps no logic or
 * checks of its own: every getter returns the field as stored and every setter overwrites it. The
 * Long id and Integer status may be null. The primitive fields default to 0 or false after the
 * no-argument or id-only constructor.
 */
package com.cynonex.weiju.db.base;

/**
 * 相册表记录
 */
public class PhotoSquareRecord {

    /**
     * Nullable key; it is null after the no-argument constructor until set.
     */
    private Long id;
    private long remoteID;
    private String groupId;
    private long submitTime;
    private String place;
    private String description;
    private int supports;
    private int resCount;
    /**
     * An int, not a boolean, so values other than 0 and 1 are kept as given.
     */
    private int isPrivate;
    private String accountJson;
    private String resListJson;
    private String accountKey;
    /**
     * Primitive, so it cannot hold an unknown state; it is false until set.
     */
    private boolean isLike;
    /**
     * Boxed, so null is possible, unlike the int counters above.
     */
    private Integer status;

    public PhotoSquareRecord() {
    }

    /**
     * Sets only the id; strings stay null and numbers stay 0.
     */
    public PhotoSquareRecord(Long id) {
        this.id = id;
    }

    public PhotoSquareRecord(Long id, long remoteID, String groupId, long submitTime, String place, String description, int supports, int resCount, int isPrivate, String accountJson, String resListJson, String accountKey, boolean isLike, Integer status) {
        this.id = id;
        this.remoteID = remoteID;
        this.groupId = groupId;
        this.submitTime = submitTime;
        this.place = place;
        this.description = description;
        this.supports = supports;
        this.resCount = resCount;
        this.isPrivate = isPrivate;
        this.accountJson = accountJson;
        this.resListJson = resListJson;
        this.accountKey = accountKey;
        this.isLike = isLike;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(long remoteID) {
        this.remoteID = remoteID;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getAccountJson() {
        return accountJson;
    }

    public void setAccountJson(String accountJson) {
        this.accountJson = accountJson;
    }

    public String getResListJson() {
        return resListJson;
    }

    public void setResListJson(String resListJson) {
        this.resListJson = resListJson;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
