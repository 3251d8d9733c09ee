/*
 * Loads call records by one of four actions chosen in dispatch: reading a local id range, paging
 * the server into the local store for a time range and building per-day statistics, optionally
 * syncing the newest server records before counting, or marking ids as read. Server calls go
 * through requestRecordPage or requestNewest, whose listeners write response, result and pending
 * back onto this loader. mergeResponse then turns each page into pendingRecords, which the callers
 * save through CallRecordHelper. After the action, dispatch may reverse records, then optionally
 * inserts date separators and a leading count record.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.call.CallRecordListRequest;
import com.cynonex.weiju.evapi.request.call.CallRecordNewestRequest;
import com.cynonex.weiju.evapi.resp.call.CallListItem;
import com.cynonex.weiju.evapi.resp.call.CallListResp;
import com.calterio.weiju.db.base.CallRecord;
import com.calterio.weiju.db.data.CallRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.ui.security.call.CallTypes;
import com.calterio.weiju.utils.DateUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallListLoader extends WeijuLoader {

    private static final String CLASS_NAME = CallListLoader.class.getCanonicalName();
    /** 消息列表* */
    public List<CallRecord> records;

    /**
     * Set by buildMonthValue during a time-range load; dispatch uses it to decide on reversing and
     * copies the final records into it.
     */
    public CallMonthValue monthValue;
    /**
     * Reset by loadByTimeRange and incremented by mergeResponse for each new or isBreak record;
     * syncAndCount overwrites it with the stored count for the range.
     */
    public long totalCount;
    public long unreadCount;
    /**
     * Last page delivered by a request listener; read right after startRequest returns.
     */
    CallListResp response;
    /** 分隔符判断* */
    private long lastDate = 0;

    /**
     * Filled by mergeResponse from server pages and saved by the caller; recreated before each
     * sync so earlier pages do not carry over.
     */
    private List<CallRecord> pendingRecords;

    /**
     * Index in records of the call id given as extra.cursor, or 0 when none matches.
     */
    public int cursorIndex;
    /**
     * Copied from extra.tag at the start of each dispatch.
     */
    public Object tag;

    public CallListLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * 增加计数
     * */
    private void addCountRecord() {
        if (records == null) {
            return;
        }
        // The placeholder has status 8 and no other fields set; it goes to index 0, so it sits
        // ahead of any separators inserted earlier in dispatch.
        CallRecord record = new CallRecord();
        record.setStatus(8);
        records.add(0, record);
    }

    /** 插入日期分隔符* */
    private void insertDateSeparators() {
        if (records == null || records.isEmpty()) {
            return;
        }
        // Builds a new list where each record on a different day from the one before is preceded
        // by a status-7 copy of itself; records on days A, A, B become sep(A), A, A, sep(B), B.
        List<CallRecord> tmpRecords = new ArrayList<CallRecord>();
        long tmp;
        CallRecord separatorRecord;
        for (CallRecord record : records) {
            tmp = record.getStartTime();
            // lastDate starts at 0 and is kept between calls on this loader, so the first record
            // gets a separator unless it falls on the day last seen.
            if (!DateUtility.isSameDay(lastDate, record.getStartTime())) {
                lastDate = tmp;
                // A copy, so the separator carries the record's start time and fields.
                separatorRecord = new CallRecord(record);
                separatorRecord.setStatus(7);
                tmpRecords.add(separatorRecord);
            }
            tmpRecords.add(record);
        }
        records = tmpRecords;
    }

    /** 按照 ID 区间加载* */
    private void loadByIdRange() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515, "no end id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");
        int endId = args.getInt("extra.end.id");
        // Bundle.getInt returns 0 when extra.cursor is absent, so the scan below then looks for
        // call id 0.
        int cursorId = args.getInt("extra.cursor");
        CallRecordHelper helper = CallRecordHelper.getInstance(context);
        records = helper.listInRange(beginId, endId);
        result = new WeijuResult(1);
        // 查找位置
        cursorIndex = 0;
        // First match wins; cursorIndex stays 0 when no record matches.
        for (int i = 0, len = records.size(); i < len; ++i) {
            CallRecord record = records.get(i);
            if (record.getCallId() == cursorId) {
                cursorIndex = i;
                break;
            }
        }
    }

    /** 获取指定年月的数据* */
    private void loadByTimeRange() {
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
        if (!args.containsKey("extra.time.day_of_month")) {
            result = new WeijuResult(515, "no day of month");
            return;
        }
        long beginTime = args.getLong("extra.time.start");
        long endTime = args.getLong("extra.time.end");
        int dayOfMonth = args.getInt("extra.time.day_of_month");

        CallRecordHelper helper = CallRecordHelper.getInstance(context);
        // 查询添加记录的最新的一条
        CallRecord newstRecord = helper.findLatestConfirmed(beginTime, endTime);
        // The server is asked only for records after the newest confirmed local one (its start
        // time plus one); with none, from the start of the range.
        long queryBeginTime = (newstRecord != null) ? newstRecord.getStartTime() + 1 : beginTime;
        int cursor = 0;
        pendingRecords = new ArrayList<CallRecord>();
        totalCount = 0;
        // Each pass sets pending, starts a page request whose listener fills response and result,
        // and mergeResponse returns the next cursor or -1 to stop; a non-local result ends paging
        // at once.
        do {
            pending = true;
            requestRecordPage(cursor, queryBeginTime, endTime);
            if (result.isLocalCode()) {
                cursor = mergeResponse(response, true);
            } else {
                cursor = -1;
                break;
            }
        } while (cursor != -1);
        // 保存
        if (result.isLocalCode()) {
            // Saved only when the last page succeeded; otherwise the merged records are not
            // written.
            helper.saveAllRecords(pendingRecords);
        }
        // Read back from the local store for the whole range, so a failed sync still yields what
        // was stored before.
        records = helper.listBetween(beginTime, endTime);
        // dayOfMonth is the number of one-day buckets, counted from beginTime.
        buildMonthValue(records, beginTime, dayOfMonth);
    }

    /** 同步和获取计数* */
    private void syncAndCount() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.sync_server")) {
            result = new WeijuResult(515, "no sync_server");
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

        boolean syncServer = args.getBoolean("extra.sync_server");
        long beginTime = args.getLong("extra.time.start");
        long endTime = args.getLong("extra.time.end");
        CallRecordHelper helper = CallRecordHelper.getInstance(context);
        if (syncServer) {
            pendingRecords = new ArrayList<CallRecord>();
            requestNewest();
            if (result.isLocalCode()) {
                // With hasType false, stored records keep status 9 unless isBreak sets them to 1.
                mergeResponse(response, false);
                // mergeResponse already refreshed stored records in memory; only ids absent from
                // the store are saved here, with status 9.
                for (CallRecord record : pendingRecords) {
                    CallRecord tmp = helper.findById(record.getCallId());
                    if (tmp == null) {
                        record.setStatus(9);
                        helper.saveRecord(record);
                    }
                }
            }
        }

        // Counts come from the local store whether or not the sync ran or succeeded, replacing
        // what mergeResponse added to totalCount.
        totalCount = helper.countInRange(beginTime, endTime);
        unreadCount = helper.countUnreadInRange(beginTime, endTime);
        // Success is reported even when the server request failed.
        result = new WeijuResult(1);
    }

    /** 标记为已读* */
    private void markAsRead() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.ids")) {
            result = new WeijuResult(515, "no ids");
            return;
        }
        CallRecordHelper helper = CallRecordHelper.getInstance(context);

        long[] ids = args.getLongArray("extra.ids");
        List<Long> recIds = new ArrayList<Long>();
        // This local list shadows the records field, so marking leaves the field untouched.
        List<CallRecord> records = new ArrayList<CallRecord>();
        int len = ids.length;
        for (int i = 0; i < len; ++i) {
            recIds.add(ids[i]);
            // Flushes when i is a multiple of 500: at i 0 with one id, then every 500 ids; 1201
            // ids are saved as 1, 500 and 500 in the loop and the last 200 after it.
            if (i % 500 == 0) {
                records.addAll(helper.listByIds(recIds));
                for (CallRecord record : records) {
                    record.setIsRead(true);
                }
                helper.saveAllRecords(records);
                recIds.clear();
                records.clear();
            }
        }
        // Saves the trailing batch, which may be empty.
        records.addAll(helper.listByIds(recIds));
        for (CallRecord record : records) {
            record.setIsRead(true);
        }
        helper.saveAllRecords(records);
        result = new WeijuResult(1);
    }

    private void requestNewest() {
        CallRecordNewestRequest request = new CallRecordNewestRequest();
        request.addRequestListener(new NewestRequestListener(this, request));
        startRequest(request);
    }

    /*
     * (non-Javadoc)
     * @see com.calterio.weiju.loader.WeijuLoader#dispatch(int)
     */
    @Override
    public void dispatch(int action) {
        if (args != null) {
            if (args.containsKey("extra.tag")) {
                tag = args.get("extra.tag");
            }
        }
        // An unknown action loads nothing but still runs the post-processing below.
        switch (action) {
            case 360:
                loadByIdRange();
                break;
            case 23:
                loadByTimeRange();
                break;
            case 20:
                syncAndCount();
                break;
            case 274:
                markAsRead();
                break;
        }

        // Statistics were built over records in their loaded order; the list kept on the loader is
        // then reversed.
        if ((monthValue != null) && (records != null) && (records.size() > 0)) {
            Collections.reverse(records);
        }

        // Separators go in before the count record, so the count record ends up first.
        boolean doSeparator = (args != null) && args.getBoolean("extra.group", false);
        if (doSeparator) {
            insertDateSeparators();
        }
        boolean doCounts = (args != null) && args.getBoolean("extra.count", false);
        if (doCounts) {
            addCountRecord();
        }
        if (monthValue != null) {
            // A copy of the final list, including any separators and count record.
            monthValue.records = new ArrayList<CallRecord>();
            monthValue.records.addAll(records);
        }
    }

    private void requestRecordPage(int cursor, long startTime, long endTime) {
        CallRecordListRequest request = new CallRecordListRequest(cursor, startTime, endTime);
        // The listener stores the response and result on this loader for the caller to read.
        request.addRequestListener(new RecordListRequestListener(this, request));
        startRequest(request);
    }

    /**
     * Buckets records into days from startTime; with startTime 0 and 2 days, an answered call at
     * 100 and an unanswered one at 90000 give inCount [1,0] and unlockInCount [0,1].
     */
    private CallMonthValue buildMonthValue(List<CallRecord> records, long startTime, int days) {
        int len = records.size();
        int currIdx = 0;
        // Per-day answered counts and per-day not-answered counts, one slot per day.
        int[] inCount = new int[days];
        int[] unlockInCount = new int[days];
        List<CallTypeItem> types = new ArrayList<CallTypeItem>();
        long day = startTime;
        int receivedCount = 0;
        // Local counter shadowing the totalCount field; it feeds monthValue only.
        int totalCount = 0;
        for (int i = 0; i < days; ++i) {
            // Each day spans 86400, so start times are in seconds.
            long end = day + 86400L;
            int rc = 0;
            int umc = 0;
            boolean hasData = false;
            do {
                // Records must be ascending by start time: the index only moves forward, and a
                // day's loop stops at the first record outside [day, end).
                if ((currIdx < len) && (records.get(currIdx).getStartTime() >= day) //
                        && (records.get(currIdx).getStartTime() < end)) {
                    // 在当前时间范围继续统计
                    hasData = true;
                    boolean isRead = records.get(currIdx).getIsRead();
                    if (!isRead) {
                        // receivedCount counts records not yet read, whatever their type.
                        ++receivedCount;
                    }
                    // Every record is either received or missed, so one of the branches below
                    // always matches.
                    String typeStrId = records.get(currIdx).getIsAnswer() ? CallTypes.TYPE_STR_RECEIVED
                            : CallTypes.TYPE_STR_MISSED;
                    types = countType(types, typeStrId);
                    if (CallTypes.TYPE_STR_RECEIVED.equals(typeStrId)) {
                        ++totalCount;
                        ++rc;
                    } else if (CallTypes.TYPE_STR_MISSED.equals(typeStrId)) {
                        ++totalCount;
                        ++umc;
                    }
                    ++currIdx;
                } else {
                    // 时间范围已经统计完毕，跳出计算当月
                    hasData = false;
                }
            } while (hasData);

            inCount[i] = rc;
            unlockInCount[i] = umc;
            day = end;
        }

        monthValue = new CallMonthValue();
        List<int[]> series = new ArrayList<int[]>();
        series.add(inCount);
        series.add(unlockInCount);
        monthValue.series = series;
        monthValue.typeItems = types;
        monthValue.receivedCount = receivedCount;
        monthValue.totalCount = totalCount;
        monthValue.startTime = startTime;
        // Same seconds unit as the daily buckets.
        monthValue.endTime = startTime + days * 1 * 24 * 60 * 60;
        return monthValue;
    }

    /** 按类型累加计数* */
    private List<CallTypeItem> countType(List<CallTypeItem> types, String type) {
        // Linear search; an unseen type is appended with count 1.
        boolean found = false;
        for (CallTypeItem cti : types) {
            if (type.equals(cti.type)) {
                found = true;
                cti.count++;
                break;
            }
        }
        if (!found) {
            CallTypeItem item = new CallTypeItem();
            item.type = type;
            item.count = 1;
            types.add(item);
        }
        return types;
    }

    /**
     * 返回下次请求的Cursor,-1表示没有了
     * */
    private int mergeResponse(CallListResp response, boolean hasType) {
        if (response == null) {
            // -1 also stops the paging loop in loadByTimeRange.
            return -1;
        }
        int count = response.getCount();
        CallRecordHelper helper = CallRecordHelper.getInstance(context);
        if (count > 0) {
            List<CallListItem> list = response.getDataList();
            for (CallListItem item : list) {
                CallRecord newRecord;
                CallRecord tmp = helper.findById(item.getCallID());
                // A record already stored has its fields refreshed from the server item; its read
                // flag is kept.
                if (tmp != null) {
                    newRecord = tmp;
                    newRecord.setCaller(item.getCaller());
                    newRecord.setDuration(item.getDuration());
                    newRecord.setIsAnswer(item.isAnswer());
                    newRecord.setIsUnlock(item.isUnlock());
                    newRecord.setReceiver(item.getReceiver());
                    newRecord.setStartTime(item.getStartTime());
                    newRecord.setThumbUrl(item.getThumbUrl());
                    if (hasType && newRecord.getStatus().intValue() == 9) {
                        newRecord.setStatus(1);
                    }
                    // isBreak records are reset to status 1 and counted toward totalCount.
                    if (newRecord.isBreak()) {
                        // 未读消息
                        newRecord.setStatus(1);
                        ++totalCount;
                    }
                } else {
                    // A record not yet stored starts unread with status 1.
                    newRecord = new CallRecord();
                    newRecord.setCaller(item.getCaller());
                    newRecord.setCallId(item.getCallID());
                    newRecord.setDuration(item.getDuration());
                    newRecord.setIsAnswer(item.isAnswer());
                    newRecord.setIsUnlock(item.isUnlock());
                    newRecord.setIsRead(false);
                    newRecord.setReceiver(item.getReceiver());
                    newRecord.setStartTime(item.getStartTime());
                    newRecord.setStatus(1);
                    newRecord.setThumbUrl(item.getThumbUrl());
                    // 新消息，所以新记录必然是未读消息
                    ++totalCount;
                }
                // Both refreshed and new records are collected; the caller decides which to save.
                pendingRecords.add(newRecord);
            }
        }

        // A next cursor of zero or less means no further page.
        return response.getNextCursor() > 0 ? response.getNextCursor() : -1;
    }

    public static class CallMonthValue {
        // 未读计数
        public int receivedCount = 0;
        // 总访客数量
        public int totalCount = 0;
        /** 月统计 */
        public List<int[]> series;
        /** 响应类型统计 */
        public List<CallTypeItem> typeItems;

        /** 月开始时间* */
        public long startTime;
        public long endTime;
        public List<CallRecord> records;

        /**
         * Writes each series array followed by its sum, then the grand total and the formatted
         * start date: series [1,2] and [0,1] give [1,2],3,[0,1],1,4,["<start date>"].
         */
        public String toJson() {
            StringBuffer sb = new StringBuffer();
            boolean first = true;
            int allTotals = 0;
            for (int[] nums : series) {
                if (!first) {
                    sb.append(",");
                } else {
                    first = false;
                }
                sb.append("[");
                // A null entry writes [] with no sum after it.
                if (nums == null) {
                    sb.append("]");
                    continue;
                }
                boolean firstNum = true;
                int totals = 0;
                for (int num : nums) {
                    if (!firstNum) {
                        sb.append(",");
                    } else {
                        firstNum = false;
                    }
                    sb.append(num);
                    totals += num;
                }
                sb.append("]");
                sb.append(",");
                sb.append(totals);
                allTotals += totals;
            }
            sb.append(",");
            sb.append(allTotals).append(",");

            sb.append("[\"").append(DateUtility.formatDate(startTime));
            sb.append("\"]");
            return sb.toString();
        }
    }

    public static class CallTypeItem {
        public String type;
        public int count;
    }
}
