/*
 * Holds a cloud server domain and port parsed from the domain and port keys.
 */
package com.cynonex.weiju.evapi.resp.account;

import com.google.gson.annotations.SerializedName;

/**
 * 云服务器
 */
public class ServerCloudResp {
    @SerializedName("domain")
    private String domain;

    @SerializedName("port")
    private int port;
}
