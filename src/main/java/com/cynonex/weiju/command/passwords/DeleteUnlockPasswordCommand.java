/*
 * Removes an unlock password, given a community id and the password's numeric id, and reports a
 * plain Info through the callback. Both ids are fixed at construction.
 */
package com.cynonex.weiju.command.passwords;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.Info;

/**
 * 删除开门密码的请求
 * 
 */
public class DeleteUnlockPasswordCommand extends WeijuHttpCommand {

    // 小区id
    private String communityId;
    // 密码的id
    private int passwordId;

    private InfoCallback<Info> callback;

    public DeleteUnlockPasswordCommand(Context context, String communityId, int passwordId) {
        super(context);
        this.communityId = communityId;
        this.passwordId = passwordId;
    }

    @Override
    protected void send() {
        // The removal goes through the inherited resetDevice, passing the community id before the
        // password id.
        resetDevice(context, getAccessToken(), communityId, passwordId, callback);
    }

    /**
     * 设置删除开门密码请求响应的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<Info> callback) {
        this.callback = callback;
    }

}
