/*
 * Holds one row of the monitor_list table, describing a monitored device by name, location,
 * network address, port, SIP number, snapshot URL, status flags, community id and device code.
 * MonitorDeviceDao reads it through the getters when binding columns and builds it through the
 * eleven-argument constructor or the setters when reading rows. The class has no logic beyond
 * storing these values.
 */
package com.calterio.weiju.db.base;

import java.io.Serializable;

/**
 * Entity mapped to table "monitor_list".
 */
public class MonitorDevice implements Serializable {

    /**
     * Primary key. It is 0 until set, or until the DAO writes back the row id after an insert.
     */
    private long monitorID;
    private String monitorName;
    private String monitorLocal;
    /**
     * monitorIP and monitorSipNum map to NOT NULL text columns, so both must be non-null before
     * the entity is saved.
     */
    private String monitorIP;
    /**
     * A primitive, so an unset port is 0 and is stored as 0.
     */
    private int monitorPort;
    private String monitorSipNum;
    private String monitorSnapUrl;
    /**
     * isOnline and isIncommonUse are nullable. The DAO stores null as SQL NULL and stores true or
     * false as 1 or 0.
     */
    private Boolean isOnline;
    private Boolean isIncommonUse;
    /**
     * Nullable. It is left out of the row when null.
     */
    private Integer monitorCommunityId;
    private String monitorDeviceCode;

    public MonitorDevice() {
    }

    public MonitorDevice(long monitorID) {
        this.monitorID = monitorID;
    }

    public void setMonitorID(long monitorID) {
        this.monitorID = monitorID;
    }

    public void setMonitorIP(String monitorIP) {
        this.monitorIP = monitorIP;
    }

    public void setMonitorLocal(String monitorLocal) {
        this.monitorLocal = monitorLocal;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public long getMonitorID() {
        return monitorID;
    }

    public String getMonitorIP() {
        return monitorIP;
    }

    public String getMonitorLocal() {
        return monitorLocal;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public int getMonitorPort() {
        return monitorPort;
    }

    public String getMonitorSipNum() {
        return monitorSipNum;
    }

    public String getMonitorSnapUrl() {
        return monitorSnapUrl;
    }

    public void setMonitorPort(int monitorPort) {
        this.monitorPort = monitorPort;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public Integer getMonitorCommunityId() {
        return monitorCommunityId;
    }

    public void setMonitorSipNum(String monitorSipNum) {
        this.monitorSipNum = monitorSipNum;
    }

    public void setMonitorSnapUrl(String monitorSnapUrl) {
        this.monitorSnapUrl = monitorSnapUrl;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Argument order matches the column order in which MonitorDeviceDao.readEntity reads a cursor
     * row.
     */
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

    public void setIsIncommonUse(Boolean isIncommonUse) {
        this.isIncommonUse = isIncommonUse;
    }

    public void setMonitorCommunityId(Integer monitorCommunityId) {
        this.monitorCommunityId = monitorCommunityId;
    }

    public Boolean getIsIncommonUse() {
        return isIncommonUse;
    }

    public String getMonitorDeviceCode() {
        return monitorDeviceCode;
    }

    public void setMonitorDeviceCode(String monitorDeviceCode) {
        this.monitorDeviceCode = monitorDeviceCode;
    }

}
