/*
 * Holds one row of "show_window_list" as a mutable object with a getter and setter for each
 * column. ShowWindowDao fills it through the five-argument constructor and the setters, and reads
 * it back through the getters.
 */
package com.cynonex.weiju.db.base;

/**
 * Entity mapped to table "show_window_list".
 */
public class ShowWindow {

    /**
     * A primitive long, so it is never null and is 0 until it is set.
     */
    private long showWindowId;
    private String showWindowPicUrl;
    private String showWindowPicLocal;
    private String showWindowActionUrl;
    /**
     * Nullable, matching the optional SHOW_WINDOW_KEEP_TIME column; null means no value was
     * stored.
     */
    private Integer showWindowKeepTime;

    public ShowWindow() {
    }

    /**
     * Sets only the id; all other fields stay null.
     */
    public ShowWindow(long showWindowId) {
        this.showWindowId = showWindowId;
    }

    /**
     * The parameter order matches the column ordinals 0 to 4 that ShowWindowDao.readEntity passes
     * in.
     */
    public ShowWindow(long showWindowId, String showWindowPicUrl, String showWindowPicLocal, String showWindowActionUrl, Integer showWindowKeepTime) {
        this.showWindowId = showWindowId;
        this.showWindowPicUrl = showWindowPicUrl;
        this.showWindowPicLocal = showWindowPicLocal;
        this.showWindowActionUrl = showWindowActionUrl;
        this.showWindowKeepTime = showWindowKeepTime;
    }

    public long getShowWindowId() {
        return showWindowId;
    }

    public void setShowWindowId(long showWindowId) {
        this.showWindowId = showWindowId;
    }

    public String getShowWindowPicUrl() {
        return showWindowPicUrl;
    }

    public void setShowWindowPicUrl(String showWindowPicUrl) {
        this.showWindowPicUrl = showWindowPicUrl;
    }

    public String getShowWindowPicLocal() {
        return showWindowPicLocal;
    }

    public void setShowWindowPicLocal(String showWindowPicLocal) {
        this.showWindowPicLocal = showWindowPicLocal;
    }

    public String getShowWindowActionUrl() {
        return showWindowActionUrl;
    }

    public void setShowWindowActionUrl(String showWindowActionUrl) {
        this.showWindowActionUrl = showWindowActionUrl;
    }

    public Integer getShowWindowKeepTime() {
        return showWindowKeepTime;
    }

    public void setShowWindowKeepTime(Integer showWindowKeepTime) {
        this.showWindowKeepTime = showWindowKeepTime;
    }

}
