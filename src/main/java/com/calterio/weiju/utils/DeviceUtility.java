/*
 * Static helpers that read device and app state through Android system services: network
 * connectivity, telephony and ringer state, running processes and tasks, package version and
 * manufacturer. The class keeps no state besides two constant strings, and each Context-taking
 * method does its lookup on every call, so the methods can be called in any order. The
 * connectivity checks all read the active NetworkInfo and treat a missing or unconnected network
 * as no connection. convertToKey is the one method that depends on app state, because it reads the
 * community id from the EvSession singleton.
 */
package com.calterio.weiju.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calterio.weiju.EvSession;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class DeviceUtility {
    public static final String MANUFACTURER_HUAWEI = "huawei";
    public static final String MANUFACTURER_XIAOMI = "xiaomi";

    public DeviceUtility() {
    }

    /**
     * Registers a receiver for the app's own broadcasts. From Android 13 it is not exported, so
     * other apps can't send to it.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void cancelNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        notificationManager.cancel(701);
        notificationManager.cancel(801);
        notificationManager.cancel(803);
        notificationManager.cancel(802);
    }

    /**
     * Returns the type of the active network when it is connected, and -1 otherwise;
     * isWifiConnected and isMobileDataConnected split the same check on type 1.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected()?activeNetInfo.getType():-1;
    }

    /**
     * Scans the running app processes for the entry whose pid matches this process and returns its
     * name, or null when no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager)context.getSystemService("activity");
        ActivityManager.RunningAppProcessInfo pi = null;
        Iterator iterator = manager.getRunningAppProcesses().iterator();

        while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = (ActivityManager.RunningAppProcessInfo)iterator.next();
            if(next.pid == pid) {
                pi = next;
                break;
            }
        }

        return pi == null?null:pi.processName;
    }

    // Builds a device id from the android id, the device id and the SIM serial number
    public static String getDeviceUuid(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
        // Concatenating with "" turns a null result into the string "null", so a missing value is
        // still hashed instead of throwing.
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");
        // The android id hash fills the high 64 bits, and the device id hash shifted left 32 is
        // OR-ed with the SIM serial hash to form the low 64 bits, so the same three values give
        // the same UUID on every call.
        UUID deviceUuid = new UUID((long)androidId.hashCode(), (long)tmDevice.hashCode() << 32 | (long)tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Returns the version code as a string, or null when the package lookup throws
     * NameNotFoundException.
     */
    public static String getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionCode = null;

        try {
            versionCode = "" + manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns the version name, or null when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionName = null;

        try {
            versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * True only when the top activity of the first running task belongs to another package; a null
     * context or an empty task list gives false.
     */
    public static boolean isOtherAppOnTop(Context context) {
        if(context == null) {
            return false;
        } else {
            ActivityManager am = (ActivityManager)context.getSystemService("activity");
            boolean result = false;
            List runningTaskInfos = am.getRunningTasks(1);
            if(!runningTaskInfos.isEmpty()) {
                ComponentName cn = ((ActivityManager.RunningTaskInfo)runningTaskInfos.get(0)).topActivity;
                if(!cn.getPackageName().equals(context.getPackageName())) {
                    result = true;
                }
            }

            return result;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    public static boolean isMobileDataConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        boolean ret = false;
        // Any connected type other than 1 counts as mobile data here, which is the opposite of the
        // type test in isWifiConnected.
        if(mNetworkInfo != null && mNetworkInfo.isConnected() && mNetworkInfo.getType() != 1) {
            ret = true;
        }

        return ret;
    }

    public static boolean isRingerNormal(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        return audioManager.getRingerMode() == 2;
    }

    public static boolean isInCall(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        return 2 == telephonyManager.getCallState() || 1 == telephonyManager.getCallState();
    }

    public static boolean isWifiConnected(Context context) {
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        if(mNetworkInfo != null && mNetworkInfo.isConnected() && mNetworkInfo.getType() == 1) {
            ret = true;
        }

        return ret;
    }

    public static void wakeUpScreen(Context context) {
        // The keyguard is disabled first, and the wake lock is then acquired and released right
        // away, so it is held only for that moment.
        KeyguardManager.KeyguardLock unLock = ((KeyguardManager)context.getSystemService("keyguard")).newKeyguardLock("unLock");
        unLock.disableKeyguard();
        PowerManager pm = (PowerManager)context.getSystemService("power");
        PowerManager.WakeLock wakeLock = pm.newWakeLock(268435462, "bright");
        wakeLock.acquire();
        wakeLock.release();
    }

    public static boolean isHuawei() {
        // Matches a substring of the lower-cased manufacturer, so any manufacturer name that
        // contains it counts.
        return getManufacturer().toLowerCase().contains("huawei");
    }

    // Drops the community prefix and joins the last part with an underscore
    public static String convertToKey(String msgCategory) {
        if(TextUtils.isEmpty(msgCategory)) {
            return null;
        } else {
            // The community id plus a dot is removed wherever it occurs: with community "c1", the
            // input "c1_notice_repair" becomes "c1.notice.repair" and then "notice.repair", which
            // gives "notice_repair".
            String finalCategory = msgCategory.replace("_", ".").replace(EvSession.getInstance().getCommunityId() + ".", "");
            String key = null;
            int index = finalCategory.lastIndexOf(".");
            // Requires a dot that is not the last character, so an input with no dot or with a
            // trailing dot returns null.
            if(index >= 0 && index < finalCategory.length() - 1) {
                key = String.format("%s_%s", new Object[]{finalCategory.substring(0, index), finalCategory.substring(index + 1)});
            }

            return key;
        }
    }

    public static boolean isXiaomi() {
        return getManufacturer().toLowerCase().contains("xiaomi");
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
