/*
 * Holds one invitation as a serializable bean whose fields follow the columns of the
 * invitation_list table handled by InvitationDao. The id and both time fields are primitive longs,
 * matching that table's NOT NULL columns, while audioUrl, isValid and status may be null.
 */
package com.calterio.weiju.db.base;

import java.io.Serializable;

public class Invitation implements Serializable {
    
    private long invitationId;
    private long generateTime;
    private long expiredTime;
    private String audioUrl;
    private Boolean isValid;
    private Integer status;
    private static final long serialVersionUID = 8353950694825819410L;
    
    public Invitation()
    {
        
    }
    
    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
    
    public void setGenerateTime(long generateTime) {
        this.generateTime = generateTime;
    }
    
    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }
    
    public long getInvitationId() {
        return invitationId;
    }
    
    public Boolean getIsValid() {
        return isValid;
    }
    public Integer getStatus() {
        return status;
    }
    
    /**
     * Sets only the id; both times stay 0 and the other fields stay null.
     */
    public Invitation(long id) {
        this.invitationId = id;
    }
    
    
    public String getAudioUrl() {
        return audioUrl;
    }
    
    public long getExpiredTime() {
        return expiredTime;
    }
    
    public long getGenerateTime() {
        return generateTime;
    }
    
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
    
    /**
     * Takes its arguments in the same order as the invitation_list columns, which
     * InvitationDao.readEntity relies on when it passes cursor values by position.
     */
    public Invitation(long invitationId, long generateTime, long expiredTime, String audioUrl, Boolean isValid, Integer status) {
        this.invitationId = invitationId;
        this.generateTime = generateTime;
        this.expiredTime = expiredTime;
        this.audioUrl = audioUrl;
        this.isValid = isValid;
        this.status = status;
    }
    
    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }

}
