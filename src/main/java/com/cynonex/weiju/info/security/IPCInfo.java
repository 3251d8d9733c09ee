/*
 * Describes one network camera by id, area, VoIP username and the int id of its community, all
 * read-only through getters.
 */
package com.cynonex.weiju.info.security;

import com.cynonex.weiju.info.Info;

/**
 * 网络摄像机
 */
public class IPCInfo extends Info {
    private int id;
    private String area;
    private String voip_username;
    private int community_id;

    public int getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getVoip_username() {
        return voip_username;
    }

    public int getCommunity_id() {
        return community_id;
    }
}
