/*
 * Marks an alarm record as confirmed (status 2) on command 257. It copies the record passed in
 * args and changes only the status on the copy. It then saves and reloads the copy through
 * AlarmRecordHelper and sets result from the reloaded record.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.error.WeijuResult;

/**
 * 告警记录确认加载器。
 */
public class AlarmRecordConfirmLoader extends WeijuLoader {

    public AlarmRecord originalRecord;
    public AlarmRecord updatedRecord;

    public AlarmRecordConfirmLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int cmd) {
        switch (cmd) {
            case 257:
                confirmAlarmRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the reloaded record, or null when args or the record is missing. dispatch ignores
     * the return value; the record is also kept in updatedRecord.
     */
    private AlarmRecord confirmAlarmRecord() {
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }

        originalRecord = (AlarmRecord)args.get("extra.object.record");

        if (originalRecord == null) {
            result = new WeijuResult(515, "no arrived record");
            return null;
        }

        AlarmRecord record = new AlarmRecord(originalRecord);
        // only status changed.
        record.setStatus(2);

        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        updatedRecord = helper.saveAndReload(record);

        // Outcome: 517 when nothing was reloaded, 1 when the reloaded record shows status 2, and
        // OPERATION_FAILED otherwise.
        if (updatedRecord == null) {
            result = new WeijuResult(517);
        } else if (updatedRecord.getStatus() == 2) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }

        return updatedRecord;
    }
}
