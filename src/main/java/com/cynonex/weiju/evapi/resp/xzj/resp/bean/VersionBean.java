/*
 * Describes an app version: an int code, a name, a url, notes, and whether updating is forced.
 * forceUpdate is false when the key is absent.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 应用版本
 */
public class VersionBean {

    private int versionCode;

    private String versionName;

    private String url;

    private String notes;

    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getNotes() {
        return notes;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
