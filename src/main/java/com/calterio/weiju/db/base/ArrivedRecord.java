/*
 * A serializable bean for one arrival entry: a long id and datetime, several strings, a nullable
 * read flag and a nullable integer status. It has two read-time rules. getArrivedType substitutes
 * "pic" when no type is set, and isBreak is true only when status equals 3. The copy constructor
 * goes through the getters, so it carries that "pic" default into the copy.
 */
package com.calterio.weiju.db.base;

import java.io.Serializable;

public class ArrivedRecord implements Serializable{

	/**
	 * A fixed serialization version; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 8305443487534481357L;
	private long arrivedId; 
    private long arrivedDatetime;
    private String arrivedType;
    private String arrivedNotice;
    private String arrivedDvp;
    private String arrivedFile;
    private String thumbUrl;
    private String urlList;
    /**
     * Boxed, so null is a third state distinct from false, and callers that unbox it need a null
     * check.
     */
    private Boolean isRead;
    private Integer status;
	public ArrivedRecord() {
	}
    

	public long getArrivedDatetime() {
		return arrivedDatetime;
	}

	public void setArrivedId(long arrivedId) {
		this.arrivedId = arrivedId;
	}

	public void setArrivedType(String arrivedType) {
		this.arrivedType = arrivedType;
	}

	public long getArrivedId() {
		return arrivedId;
	}

	public String getArrivedNotice() {
		return arrivedNotice;
	}


    /**
     * Never returns null. For example, with arrivedType null the result is "pic", while toString
     * still prints null because it reads the field directly.
     */
    public String getArrivedType() {
        if (arrivedType == null) {
            return "pic";
        }
        return arrivedType;
    }

    public Boolean getIsRead() {
		return isRead;
	}

	public Integer getStatus() {
		return status;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getUrlList() {
		return urlList;
	}

    /**
     * A null status counts as false; for example, status 3 gives true, and status 2 or null gives
     * false.
     */
    public boolean isBreak() {
        return status != null && status.intValue() == 3;
    }

	@Override
	public String toString() {
		return "ArrivedRecord [arrivedID=" + arrivedId
				+ ", arrivedDatetime=" + arrivedDatetime + ", arrivedType="
				+ arrivedType + ", arrivedNotice=" + arrivedNotice
				+ ", arrivedDvp=" + arrivedDvp + ", thumbUrl=" + thumbUrl
				+ ", urlList=" + urlList + ", isRead=" + isRead + ", status="
				+ status + "]";
	}

	/**
	 * Every other field keeps its default: zero datetime, null strings, and null isRead and
	 * status.
	 */
	public ArrivedRecord(long arrivedID) {
		super();
		this.arrivedId = arrivedID;
	}

	public void setArrivedDatetime(long arrivedDatetime) {
		this.arrivedDatetime = arrivedDatetime;
	}

	public String getArrivedDvp() {
		return arrivedDvp;
	}


    public String getArrivedFile() {
        return arrivedFile;
    }

    public void setArrivedNotice(String arrivedNotice) {
		this.arrivedNotice = arrivedNotice;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setUrlList(String urlList) {
		this.urlList = urlList;
	}

	public void setArrivedDvp(String arrivedDvp) {
		this.arrivedDvp = arrivedDvp;
	}

    public void setArrivedFile(String arrivedFile) {
        this.arrivedFile = arrivedFile;
    }

	/**
	 * The arrivedID parameter sets the arrivedId field; the values are stored exactly as passed,
	 * including a null arrivedType.
	 */
	public ArrivedRecord(long arrivedID, long arrivedDatetime,
			String arrivedType, String arrivedNotice, String arrivedDvp, String arrivedFile,
			String thumbUrl, String urlList, Boolean isRead, Integer status) {
		this.arrivedId = arrivedID;
		this.arrivedDatetime = arrivedDatetime;
		this.arrivedType = arrivedType;
		this.arrivedNotice = arrivedNotice;
		this.arrivedDvp = arrivedDvp;
        this.arrivedFile = arrivedFile;
		this.thumbUrl = thumbUrl;
		this.urlList = urlList;
		this.isRead = isRead;
		this.status = status;
	}

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Copies through the getters, so a source whose arrivedType is null produces a copy whose
     * arrivedType is the string "pic". The other fields are copied as they are, and arrivedId is
     * copied too.
     */
    public ArrivedRecord(ArrivedRecord arrivedRecord) {
        this.setArrivedId(arrivedRecord.getArrivedId());
        this.setArrivedDatetime(arrivedRecord.getArrivedDatetime());
        this.setArrivedType(arrivedRecord.getArrivedType());
        this.setArrivedNotice(arrivedRecord.getArrivedNotice());
        this.setArrivedDvp(arrivedRecord.getArrivedDvp());
        this.setArrivedFile(arrivedRecord.getArrivedFile());
        this.setIsRead(arrivedRecord.getIsRead());
        this.setStatus(arrivedRecord.getStatus());
        this.setThumbUrl(arrivedRecord.getThumbUrl());
        this.setUrlList(arrivedRecord.getUrlList());
    }
}
