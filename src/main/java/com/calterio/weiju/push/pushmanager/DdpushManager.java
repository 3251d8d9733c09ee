/*
 * Starts the Ddpush client with a server domain, port and app id. It uses the built-in defaults
 * unless the app configuration supplies a Ddpush section. The device id comes from DeviceUtility
 * and stays in a static field.
 */
package com.calterio.weiju.push.pushmanager;

import android.content.Context;

import com.cynonex.push.service.DdpushInterface;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.calterio.weiju.utils.DeviceUtility;

/**
 * Ddpush 推送
 */
public class DdpushManager {
    public static AppConfigBean.DdPush ddPushConfig;
    public static final int DEFAULT_PORT = 19966;
    public static final String DEFAULT_DOMAIN = "msg-gateway.example";
    public static final int DEFAULT_APP_ID = 1;

    public static String deviceId;

    /**
     * Ddpush 推送
     * 
     * @param context 上下文
     * @param info Ddpush 推送所需要的参数信息
     */
    public static void initDdpush(Context context, AppConfigBean.Push info) {
        DdpushInterface.setDebugMode(false);

        String domain = DEFAULT_DOMAIN;
        int port = DEFAULT_PORT;
        int appid = DEFAULT_APP_ID;

        // Only a non-null Ddpush section replaces all three defaults. A null info or section keeps
        // the defaults and leaves ddPushConfig with whatever it held before.
        if (null != info && null != info.getDdpush()) {
            ddPushConfig = info.getDdpush();
            domain = ddPushConfig.getDomain();
            port = ddPushConfig.getPort();
            appid = ddPushConfig.getAppid();
        }

        deviceId = DeviceUtility.getDeviceUuid(context);
        DdpushInterface.start(context, domain, port, appid, deviceId);
    }
}
