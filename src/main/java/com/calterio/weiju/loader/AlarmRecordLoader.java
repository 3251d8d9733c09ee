/*
 * Marks an alarm record confirmed. Task 257 reads the record passed in the Bundle, builds a new
 * AlarmRecord from it with status 2, then saves and reloads it through AlarmRecordHelper. The
 * result reports success only when the reloaded record has status 2.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.error.WeijuResult;

public class AlarmRecordLoader extends BaseLoader {

    public AlarmRecord sourceRecord;
    public AlarmRecord resultRecord;

    public AlarmRecordLoader(Context context, Bundle arg)
    {
        super(context, arg);
    }

    @Override
    public void runTask(int taskID) {
        switch (taskID) {
            case 257:
                confirmRecord();
                break;
        }
    }

    /**
     * Status 2 is set on the new copy built from sourceRecord, not on sourceRecord itself. A null
     * reload gives code 517, and any other status gives OPERATION_FAILED.
     */
    private AlarmRecord confirmRecord()
    {
        if(args == null) {
            result = new WeijuResult(516);
            return null;
        }
        sourceRecord = (AlarmRecord)args.get("extra.object.record");
        // A missing record gives code 515.
        if(sourceRecord == null) {
            result = new WeijuResult(515, "no arrived record");
            return null;
        }
        AlarmRecord record = new AlarmRecord(sourceRecord);

        record.setStatus(2);
        resultRecord = AlarmRecordHelper.getInstance(context).saveAndReload(record);
        if(resultRecord == null) {
            result = new WeijuResult(517);
        } else if(resultRecord.getStatus() == 2) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
        return resultRecord;
    }
}
