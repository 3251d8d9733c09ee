/*
 * Holds one bound device's id and its bind time as a long.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 已绑定的天猫精灵
 */
public class TmallElfBean {

    private String deviceId;

    private long bindTime;

    public String getDeviceId() {
        return deviceId;
    }

    public long getBindTime() {
        return bindTime;
    }
}
