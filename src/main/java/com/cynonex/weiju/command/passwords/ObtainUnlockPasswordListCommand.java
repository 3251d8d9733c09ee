/*
 * Lists the unlock passwords of one community by its id through the inherited
 * getUnlockPasswordList and delivers an UnlockPasswordInfoList to the callback. Set the callback
 * before send. The access token is fetched from the base class when send runs.
 */
package com.cynonex.weiju.command.passwords;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfoList;

/**
 * 获取开门密码列表的请求
 * 
 */
public class ObtainUnlockPasswordListCommand extends WeijuHttpCommand {

    // 小区id
    private String communityId;

    private InfoCallback<UnlockPasswordInfoList> callback;

    public ObtainUnlockPasswordListCommand(Context context, String communityId) {
        super(context);
        this.communityId = communityId;
    }

    @Override
    protected void send() {
        getUnlockPasswordList(context, getAccessToken(), communityId, callback);
    }

    /**
     * 设置获取开门密码列表的请求响应的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<UnlockPasswordInfoList> callback) {
        this.callback = callback;
    }

}
