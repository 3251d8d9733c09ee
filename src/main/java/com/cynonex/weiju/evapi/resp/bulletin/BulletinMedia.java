/*
 * Gson-bound holder for a bulletin's html_url key, which stays an empty string when the key is
 * absent.
 */
package com.cynonex.weiju.evapi.resp.bulletin;

import com.google.gson.annotations.SerializedName;

public class BulletinMedia {
    @SerializedName("html_url")
    private String htmlUrl = "";

    public String getHtmlUrl() {
        return this.htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
