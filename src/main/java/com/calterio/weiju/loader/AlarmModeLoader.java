/*
 * Reads or changes the alarm mode through remote requests, picked by command 433 (query) or 434
 * (deploy). Each path builds a request, attaches a listener and hands the request to startRequest.
 * The listener writes the outcome into the inherited result and pending fields, and the show
 * listener also stores the reply in alarmModeShowResp.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.alarm.AlarmModeDeployRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmModeShowRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeShowResp;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;

/**
 * 布防模式加载器。
 */
public class AlarmModeLoader extends WeijuLoader {

    private static final String TAG = AlarmModeLoader.class.getCanonicalName();

    /**
     * Broadcast action name, built from the application package name when the class is first
     * loaded.
     */
    public static String ALARM_MODE_ACTION = WeijuApplication.getInstance().getPackageName()
            + ".UPDATE.ACTION_ALARM_MODE";

    public AlarmModeShowResp alarmModeShowResp;

    public int modeKey;

    public AlarmModeLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int cmd) {
        switch (cmd) {
            case 433:
                queryAlarmMode(false);
                break;
            case 434:
                applyAlarmMode();
                break;
            default:
                break;
        }
    }

    /**
     * Needs args with an int under extra.mode.key. A missing bundle gives 516 and a missing key
     * gives 515, and in both cases no request is sent. The password may be absent, in which case
     * the Bundle returns null and that null is passed to the request.
     */
    public void applyAlarmMode() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.mode.key")) {
            result = new WeijuResult(515, "no mode key");
            return;
        } else {
            modeKey = args.getInt("extra.mode.key");
        }
        String pw = args.getString("extra.mode.pw");

        AlarmModeDeployRequest request = new AlarmModeDeployRequest(modeKey, pw);

        request.addRequestListener(new AlarmModeDeployListener(this, request));

        startRequest(request);
    }

    public void queryAlarmMode(boolean byFocus) {
        // 告警模式查询接口
        AlarmModeShowRequest showRequest = new AlarmModeShowRequest();
        showRequest.addRequestListener(new AlarmModeShowListener(this, showRequest));

        startRequest(showRequest);
    }

}
