/*
 * Plain data holder for one row of the show_window_list table, which ShowWindowDao reads and
 * writes; apart from field access it has no logic.
 */
package com.calterio.weiju.db.base;

/**
 * 用于展示的窗口表
 */

public class ShowWindow {
    /**
     * The primary key is a primitive, so an object built with the no-argument constructor holds 0
     * until it is set.
     */
    private long showWindowId;
    private String showWindowPicUrl;            //图片url
    /**
     * Nullable, unlike showWindowPicUrl, whose column is declared NOT NULL.
     */
    private String showWindowPicLocal;
    private String showWindowActionUrl;
    /**
     * Integer rather than int, so an unset keep time can be stored and read back as SQL NULL.
     */
    private Integer showWindowKeepTime; //窗口持续展示的时间

    public ShowWindow() {
    }

    public void setShowWindowId(long showWindowId) {
        this.showWindowId = showWindowId;
    }

    public long getShowWindowId() {
        return this.showWindowId;
    }

    public void setShowWindowPicUrl(String showWindowPicUrl) {
        this.showWindowPicUrl = showWindowPicUrl;
    }

    public String getShowWindowPicLocal() {
        return this.showWindowPicLocal;
    }

    public String getShowWindowPicUrl() {
        return this.showWindowPicUrl;
    }

    public ShowWindow(long showWindowId) {
        this.showWindowId = showWindowId;
    }

    public String getShowWindowActionUrl() {
        return this.showWindowActionUrl;
    }

    public void setShowWindowPicLocal(String showWindowPicLocal) {
        this.showWindowPicLocal = showWindowPicLocal;
    }

    public Integer getShowWindowKeepTime() {
        return this.showWindowKeepTime;
    }

    public void setShowWindowActionUrl(String showWindowActionUrl) {
        this.showWindowActionUrl = showWindowActionUrl;
    }

    /**
     * The argument order matches the column order that ShowWindowDao.readEntity reads: id first,
     * keep time last.
     */
    public ShowWindow(long showWindowId, String showWindowPicUrl, String showWindowPicLocal, String showWindowActionUrl, Integer showWindowKeepTime) {
        this.showWindowId = showWindowId;
        this.showWindowPicUrl = showWindowPicUrl;
        this.showWindowPicLocal = showWindowPicLocal;
        this.showWindowActionUrl = showWindowActionUrl;
        this.showWindowKeepTime = showWindowKeepTime;
    }

    public void setShowWindowKeepTime(Integer showWindowKeepTime) {
        this.showWindowKeepTime = showWindowKeepTime;
    }

}
