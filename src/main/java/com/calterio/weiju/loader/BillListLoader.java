/*
 * Loads the bill list either from the local database or from the server, and keeps the result in
 * billDataList as bill rows paired with their fee rows. runTask picks the source by task code. For
 * a server load, the request listener stores the response and sets result to success.
 * storeResponse then replaces each bill's fee rows, saves the bill rows in one batch and sorts the
 * in-memory list by bill id. Outcomes are reported through the inherited result field.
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

public class BillListLoader extends BaseLoader {

    private static final String TAG = BillListLoader.class.getCanonicalName();

    private long cursor = 0L;
    /**
     * Set by the request listener in requestBills; storeResponse reads it once startRequest
     * returns and result is success.
     */
    BillListResp response = null;
    /**
     * Replaced on each load. Local loads keep the order returned by listActiveRecords; server
     * loads end up sorted by ascending bill id.
     */
    public List<BillRecordData> billDataList;

    /**
     * Pairs one bill row with its fee rows, so a caller gets both from a single list entry.
     */
    public static class BillRecordData {
        public BillRecord record;
        public List<BillFeeRecord> feeRecords;

        public BillRecordData(BillRecord r, List<BillFeeRecord> fl) {
            record = r;
            feeRecords = fl;
        }

        /**
         * Builds "[names],total,paid". Two fees named A and B, worth 12 and 3, give 1200+300=1500
         * hundredths, printed as "[A,B],15.0,true" when the bill state is 1. With no fees the
         * result is "[],0.0," followed by the state flag.
         */
        public String formatSummary() {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            int detailFeeSum = 0;
            if (feeRecords != null && !feeRecords.isEmpty()) {
                int feeSize = feeRecords.size();
                for (int i = 0; i < feeSize; ++i) {
                    BillFeeRecord fr = feeRecords.get(i);
                    if (0 != i)
                        sb.append(",");
                    sb.append(fr.getBillFeeName());
                    // Sums in hundredths so the total can be divided back and rounded once at the
                    // end.
                    detailFeeSum += fr.getBillFeeValue() * 100;
                }
            }
            sb.append("]").append(",");
            sb.append(round(detailFeeSum / 100.0, 2, BigDecimal.ROUND_HALF_UP));
            // The final flag is true only when the bill state equals 1.
            sb.append(",").append(1 == record.getBillState());
            return sb.toString();
        }

        /**
         * Passes the value through BigDecimal to apply the given number of decimal places and
         * rounding mode, then returns it as a double.
         */
        public double round(double value, int scale, int roundingMode) {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(scale, roundingMode);
            double d = bd.doubleValue();
            bd = null;
            return d;
        }
    }

    public BillListLoader(Context ctx, Bundle args) {
        super(ctx, args);
    }

    @Override
    public void runTask(int task) {
        // Task 1 fetches from the server and task 22 reads the database. Any other code does
        // nothing and leaves result unchanged.
        switch (task) {
            case 1:
                this.requestBills(); // 加载云端数据
                break;
            case 22:
                this.loadLocalBills(); // 加载本地数据
                break;
            default:
                break;
        }
    }

    private void loadLocalBills() {
        Context ctx = context;
        BillRecordHelper brh = BillRecordHelper.getInstance(ctx);
        BillFeeRecordHelper bfrh = BillFeeRecordHelper.getInstance(ctx);
        // A null list returns early, without setting result or replacing billDataList.
        List<BillRecord> brList = brh.listActiveRecords();
        if (brList == null) {
            return;
        }

        this.billDataList = new ArrayList<BillRecordData>();
        for (BillRecord br : brList) {
            long billId = br.getBillId();
            // Runs one fee query for each active bill.
            List<BillFeeRecord> fl = bfrh.findByBillId(billId);
            this.billDataList.add(new BillRecordData(br, fl));
        }

        this.result = new WeijuResult(1);
    }

    private void requestBills() {
        Bundle bundle = args;
        // Missing args give error 516. A missing cursor or begin id gives 515 with a reason text.
        if (bundle == null) {
            this.result = new WeijuResult(516);
            return;
        }
        if (!bundle.containsKey("extra.cursor")) {
            this.result = new WeijuResult(515, "no cursor");
            return;
        }
        int inCursor = bundle.getInt("extra.cursor");
        if (!bundle.containsKey("extra.begin.id")) {
            this.result = new WeijuResult(515, "no begin id");
            return;
        }
        long beginId = bundle.getInt("extra.begin.id");

        BillListRequest request = new BillListRequest(inCursor, -1);
        // On success the listener records the response, marks result as success and clears
        // isLoading.
        request.addRequestListener(request.new RequestListener() {

            @Override
            public void onResponseSuccess(BillListResp responseData) {
                this.applyResponse((BillListResp) responseData);
            }

            private void applyResponse(BillListResp response) {
                BillListLoader.this.response = response;
                BillListLoader.this.result = new WeijuResult(1);

                BillListLoader.this.isLoading = false;
            }
        });
        startRequest(request);
        // Only a success result goes on to storage; any other outcome returns without touching the
        // database.
        if (!this.result.isSuccess())
            return;

        // 数据保存到本地 数据库，前提是刚获取到的数据
        storeResponse(response);
    }

    private void storeResponse(BillListResp response) {
        // A null response, or a count of zero or less, leaves billDataList and the database as
        // they were.
        if (response == null) {
            return;
        }

        int count = response.getCount();
        if (count <= 0) {
            return;
        }

        // Each server bill becomes a BillRecord with status 1, collected in brList for a single
        // save at the end.
        this.billDataList = new ArrayList<BillRecordData>();
        List<BillRecord> brList = new ArrayList<BillRecord>();
        Context ctx = context;
        BillFeeRecordHelper bfrh = BillFeeRecordHelper.getInstance(ctx);

        for (BillListItemResp bIR : response.getDataList()) {
            List<BillFeeRecord> fl = new ArrayList<BillFeeRecord>();
            BillRecord record = new BillRecord();
            record.setBillId(bIR.getBillID());
            record.setBillTime(bIR.getBillTime());
            record.setBillMonth(bIR.getBillMonth());
            record.setBillState(bIR.getBillState());
            record.setBillPaytime(bIR.getBillPaytime());
            record.setBillCondofee(bIR.getBillCondofee());
            record.setBillManage(bIR.getBillManage());
            record.setBillVehicle(bIR.getBillVehicle());
            record.setBillCleaning(bIR.getBillCleaning());
            record.setBillEqualies(bIR.getBillEqualies());
            record.setBillWater(bIR.getBillWater());
            record.setBillElectricity(bIR.getBillElectricity());
            record.setBillGas(bIR.getBillGas());
            record.setStatus(Integer.valueOf(1));
            brList.add(record);

            // Deletes the bill's old fee rows before saving the new ones, so repeated loads do not
            // pile up duplicate fees.
            bfrh.deleteByBillId(bIR.getBillID());
            List<BillListFeeItemResp> lfir = bIR.getBillFeeList();
            for (BillListFeeItemResp b : lfir) {
                BillFeeRecord fr = new BillFeeRecord();
                fr.setId((Long) null);
                fr.setBillId(Long.valueOf(bIR.getBillID()));
                fr.setBillFeeName(b.getFeeName());
                fr.setBillFeeValue(b.getFeeValue());
                fl.add(fr);
            }

            // 保存费用详情数据到数据库
            if (!fl.isEmpty()) {
                bfrh.saveAllRecords(fl);
            }

            billDataList.add(new BillRecordData(record, fl));
        }

        // Sorts by ascending bill id, so ids 7, 3, 5 become 3, 5, 7.
        Collections.sort(billDataList, new Comparator() {

            public int compareRecords(BillRecordData x, BillRecordData y) {
                if (x.record.getBillId() > y.record.getBillId())
                    return 1;
                else if (x.record.getBillId() < y.record.getBillId())
                    return -1;
                else
                    return 0;
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareRecords((BillRecordData) lhs, (BillRecordData) rhs);
            }
        });

        // Bill rows are saved in one batch, after all fee rows have been written.
        if (!brList.isEmpty()) {
            BillRecordHelper brh = BillRecordHelper.getInstance(ctx);
            brh.saveAllRecords(brList);
        }
    }
}
