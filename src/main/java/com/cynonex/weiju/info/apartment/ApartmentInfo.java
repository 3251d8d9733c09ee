/*
 * Holds one apartment's id, name, city, community, numeric community id, floor, QR code content
 * and thumbnail URL, with getters only.
 */
package com.cynonex.weiju.info.apartment;

import com.cynonex.weiju.info.Info;

/**
 * 公寓信息
 */
public class ApartmentInfo extends Info {
    private String id;
    private String name;
    private String city;
    private String community;
    /**
     * Unlike the String id, community_id is an int and stays 0 when absent.
     */
    private int community_id;
    private String floor;
    /**
     * Kept as a raw string; nothing here decodes it.
     */
    private String qrcode_content;
    private String thumb_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getCommunity() {
        return community;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public String getFloor() {
        return floor;
    }

    public String getQrcode_content() {
        return qrcode_content;
    }

    public String getThumb_url() {
        return thumb_url;
    }
}
