/*
 * Holds a storage server domain parsed from the domain key and read through getDomain.
 */
package com.cynonex.weiju.evapi.resp.account;

import com.google.gson.annotations.SerializedName;

/**
 * 存储服务器
 */
public class ServerStorageResp {
    @SerializedName("domain")
    private String domain;

    public String getDomain() {
        return domain;
    }
}
