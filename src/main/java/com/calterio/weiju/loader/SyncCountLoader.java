package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.db.data.CallRecordHelper;
import com.calterio.weiju.error.WeijuResult;

import java.util.HashMap;

/**
 * Collects local record counts under the keys "alarm", "arrived" and "call".
 */
public class SyncCountLoader extends WeijuLoader {

    private static final String TAG = SyncCountLoader.class.getCanonicalName();

    public HashMap<String, Long> syncCounts;

    public long totalCount;

    public SyncCountLoader(Context context, Bundle args) {

        super(context, args);
    }

    @Override
    public void dispatch(int action) {

        switch (action) {
            case ACTION_SYNC_COUNTS:
                loadSyncCounts();
                break;
            default:
                break;
        }

    }

    private long countCallRecords() {

        CallRecordHelper callHelper = CallRecordHelper.getInstance(context);
        // -1 signals that the helper instance was unavailable. It is never stored as a count.
        long count = callHelper != null ? callHelper.countUnread() : -1;

        return count;
    }

    private long countAlarmRecords() {

        AlarmRecordHelper alarmHelper = AlarmRecordHelper.getInstance(context);
        long count = alarmHelper != null ? alarmHelper.countUnread() : -1;

        return count;
    }

    private long countArrivedRecords() {

        ArrivedRecordHelper arrivedHelper = ArrivedRecordHelper.getInstance(context);
        long count = arrivedHelper != null ? arrivedHelper.countPending() : -1;

        return count;
    }

    /**
     * A missing key in syncCounts means that count could not be read, not that it is zero.
     * syncCounts is rebuilt on every call.
     */
    private void loadSyncCounts() {

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey(EXTRA_SYNC_SERVER)) {
            result = new WeijuResult(515, "no sync_server");
            return;
        }

        // FIXME: No usage of syncServer.
        boolean syncServer = args.getBoolean(EXTRA_SYNC_SERVER);

        syncCounts = new HashMap<String, Long>();

        long alarmRecordCount = countAlarmRecords();
        long arrivedRecordCount = countArrivedRecords();
        long callRecordCount = countCallRecords();

        // Mark counts.
        if (alarmRecordCount != -1) {
            syncCounts.put("alarm", alarmRecordCount);
        }

        if (arrivedRecordCount != -1) {
            syncCounts.put("arrived", arrivedRecordCount);
        }

        if (callRecordCount != -1) {
            syncCounts.put("call", callRecordCount);
        }

        // Reports success even when no count could be read and the map is empty.
        result = new WeijuResult(1);
    }

}
