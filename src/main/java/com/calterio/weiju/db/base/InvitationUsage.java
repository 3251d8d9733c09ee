/*
 * Holds one row of the invitation_usage table as a plain value object. InvitationUsageDao reads
 * its getters to bind columns on insert and update, and fills it from a query row through the full
 * constructor or the setters. It holds no logic of its own beyond isBreak, which derives a flag
 * from status, and a copy constructor that duplicates every field.
 */
package com.calterio.weiju.db.base;

import java.io.Serializable;

/**
 * Entity mapped to table "invitation_usage".
 */
public class InvitationUsage implements Serializable {

    private static final long SERIAL_VERSION = 1L;
    /**
     * Primary key of the row. It is a primitive, so it is 0 until a value is set or the DAO writes
     * back the row id after insert.
     */
    private long usageID;
    private long invitationID;
    private long usageDatetime;
    /**
     * Maps to a NOT NULL column, so it must be non-null before the entity is inserted or updated.
     */
    private String accessDvp;
    private String picThumbUrl;
    private String picUrl;
    /**
     * Wrapper types here and in status let the field be null, which the DAO stores as SQL NULL
     * rather than false or 0.
     */
    private Boolean isOpened;
    private Integer status;

    public InvitationUsage() {
    }

    public void setInvitationID(long invitationID) {
        this.invitationID = invitationID;
    }

    public long getInvitationID() {
        return invitationID;
    }

    public void setUsageID(long usageID) {
        this.usageID = usageID;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public long getUsageDatetime() {
        return usageDatetime;
    }

    public long getUsageID() {
        return usageID;
    }

    /**
     * The null check keeps a missing status from throwing NullPointerException during unboxing.
     * For example, null gives false, 3 gives true and 2 gives false.
     */
    public boolean isBreak(){
        return status != null && status == 3;
    }

    @Override
    public String toString() {
        return "InvitationUsage [usageID=" + usageID + ", invitationID=" + invitationID + ", usageDatetime=" + usageDatetime + ", accessDvp=" + accessDvp + ", picThumbUrl=" + picThumbUrl + ", picUrl=" + picUrl + ", isOpened=" + isOpened + ", status=" + status + "]";
    }

    public InvitationUsage(long usageID) {
        this.usageID = usageID;
    }

    public String getAccessDvp() {
        return accessDvp;
    }

    public void setUsageDatetime(long usageDatetime) {
        this.usageDatetime = usageDatetime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setAccessDvp(String accessDvp) {
        this.accessDvp = accessDvp;
    }

    public void setPicThumbUrl(String picThumbUrl) {
        this.picThumbUrl = picThumbUrl;
    }

    public Boolean getIsOpened() {
        return isOpened;
    }

    /**
     * Parameters follow the table's column order, which is the order readEntity in the DAO reads
     * cursor columns in.
     */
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

    public void setIsOpened(Boolean isOpened) {
        this.isOpened = isOpened;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Copies each field through the getters and setters. Strings, Boolean and Integer are
     * immutable, so sharing their references leaves the two objects independent. A null argument
     * throws NullPointerException.
     */
    public InvitationUsage(InvitationUsage invitationUsage) {
        this.setUsageID(invitationUsage.getUsageID());
        this.setInvitationID(invitationUsage.getInvitationID());
        this.setUsageDatetime(invitationUsage.getUsageDatetime());
        this.setAccessDvp(invitationUsage.getAccessDvp());
        this.setPicThumbUrl(invitationUsage.getPicThumbUrl());
        this.setPicUrl(invitationUsage.getPicUrl());
        this.setIsOpened(invitationUsage.getIsOpened());
        this.setStatus(invitationUsage.getStatus());
    }

}
