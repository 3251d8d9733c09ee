package com.calterio.weiju.db.base;

import java.io.Serializable;

/**
 * Holds one bulletin's id, time, type, title and content, plus optional media, link, read, like
 * and status fields, and can be passed around through Java serialization. The type string drives
 * isPic, isText, isVideo and isAudio, which all go through getBulletinType and so treat a missing
 * type as html. The copy constructor copies all thirteen fields through the setters. Each field is
 * a primitive, a String or a boxed value, so the copy shares no mutable state with its source.
 */
public class Bulletin implements Serializable {

	private long bulletinId;
	private long bulletinDatetime;
	private String bulletinType;
	private String bulletinTitle;
	private String bulletinContent;

	private Integer bulletinLikeCount;
	private String thumbUrl;
	private Integer duration;
	private String htmlUrl;
	private String urlList;
	private Boolean isRead;
	
	private Boolean isLike;
	
	private Integer status;

	/**
	 * Keeps serialized forms readable across builds. Changing it makes deserialization reject
	 * previously serialized bulletins with InvalidClassException.
	 */
	private static final long serialVersionUID = -2406367011599888209L;

	public Bulletin() {
	}
	
	public Bulletin(long bulletinId) {
		this.bulletinId = bulletinId;
	}

	public Bulletin(long bulletinId, long bulletinDatetime, String bulletinType, String bulletinTitle, String bulletinContent, Integer bulletinLikeCount, String thumbUrl, Integer duration, String htmlUrl, String urlList, Boolean isRead,  Boolean isLike, Integer status) {
		this.bulletinId = bulletinId;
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
	//external copy
	public Bulletin(Bulletin bulletin){
		// The source is dereferenced at once, so a null argument throws NullPointerException.
		setBulletinId(bulletin.getBulletinId());
		setBulletinDatetime(bulletin.getBulletinDatetime());
		// Reads through getBulletinType, so a source with a null type yields a copy whose type
		// field is html. toString then shows html for the copy and null for the source.
		setBulletinType(bulletin.getBulletinType());
		setBulletinTitle(bulletin.getBulletinTitle());
		setBulletinContent(bulletin.getBulletinContent());
		setBulletinLikeCount(bulletin.getBulletinLikeCount());
		setThumbUrl(bulletin.getThumbUrl());
		setDuration(bulletin.getDuration());
		setHtmlUrl(bulletin.getHtmlUrl());
		setUrlList(bulletin.getUrlList());
		setIsRead(bulletin.getIsRead());
		setIsLike(bulletin.getIsLike());
		setStatus(bulletin.getStatus());
	}
	

	public long getBulletinId() {
		return bulletinId;
	}

	public void setBulletinId(long bulletinId) {
		this.bulletinId = bulletinId;
	}

	/** Not-null value. */
	public long getBulletinDatetime() {
		return bulletinDatetime;
	}

	/** Not-null value; ensure this value is available before it is saved to the database. */
	public void setBulletinDatetime(long bulletinDatetime) {
		this.bulletinDatetime = bulletinDatetime;
	}

	/** Not-null value. */
	public String getBulletinType() {
		// A null type is reported as html, so every isX check below returns false for it instead
		// of throwing NullPointerException. The field itself stays null.
		if (bulletinType==null) {
			return "html";
		}
		return bulletinType;
	}

	/** Not-null value; ensure this value is available before it is saved to the database. */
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

	public boolean isBreak() {
		// Checks null first, because unboxing a null status in the comparison would throw
		// NullPointerException. Status 3 gives true; null or any other value gives false.
		return status!=null && status==3;
	}
	
	public boolean isPic() {
		// The match ignores case, so "PIC" and "Pic" both count. It cannot hit a null type,
		// because getBulletinType substitutes html.
		return getBulletinType().equalsIgnoreCase("pic");
	}

	public boolean isText() {
		return getBulletinType().equalsIgnoreCase("text");
	}

	public boolean isVideo() {
		return getBulletinType().equalsIgnoreCase("video");
	}
	
	public boolean isAudio() {
		return getBulletinType().equalsIgnoreCase("audio");
	}

	@Override
	public String toString() {
		// Prints the raw bulletinType field, so a null type appears as null here even though
		// getBulletinType returns html.
		return "Bulletin [bulletinID=" + bulletinId + ", bulletinDatetime="
				+ bulletinDatetime + ", bulletinType=" + bulletinType
				+ ", bulletinTitle=" + bulletinTitle + ", bulletinContent="
				+ bulletinContent + ", bulletinLikeCount=" + bulletinLikeCount
				+ ", thumbUrl=" + thumbUrl + ", duration=" + duration
				+ ", htmlUrl=" + htmlUrl + ", urlList=" + urlList + ", isRead="
				+ isRead + ", isLike=" + isLike +", status=" + status + "]";
	}

}
