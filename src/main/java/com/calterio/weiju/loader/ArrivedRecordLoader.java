/*
 * Updates the arrived record passed under extra.object.record, with the operation chosen by loader
 * id. Id 257 saves a status-2 copy through saveAndReload and checks the reloaded row, while id 258
 * marks the passed record read and saves it. Both fill arrivedRecord, updatedRecord and the
 * inherited result.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.error.WeijuResult;

public class ArrivedRecordLoader extends WeijuLoader
{
	public ArrivedRecordLoader(Context context, Bundle args)
	{
		super(context, args);
	}

	public ArrivedRecord	arrivedRecord;

	public ArrivedRecord	updatedRecord;

	private ArrivedRecord markArrived()
	{
		if (args == null)
		{
			result = new WeijuResult(516);
			return null;
		}

		arrivedRecord = (ArrivedRecord) args.get("extra.object.record");

		if (arrivedRecord == null)
		{
			result = new WeijuResult(515, "no arrived record");
			return null;
		}

		// Status 2 goes on a new record built from the argument, so arrivedRecord keeps its
		// incoming status.
		ArrivedRecord pendingRecord = new ArrivedRecord(arrivedRecord);
		pendingRecord.setStatus(2);

		ArrivedRecordHelper helper = ArrivedRecordHelper.getInstance(context);
		updatedRecord = helper.saveAndReload(pendingRecord);

		// A null reload gives 517, and a reloaded status other than 2 gives OPERATION_FAILED.
		if (updatedRecord == null)
		{
			result = new WeijuResult(517);
		}
		else if (updatedRecord.getStatus() == 2)
		{
			result = new WeijuResult(1);
		}
		else
		{
			result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
		}

		return updatedRecord;
	}

	private ArrivedRecord saveArrived()
	{
		if (args == null)
		{
			result = new WeijuResult(516);
			return null;
		}

		arrivedRecord = (ArrivedRecord) args.get("extra.object.record");

		if (arrivedRecord == null)
		{
			result = new WeijuResult(515, "no arrived record");
			return null;
		}

		ArrivedRecordHelper helper = ArrivedRecordHelper.getInstance(context);

		// Here the flag is set on the passed record itself, and updatedRecord then refers to that
		// same object.
		arrivedRecord.setIsRead(true);

		helper.saveRecord(arrivedRecord);

		updatedRecord = arrivedRecord;

		result = new WeijuResult(1);

		return updatedRecord;
	}

	@Override
	public void dispatch(int loaderId)
	{
		switch (loaderId)
		{
			case 257:
			{
				markArrived();
				break;
			}
			case 258:
			{
				saveArrived();
				break;
			}
			default:
		}

	}
}
