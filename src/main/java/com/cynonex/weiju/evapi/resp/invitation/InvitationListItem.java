/*
 * Gson-bound invitation entry holding an int ID, an audio URL with its MD5 string, and two long
 * times for generation and expiry, each under its own key. Strings default to empty and numbers to
 * zero when keys are absent.
 */
package com.cynonex.weiju.evapi.resp.invitation;

import com.google.gson.annotations.SerializedName;

public class InvitationListItem {
    @SerializedName("invitation_id")
    private int invitationID;
    @SerializedName("audio_url")
    private String audioUrl = "";
    /**
     * The JSON key is plain md5, while the field and its accessors say audioMd5.
     */
    @SerializedName("md5")
    private String audioMd5 = "";
    @SerializedName("generate_time")
    private long generateTime;
    /**
     * Read as a long like generate_time, and no order between the two times is enforced here.
     */
    @SerializedName("expired_time")
    private long expiredTime;

    public String getAudioMd5() {
        return this.audioMd5;
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public long getExpiredTime() {
        return this.expiredTime;
    }

    public long getGenerateTime() {
        return this.generateTime;
    }

    public int getInvitationID() {
        return this.invitationID;
    }

    public void setAudioMd5(String audioMd5) {
        this.audioMd5 = audioMd5;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setGenerateTime(long generateTime) {
        this.generateTime = generateTime;
    }

    public void setInvitationID(int invitationID) {
        this.invitationID = invitationID;
    }
}
