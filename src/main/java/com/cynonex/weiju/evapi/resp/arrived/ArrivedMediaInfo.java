/*
 * Holds the thumbnail URL parsed from thumb_url, defaulting to an empty string when the key is
 * absent.
 */
package com.cynonex.weiju.evapi.resp.arrived;

import com.google.gson.annotations.SerializedName;

public class ArrivedMediaInfo {
    @SerializedName("thumb_url")
    private String thumbUrl = "";

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

}
