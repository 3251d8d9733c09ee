/*
 * Builds a security summary for one monitor over a time window: record counts, the monitor device
 * and the current alarm mode. The work runs only for loader id 0x15 and reads a start time, an end
 * time and a monitor id from the argument bundle. Three record helpers each give a total and an
 * unread count for the range. One helper looks up the device. An alarm-mode request then fills in
 * the mode key later, from its success callback.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.alarm.AlarmModeShowRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeShowResp;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.db.data.CallRecordHelper;
import com.calterio.weiju.db.data.MonitorDeviceHelper;
import com.calterio.weiju.error.WeijuResult;

public class SecurityLoader extends BaseLoader {


    public NewData data;

    public SecurityLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        // The taskId argument is not consulted; only the loader's own id selects the work.
        if (this.getId() == 0x15) {
            this.loadSecurityData();
        }
    }

    private void loadSecurityData() {
        // The checks run in order (bundle, then start, end and monitor id), so only the first
        // missing item is reported and nothing is queried or allocated.
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.time.start")) {
            result = new WeijuResult(515, "no begin time");
            return;
        }
        long optTimeStart = args.getLong("extra.time.start");

        if (!args.containsKey("extra.time.end")) {
            result = new WeijuResult(515, "no end time");
            return;
        }
        long optTimeEnd = args.getLong("extra.time.end");

        if (!args.containsKey("extra.monitor.id")) {
            result = new WeijuResult(515, "no monitorID");
            return;
        }
        long monitorId = args.getLong("extra.monitor.id");

        // A fresh NewData replaces any earlier one on each run; as an inner-class instance it
        // stays bound to this loader.
        data = this.new NewData();

        loadArrivedRecords(data, optTimeStart, optTimeEnd);
        loadCallRecords(data, optTimeStart, optTimeEnd);
        loadAlarmRecords(data, optTimeStart, optTimeEnd);
        loadMonitorDevice(data, monitorId);
        requestAlarmMode(data);

        // Success is recorded right after the request is started, without waiting for its
        // response.
        result = new WeijuResult(1);
    }

    private void loadArrivedRecords(NewData data, long start, long end) {
        ArrivedRecordHelper helper = ArrivedRecordHelper.getInstance(context);
        data.arrivedTotal = helper.countInRange(start, end);
        data.arrivedRecent = helper.countUnreadInRange(start, end);
    }

    private void loadCallRecords(NewData data, long start, long end) {
        CallRecordHelper helper = CallRecordHelper.getInstance(context);
        data.callTotal = helper.countInRange(start, end);
        data.callRecent = helper.countUnreadInRange(start,end);
    }

    private void loadAlarmRecords(NewData data, long start, long end) {
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        data.alarmTotal = helper.countByDatetime(start, end);
        data.alarmRecent = helper.countUnreadBetween(start, end);
    }

    private void loadMonitorDevice(NewData data, long monitorId) {
        MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
        data.monitorDevice = helper.findById(monitorId);
    }

    public void requestAlarmMode(NewData data) {
        // The -2 marker stays in place until the success callback overwrites it, so readers before
        // that see -2.
        data.modeKey = -2;
        AlarmModeShowRequest req = new AlarmModeShowRequest();
        req.addRequestListener(req.new RequestListener() {
            @Override
            public void onResponseSuccess(AlarmModeShowResp baseResp) {
                onModeResult((AlarmModeShowResp) baseResp);
            }

            public void onModeResult(AlarmModeShowResp resp) {
                data.modeKey = resp.getCurrentModeKey();
                // isLoading is cleared only here, on a successful response.
                isLoading = false;
            }
        });

        startRequest(req);
    }

    /**
     * Each record type has a Total field for every record in the range and a Recent field for the
     * unread ones.
     */
    public class NewData {
        public long arrivedTotal;
        public long arrivedRecent;
        public long callTotal;
        public long callRecent;
        public long alarmTotal;
        public long alarmRecent;
        public MonitorDevice monitorDevice;
        public int modeKey;
    }
}
