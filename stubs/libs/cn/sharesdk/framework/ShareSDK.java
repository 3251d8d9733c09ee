// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), the QQ/WeChat sign-in and share service. No such
// service or client app is reachable here: it hands out platforms that report so to their listener.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void setPlatformDevInfo(String platformName, HashMap<String, Object> devInfo) {
    }

    public static Platform getPlatform(String platformName) {
        return new Platform(platformName);
    }

    public static Platform getPlatform(Context context, String platformName) {
        return new Platform(platformName);
    }
}
