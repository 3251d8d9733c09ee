/*
 * Read-only share reply holding a QR code string and an invite code, both empty when their keys
 * are missing.
 */
package com.cynonex.weiju.evapi.resp.apartment;

import com.google.gson.annotations.SerializedName;

/**
 * 分享给亲友获取响应
 * 
 */
public class ApartmentShareResp {
    @SerializedName("qrcode_str")
    private String qrcodeStr = "";

    @SerializedName("invite_code")
    private String inviteCode = "";

    public String getInviteCode() {
        return inviteCode;
    }

    public String getQrcodeStr() {
        return qrcodeStr;
    }
}
