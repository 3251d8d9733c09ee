/*
 * Holds one entry of a version list read from JSON, with Gson's @SerializedName tying each field
 * to a lowercase key such as "versionid" or "forceupdate". Getters and setters only read and
 * replace the six fields, and the class is Serializable so an entry can go through Java object
 * serialization.
 */
package com.cynonex.weiju.evapi.resp.version;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionListItem implements Serializable {
    @SerializedName("versionid")
    private int versionID;

    @SerializedName("version")
    private String version = "";

    @SerializedName("versionname")
    private String versionName = "";

    @SerializedName("url")
    private String url = "";

    @SerializedName("releasenotes")
    private String releasenotes = "";

    @SerializedName("forceupdate")
    private boolean forceupdate;

    public String getReleasenotes() {
        return releasenotes;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionID() {
        return versionID;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(boolean forceupdate) {
        this.forceupdate = forceupdate;
    }

    public void setReleasenotes(String releasenotes) {
        this.releasenotes = releasenotes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionID(int versionID) {
        this.versionID = versionID;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, including the url and the full release
        // notes.
        return "VersionListItem [versionID=" + versionID + ", version="
                + version + ", versionName=" + versionName + ", url=" + url
                + ", releasenotes=" + releasenotes + ", forceupdate="
                + forceupdate + "]";
    }

}
