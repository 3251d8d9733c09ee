/*
 * Returns a random UUID string kept in the private preferences file. The first call creates and
 * saves it, and later calls return the same value until the app's data is cleared.
 */
package com.cynonex.weiju;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一识别id：首次使用时生成，保存在本机
 */
public final class DeviceIdUtils {
    /**
     * The same preferences file that WeijuCommand uses for the access token.
     */
    private static final String PREFERENCES = "weiju_sdk";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceIdUtils() {
    }

    public static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // id, so the next call reads it back.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
