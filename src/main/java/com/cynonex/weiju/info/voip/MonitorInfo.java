/*
 * Describes one monitor device: id, name, area, a thumbnail URL, a VoIP username, a community id
 * and a device code. It also records whether the device is online and whether it supports video.
 */
package com.cynonex.weiju.info.voip;

import com.cynonex.weiju.info.Info;

/**
 * 门口机
 */
public class MonitorInfo extends Info {
    private int id;
    private String name;
    private String area;
    private String thumb_url;
    private String voip_username;
    private int community_id;
    private String device_code;
    private boolean is_online;
    private boolean support_video;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getVoip_username() {
        return voip_username;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public String getDevice_code() {
        return device_code;
    }

    /**
     * The accessor is named after the field itself, with no is prefix added.
     */
    public boolean is_online() {
        return is_online;
    }

    /**
     * Unlike is_online, this accessor adds an is prefix to the field name support_video.
     */
    public boolean isSupport_video() {
        return support_video;
    }
}
