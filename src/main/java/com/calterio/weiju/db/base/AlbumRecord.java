/*
 * A mutable bean for one row of the album_record table, with one field per column. AlbumRecordDao
 * builds instances through the 17-argument constructor when it reads a cursor, refills existing
 * ones through the setters on refresh, and reads the getters when it binds an insert or update.
 * The id field stays null until the row is stored; the DAO then writes the SQLite row id back
 * through setId. The copy constructor and toString cover all seventeen fields.
 */
package com.calterio.weiju.db.base;

public class AlbumRecord {
	/**
	 * Boxed so that null can mean "not yet inserted": the DAO binds it only when it is non-null,
	 * and otherwise leaves the parameter NULL so SQLite assigns the next AUTOINCREMENT value.
	 */
	private Long id;
	/**
	 * This field and groupID, resType, resName, resUrl, resPlace and resOwner are passed to
	 * SQLiteStatement.bindString, which throws IllegalArgumentException on null, so they must all
	 * be set before the record is inserted or updated.
	 */
	private String fileUrl;
    private long generalTime;
	private String groupID;
    private int groupOffset;
    private long resID;
    private String  resType;
    private String  resName;
    private String resUrl;
    private long resSize;

    private long resTime;
    private String resPlace;

    private double resLatitude;

    private double resLongitude;

    private String resOwner;

    /**
     * Persisted as INTEGER 1 or 0, and read back as true for any nonzero value.
     */
    private boolean isPrivate;
    /**
     * The only nullable column besides the key; a null status is stored as SQL NULL and read back
     * as null rather than 0.
     */
    private Integer status;
    public AlbumRecord() {
    }


    public void setId(Long id) {
        this.id = id;
    }

    public long getGeneralTime() {
        return generalTime;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getGroupOffset() {
        return groupOffset;
    }

    public Long getId() {
        return id;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public long getResID() {
        return resID;
    }

    public double getResLatitude() {
        return resLatitude;
    }

    public double getResLongitude() {
        return resLongitude;
    }

    public String getResName() {
        return resName;
    }

    public String getResOwner() {
        return resOwner;
    }

    public String getResPlace() {
        return resPlace;
    }

    public long getResSize() {
        return resSize;
    }

    public long getResTime() {
        return resTime;
    }

    public String getResType() {
        return resType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "AlbumRecord [id=" + id + ", fileUrl=" + fileUrl
                + ", generalTime=" + generalTime + ", groupID=" + groupID
                + ", groupOffset=" + groupOffset + ", resID=" + resID
                + ", resType=" + resType + ", resName=" + resName + ", resUrl="
                + resUrl + ", resSize=" + resSize + ", resTime=" + resTime
                + ", resPlace=" + resPlace + ", resLatitude=" + resLatitude
                + ", resLongitude=" + resLongitude + ", resOwner="
                + resOwner + ", isPrivate=" + isPrivate + ", status="
                + status + "]";
    }

    /**
     * Every other field keeps its default, so the string fields are null, and the DAO's non-null
     * binds will throw until they are set.
     */
    public AlbumRecord(Long id) {
        super();
        this.id = id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }


    public void setResTime(long resTime) {
        this.resTime = resTime;
    }

    public void setResPlace(String resPlace) {
        this.resPlace = resPlace;
    }


    public boolean isPrivate() {
        return isPrivate;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setResID(long resID) {
        this.resID = resID;
    }


    public void setResSize(long resSize) {
        this.resSize = resSize;
    }

    public void setResOwner(String resOwner) {
        this.resOwner = resOwner;
    }

    /**
     * Copies field by field, including id, so the copy refers to the same table row as the source.
     * It is a shallow copy, which is enough here because the fields are primitives, boxed values
     * and immutable Strings.
     */
    public AlbumRecord(AlbumRecord albumRecord) {
        this.id = albumRecord.getId();
        this.fileUrl = albumRecord.getFileUrl();
        this.generalTime = albumRecord.getGeneralTime();
        this.groupID = albumRecord.getGroupID();
        this.groupOffset = albumRecord.getGroupOffset();
        this.resID = albumRecord.getResID();
        this.resType = albumRecord.getResType();
        this.resName = albumRecord.getResName();
        this.resUrl = albumRecord.getResUrl();
        this.resSize = albumRecord.getResSize();
        this.resTime = albumRecord.getResTime();
        this.resPlace = albumRecord.getResPlace();
        this.resLatitude = albumRecord.getResLatitude();
        this.resLongitude = albumRecord.getResLongitude();
        this.resOwner = albumRecord.getResOwner();
        this.isPrivate = albumRecord.isPrivate();
        this.status = albumRecord.getStatus();
    }


    public void setGeneralTime(long generalTime) {
        this.generalTime = generalTime;
    }

    public void setResLongitude(double resLongitude) {
        this.resLongitude = resLongitude;
    }

    public void setGroupOffset(int groupOffset) {
        this.groupOffset = groupOffset;
    }

    public void setResLatitude(double resLatitude) {
        this.resLatitude = resLatitude;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }




    /**
     * The parameter order matches column indexes 0 to 16 in AlbumRecordDao.Properties, and
     * AlbumRecordDao.readEntity passes cursor values to it by position, so reordering the
     * parameters silently swaps data.
     */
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
}
