/*
 * Relays one account-status broadcast into two app broadcasts meant for different screens. A
 * single receiver is registered in onCreate and removed in onDestroy. It listens for
 * ACTION_STATUS_CHANGED and, on each arrival, sends ACTION_CONNECT_STATUS with the boolean status
 * and ACTION_VOIP_STATUS with the integer status. Nothing is relayed while the service is not
 * running.
 */
package com.calterio.weiju;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.calterio.weiju.utils.DeviceUtility;

/**
 * 连接状态服务: 把 VoipManager 广播的账号状态(ACTION_STATUS_CHANGED)转给主页(ACTION_CONNECT_STATUS,
 * extra.dvp.status)和设置页(ACTION_VOIP_STATUS, extra.voip.status).
 */
public class ConnectStatusService extends Service {
    public static final String ACTION_STATUS_CHANGED = "com.calterio.weiju.action.STATUS_CHANGED";
    public static final String ACTION_CONNECT_STATUS = "com.calterio.weiju.action.CONNECT_STATUS";
    public static final String ACTION_VOIP_STATUS = "com.calterio.weiju.action.VOIP_STATUS";

    /**
     * Both outgoing broadcasts are sent for every incoming one. A missing extra is forwarded as
     * its default: false for the connect flag and 0 for the VoIP status.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent connect = new Intent(ACTION_CONNECT_STATUS);
            connect.putExtra("extra.dvp.status", intent.getBooleanExtra("extra.dvp.status", false));
            sendBroadcast(connect);
            Intent voip = new Intent(ACTION_VOIP_STATUS);
            voip.putExtra("extra.voip.status", intent.getIntExtra("extra.voip.status", 0));
            sendBroadcast(voip);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_STATUS_CHANGED);
        // Android 14 起动态注册须声明是否接收其他应用的广播
        DeviceUtility.registerAppReceiver(this, statusReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Must pair with the registration in onCreate, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service, so it cannot be bound.
        return null;
    }
}
