/*
 * Builds an AlarmSummary for a time range and one monitor device. It fills in unread and total
 * counts of arrived, call and alarm records from their database helpers, the device found by id,
 * and the current alarm mode key from a remote query. The local counts are filled in
 * synchronously. The mode key starts at -2 and AlarmSummaryModeListener overwrites it when the
 * reply arrives; that listener also clears pending. Work runs only when the loader id is 21.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.alarm.AlarmModeShowRequest;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.db.data.CallRecordHelper;
import com.calterio.weiju.db.data.MonitorDeviceHelper;
import com.calterio.weiju.error.WeijuResult;

/**
 * 告警概况加载器。
 */
public class AlarmSummaryLoader extends WeijuLoader {

    /**
     * Replaced with a new object on each load that passes the argument checks. It is left as it
     * was when an argument is missing.
     */
    public AlarmSummary summary;

    /**
     * For each record type, the Count field holds the unread number in the range and the Total
     * field holds the full number.
     */
    public class AlarmSummary {
        public long callCount;
        public long callTotal;
        public long alarmCount;
        public long alarmTotal;
        public long arrivedCount;
        public long arrivedTotal;
        public MonitorDevice monitorDevice;
        public int modeKey;
    }

    public AlarmSummaryLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * All three keys must be present. The checks stop at the first missing key with 515 and a
     * message naming it, and give 516 when args itself is null.
     */
    private void loadAlarmSummary() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.time.start")) {
            result = new WeijuResult(515, "no begin time");
            return;
        }
        if (!args.containsKey("extra.time.end")) {
            result = new WeijuResult(515, "no end time");
            return;
        }
        if (!args.containsKey("extra.monitor.id")) {
            result = new WeijuResult(515, "no monitorID");
            return;
        }

        long begin = args.getLong("extra.time.start");
        long end = args.getLong("extra.time.end");
        long monitorID = args.getLong("extra.monitor.id");
        summary = new AlarmSummary();
        this.fillArrivedRecords(summary, begin, end);
        this.fillCallRecords(summary, begin, end);
        this.fillAlarmRecords(summary, begin, end);
        this.fillMonitorDevice(summary, monitorID);

        this.queryAlarmMode(summary);

        result = new WeijuResult(1);
    }

    @Override
    public void dispatch(int cmd) {
        // dispatches on the loader id, not on the command
        if (getId() == 21) {
            loadAlarmSummary();
        }
    }

    private void fillArrivedRecords(AlarmSummary summary, long begin, long end) {
        ArrivedRecordHelper helper = ArrivedRecordHelper.getInstance(context);

        summary.arrivedCount = helper.countUnreadInRange(begin, end);
        summary.arrivedTotal = helper.countInRange(begin, end);
    }

    private void fillCallRecords(AlarmSummary summary, long begin, long end) {
        CallRecordHelper helper = CallRecordHelper.getInstance(context);

        summary.callCount = helper.countUnreadInRange(begin, end);
        summary.callTotal = helper.countInRange(begin, end);
    }

    private void fillAlarmRecords(AlarmSummary summary, long begin, long end) {
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);

        summary.alarmCount = helper.countUnreadBetween(begin, end);
        summary.alarmTotal = helper.countByDatetime(begin, end);
    }

    private void fillMonitorDevice(AlarmSummary summary, long monitorID) {
        MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);

        // Holds whatever the helper returns for this id.
        summary.monitorDevice = helper.findById(monitorID);
    }

    public void queryAlarmMode(AlarmSummary summary) {
        // -2 marks the mode as not yet known. The listener replaces it only on a successful reply.
        summary.modeKey = -2;

        AlarmModeShowRequest showRequest = new AlarmModeShowRequest();
        showRequest.addRequestListener(new AlarmSummaryModeListener(this, showRequest, summary));

        startRequest(showRequest);
    }
}
