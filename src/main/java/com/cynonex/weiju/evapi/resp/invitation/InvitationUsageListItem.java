/*
 * Gson-bound record of one invitation use, holding an int ID, a long time, an access area string,
 * and a picture URL with a thumbnail URL. The string fields default to empty, so absent keys read
 * as empty text and not null.
 */
package com.cynonex.weiju.evapi.resp.invitation;

import com.google.gson.annotations.SerializedName;

public class InvitationUsageListItem {
    @SerializedName("invitation_usage_id")
    private int invitationUsageID;
    @SerializedName("time")
    private long time;
    @SerializedName("access_area")
    private String accessArea = "";
    /**
     * pic_url and pic_thumb_url are separate keys that default independently, so one can be empty
     * while the other is set.
     */
    @SerializedName("pic_url")
    private String picUrl = "";
    @SerializedName("pic_thumb_url")
    private String picThumbUrl = "";

    public String getAccessArea() {
        return this.accessArea;
    }

    public int getInvitationUsageID() {
        return this.invitationUsageID;
    }

    public String getPicThumbUrl() {
        return this.picThumbUrl;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public long getTime() {
        return this.time;
    }

    public void setAccessArea(String accessArea) {
        this.accessArea = accessArea;
    }

    public void setInvitationUsageID(int invitationUsageID) {
        this.invitationUsageID = invitationUsageID;
    }

    public void setPicThumbUrl(String picThumbUrl) {
        this.picThumbUrl = picThumbUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
