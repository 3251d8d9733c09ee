/*
 * Updates one arrived record passed in args under extra.object.record, with the step chosen by
 * dispatch. 257 confirms it by saving a copy with status 2, and 258 marks it read. Each sets
 * result and exposes the record through resultRecord; dispatch ignores the returned values.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;

public class ArrivedRecordLoader extends WeijuLoader {

	public ArrivedRecord requestRecord;
	public ArrivedRecord resultRecord;

	public ArrivedRecordLoader(Context context, Bundle args) {
		super(context, args);
	}
    /**
     * 将记录状态置为 2 并保存后重新读取
     */
	private ArrivedRecord confirmRecord() {
		if (args == null) {
			result = new WeijuResult(516);
			return null;
		}
		requestRecord = (ArrivedRecord) args.get("extra.object.record");
		if (requestRecord == null) {
			result = new WeijuResult(515, "no arrived record");
			return null;
		}
		// A copy is saved so requestRecord keeps its original status; the reloaded row decides the
		// result: null gives 517, a status other than 2 gives OPERATION_FAILED.
		ArrivedRecord temp = new ArrivedRecord(requestRecord);
		temp.setStatus(2);
		resultRecord = ArrivedRecordHelper.getInstance(context).saveAndReload(temp);
		if (resultRecord == null) {
			result = new WeijuResult(517);
		} else if (resultRecord.getStatus() == 2) {
			result = new WeijuResult(1);
		} else {
			result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
		}
		return resultRecord;
	}

	/**
	 * 标记为已读
	 * */
	private ArrivedRecord markRecordRead() {
		if (args == null) {
			result = new WeijuResult(516);
			return null;
		}
		requestRecord = (ArrivedRecord) args.get("extra.object.record");
		if (requestRecord == null) {
			result = new WeijuResult(515, "no arrived record");
			return null;
		}
		ArrivedRecordHelper rh = ArrivedRecordHelper.getInstance(context);
		// Unlike confirmRecord, this changes the passed record itself, so resultRecord and
		// requestRecord end up as the same object.
		requestRecord.setIsRead(true);
		rh.saveRecord(requestRecord);
		resultRecord = requestRecord;
		result = new WeijuResult(1);
		return resultRecord;
	}

	@Override
	public void dispatch(int command) {
		switch (command) {
			case 257:
				confirmRecord();
				break;
			case 258:
				markRecordRead();
				break;
		}
	}

}
