/*
 * Removes an unlock QR code, given a community id and the code's numeric id, and reports a plain
 * Info through the callback.
 */
package com.cynonex.weiju.command.qrcode;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.Info;

/**
 * 删除开门二维码的请求
 * 
 */
public class DeleteUnlockQrcodeCommand extends WeijuHttpCommand {

    // 小区id
    private String communityId;
    // 二维码的id
    private int qrcodeId;

    private InfoCallback<Info> callback;

    public DeleteUnlockQrcodeCommand(Context context, String communityId, int qrcodeId) {
        super(context);
        this.communityId = communityId;
        this.qrcodeId = qrcodeId;
    }

    @Override
    protected void send() {
        // The removal goes through the inherited resetStatus, passing the community id before the
        // QR code id.
        resetStatus(context, getAccessToken(), communityId, qrcodeId, callback);
    }

    /**
     * 设置删除二维码请求响应的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<Info> callback) {
        this.callback = callback;
    }

}
