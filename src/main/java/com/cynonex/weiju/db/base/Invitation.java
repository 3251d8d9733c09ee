/*
 * Holds one invitation row as a plain entity that InvitationDao reads from and writes to the
 * invitation_list table. The primitive long fields match NOT NULL columns, while the wrapper-typed
 * fields may be null and then map to SQL NULL.
 */
package com.cynonex.weiju.db.base;

public class Invitation {

    /**
     * Primary key; InvitationDao always binds it on insert and overwrites it with the returned row
     * ID.
     */
    private long invitationID;
    private long generateTime;
    private long expiredTime;
    private String audioUrl;
    /**
     * Wrapper types let "not set" be kept as null; the DAO stores true and false as 1 and 0.
     */
    private Boolean isValid;
    private Integer status;

    public Invitation() {
    }

    /**
     * Sets only the key; the remaining long fields stay 0 and the object fields stay null.
     */
    public Invitation(long invitationID) {
        this.invitationID = invitationID;
    }

    public Invitation(long invitationID, long generateTime, long expiredTime, String audioUrl, Boolean isValid, Integer status) {
        this.invitationID = invitationID;
        this.generateTime = generateTime;
        this.expiredTime = expiredTime;
        this.audioUrl = audioUrl;
        this.isValid = isValid;
        this.status = status;
    }

    public long getInvitationID() {
        return invitationID;
    }

    public void setInvitationID(long invitationID) {
        this.invitationID = invitationID;
    }

    public long getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(long generateTime) {
        this.generateTime = generateTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
