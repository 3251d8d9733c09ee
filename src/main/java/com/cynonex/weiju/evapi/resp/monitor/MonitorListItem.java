/*
 * Gson-bound monitor entry holding an ID, code, IP, SIP number, name, place, snapshot URL and
 * online flag under underscore-separated keys, plus a community ID with no annotation. Strings
 * start empty, the number starts at zero and the flag at false, so absent keys read as those
 * values. Getters and setters only pass values through.
 */
package com.cynonex.weiju.evapi.resp.monitor;

import com.google.gson.annotations.SerializedName;

/**
 * 获取监视器列表
 */
public class MonitorListItem {
    @SerializedName("monitor_id")
    private int monitorDevID;
    /**
     * The key uses a capital C, monitor_Code, and Gson matches key names case-sensitively, so
     * monitor_code would not fill this field.
     */
    @SerializedName("monitor_Code")
    private String monitorDevCode = "";

    private int monitorCommunityId;
    /**
     * Uses the same mixed case as the code key, so only monitor_Ip fills this field.
     */
    @SerializedName("monitor_Ip")
    private String monitorDevIP = "";
    @SerializedName("monitor_sipnum")
    private String monitorDevSipNum = "";
    @SerializedName("monitor_name")
    private String monitorDevName = "";
    @SerializedName("monitor_place")
    private String monitorDevLocal = "";
    @SerializedName("monitor_snap_url")
    private String monitorSnapUrl = "";
    @SerializedName("monitor_isonline")
    private boolean monitorIsOnline;

    public int getMonitorCommunityId() {
        return monitorCommunityId;
    }

    public String getMonitorDevCode() {
        return this.monitorDevCode;
    }

    public int getMonitorDevID() {
        return this.monitorDevID;
    }

    public String getMonitorDevIP() {
        return this.monitorDevIP;
    }

    public String getMonitorDevLocal() {
        return this.monitorDevLocal;
    }

    public String getMonitorDevName() {
        return this.monitorDevName;
    }

    public String getMonitorDevSipNum() {
        return this.monitorDevSipNum;
    }

    public String getMonitorSnapUrl() {
        return this.monitorSnapUrl;
    }

    public boolean isMonitorIsOnline() {
        return this.monitorIsOnline;
    }

    public void setMonitorCommunityId(int monitorCommunityId) {
        this.monitorCommunityId = monitorCommunityId;
    }

    public void setMonitorDevCode(String monitorDevCode) {
        this.monitorDevCode = monitorDevCode;
    }

    public void setMonitorDevID(int monitorDevID) {
        this.monitorDevID = monitorDevID;
    }

    public void setMonitorDevIP(String monitorDevIP) {
        this.monitorDevIP = monitorDevIP;
    }

    public void setMonitorDevLocal(String monitorDevLocal) {
        this.monitorDevLocal = monitorDevLocal;
    }

    public void setMonitorDevName(String monitorDevName) {
        this.monitorDevName = monitorDevName;
    }

    public void setMonitorDevSipNum(String monitorDevSipNum) {
        this.monitorDevSipNum = monitorDevSipNum;
    }

    public void setMonitorIsOnline(boolean monitorIsOnline) {
        this.monitorIsOnline = monitorIsOnline;
    }

    public void setMonitorSnapUrl(String monitorSnapUrl) {
        this.monitorSnapUrl = monitorSnapUrl;
    }
}
