/*
 * Wraps a version-list reply: the array under "versions" plus the id and version string of the
 * latest entry under "latestid" and "latestver". Getters and setters only read and replace the
 * fields.
 */
package com.cynonex.weiju.evapi.resp.version;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionListResp {

    /**
     * No field here has an initializer, so a missing key leaves versions null rather than an empty
     * list.
     */
    @SerializedName("versions")
    private List<VersionListItem> versions;

    @SerializedName("latestid")
    private int latestID;

    @SerializedName("latestver")
    private String latestVersion;

    public int getLatestID() {
        return latestID;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public List<VersionListItem> getVersions() {
        return versions;
    }

    public void setLatestID(int latestID) {
        this.latestID = latestID;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setVersions(List<VersionListItem> versions) {
        this.versions = versions;
    }

    public static void parseResponse(VersionListResp response) {
    }
}
