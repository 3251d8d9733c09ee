/*
 * Gson-bound media details of a bulletin, a thumbnail URL and a duration read from the keys
 * thumb_url and duration. When those keys are absent the fields keep an empty string and zero.
 */
package com.cynonex.weiju.evapi.resp.bulletin;

import com.google.gson.annotations.SerializedName;

public class BulletinMediaInfo {
    @SerializedName("thumb_url")
    private String thumbUrl = "";
    @SerializedName("duration")
    private int duration;

    public int getDuration() {
        return this.duration;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
