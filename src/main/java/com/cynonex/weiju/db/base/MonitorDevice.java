/*
 * Holds one monitor device as a mutable bean whose eleven fields map one-to-one onto the columns
 * of the monitor_list table through MonitorDeviceDao. The DAO builds instances with the full
 * constructor when reading a cursor row, refills existing ones through the setters, and reads them
 * back through the getters when binding insert or update statements. The primitive monitorID and
 * monitorPort default to 0 after the no-argument constructor. The Boolean and Integer fields stay
 * null until set, and that null is what the DAO writes as a SQL NULL.
 */
package com.cynonex.weiju.db.base;

/**
 * 监控设备
 */
public class MonitorDevice {

    /**
     * Primary key of the row. The DAO always binds it on insert, so it should be set before
     * inserting. After the insert it is overwritten with the SQLite row id, which for an INTEGER
     * PRIMARY KEY column is the value that was bound.
     */
    private long monitorID;
    private String monitorName;
    private String monitorLocal;
    /**
     * monitorIP, monitorPort and monitorSipNum back NOT NULL columns. The DAO binds monitorIP and
     * monitorSipNum without a null check, so both must be non-null before a write.
     */
    private String monitorIP;
    private int monitorPort;
    private String monitorSipNum;
    private String monitorSnapUrl;
    /**
     * Nullable flags: true is stored as 1 and false as 0, null is stored as NULL, and each reads
     * back the same way.
     */
    private Boolean isOnline;
    private Boolean isIncommonUse;
    private Integer monitorCommunityId;
    private String monitorDeviceCode;

    public MonitorDevice() {
    }

    /**
     * Sets only the key; every object field stays null and monitorPort stays 0.
     */
    public MonitorDevice(long monitorID) {
        this.monitorID = monitorID;
    }

    public MonitorDevice(long monitorID, String monitorName, String monitorLocal, String monitorIP, int monitorPort, String monitorSipNum, String monitorSnapUrl, Boolean isOnline, Boolean isIncommonUse, Integer monitorCommunityId, String monitorDeviceCode) {
        this.monitorID = monitorID;
        this.monitorName = monitorName;
        this.monitorLocal = monitorLocal;
        this.monitorIP = monitorIP;
        this.monitorPort = monitorPort;
        this.monitorSipNum = monitorSipNum;
        this.monitorSnapUrl = monitorSnapUrl;
        this.isOnline = isOnline;
        this.isIncommonUse = isIncommonUse;
        this.monitorCommunityId = monitorCommunityId;
        this.monitorDeviceCode = monitorDeviceCode;
    }

    public long getMonitorID() {
        return monitorID;
    }

    public void setMonitorID(long monitorID) {
        this.monitorID = monitorID;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getMonitorLocal() {
        return monitorLocal;
    }

    public void setMonitorLocal(String monitorLocal) {
        this.monitorLocal = monitorLocal;
    }

    public String getMonitorIP() {
        return monitorIP;
    }

    public void setMonitorIP(String monitorIP) {
        this.monitorIP = monitorIP;
    }

    public int getMonitorPort() {
        return monitorPort;
    }

    public void setMonitorPort(int monitorPort) {
        this.monitorPort = monitorPort;
    }

    public String getMonitorSipNum() {
        return monitorSipNum;
    }

    public void setMonitorSipNum(String monitorSipNum) {
        this.monitorSipNum = monitorSipNum;
    }

    public String getMonitorSnapUrl() {
        return monitorSnapUrl;
    }

    public void setMonitorSnapUrl(String monitorSnapUrl) {
        this.monitorSnapUrl = monitorSnapUrl;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsIncommonUse() {
        return isIncommonUse;
    }

    public void setIsIncommonUse(Boolean isIncommonUse) {
        this.isIncommonUse = isIncommonUse;
    }

    public Integer getMonitorCommunityId() {
        return monitorCommunityId;
    }

    public void setMonitorCommunityId(Integer monitorCommunityId) {
        this.monitorCommunityId = monitorCommunityId;
    }

    public String getMonitorDeviceCode() {
        return monitorDeviceCode;
    }

    public void setMonitorDeviceCode(String monitorDeviceCode) {
        this.monitorDeviceCode = monitorDeviceCode;
    }

}
