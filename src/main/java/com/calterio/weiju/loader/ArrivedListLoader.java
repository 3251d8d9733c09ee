/*
 * Runs one of several operations on arrived records, chosen by the op code given to dispatch,
 * combining server list requests with the local ArrivedRecordHelper store. Each server request
 * gets a listener that writes response, result and pending back into this loader. The loader reads
 * those fields after startRequest returns, merges the items into stored records, and then reads
 * the list back from the store. Paging follows the reply's next cursor until it is zero or
 * negative, which the code tracks as -1. After the operation, dispatch post-processes records and
 * can copy them into a month summary.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.arrived.ArrivedListRequest;
import com.cynonex.weiju.evapi.request.arrived.ArrivedNewestRequest;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListItem;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListResp;
import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 来访消息加载器，加载多页数据
 */
public class ArrivedListLoader extends WeijuLoader {

    private final static String TAG = ArrivedListLoader.class.getCanonicalName();

    /**
     * Output list, replaced by most operations and then reordered and decorated by dispatch.
     */
    public List<ArrivedRecord> records;

    /**
     * Copied from the "extra.tag" argument at the start of every dispatch and otherwise left
     * untouched.
     */
    public Object tag;

    /**
     * 新消息条数
     */
    public long newCount;

    /**
     * 本地消息总数
     */
    public long localCount;

    /**
     * 在list中，截取位置后从cursor开始的记录的开始索引，从0开始计算
     */
    public int cursorIndex;

    /**
     * One bucket of the tally built by addTypeCount: type holds a record's arrived file value, and
     * count holds how many records share it.
     */
    public static class ArrivedTypeItem {
        public String type;

        public double count;
    }

    /**
     * Summary of a time window, filled by buildMonthValue; dispatch fills records later with a
     * copy of the final list.
     */
    public static class ArrivedMonthValue {
        public int[] dailyCounts;

        public List<ArrivedTypeItem> typeItems;

        public int unreadCount = 0;

        public int totalCount = 0;

        public long startTime = 0;

        public long endTime = 0;

        public List<ArrivedRecord> records;

        /**
         * Produces [c0,c1,...],total,["date"], where total is re-summed from dailyCounts rather
         * than taken from totalCount. For example, dailyCounts {2,0,1} gives "[2,0,1],3,["
         * followed by the formatted startTime and "\"]". A null dailyCounts gives "[]" with a
         * total of 0.
         */
        public String toSummary() {
            StringBuffer str = new StringBuffer();
            str.append("[");
            int total = 0;
            if (dailyCounts != null) {
                // Puts a comma before every value except the first.
                boolean bFirst = true;
                for (int i : dailyCounts) {
                    if (!bFirst) {
                        str.append(",");
                    } else {
                        bFirst = false;
                    }
                    str.append(i);
                    total += i;
                }
            }
            str.append("]")
               .append(",")
               .append(total)
               .append(",")
               .append("[\"")
               .append(DateUtility.formatDate(startTime))
               .append("\"]");

            return str.toString();
        }
    }

    /**
     * Within this class only buildMonthValue assigns this, and nothing here resets it to null.
     */
    public ArrivedMonthValue monthValue = null;

    /**
     * Only the success listeners assign this; the load paths read it right after startRequest and
     * check result first.
     */
    ArrivedListResp response = null;

    /**
     * Day of the last date header added by addDateHeaders. It starts at 0 and loadByTimeSince can
     * seed it, in which case records on that day get no new header.
     */
    long lastTime = 0;

    /**
     * 下一个查询记录点，-1为无下一页
     */
    private int nextCursor = 0;

    /**
     * Buffer that saveResponseAndGetCursor appends to. It must be created before that method runs;
     * loadByTimeRange saves it as one batch, and syncFromServer checks each entry against the
     * store.
     */
    private List<ArrivedRecord> pendingRecords;

    public ArrivedListLoader(Context context,Bundle args) {
        super(context,args);

        this.context = context;
        this.args = args;
    }

    /**
     * Called by dispatch after addDateHeaders, so this status 8 row ends up first in the list.
     * Does nothing when records is null.
     */
    private void addCountRecord() {
        if (records == null) {
            return;
        }
        ArrivedRecord countItem = new ArrivedRecord();
        countItem.setStatus(8);
        records.add(0, countItem);
    }

    /**
     * Asks the store to clear all pending records and maps its boolean answer to code 1 or
     * OPERATION_FAILED.
     */
    private void checkLocalAvailable() {
        ArrivedRecordHelper helper;

        helper = ArrivedRecordHelper.getInstance(context);

        if (helper.clearAllPending()) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
    }

    /**
     * Builds a new list in which a copy of a record, with status 7, comes before each record whose
     * day differs from lastTime. A record that isBreak() gets no header and does not move
     * lastTime. With lastTime 0 and records on days A, A, B, the result is header(A), A, A,
     * header(B), B.
     */
    private void addDateHeaders() {
        if (records == null || records.isEmpty()) {
            return;
        }

        List<ArrivedRecord> cloneRecords = new ArrayList<ArrivedRecord>();
        for (ArrivedRecord r : records) {
            long thisDate = r.getArrivedDatetime();
            if (!DateUtility.isSameDay(lastTime, thisDate)) {
                if (!r.isBreak()) {
                    lastTime = thisDate;
                    ArrivedRecord headerRecord = new ArrivedRecord(r);
                    headerRecord.setStatus(7);
                    cloneRecords.add(headerRecord);
                }
            }
            cloneRecords.add(r);
        }
        records = cloneRecords;
    }

    /**
     * Pulls server pages from cursor 0 and merges each one through saveResponse. It stops on a
     * failed request, on no next page, or once the next cursor is at or below the id of the newest
     * pending record found before the loop; for example, pending id 500 and next cursor 480 stops
     * it. It then returns every stored record, with result still holding any failure.
     */
    private void loadFromLocalDb() {
        ArrivedRecordHelper helper;
        ArrivedRecord lastRecord;

        nextCursor = 0;
        helper = ArrivedRecordHelper.getInstance(context);
        lastRecord = helper.findLatestPending();

        // 连续加载多页直到无数据为止
        while (nextCursor != -1) {
            requestPage();

            if (!result.isLocalCode()) {
                break;
            }
            saveResponse(response);
            // Clearing it means that if the next request never reaches the success callback,
            // saveResponse receives null and sets nextCursor to -1, which ends the loop.
            response = null;

            if (nextCursor == -1) {
                break;
            }

            if (lastRecord != null) {
                if (nextCursor <= lastRecord.getArrivedId()) {
                    break;
                }
            }
        }

        records = helper.loadAllRecords();
    }

    /**
     * Reads begin id, end id and cursor from args. A null args gives 516, and a missing key gives
     * 515 naming it. It then lists stored records in that id range.
     */
    private void loadByIdRange() {
        ArrivedRecordHelper helper;
        int beginId;
        int endId;
        int cursor;

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        beginId = args.getInt("extra.begin.id");

        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515, "no end id");
            return;
        }
        endId = args.getInt("extra.end.id");

        if (!args.containsKey("extra.cursor")) {
            result = new WeijuResult(515, "no cursor");
            return;
        }
        cursor = args.getInt("extra.cursor");

        helper = ArrivedRecordHelper.getInstance(context);
        records = helper.listInRange(beginId, endId);

        // cursorIndex stays 0 when no record has the cursor id, the same value as a match at the
        // first position. For example, ids [9,8,7] with cursor 8 give 1.
        cursorIndex = 0;
        int i;
        for (i = 0; i < records.size(); ++i) {
            ArrivedRecord r = records.get(i);
            if (r.getArrivedId() == cursor) {
                cursorIndex = i;
                break;
            }
        }

        result = new WeijuResult(1);
    }

    /**
     * Fetches a time window from the server in pages, then lists the window from the store and
     * summarizes it per day. The server query starts 1 after the newest confirmed stored record in
     * the window, or at the window start when there is none.
     */
    private void loadByTimeRange() {
        ArrivedRecordHelper helper;
        ArrivedRecord query;
        long lastTime;
        long beginTime;
        long endTime;
        // These locals shadow the fields of the same names, so this path leaves the fields
        // lastTime and nextCursor unchanged.
        int nextCursor;
        int dayOfMonth;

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
        beginTime = args.getLong("extra.time.start");
        endTime = args.getLong("extra.time.end");
        // Number of days the summary covers; it becomes the length of dailyCounts.
        dayOfMonth = args.getInt("extra.time.day_of_month");

        helper = ArrivedRecordHelper.getInstance(context);
        query = helper.findLatestConfirmed(beginTime, endTime);
        lastTime = beginTime;
        if (query != null) {
            lastTime = query.getArrivedDatetime() + 1;
        }

        // Reset on every call; saveResponseAndGetCursor appends merged records here and adds to
        // newCount.
        pendingRecords = new ArrayList<ArrivedRecord>();
        newCount = 0;
        nextCursor = 0;
        // 连续加载多页直到无数据为止
        for (;;) {
            pending = true;
            requestRange(nextCursor, lastTime, endTime);

            // A failure discards the records gathered from earlier pages, because the batch save
            // below needs a successful result.
            if (!result.isLocalCode()) {
                nextCursor = -1;
                break;
            }

            nextCursor = saveResponseAndGetCursor(response, true);
            if (nextCursor == -1) {
                break;
            }
        }

        // True only when the loop ended because the server reported no further page.
        if (result.isLocalCode()) {
            // 获取服务器数据成功，更新本地数据
            helper.saveAllRecords(pendingRecords);
        }

        // The store is read whether or not the fetch succeeded, so a failure still yields stored
        // records, with result keeping the failure code.
        records = helper.listBetweenAsc(beginTime, endTime);

        // Its return value is unused; it also stores the summary in monthValue, and that makes
        // dispatch reverse records.
        buildMonthValue(records, beginTime,dayOfMonth);
    }

    /**
     * Requests the page starting at the field nextCursor, with a listener that stores the reply on
     * this loader.
     */
    private void requestPage() {
        ArrivedListRequest request;

        request = new ArrivedListRequest(nextCursor, -1L);
        request.addRequestListener(new ArrivedListLoader$LoadListListener(this, request));
        startRequest(request);
    }

    /**
     * Serves a page from the store only. Begin and end ids come from args, "extra.limit" (default
     * true) is passed as listPage's third argument, and "extra.time" (default 0) seeds lastTime
     * for the date headers.
     */
    private void loadByTimeSince() {
        ArrivedRecordHelper helper;
        int beginId;
        int endId;
        boolean desc;

        if (args == null) {
             result = new WeijuResult(516);
             return;
        }

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        beginId = args.getInt("extra.begin.id");

        // Read before the end id check, so lastTime changes even when the call then fails with
        // 515.
        lastTime = args.getLong("extra.time", 0L);

        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515, "no end id");
            return;
        }
        endId = args.getInt("extra.end.id");

        desc = args.getBoolean("extra.limit", true);

        helper = ArrivedRecordHelper.getInstance(context);
        records = helper.listPage(beginId, endId,desc);
        result = new WeijuResult(1);
    }

    /**
     * Fetches one server page from the cursor, merges it through saveResponse, then reads from the
     * store. The cursor, begin id and end id are all required.
     */
    private void loadByCursorBefore() {
        ArrivedRecordHelper helper;
        int cursor;
        int beginId;
        int endId;

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.cursor")) {
            result = new WeijuResult(515, "no cursor");
            return;
        }
        cursor = args.getInt("extra.cursor");

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        beginId = args.getInt("extra.begin.id");

        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515, "no end id");
            return;
        }
        endId = args.getInt("extra.end.id");

        // 请求从cursor开始的数据
        ArrivedListRequest request = new ArrivedListRequest(cursor, -1L);
        request.addRequestListener(new ArrivedListLoader$CursorBeforeListener(this, request));
        startRequest(request);

        // Returns without touching the store or records when the request did not succeed.
        if (!result.isLocalCode()) {
            return;
        }
        // Besides storing the page, this resets newCount to this page's new items and updates the
        // field nextCursor, although this path does not fetch further pages.
        saveResponse(response);

        helper = ArrivedRecordHelper.getInstance(context);
        // With endId 0 the list is listPage(cursor + 1, MAX, false) followed by listPage(0,
        // cursor, true), and beginId is unused.
        if (endId == 0) {
            records = helper.listPage(cursor + 1, Integer.MAX_VALUE, false);

            records.addAll(helper.listPage(0, cursor, true));
        } else {
            records = helper.listPage(beginId, endId, false);
        }
    }

    /**
     * Same fetch and merge as loadByCursorBefore. The stored list then runs from beginId up to
     * Integer.MAX_VALUE, with listPage's third argument true only when beginId is 0.
     */
    private void loadByCursorAfter() {
        ArrivedRecordHelper helper;
        int beginId;
        int cursor;

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.cursor")) {
            result = new WeijuResult(515, "no cursor");
            return;
        }
        cursor = args.getInt("extra.cursor");

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        beginId = args.getInt("extra.begin.id");

        // 请求从cursor开始的数据
        ArrivedListRequest request = new ArrivedListRequest(cursor, -1L);
        request.addRequestListener(new ArrivedListLoader$CursorAfterListener(this, request));
        startRequest(request);

        if (!result.isLocalCode()) {
            return;
        }
        saveResponse(response);

        helper = ArrivedRecordHelper.getInstance(context);
        if (beginId == 0) {
            records = helper.listPage(beginId, Integer.MAX_VALUE, true);
        } else {
            records = helper.listPage(beginId, Integer.MAX_VALUE, false);
        }
    }

    /**
     * Needs three args. When "extra.sync_server" is true it fetches the newest records and stores
     * only those not yet stored, as status 9. It then counts unread and total stored records in
     * the time window and always ends with code 1, even when the server request failed.
     */
    private void syncFromServer() {
        ArrivedRecordHelper helper;
        boolean syncServer;
        long timeStart;
        long timeEnd;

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
        syncServer = args.getBoolean("extra.sync_server");
        timeStart = args.getLong("extra.time.start");
        timeEnd = args.getLong("extra.time.end");

        helper = ArrivedRecordHelper.getInstance(context);

        if (syncServer) {
            // 访问服务器获取最新数据
            pendingRecords = new ArrayList<ArrivedRecord>();

            requestNewest();

            if (result.isLocalCode()) {

                // Passing false keeps status 9 on stored records. The returned cursor is ignored,
                // so only one page is examined, and stored records changed here are changed in
                // memory only.
                saveResponseAndGetCursor(response, false);

                // 校验数据是否在本地
                for (ArrivedRecord r : pendingRecords) {
                    ArrivedRecord localRecord;

                    localRecord = helper.findById(r.getArrivedId());
                    if (localRecord == null) {
                        // 本地没有，保存并标记状态9
                        r.setStatus(9);
                        helper.saveRecord(r);
                    }
                }
            }
        }

        // Overwrites the newCount built up by the merge above with the stored unread count.
        newCount = helper.countUnreadInRange(timeStart, timeEnd);
        localCount = helper.countInRange(timeStart, timeEnd);

        result = new WeijuResult(1);
    }

    /**
     * Returns a one-element list holding findEarliest's record, or sets code 517 and leaves
     * records as they were when the store has none.
     */
    private void loadLatest() {
        ArrivedRecordHelper helper;
        ArrivedRecord record;

        helper = ArrivedRecordHelper.getInstance(context);
        record = helper.findEarliest();
        if (record != null) {
            records = new ArrayList<ArrivedRecord>();
            records.add(record);

            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(517);
        }
    }

    /**
     * Marks ids read in batches: ids accumulate and are flushed whenever the index is a multiple
     * of 500, and the rest are flushed after the loop. The first flush comes at i = 0 with one id,
     * so 1001 ids are flushed as 1, 500, 500, then an empty batch.
     */
    private void markIdsRead() {
        ArrivedRecordHelper helper;
        long[] recordIds;

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.ids")) {
            result = new WeijuResult(515, "no ids");
            return;
        }
        recordIds = args.getLongArray("extra.ids");

        helper = ArrivedRecordHelper.getInstance(context);
        List<Long> ids = new ArrayList<Long>();
        List<ArrivedRecord> gotRecords = new ArrayList<ArrivedRecord>();

        for (int i = 0; i < recordIds.length; ++i) {
            ids.add(recordIds[i]);
            if ((i % 500) == 0) {
                gotRecords.addAll(helper.listByIds(ids));
                for (ArrivedRecord r : gotRecords) {
                    r.setIsRead(true);
                }

                helper.saveAllRecords(gotRecords);

                ids.clear();
                gotRecords.clear();
            }
        }

        gotRecords.addAll(helper.listByIds(ids));
        for (ArrivedRecord r : gotRecords) {
            r.setIsRead(true);
        }

        helper.saveAllRecords(gotRecords);

        result = new WeijuResult(1);
    }

    /**
     * Asks the store to mark every record read and maps its boolean answer to code 1 or
     * OPERATION_FAILED.
     */
    private void checkStoreReady() {
        ArrivedRecordHelper helper;

        helper = ArrivedRecordHelper.getInstance(context);
        if (helper.markAllRead()) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
    }

    /**
     * Sends the newest-records request; its listener stores the reply on this loader the same way
     * the list requests do.
     */
    private void requestNewest() {
        ArrivedNewestRequest request;

        request = new ArrivedNewestRequest();
        request.addRequestListener(new ArrivedListLoader$NewestListListener(this, request));
        startRequest(request);
    }

    /**
     * Runs the operation for op, then post-processes in a fixed order: reverse, date headers if
     * "extra.group", count row if "extra.count", then the copy into monthValue. Headers go in
     * before the count row so that the row stays first. An op with no case gets only the
     * post-processing.
     */
    @Override
    public void dispatch(int op) {

        // tag is read for every op, before the switch.
        if (null!=args&&args.containsKey("extra.tag")) {
            tag = args.get("extra.tag");
        }

        switch (op) {
        case 1: {
            loadByCursorAfter();
            break;
        }

        case 2: {
            loadByCursorBefore();
            break;
        }

        case 358: {
            loadByIdRange();
            break;
        }

        case 25: {
            loadFromLocalDb();
            break;
        }

        case 23: {
            loadByTimeRange();
            break;
        }

        case 4: {
            checkLocalAvailable();
            break;
        }

        case 24: {
            loadLatest();
            break;
        }

        case 3:
        case 21: {
            loadByTimeSince();
            break;
        }

        case 18: {
            syncFromServer();
            break;
        }

        case 274: {
            markIdsRead();
            break;
        }

        case 5:
        case 7: {
            checkStoreReady();
            break;
        }
        }

        // monthValue is never cleared here, so once it has been built, every later dispatch on
        // this loader reverses records and refills monthValue.records.
        if (monthValue != null) {
            if (records != null) {
                if( records.size() > 0) {
                    Collections.reverse(records);
                }
            }
        }

        if (args != null && args.getBoolean("extra.group", false)) {
            addDateHeaders();
        }

        if (args != null && args.getBoolean("extra.count", false)) {
            addCountRecord();
        }

        // The copy includes any headers and count row added above.
        if (monthValue != null) {
            monthValue.records = new ArrayList<ArrivedRecord>();
            monthValue.records.addAll(records);
        }
    }

    /**
     * Requests the page at cursor, limited to start..end; the success listener stores the reply on
     * this loader.
     */
    private void requestRange(int cursor,long start, long end) {
        ArrivedListRequest request;

        request = new ArrivedListRequest(cursor,start, end);
        request.addRequestListener(new ArrivedListLoader$RangeListListener(this, request));
        startRequest(request);
    }

    /**
     * Searches linearly for the bucket whose type equals the record's arrived file value and
     * increments it, or else appends a new bucket with count 1. Returns the same list it was
     * given.
     */
    private List<ArrivedTypeItem> addTypeCount(List<ArrivedTypeItem> typeItems, ArrivedRecord r) {
        for (ArrivedTypeItem item : typeItems) {
            if (item.type.equals(r.getArrivedFile())) {
                item.count++;
                return typeItems;
            }
        }

        ArrivedTypeItem item = new ArrivedTypeItem();
        item.type = r.getArrivedFile();
        item.count = 1;

        typeItems.add(item);

        return typeItems;
    }

    /**
     * Walks days and records together, with each day spanning [tmStart, tmStart + 86400), a day in
     * seconds. It counts consecutive records that fall inside the day and stops a day's scan at
     * the first one outside it. Records are expected in ascending time, since a record earlier
     * than the current day blocks every later day. With begin 0, three days and times 100, 90000,
     * 90001, the counts are {1,2,0} and the total is 3.
     */
    private ArrivedMonthValue buildMonthValue(List<ArrivedRecord> records,long begin,int monthDays) {
        long tmStart;
        long tmEnd;

        // One slot per day, indexed by the day's offset from begin.
        int[] values = new int[monthDays];

        int recordIndex = 0;
        int recordLength = records.size();


        int dayIndex = 0;
        int day;

        int totalCount = 0;
        int unreadCount = 0;
        List<ArrivedTypeItem> typeItems = new ArrayList<ArrivedTypeItem>();

        tmStart = begin;
        tmEnd = begin + 60 * 60 * 24;
        while (dayIndex < monthDays) {

            boolean bLast = false;
            do {
                if (recordIndex >= recordLength) {
                    bLast = true;
                    break;
                }
                ArrivedRecord r = records.get(recordIndex);
                if (r.getArrivedDatetime() < tmStart) {
                    bLast = true;
                    break;
                }
                if (r.getArrivedDatetime() >= tmEnd) {
                    bLast = true;
                    break;
                }
                if (!r.getIsRead()) {
                    unreadCount++;
                }
                ++totalCount;
                typeItems = addTypeCount(typeItems, records.get(recordIndex));
                day = dayIndex;
                ++recordIndex;
                values[day]++;
            } while (!bLast);

            tmStart = tmEnd;
            tmEnd += 60 * 60 * 24;
            dayIndex++;

        }

        monthValue = new ArrivedMonthValue();
        monthValue.dailyCounts = values;
        monthValue.typeItems = typeItems;
        monthValue.unreadCount = unreadCount;
        monthValue.totalCount = totalCount;

        monthValue.startTime = begin;
        // The window end is begin plus monthDays days; for example, 31 days adds 2,678,400.
        monthValue.endTime = begin + monthDays * 24 * 60 * 60;

        return monthValue;
    }

    /**
     * Merges one page into the store at once. A new item becomes a record with status 1, unread,
     * and is counted in newCount. An existing record is updated; its status 9 becomes 1, and if it
     * isBreak() it is reset to status 1, marked unread and counted. It also sets the field
     * nextCursor from the reply.
     */
    private void saveResponse(ArrivedListResp response) {
        ArrivedRecordHelper helper;
        ArrivedRecord record;

        // A null reply ends paging, which loadFromLocalDb relies on when no reply arrived.
        if (response == null) {
            nextCursor = -1;
            return;
        }

        int count = response.getCount();
        // Counts only this page, so a caller that loops over pages keeps the last page's count.
        newCount = 0;
        helper = ArrivedRecordHelper.getInstance(context);
        // count, not the list size, decides whether dataList is read at all.
        if (count > 0) {
            List<ArrivedListItem> dataList;
            dataList = response.getDataList();

            List<ArrivedRecord> recordList = new ArrayList<ArrivedRecord>();
            for (ArrivedListItem v : dataList) {
                record = helper.findById(v.getArrivedID());
                // Stays empty when the item has no media; the null checks below also guard the
                // joined value.
                String thumbUrlList = ""; // if no picture!
                if (v.getArrivedMedia() != null) {
                    thumbUrlList = Utility.joinWithComma(v.getArrivedMedia().getUrlList());
                }
                if (record == null) {
                    record = new ArrivedRecord();

                    record.setArrivedId(v.getArrivedID());

                    record.setArrivedDatetime(v.getArrivedTime());
                    record.setArrivedType(v.getArrivedType());
                    record.setArrivedNotice(v.getArrivedNotice());
                    record.setArrivedDvp(v.getArrivedArea());
                    record.setArrivedFile(v.getArrivedAreaAbbr());
                    if(null != v.getArrivedMediaInfo()) {
                        record.setThumbUrl(v.getArrivedMediaInfo().getThumbUrl());
                    }else{
                        record.setThumbUrl("");
                    }
                    record.setUrlList(thumbUrlList == null ? "" : thumbUrlList);

                    record.setIsRead(false);
                    record.setStatus(1);

                    newCount++;
                } else {
                    record.setArrivedDatetime(v.getArrivedTime());
                    record.setArrivedType(v.getArrivedType());
                    record.setArrivedNotice(v.getArrivedNotice());
                    record.setArrivedDvp(v.getArrivedArea());
                    record.setArrivedFile(v.getArrivedAreaAbbr());
                    if(null!=v.getArrivedMediaInfo()) {
                        record.setThumbUrl(v.getArrivedMediaInfo().getThumbUrl());
                    }else{
                        record.setThumbUrl("");
                    }
                    if (thumbUrlList == null) {
                        thumbUrlList = "";
                    }
                    record.setUrlList(thumbUrlList);
                    // syncFromServer gives status 9 to records it stores by itself; seeing the
                    // item in a page puts it back to 1.
                    if (record.getStatus() == 9) {
                        record.setStatus(1);
                    }
                    // A break record is treated like a newly seen one: status 1, unread, and
                    // counted.
                    if (record.isBreak()) {
                        record.setStatus(1);
                        record.setIsRead(false);
                        newCount++;
                    }
                }

                recordList.add(record);
            }
            helper.saveAllRecords(recordList);
        }

        // A stored record already at the next cursor's id is left unchanged.
        if (response.getNextCursor() > 0) {
            record = helper.findById(response.getNextCursor());
            if (record == null) {
                // 为下一页的起点保存一条状态3的占位记录
                record = new ArrivedRecord();

                record.setArrivedId(response.getNextCursor());

                record.setArrivedDatetime(0);
                record.setArrivedType("");
                record.setArrivedNotice("");
                record.setArrivedDvp("");
                record.setArrivedFile("");
                record.setThumbUrl("");
                record.setUrlList("");
                record.setIsRead(false);
                record.setStatus(3);

                helper.saveRecord(record);
            }
        }

        // A zero or negative cursor becomes -1, which every paging loop here treats as no next
        // page.
        if (response.getNextCursor() <= 0) {
            nextCursor = -1;
        } else {
            nextCursor = response.getNextCursor();
        }
    }

    /**
     * Same merge as saveResponse, with these differences: records go into pendingRecords without
     * being saved, newCount is added to without a reset, no placeholder is created, and the next
     * cursor (or -1) is returned instead of being stored.
     */
    private int saveResponseAndGetCursor(ArrivedListResp response, boolean bTimeRange) {
        ArrivedRecord record;

        if (response == null) {
            return -1;
        }

        int count = response.getCount();
        ArrivedRecordHelper helper = ArrivedRecordHelper.getInstance(context);
        if (count > 0) {
            List<ArrivedListItem> dataList = response.getDataList();
            for (ArrivedListItem v : dataList) {
                record = helper.findById(v.getArrivedID());

                String thumbUrlList = ""; // if no picture!
                if (v.getArrivedMedia() != null) {
                    thumbUrlList = Utility.joinWithComma(v.getArrivedMedia().getUrlList());
                }

                if (record == null) {
                    record = new ArrivedRecord();

                    record.setArrivedId(v.getArrivedID());

                    record.setArrivedDatetime(v.getArrivedTime());
                    record.setArrivedType(v.getArrivedType());
                    record.setArrivedNotice(v.getArrivedNotice());
                    record.setArrivedDvp(v.getArrivedArea());
                    record.setArrivedFile(v.getArrivedAreaAbbr());

                    if(null!=v.getArrivedMediaInfo()) {
                        record.setThumbUrl(v.getArrivedMediaInfo().getThumbUrl());
                    } else{
                        record.setThumbUrl("");
                    }
                    record.setUrlList(thumbUrlList == null ? "" : thumbUrlList);
                    record.setIsRead(false);

                    record.setStatus(1);

                    newCount++;
                } else {
                    record.setArrivedDatetime(v.getArrivedTime());
                    record.setArrivedType(v.getArrivedType());
                    record.setArrivedNotice(v.getArrivedNotice());
                    record.setArrivedDvp(v.getArrivedArea());
                    record.setArrivedFile(v.getArrivedAreaAbbr());
                    if(null!=v.getArrivedMediaInfo()) {
                        record.setThumbUrl(v.getArrivedMediaInfo().getThumbUrl());
                    }else{
                        record.setThumbUrl("");
                    }
                    if (thumbUrlList == null) {
                        thumbUrlList = "";
                    }
                    record.setUrlList(thumbUrlList);

                    // Only the time-range path clears status 9; with false, a stored record keeps
                    // status 9.
                    if (bTimeRange) {
                        if (record.getStatus() == 9) {
                            record.setStatus(1);
                        }
                    }

                    if(record.isBreak()){
                        record.setStatus(1);
                        record.setIsRead(false);

                        newCount++;
                    }
                }

                // Both callers create pendingRecords before their first call, so this list is
                // never null here.
                pendingRecords.add(record);
            }
        }

        if (response.getNextCursor() <= 0) {
            return -1;
        } else {
            return response.getNextCursor();
        }
    }

}
