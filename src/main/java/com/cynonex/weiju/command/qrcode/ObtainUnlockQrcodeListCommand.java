/*
 * Lists the unlock QR codes of one community by its id through the inherited getUnlockQrcodeList
 * and delivers an UnlockQrcodeInfoList to the callback. The callback must be set before send,
 * which otherwise passes null.
 */
package com.cynonex.weiju.command.qrcode;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfoList;

/**
 * 获取开门二维码列表的请求
 * 
 */
public class ObtainUnlockQrcodeListCommand extends WeijuHttpCommand {

    // 小区id
    private String communityId;

    private InfoCallback<UnlockQrcodeInfoList> callback;

    public ObtainUnlockQrcodeListCommand(Context context, String communityId) {
        super(context);
        this.communityId = communityId;
    }

    @Override
    protected void send() {
        getUnlockQrcodeList(context, getAccessToken(), communityId, callback);
    }

    /**
     * 设置获取二维码列表的请求响应的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<UnlockQrcodeInfoList> callback) {
        this.callback = callback;
    }

}
