/*
 * Updates locally stored visitor arrival records that arrive in the loader arguments under
 * "extra.object.record". Task 257 saves a copy with status 2 and judges success by the reloaded
 * record. Task 258 flags the given record as read and saves it, and task 261 does nothing. Both
 * operations leave the input in arrivedRecord and the stored outcome in updatedRecord for callers
 * to read.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;

/**
 * 到访记录对应的Loader类
 * 根据任务ID确认或标记本地的到访记录
 */
public class SDKArrivedRecordLoader  extends BaseLoader {
    /**
     * The record taken from the arguments; null when they lacked one.
     */
    public ArrivedRecord arrivedRecord;
    public ArrivedRecord updatedRecord;

    public SDKArrivedRecordLoader(Context sContext, Bundle sLoaderArgs) {
        super(sContext, sLoaderArgs);
    }

    @Override
    public void runTask(int sTaskId) {
        // The records the two operations return are dropped here, so callers read the public
        // fields and result instead.
        switch (sTaskId) {
            case 257: {
                confirmRecord();
                break;
            }
            case 258: {
                markRecord();
                break;
            }
            case 261:
                break;
        }
    }

    /**
     * 确认一个访客到访记录
     * 
     * @return 更新后的{@link ArrivedRecord}
     */
    private ArrivedRecord confirmRecord() {
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }
        arrivedRecord = (ArrivedRecord) args.get("extra.object.record");
        if (arrivedRecord == null) {
            result = new WeijuResult(515, "no arrived record");
            return null;
        }
        // Works on a copy, so the caller's record keeps its old status if the save does not take.
        ArrivedRecord record = new ArrivedRecord(arrivedRecord);
        record.setStatus(Integer.valueOf(2));
        updatedRecord = ArrivedRecordHelper.getInstance(context).saveAndReload(record);

        // Success requires the reload to show status 2; a null reload gives code 517 and any other
        // status gives OPERATION_FAILED.
        if(updatedRecord == null){
            result = new WeijuResult(517);
        }else if(updatedRecord.getStatus() == 2){
            result = new WeijuResult(1);
        }else{
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
        return updatedRecord;
    }

    private ArrivedRecord markRecord() {
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }
        arrivedRecord = (ArrivedRecord) args.get("extra.object.record");
        if (arrivedRecord == null) {
            result = new WeijuResult(515, "no arrived record");
            return null;
        }
        ArrivedRecordHelper helper = ArrivedRecordHelper.getInstance(context);
        // Unlike confirmRecord, this changes the caller's own object and reports code 1 without
        // checking what the save did.
        arrivedRecord.setIsRead(true);
        helper.saveRecord(arrivedRecord);
        updatedRecord = arrivedRecord;
        result = new WeijuResult(1);
        return updatedRecord;
    }
}
