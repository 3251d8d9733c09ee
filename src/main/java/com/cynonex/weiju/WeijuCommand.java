/*
 * Base for commands: it holds a Context and stores the access token in the private preferences
 * file it shares with DeviceIdUtils. execute() calls send(), which does nothing here, so a
 * subclass overrides one of them to do its work.
 */
package com.cynonex.weiju;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 命令基类：由WeijuManage执行，访问令牌保存在本机
 */
public abstract class WeijuCommand {
    private static final String PREFERENCES = "weiju_sdk";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    protected Context context;

    public WeijuCommand(Context context) {
        this.context = context;
    }

    protected String getAccessToken() {
        // Null until setAccessToken has been called on this device.
        return preferences().getString(KEY_ACCESS_TOKEN, null);
    }

    protected void setAccessToken(String accessToken) {
        // Written asynchronously with apply; reads in this process see the new value at once.
        preferences().edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * 执行命令，默认发送请求
     */
    protected void execute() {
        send();
    }

    /**
     * 发送请求
     */
    protected void send() {
    }
}
