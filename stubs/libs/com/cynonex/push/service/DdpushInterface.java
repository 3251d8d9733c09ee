// Stand-in for the maker's own DDPush client (com.cynonex.push.service.DdpushInterface). start keeps the gateway,
// app id and device id the client would connect with; there is no gateway, so messages reach the app's receiver as
// the broadcast com.cynonex.push.android.intent.MESSAGE with the framed bytes in extra.message (magic 0x12345678
// little-endian, the body offset, a JSON header, the body), which a run sends.
package com.cynonex.push.service;

import android.content.Context;

public class DdpushInterface {
    private static boolean debug;
    private static String gateway;
    private static int appId;
    private static String deviceId;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void start(Context context, String domain, int port, int appId, String deviceId) {
        DdpushInterface.gateway = domain + ":" + port;
        DdpushInterface.appId = appId;
        DdpushInterface.deviceId = deviceId;
    }
}
