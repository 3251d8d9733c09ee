package com.cynonex.weiju.evapi.resp.version;

import com.google.gson.s.c_2;

import java.util.List;

/**
 * Unlike VersionListItem, no field has a default. versions and latestVersion stay null and
 * latestID stays 0 until set, so callers check versions before iterating.
 */
public class VersionListResp {

    @c_2("versions")
    private List<VersionListItem> versions;

    @c_2("latestid")
    private int latestID;

    @c_2("latestver")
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
