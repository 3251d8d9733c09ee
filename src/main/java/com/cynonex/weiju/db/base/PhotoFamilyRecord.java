/*
 * Holds one record of the photo_family table as a mutable bean. PhotoFamilyRecordDao reads and
 * writes it through the full constructor, the setters and the getters. The nullable Long id is the
 * auto-increment row key: it stays null until an insert, when the DAO stores the new row id back
 * through setId. Every other field except status backs a NOT NULL column, so the String fields
 * must be non-null before the DAO binds them.
 */
package com.cynonex.weiju.db.base;

/**
 * 相册表记录
 */
public class PhotoFamilyRecord {

    /**
     * Null means the record has not been inserted yet; the DAO then leaves the key unbound and
     * SQLite assigns the next id.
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
     * Kept as a plain int and stored unchanged. isLike, by contrast, is stored by the DAO as 1 or
     * 0.
     */
    private int isPrivate;
    /**
     * accountJson and resListJson are held as raw strings; nothing in this class parses them.
     */
    private String accountJson;
    private String resListJson;
    private String accountKey;
    private boolean isLike;
    /**
     * The only nullable column besides the key; null is stored as SQL NULL and read back as null.
     */
    private Integer status;

    public PhotoFamilyRecord() {
    }

    public PhotoFamilyRecord(Long id) {
        this.id = id;
    }

    public PhotoFamilyRecord(Long id, long remoteID, String groupId, long submitTime, String place, String description, int supports, int resCount, int isPrivate, String accountJson, String resListJson, String accountKey, boolean isLike, Integer status) {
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
