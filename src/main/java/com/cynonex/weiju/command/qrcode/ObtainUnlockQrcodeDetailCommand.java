/*
 * Fetches one unlock QR code's details by community id and numeric code id, and delivers an
 * UnlockQrcodeInfo to the callback. The ids are fixed at construction. The callback and access
 * token are read when send runs, and null is passed if no callback was set.
 */
package com.cynonex.weiju.command.qrcode;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;

/**
 * 获取开门二维码的请求
 * 
 */
public class ObtainUnlockQrcodeDetailCommand extends WeijuHttpCommand {

    // 小区id
    private String communityId;
    // 二维码的id
    private int qrcodeId;

    private InfoCallback<UnlockQrcodeInfo> callback;

    public ObtainUnlockQrcodeDetailCommand(Context context, String communityId, int qrcodeId) {
        super(context);
        this.communityId = communityId;
        this.qrcodeId = qrcodeId;
    }

    @Override
    protected void send() {
        getUnlockQrcode(context, getAccessToken(), communityId, qrcodeId, callback);
    }

    /**
     * 设置获取二维码详情的请求响应的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<UnlockQrcodeInfo> callback) {
        this.callback = callback;
    }

}
