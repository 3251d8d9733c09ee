/*
 * Plain holder of one photo's display fields, set and read through getters and setters with no
 * checks or derived values.
 */
package com.calterio.weiju.ui.image;

/**
 * 大图浏览的一张照片：所属记录的描述、提交时间、发布者昵称，以及它在记录中的序号和记录的照片数。
 */
public class PhotoRecordDisplayItem {
    private String description;
    private long time;
    private String nickname;
    /**
     * count and index are stored independently; nothing here keeps index below count.
     */
    private int count;
    private int index;
    /**
     * Address of the image itself, kept apart from the record's text fields.
     */
    private String url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
