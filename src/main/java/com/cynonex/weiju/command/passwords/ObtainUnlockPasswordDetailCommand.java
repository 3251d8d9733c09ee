/*
 * Fetches the details of one unlock password, identified by community id and numeric password id,
 * and delivers an UnlockPasswordInfo to the callback. The ids are fixed at construction. The
 * callback is read only when send runs, so one set afterwards is not used for that send; if none
 * was set, null is passed.
 */
package com.cynonex.weiju.command.passwords;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfo;

/**
 * 获取开门密码信息的请求
 * 
 */
public class ObtainUnlockPasswordDetailCommand extends WeijuHttpCommand {

    // 小区id
    private String communityId;
    // 密码的id
    private int passwordId;

    private InfoCallback<UnlockPasswordInfo> callback;

    public ObtainUnlockPasswordDetailCommand(Context context, String communityId, int passwordId) {
        super(context);
        this.communityId = communityId;
        this.passwordId = passwordId;
    }

    @Override
    protected void send() {
        getUnlockPassword(context, getAccessToken(), communityId, passwordId, callback);
    }

    /**
     * 设置获取开门密码详情的请求响应的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<UnlockPasswordInfo> callback) {
        this.callback = callback;
    }

}
