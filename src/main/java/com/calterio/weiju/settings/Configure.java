/*
 * Gives typed access to configuration that SettingsUtility stores as JSON strings. Each getter
 * fetches one stored string and parses it with JsonUtils into its response or bean type.
 * saveAppConfig passes the whole AppConfigBean on to SettingsUtility for storage. The DeviceInfo,
 * Oss and QiNiu getters use dedicated SettingsUtility readers, while the other four getters read a
 * key of the main settings.
 */
package com.calterio.weiju.settings;

import android.content.Context;

import com.calterio.weiju.utils.JsonUtils;
import com.cynonex.weiju.evapi.resp.account.AppMiscResp;
import com.cynonex.weiju.evapi.resp.account.ServerSipResp;
import com.cynonex.weiju.evapi.resp.account.ServerStorageResp;
import com.cynonex.weiju.evapi.resp.account.WavesResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;

/**
 * 读取登录后保存的应用配置与服务器信息(JSON 保存在 SettingsUtility 中), 未保存时返回 null.
 */
public class Configure {

    public static void saveAppConfig(Context context, AppConfigBean appConfigBean) {
        SettingsUtility.saveAppConfig(context, appConfigBean);
    }

    public static AppConfigBean.DeviceInfo getDeviceInfo(Context context) {
        return JsonUtils.fromJson(SettingsUtility.getDeviceInfoConfig(context), AppConfigBean.DeviceInfo.class);
    }

    public static AppConfigBean.Oss getOssConfig(Context context) {
        return JsonUtils.fromJson(SettingsUtility.getOssConfig(context), AppConfigBean.Oss.class);
    }

    public static AppConfigBean.QiNiu getQiNiuConfig(Context context) {
        return JsonUtils.fromJson(SettingsUtility.getQiniuConfig(context), AppConfigBean.QiNiu.class);
    }

    public static ServerSipResp getSipServerInfo(Context context) {
        // getMainSetting returns an Object, and the cast requires the value under this key to be a
        // String; otherwise a ClassCastException is thrown before any parsing. The same holds for
        // the three getters below.
        return JsonUtils.fromJson((String) SettingsUtility.getMainSetting(context, SettingsUtility.sipServerInfoKey),
                ServerSipResp.class);
    }

    public static ServerStorageResp getStorageServerInfo(Context context) {
        return JsonUtils.fromJson((String) SettingsUtility.getMainSetting(context, SettingsUtility.storageServerInfoKey),
                ServerStorageResp.class);
    }

    public static WavesResp getWaves(Context context) {
        return JsonUtils.fromJson((String) SettingsUtility.getMainSetting(context, SettingsUtility.wavesKey),
                WavesResp.class);
    }

    public static AppMiscResp getAppMisc(Context context) {
        return JsonUtils.fromJson((String) SettingsUtility.getMainSetting(context, SettingsUtility.appMiscKey),
                AppMiscResp.class);
    }
}
