/*
 * Holds one use of an invitation as a plain entity that InvitationUsageDao maps to the
 * invitation_usage table. invitationID carries the ID of the Invitation the use belongs to. The
 * primitive longs and accessDvp match the NOT NULL columns; the other String fields and the
 * wrapper-typed fields may be null and then map to SQL NULL.
 */
package com.cynonex.weiju.db.base;

public class InvitationUsage {

    private long usageID;
    /**
     * ID of an Invitation row; the table declares no foreign key, so nothing in the database
     * checks that such a row exists.
     */
    private long invitationID;
    private long usageDatetime;
    /**
     * The only String field stored in a NOT NULL column; the DAO requires it to be non-null when
     * saving.
     */
    private String accessDvp;
    private String picThumbUrl;
    private String picUrl;
    /**
     * Stored as 1 or 0 by the DAO; null means the value was never set.
     */
    private Boolean isOpened;
    private Integer status;

    public InvitationUsage() {
    }

    /**
     * Sets only the key; accessDvp stays null and must be set before the object can be saved.
     */
    public InvitationUsage(long usageID) {
        this.usageID = usageID;
    }


    public InvitationUsage(long usageID, long invitationID, long usageDatetime, String accessDvp, String picThumbUrl, String picUrl, Boolean isOpened, Integer status) {
        this.usageID = usageID;
        this.invitationID = invitationID;
        this.usageDatetime = usageDatetime;
        this.accessDvp = accessDvp;
        this.picThumbUrl = picThumbUrl;
        this.picUrl = picUrl;
        this.isOpened = isOpened;
        this.status = status;
    }

    public long getUsageID() {
        return usageID;
    }

    public void setUsageID(long usageID) {
        this.usageID = usageID;
    }

    public long getInvitationID() {
        return invitationID;
    }

    public void setInvitationID(long invitationID) {
        this.invitationID = invitationID;
    }

    public long getUsageDatetime() {
        return usageDatetime;
    }

    public void setUsageDatetime(long usageDatetime) {
        this.usageDatetime = usageDatetime;
    }

    public String getAccessDvp() {
        return accessDvp;
    }

    public void setAccessDvp(String accessDvp) {
        this.accessDvp = accessDvp;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public void setPicThumbUrl(String picThumbUrl) {
        this.picThumbUrl = picThumbUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Boolean getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(Boolean isOpened) {
        this.isOpened = isOpened;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
