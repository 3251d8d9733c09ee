/*
 * Loads bills either from the local cache (loader id 22) or from the remote service (id 1),
 * exposing them as billEntries that pair each bill with its fee records. On the remote path,
 * requestBills builds a request from the cursor argument and BillListener stores the response in
 * billListResp. saveBills then turns each item into a bill record and fee records, replaces that
 * bill's stored fees, and saves all bills in one batch.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.bill.BillListRequest;
import com.cynonex.weiju.evapi.resp.bill.BillListFeeItemResp;
import com.cynonex.weiju.evapi.resp.bill.BillListItemResp;
import com.cynonex.weiju.evapi.resp.bill.BillListResp;
import com.calterio.weiju.db.base.BillFeeRecord;
import com.calterio.weiju.db.base.BillRecord;
import com.calterio.weiju.db.data.BillFeeRecordHelper;
import com.calterio.weiju.db.data.BillRecordHelper;
import com.calterio.weiju.error.WeijuResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BillLoader extends WeijuLoader
{
	@SuppressWarnings("unused")
	private static final String	TAG			= BillLoader.class.getCanonicalName();

	private long				beginId		= 0;

	/**
	 * Set by BillListener on success and read by requestBills right after startRequest.
	 */
	BillListResp				billListResp	= null;

	public BillLoader(Context context, Bundle args)
	{
		super(context, args);
	}

	public List<BillEntry>		billEntries;

	private void loadCachedBills()
	{
		BillRecordHelper recordHelper = BillRecordHelper.getInstance(context);
		BillFeeRecordHelper feeHelper = BillFeeRecordHelper.getInstance(context);

		// A null list leaves billEntries and result untouched, so a fresh loader reports the
		// OPERATION_FAILED default.
		List<BillRecord> records = recordHelper.listActiveRecords();

		if (records == null)
		{
			return;
		}

		billEntries = new ArrayList<BillEntry>();

		for (BillRecord billRecord : records)
		{
			BillEntry billEntry = new BillEntry(billRecord, feeHelper.findByBillId(billRecord.getBillId()));

			billEntries.add(billEntry);
		}

		result = new WeijuResult(1);
	}

	private void requestBills()
	{
		if (args == null)
		{
			result = new WeijuResult(516);
			return;
		}
		// Both extra.cursor and extra.begin.id must be present; a missing key gives 515 and no
		// request is sent.
		int cursor = 0;
		if (args.containsKey("extra.cursor"))
		{
			cursor = args.getInt("extra.cursor");
		}
		else
		{
			result = new WeijuResult(515, "no cursor");
			return;
		}

		int beginId = 0;
		if (args.containsKey("extra.begin.id"))
		{
			beginId = args.getInt("extra.begin.id");
		}
		else
		{
			result = new WeijuResult(515, "no begin id");
			return;
		}

		BillListRequest billListRequest = new BillListRequest(cursor, -1L);

		BillListener l = new BillListener(this, billListRequest);

		billListRequest.addRequestListener(l);

		startRequest(billListRequest);

		// Saving runs only when isLocalCode is true; otherwise the result set by the error
		// callback is returned as is.
		if (!result.isLocalCode())
		{
			return;
		}

		saveBills(billListResp);
	}

	public static class BillEntry
	{
		public BillRecord			billRecord;
		public List<BillFeeRecord>	feeRecords;

		public BillEntry(BillRecord billRecord, List<BillFeeRecord> feeRecords)
		{
			super();
			this.billRecord = billRecord;
			this.feeRecords = feeRecords;
		}

		public String describe()
		{
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			// total is accumulated in cents, truncated per fee
			int totalFee = 0;
			// With no fee records the output is [],0.0 followed by the state flag.
			if (null != feeRecords && !feeRecords.isEmpty())
			{
				int leftFeeCounts = feeRecords.size();
				for (int i = 0; i < leftFeeCounts; i++)
				{
					BillFeeRecord record = feeRecords.get(i);
					if (i != 0)
					{
						sb.append(",");
					}
					sb.append(record.toChartEntry());

					// Example: fees 12.345 and 0.5 add 1234 and 50, so totalFee is 1284 and the
					// printed total is 12.84.
					totalFee = (int) (totalFee + record.getBillFeeValue() * 100.0F);
				}
			}

			sb.append("]");
			sb.append(",");
			// round goes through BigDecimal so the printed total is rounded half up to at most two
			// decimals.
			sb.append(round(totalFee / 100.0, 2, BigDecimal.ROUND_HALF_UP));
			sb.append(",");
			// The last field is true only when the bill state equals 1.
			sb.append(billRecord.getBillState() == 1);
			return sb.toString();
		}

		public double round(double i, int digits, int round_up)
		{
			BigDecimal bd = new BigDecimal(i);
			bd = bd.setScale(digits, round_up);
			return bd.doubleValue();
		}
	}

	private void saveBills(BillListResp billListResp)
	{
		if (billListResp == null)
		{
			return;
		}
		// A null response, or a count of zero or less, returns without touching billEntries or the
		// database.
		if (billListResp.getCount() <= 0)
		{
			return;
		}

		// billEntries is replaced, so entries from an earlier cache load are dropped.
		billEntries = new ArrayList<BillEntry>();
		List<BillRecord> billRecords = new ArrayList<BillRecord>();
		BillFeeRecordHelper feeHelper = BillFeeRecordHelper.getInstance(context);
		for (BillListItemResp billItemResp : billListResp.getDataList())
		{
			List<BillFeeRecord> billFeeRecords = new ArrayList<BillFeeRecord>();

			BillRecord billRecord = new BillRecord();
			billRecord.setBillId(billItemResp.getBillID());
			billRecord.setBillTime(billItemResp.getBillTime());
			billRecord.setBillMonth(billItemResp.getBillMonth());
			billRecord.setBillState(billItemResp.getBillState());
			billRecord.setBillPaytime(billItemResp.getBillPaytime());
			billRecord.setBillCondofee(billItemResp.getBillCondofee());
			billRecord.setBillManage(billItemResp.getBillManage());
			billRecord.setBillVehicle(billItemResp.getBillVehicle());
			billRecord.setBillCleaning(billItemResp.getBillCleaning());
			billRecord.setBillEqualies(billItemResp.getBillEqualies());
			billRecord.setBillWater(billItemResp.getBillWater());
			billRecord.setBillElectricity(billItemResp.getBillElectricity());
			billRecord.setBillGas(billItemResp.getBillGas());
			// Every bill from the response is stored with status 1.
			billRecord.setStatus(1);

			billRecords.add(billRecord);

			// delete history fee
			feeHelper.deleteByBillId(billItemResp.getBillID());
			// The delete runs before the new fees are collected, so a bill whose fee list is now
			// empty is left with no stored fees.
			for (BillListFeeItemResp billFeeItemResp : billItemResp.getBillFeeList())
			{
				BillFeeRecord billFeeRecord = new BillFeeRecord();
				billFeeRecord.setId(null);
				billFeeRecord.setBillId(Long.valueOf(billItemResp.getBillID()));
				billFeeRecord.setBillFeeName(billFeeItemResp.getFeeName());
				billFeeRecord.setBillFeeValue(billFeeItemResp.getFeeValue());
				billFeeRecords.add(billFeeRecord);
			}

			if (!billFeeRecords.isEmpty())
			{
				feeHelper.saveAllRecords(billFeeRecords);
			}
			billEntries.add(new BillEntry(billRecord, billFeeRecords));
		}
		// Entries are sorted by bill id ascending for the caller, while billRecords keeps response
		// order for saving.
		Collections.sort(billEntries, new Comparator<BillEntry>()
			{
				@Override
				public int compare(BillEntry arg0, BillEntry arg1)
				{
					if (arg0.billRecord.getBillId() > arg1.billRecord.getBillId())
					{
						return 1;
					}
					else if (arg0.billRecord.getBillId() < arg1.billRecord.getBillId())
					{
						return -1;
					}
					else
					{
						return 0;
					}
				}
			});
		// Bill records are saved in one batch after all fee records, and only when the response
		// had items.
		if (!billRecords.isEmpty())
		{
			BillRecordHelper recordHelper = BillRecordHelper.getInstance(context);
			recordHelper.saveAllRecords(billRecords);
		}
	}

	@Override
	public void dispatch(int loaderId)
	{
		switch (loaderId)
		{
			// Id 22 only reads the cache; id 1 goes to the service and then writes the cache.
			case 22:
			{
				loadCachedBills();
				break;
			}
			case 1:
			{
				requestBills();
				break;
			}
			default:
		}
	}
}
