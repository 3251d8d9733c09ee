/*
 * Holds one album entry as mutable fields: a nullable Long id, a file URL, a general time, a group
 * id with an int offset in that group, and details prefixed res such as id, type, name, URL, size,
 * time, place, latitude, longitude and owner. It also carries a private flag and a status. There
 * is no behaviour beyond constructors, getters and setters, so every value is kept exactly as
 * given.
 */
package com.cynonex.weiju.db.base;

public class AlbumRecord {

    /**
     * This is the only boxed identifier, so null can mark an entry with no id yet. The other
     * numeric fields are primitives and default to 0 or 0.0.
     */
    private Long id;
    private String fileUrl;
    /**
     * generalTime and resTime are plain longs, and the class attaches no unit or time zone to
     * them.
     */
    private long generalTime;
    private String groupID;
    /**
     * An int position tied to groupID. Nothing here checks that it is in range or that groupID is
     * set.
     */
    private int groupOffset;
    private long resID;
    private String resType;
    private String resName;
    private String resUrl;
    private long resSize;
    private long resTime;
    private String resPlace;
    /**
     * Latitude and longitude default to 0.0, so an unset position cannot be told apart from the
     * coordinates 0.0, 0.0.
     */
    private double resLatitude;
    private double resLongitude;
    private String resOwner;
    /**
     * Primitive boolean, so it is false unless set. Its accessors are named getIsPrivate and
     * setIsPrivate.
     */
    private boolean isPrivate;
    /**
     * Besides id, this is the only boxed number, so it can be null.
     */
    private Integer status;

    public AlbumRecord() {
    }

    /**
     * Leaves every other field at its default: null for objects, 0 or 0.0 for numbers, and false
     * for isPrivate.
     */
    public AlbumRecord(Long id) {
        this.id = id;
    }

    public AlbumRecord(Long id, String fileUrl, long generalTime, String groupID, int groupOffset, long resID, String resType, String resName, String resUrl, long resSize, long resTime, String resPlace, double resLatitude, double resLongitude, String resOwner, boolean isPrivate, Integer status) {
        this.id = id;
        this.fileUrl = fileUrl;
        this.generalTime = generalTime;
        this.groupID = groupID;
        this.groupOffset = groupOffset;
        this.resID = resID;
        this.resType = resType;
        this.resName = resName;
        this.resUrl = resUrl;
        this.resSize = resSize;
        this.resTime = resTime;
        this.resPlace = resPlace;
        this.resLatitude = resLatitude;
        this.resLongitude = resLongitude;
        this.resOwner = resOwner;
        this.isPrivate = isPrivate;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getGeneralTime() {
        return generalTime;
    }

    public void setGeneralTime(long generalTime) {
        this.generalTime = generalTime;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getGroupOffset() {
        return groupOffset;
    }

    public void setGroupOffset(int groupOffset) {
        this.groupOffset = groupOffset;
    }

    public long getResID() {
        return resID;
    }

    public void setResID(long resID) {
        this.resID = resID;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public long getResSize() {
        return resSize;
    }

    public void setResSize(long resSize) {
        this.resSize = resSize;
    }

    public long getResTime() {
        return resTime;
    }

    public void setResTime(long resTime) {
        this.resTime = resTime;
    }

    public String getResPlace() {
        return resPlace;
    }

    public void setResPlace(String resPlace) {
        this.resPlace = resPlace;
    }

    public double getResLatitude() {
        return resLatitude;
    }

    public void setResLatitude(double resLatitude) {
        this.resLatitude = resLatitude;
    }

    public double getResLongitude() {
        return resLongitude;
    }

    public void setResLongitude(double resLongitude) {
        this.resLongitude = resLongitude;
    }

    public String getResOwner() {
        return resOwner;
    }

    public void setResOwner(String resOwner) {
        this.resOwner = resOwner;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
