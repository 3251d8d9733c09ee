/*
 * Loads, syncs and marks arrival records for the session's device, mixing server pages fetched
 * through WeijuManage commands with a local store reached through ArrivedRecordHelper. dispatch
 * picks one operation by reason code, reads its inputs from the args Bundle and leaves the outcome
 * in result and the data in records, the counters, cursorIndex or monthValue. It then optionally
 * reverses the list, inserts day headers (status 7), prepends a count record (status 8) and copies
 * the list into monthValue. fetchPage and fetchByTime fill result and response from their
 * callbacks, and callers read both right after the command is executed. storeResponse saves each
 * page at once and tracks paging in the nextCursor field, while storeResponseCollect gathers
 * records into pendingRecords and returns the cursor so the caller decides what to save.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.unlock.ObtainUnlockListByPageCommand;
import com.cynonex.weiju.command.unlock.ObtainUnlockListByTimeCommand;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListItem;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListResp;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedMediaInfo;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.unlock.UnlockInfo;
import com.cynonex.weiju.info.unlock.UnlockInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SDKArrivedListLoader extends WeijuLoader {

    private static final String TAG = SDKArrivedListLoader.class
            .getCanonicalName();


    // 提取的结果，可以有多种格式
    private ArrivedListResp response = null;
    /**
     * Output list for most operations. Each load replaces it rather than appending to it, and
     * dispatch later rewrites it in place with its reverse, grouping and count steps.
     */
    public List<ArrivedRecord> records;
    /**
     * Copied from extra.tag at the start of each dispatch when that key is present; otherwise it
     * keeps the value from an earlier call.
     */
    public Object tag;
    /**
     * storeResponse resets it for each page, loadByTimeRange resets it once per run and
     * storeResponseCollect adds to it. syncWithServer then overwrites it with the helper's count
     * for the range.
     */
    public long newRecordCount;
    /**
     * Set only by syncWithServer, to the helper's unread count for the requested time range.
     */
    public long rangeCount;
    /**
     * Position in records of the id given as extra.cursor, set by loadIdRangeAtCursor; it stays 0
     * when no record has that id.
     */
    public int cursorIndex;

    /**
     * Time of the last record that got a day header in groupRecordsByDay. loadByIdRange seeds it
     * from extra.time, so a continued list does not repeat the header for a day already shown.
     */
    long lastTime = 0;
    /**
     * Collect buffer for storeResponseCollect. Callers must create it before collecting, and only
     * loadByTimeRange saves it as a whole.
     */
    private List<ArrivedRecord> pendingRecords;
    /**
     * Paging position written by storeResponse; -1 means there is no further page.
     */
    private int nextCursor = 0;
    /**
     * Page number handed from fetchByTimeOrPage to fetchByTime, which has no page parameter of its
     * own.
     */
    private int timePage = 0;
    /**
     * Set only by buildMonthValue and never cleared. Once set, it also makes later dispatch calls
     * on this instance reverse records and copy them into it.
     */
    public ArrivedMonthValue monthValue = null;

    /**
     * Assigns context and args directly after the super call, so every operation reads its
     * parameters from the bundle given here.
     */
    public SDKArrivedListLoader(Context context, Bundle bundle) {
        super(context, bundle);
        this.context = context;
        args = bundle;
    }

    /**
     * Requests one page of unlock entries for the session's device starting at cursor. The
     * callback turns the reply into the response field: each entry's area goes into both area and
     * area abbreviation, and its thumbnail into a media info. storeResponse later writes that
     * abbreviation into the record's file field, which countByType groups by. Callers read result
     * and response right after execute returns, so they depend on the callback having run by then.
     */
    private void fetchPage(int cursor) {
        String deviceId = EvSession.getInstance().getDeviceId();
        ObtainUnlockListByPageCommand command = new ObtainUnlockListByPageCommand(context, deviceId, cursor, 9999);
        command.setCallback(new InfoCallback<UnlockInfoList>() {
            @Override
            public void onSuccess(UnlockInfoList unlockInfoList) {
                // Success is set before the payload is checked. A null list therefore still counts
                // as success, while response keeps whatever it held before.
                result = new WeijuResult(1);
                pending = false;
                if (unlockInfoList != null) {
                    response = new ArrivedListResp();
                    response.setTotal(unlockInfoList.getTotal());
                    response.setNextCursor(unlockInfoList.getNext_cursor());
                    response.setCount(unlockInfoList.getCount());
                    List<ArrivedListItem> myDataList = new ArrayList<>();
                    if (unlockInfoList.getList() != null) {
                        for (UnlockInfo unlockInfo : unlockInfoList.getList()) {
                            ArrivedListItem arrivedListItem = new ArrivedListItem();
                            arrivedListItem.setArrivedArea(unlockInfo.getArea());
                            arrivedListItem.setArrivedAreaAbbr(unlockInfo.getArea());
                            arrivedListItem.setArrivedID(unlockInfo.getId());
                            arrivedListItem.setArrivedTime(unlockInfo.getTime());
                            arrivedListItem.setArrivedType(unlockInfo.getType_name());
                            ArrivedMediaInfo arrivedMediaInfo = new ArrivedMediaInfo();
                            arrivedMediaInfo.setThumbUrl(unlockInfo.getThumb_url());
                            arrivedListItem.setArrivedMediaInfo(arrivedMediaInfo);
                            myDataList.add(arrivedListItem);
                        }
                    }
                    response.setDataList(myDataList);
                }
            }

            @Override
            public void onFailure(CommandError err) {
                // On failure response is left as it was and pending is not cleared, so callers
                // check result.isSuccess before they touch response.
                result = new WeijuResult(err.getStatus());
                result.setMessage(err.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    // ====================================
    // 通用业务
    // ====================================
    private void checkRecordsExist() {
        // Asks the helper to clear all pending records and reports 1 on success or
        // OPERATION_FAILED otherwise; records is not touched.
        if (ArrivedRecordHelper.getInstance(context).clearAllPending()) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
    }

    // ====================================
    // 业务逻辑1
    // ====================================
    private void groupRecordsByDay() {
        // Break records never start a day, so they never get a header. Example with lastTime 0 and
        // records at day A 10:00, day A 12:00 and day B 09:00: header A, 10:00, 12:00, header B,
        // 09:00. A null or empty list is left as it is.
        if (records == null || records.isEmpty()) {
            return;
        }

        List<ArrivedRecord> items = new ArrayList<>();
        for (ArrivedRecord a : records) {
            long curTime = a.getArrivedDatetime();
            if (DateUtility.isSameDay(lastTime, curTime)
                    || a.isBreak()) {
                // add record only
                items.add(a);
                continue;
            }

            // Only a record that gets a header advances lastTime, so a break record cannot change
            // which day the next record is compared against.
            lastTime = curTime;

            // date header placed before the first record of each day
            ArrivedRecord b = new ArrivedRecord(a);
            b.setStatus(7);
            items.add(b);

            items.add(a);
        }
        // The new list replaces records, so later steps in dispatch treat the headers as ordinary
        // entries.
        records = items;
    }

    /**
     * Pages through the server from cursor 0 and saves each page. It stops when no next cursor is
     * reported, a fetch fails, or the next cursor is no longer above the id of the newest pending
     * record. Example: with that record's id at 120, a next cursor of 150 fetches another page and
     * 110 stops. records is then loaded from the whole store whether or not paging succeeded, and
     * result keeps the outcome of the last fetch.
     */
    private void loadAllPages() {
        nextCursor = 0;
        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);
        // Null when nothing is pending; then only the cursor ends the loop.
        ArrivedRecord lastRecord = helper.findLatestPending();

        do {
            if (nextCursor == -1) {
                break;
            }

            fetchPage(nextCursor);

            // A failed page stops paging but still falls through to loading records from the
            // store.
            if (!result.isSuccess()) {
                break;
            }

            storeResponse(response);
            // Cleared so that a later success with no list reaches storeResponse as null. That
            // sets nextCursor to -1 and ends the loop instead of storing the same page again.
            response = null;
        } while (nextCursor != -1 && (lastRecord == null || nextCursor > lastRecord.getArrivedId()));

        records = helper.loadAllRecords();
    }

    /**
     * Reads the begin id, end id and cursor from args. It answers 516 when there are no args, and
     * 515 with a message naming the first missing key. It lists the stored records between the two
     * ids and finds where the cursor id sits: ids 30, 25, 20 with cursor 25 give cursorIndex 1.
     */
    private void loadIdRangeAtCursor() {

        if (args == null) {

            result = new WeijuResult(
                    516);
            return;
        }

        if (!args
                .containsKey("extra.begin.id")) {
            result = new WeijuResult(
                    515, "no begin id");
            return;
        }
        int beginId = args
                .getInt("extra.begin.id");
        if (!args
                .containsKey("extra.end.id")) {
            result = new WeijuResult(
                    515, "no end id");
            return;
        }

        int endId = args
                .getInt("extra.end.id");

        if (!args
                .containsKey("extra.cursor")) {
            result = new WeijuResult(
                    515, "no cursor");
            return;
        }

        int cursor = args
                .getInt("extra.cursor");

        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);
        records = helper.listInRange(beginId, endId);

        cursorIndex = 0;
        for (int i = 0, z = records.size(); i < z; i++) {
            if (records.get(i).getArrivedId() == cursor) {
                cursorIndex = i;
                break;
            }
        }

        // Reports success even when no record matches the cursor.
        result = new WeijuResult(1);
    }

    /**
     * Needs a start time, an end time and the number of days in the month. It fetches only entries
     * newer than the latest confirmed stored record in the range and pages them into
     * pendingRecords. It saves them in one batch only if the final fetch succeeded, then rebuilds
     * records and monthValue from the store for the full range.
     */
    private void loadByTimeRange() {

        if (args == null) {

            result = new WeijuResult(
                    516);
            return;
        }

        if (!args
                .containsKey("extra.time.start")) {
            result = new WeijuResult(
                    515, "no begin time");
            return;
        }
        if (!args
                .containsKey("extra.time.end")) {
            result = new WeijuResult(
                    515, "no end time");
            return;
        }

        if (!args
                .containsKey("extra.time.day_of_month")) {

            result = new WeijuResult(
                    515, "no day of month");
            return;
        }

        long startTime = args
                .getLong("extra.time.start");
        long endTime = args
                .getLong("extra.time.end");
        int dayOfMonth = args
                .getInt("extra.time.day_of_month");

        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);
        ArrivedRecord lastRecord = helper
                .findLatestConfirmed(startTime, endTime);
        // only fetch what is newer than the latest stored record
        long fetchStartTime = startTime;
        if (lastRecord != null) {
            // Adding 1 keeps the stored record itself out of the reply: a stored time of 1700
            // starts the fetch at 1701.
            fetchStartTime = lastRecord.getArrivedDatetime() + 1;
        }
        pendingRecords = new ArrayList<>();
        newRecordCount = 0;
        int cursor = 0;
        int nextCustor = -1;
        do {
            // Set before each request; only the success callback clears it.
            pending = true;
            // NOTE: submit request
            fetchByTimeOrPage(cursor, fetchStartTime, endTime);

            if (result.isSuccess()) {
                // storeResponseCollect returns the next cursor or -1, so paging runs until the
                // server reports no further page. A failed page sets cursor to -1 and stops the
                // loop at once.
                nextCustor = storeResponseCollect(response, true);
                cursor = nextCustor;
            } else {
                cursor = -1;
            }
        } while (cursor != -1);

        // A failure on any page leaves result unsuccessful after the loop, so entries collected
        // from earlier pages are not saved either.
        if (result.isSuccess()) {
            helper.saveAllRecords(pendingRecords);
        }

        // Reads from startTime, not fetchStartTime, so the list covers the whole range, including
        // records stored before this call. The ascending order is what buildMonthValue needs;
        // dispatch reverses the list afterwards.
        records = helper.listBetweenAsc(
                startTime, endTime);

        // Its return value is unused. The call matters because it sets the monthValue field, which
        // drives dispatch's reverse and copy steps.
        buildMonthValue(records, startTime, dayOfMonth);
    }

    /**
     * Lists one page of stored records between two ids without a server call. extra.limit defaults
     * to true and is passed straight to listPage.
     */
    private void loadByIdRange() {

        if (args == null) {

            result = new WeijuResult(
                    516);
            return;
        }

        if (!args
                .containsKey("extra.begin.id")) {
            result = new WeijuResult(
                    515, "no begin id");
            return;
        }
        int beginId = args
                .getInt("extra.begin.id");
        // Read before the end id check, so lastTime changes even when the call then fails with
        // 515. It seeds groupRecordsByDay when extra.group is set.
        lastTime = args.getLong("extra.time",
                0);

        if (!args
                .containsKey("extra.end.id")) {
            result = new WeijuResult(
                    515, "no end id");
            return;
        }

        int endId = args
                .getInt("extra.end.id");
        boolean limit = args.getBoolean(
                "extra.limit", true);
        records = ArrivedRecordHelper.getInstance(context).listPage(beginId, endId, limit);
        result = new WeijuResult(1);
    }

    /**
     * Needs a cursor, a begin id and an end id. It fetches and stores the server page at the
     * cursor, then lists from the store. A failed fetch returns with the fetch's result and leaves
     * records unchanged.
     */
    private void loadNextPage() {
        if (args == null) {

            result = new WeijuResult(
                    516);
            return;
        }

        if (!args
                .containsKey("extra.cursor")) {
            result = new WeijuResult(
                    515, "no cursor");
            return;
        }
        int cursor = args
                .getInt("extra.cursor");

        if (!args
                .containsKey("extra.begin.id")) {
            result = new WeijuResult(
                    515, "no begin id");
            return;
        }
        int beginId = args
                .getInt("extra.begin.id");

        if (!args
                .containsKey("extra.end.id")) {
            result = new WeijuResult(
                    515, "no end id");
            return;
        }
        int endId = args
                .getInt("extra.end.id");

        fetchPage(cursor);

        if (!result.isSuccess()) {
            return;
        }

        storeResponse(response);

        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);

        // An end id of 0 lists everything above the cursor first, then appends the range from 0 up
        // to the cursor with the limit flag set. For cursor 40 this is listPage(41, MAX_VALUE,
        // false) followed by listPage(0, 40, true).
        if (endId == 0) {
            records = helper.listPage(cursor + 1,
                    Integer.MAX_VALUE, false);
            List<ArrivedRecord> tmpRecords = helper
                    .listPage(0, cursor, true);
            records.addAll(tmpRecords);
        } else {
            records = helper.listPage(beginId,
                    endId, false);
        }
    }

    /**
     * Needs a cursor and a begin id. It fetches and stores the page at the cursor, then lists
     * stored records from beginId upward. The limit flag passed to listPage is true only when
     * beginId is 0.
     */
    private void loadFromCursor() {

        if (args == null) {

            result = new WeijuResult(
                    516);
            return;
        }

        if (!args
                .containsKey("extra.cursor")) {
            result = new WeijuResult(
                    515, "no cursor");
            return;
        }
        int cursor = args
                .getInt("extra.cursor");

        if (!args
                .containsKey("extra.begin.id")) {
            result = new WeijuResult(
                    515, "no begin id");
            return;
        }
        int beginId = args
                .getInt("extra.begin.id");

        fetchPage(cursor);

        if (!result.isSuccess()) {
            return;
        }

        storeResponse(response);

        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);

        if (beginId == 0) {
            records = helper.listPage(beginId,
                    Integer.MAX_VALUE, true);
        } else {
            records = helper.listPage(beginId,
                    Integer.MAX_VALUE, false);
        }
    }

    /**
     * Needs extra.sync_server, a start time and an end time. When sync is requested it fetches
     * only the first page and collects it with update false, so status 9 is not restored. Only
     * collected records that are not yet in the store are then saved, with status 9. The counts
     * come from the store afterwards, so result ends as 1 even when the fetch failed.
     */
    private void syncWithServer() {

        if (args == null) {

            result = new WeijuResult(
                    516);
            return;
        }

        if (!args
                .containsKey("extra.sync_server")) {
            result = new WeijuResult(
                    515, "no sync_server");
            return;
        }

        if (!args
                .containsKey("extra.time.start")) {
            result = new WeijuResult(
                    515, "no begin time");
            return;
        }
        if (!args
                .containsKey("extra.time.end")) {
            result = new WeijuResult(
                    515, "no end time");
            return;
        }

        boolean sync_server = args
                .getBoolean("extra.sync_server");
        long startTime = args
                .getLong("extra.time.start");
        long endTime = args
                .getLong("extra.time.end");

        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);
        if (sync_server) {
            pendingRecords = new ArrayList<>();
            // NOTE: submit request
            fetchPage(0);

            if (result.isSuccess()) {
                // The returned cursor is ignored, so no further pages are requested here.
                storeResponseCollect(response, false);

                for (ArrivedRecord p : pendingRecords) {
                    ArrivedRecord record = helper
                            .findById(p
                                    .getArrivedId());
                    if (record == null) {
                        p.setStatus(9);
                        helper.saveRecord(p);
                    }
                }
            }
        }

        // Overwrites the count that storeResponseCollect added to. newRecordCount takes the
        // helper's range count and rangeCount takes the unread count.
        newRecordCount = helper.countInRange(
                startTime, endTime);

        rangeCount = helper.countUnreadInRange(
                startTime, endTime);

        result = new WeijuResult(1);
    }

    /**
     * Wraps the single record from the helper's findEarliest in a new list. When the store has
     * none, it answers 517 and leaves records as it was.
     */
    private void loadLatest() {
        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);
        ArrivedRecord record = helper.findEarliest();
        if (record != null) {
            records = new ArrayList<>();
            records.add(record);
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(517);
        }
    }

    /**
     * Marks the given ids read in batches. It uses a local list that shadows the records field, so
     * the output list is not touched. A batch is flushed whenever i % 500 == 0, which includes i
     * == 0: with 1201 ids the batches hold 1, 500, 500 and finally 200 ids.
     */
    private void markIdsRead() {

        if (args == null) {

            result = new WeijuResult(
                    516);
            return;
        }

        if (!args
                .containsKey("extra.ids")) {
            result = new WeijuResult(
                    515, "no ids");
            return;
        }

        long[] ids = args
                .getLongArray("extra.ids");

        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);

        List<Long> items = new ArrayList<>();
        List<ArrivedRecord> records = new ArrayList<>();

        // ids are processed in batches
        for (int i = 0; i < ids.length; i++) {
            items.add(ids[i]);
            if (i % 500 == 0) {
                records.addAll(helper.listByIds(items));

                for (ArrivedRecord p : records) {

                    p.setIsRead(true);
                }
                helper.saveAllRecords(records);

                items.clear();
                records.clear();
            }
        }

        // Flushes the ids left after the last full batch; with an empty array this queries with an
        // empty list.
        records.addAll(helper.listByIds(items));

        for (ArrivedRecord p : records) {

            p.setIsRead(true);
        }
        helper.saveAllRecords(records);

        result = new WeijuResult(1);
    }

    /**
     * Asks the helper to mark every record read and reports 1 or OPERATION_FAILED; reasons 5 and 7
     * both land here.
     */
    private void checkUnreadExist() {
        if (ArrivedRecordHelper.getInstance(
                context).markAllRead()) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
    }

    // ====================================
    // LocalRequest Dispatcher
    // ====================================
    @Override
    public void dispatch(int reason) {
        // Runs one operation chosen by reason, then post-processes records in a fixed order. That
        // order is: reverse when monthValue exists, day headers when extra.group is set, a count
        // record when extra.count is set, and last a copy into monthValue. Unknown reasons run no
        // operation but still reach these steps with whatever records already holds.
        if (args != null
                && args
                .containsKey("extra.tag")) {
            // Bundle.get returns the value whatever its type, so any Bundle value can serve as the
            // tag.
            tag = args.get("extra.tag");
        }
        switch (reason) {
            case 1:
                loadFromCursor();
                break;

            case 2:
                loadNextPage();
                break;

            case 3:
            case 21:
                loadByIdRange();
                break;

            case 4:
                checkRecordsExist();
                break;

            case 5:
            case 7:
                checkUnreadExist();
                break;

            case 18:
                syncWithServer();
                break;

            case 23:
                loadByTimeRange();
                break;

            case 24:
                loadLatest();
                break;

            case 25:
                loadAllPages();
                break;

            case 274:
                markIdsRead();
                break;

            case 358:
                loadIdRangeAtCursor();
                break;

            default:
                break;
        }

        if (monthValue != null
                && records != null
                && records.size() > 0) {
            // loadByTimeRange builds monthValue from an ascending list. Reversing before grouping
            // puts the newest first and gives the headers in that order.
            Collections.reverse(records);
        }

        boolean groupBuild = (args != null && args
                .getBoolean("extra.group", false));
        if (groupBuild) {
            groupRecordsByDay();
        }

        boolean countBuild = (args != null && args
                .getBoolean("extra.count", false));
        if (countBuild) {
            // Runs after grouping so the count record ends up at index 0, ahead of any header.
            addCountRecord();
        }
        if (monthValue != null) {

            // Copied last, so monthValue.records holds the list with headers and the count record.
            // A new list keeps it unaffected when records is later reassigned.
            monthValue.records = new ArrayList<>();
            monthValue.records.addAll(records);
        }
    }

    /**
     * Prepends an empty record with status 8. It is added even to an empty list and skipped only
     * when records is null.
     */
    private void addCountRecord() {
        if (records == null) {
            return;
        }

        ArrivedRecord b = new ArrivedRecord();
        b.setStatus(8);
        records.add(0, b);
    }

    private void fetchByTimeOrPage(int cursor,
                                   long startTime, long endTime) {
        // A time query is used only when both bounds are positive; otherwise it is the page query
        // at the cursor. The time query asks for the page at the cursor with size 9999, and paging
        // continues only through the next cursor in its response.
        if (startTime > 0 && endTime > 0) {
            // fetchByTime takes no page argument, so the cursor travels through the timePage
            // field.
            timePage = cursor;
            fetchByTime(startTime, endTime);
        } else {
            // Zero or negative bounds fall back to the page query. One case is a range starting at
            // 0 with no stored record to move the start forward.
            fetchPage(cursor);
        }
    }

    /**
     * Uses the same reply conversion as fetchPage. It asks for entries between startTime and
     * endTime for the session's device, at page timePage with size 9999, and results reach result
     * and response the same way.
     */
    private void fetchByTime(long startTime, long endTime) {
        String deviceId = EvSession.getInstance().getDeviceId();
        ObtainUnlockListByTimeCommand obtainUnlockListByTimeCommand = new ObtainUnlockListByTimeCommand(context, deviceId, startTime
                , endTime);
        obtainUnlockListByTimeCommand.setPage(timePage);
        obtainUnlockListByTimeCommand.setSize(9999);
        obtainUnlockListByTimeCommand.setCallback(new InfoCallback<UnlockInfoList>() {
            @Override
            public void onSuccess(UnlockInfoList unlockInfoList) {
                result = new WeijuResult(1);
                pending = false;
                if (unlockInfoList != null) {
                    response = new ArrivedListResp();
                    response.setTotal(unlockInfoList.getTotal());
                    response.setNextCursor(unlockInfoList.getNext_cursor());
                    response.setCount(unlockInfoList.getCount());
                    List<ArrivedListItem> myDataList = new ArrayList<>();
                    if (unlockInfoList.getList() != null) {
                        for (UnlockInfo unlockInfo : unlockInfoList.getList()) {
                            ArrivedListItem arrivedListItem = new ArrivedListItem();
                            arrivedListItem.setArrivedArea(unlockInfo.getArea());
                            arrivedListItem.setArrivedAreaAbbr(unlockInfo.getArea());
                            arrivedListItem.setArrivedID(unlockInfo.getId());
                            arrivedListItem.setArrivedTime(unlockInfo.getTime());
                            arrivedListItem.setArrivedType(unlockInfo.getType_name());
                            ArrivedMediaInfo arrivedMediaInfo = new ArrivedMediaInfo();
                            arrivedMediaInfo.setThumbUrl(unlockInfo.getThumb_url());
                            arrivedListItem.setArrivedMediaInfo(arrivedMediaInfo);
                            myDataList.add(arrivedListItem);
                        }
                    }
                    response.setDataList(myDataList);
                }
            }

            @Override
            public void onFailure(CommandError err) {
                result = new WeijuResult(err.getStatus());
                result.setMessage(err.getMessage());
            }
        });
        WeijuManage.execute(obtainUnlockListByTimeCommand);
    }

    /**
     * One group in monthValue.types. typeName holds a record's file field, and weight is the
     * number of records in the month with that value.
     */
    public static class ArrivedTypeItem {

        public String typeName;
        public double weight;
    }

    /**
     * Month summary built by buildMonthValue. It holds one count per day from startTime, per-type
     * tallies, unread and total counts and the span covered; dispatch fills records.
     */
    public static class ArrivedMonthValue {

        public int[] dailyCounts;
        public List<ArrivedTypeItem> types;
        public int unreadCount = 0;
        public int totalCount = 0;
        public List<ArrivedRecord> records;
        public long startTime = 0;
        public long endTime = 0;

        /**
         * Produces the daily counts, their sum and the formatted start date as three comma-joined
         * pieces, not one JSON value. Counts {2, 0, 1} give [2,0,1],3,["date"]. The sum is
         * recomputed from dailyCounts rather than read from totalCount, and a null dailyCounts
         * gives [] and 0.
         */
        public String toJsonString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            int tmpCount = 0;
            boolean isFirst = true;
            if (dailyCounts != null) {
                for (int count : dailyCounts) {

                    if (!isFirst) {
                        buffer.append(",");
                    } else {
                        isFirst = false;
                    }

                    buffer.append(count);
                    tmpCount += count;
                }
            }
            buffer.append("]");
            buffer.append(",");
            buffer.append(tmpCount);
            buffer.append(",");

            buffer.append("[");
            buffer.append("\"" + DateUtility.formatDate(startTime) + "\"");
            buffer.append("]");
            return buffer.toString();
        }
    }

    /**
     * Tallies one record into items by its file field with a linear search. A match gains 1
     * weight; otherwise a new item starts at 1. The same list is changed in place and returned.
     */
    private List<ArrivedTypeItem> countByType(
            List<ArrivedTypeItem> items, ArrivedRecord record) {
        for (ArrivedTypeItem i : items) {

            if (i.typeName.equals(record
                    .getArrivedFile())) {

                i.weight += 1;
                return items;
            }
        }
        ArrivedTypeItem i = new ArrivedTypeItem();
        i.typeName = record.getArrivedFile();

        i.weight = 1;
        items.add(i);

        return items;
    }

    /**
     * Splits records into dayOfMonth windows of 24 * 3600 from startTime, so arrival times are
     * treated as seconds. It counts records per day, per type, unread and total. One shared index
     * walks the list once, so it needs ascending time order: each day consumes records until one
     * falls outside its window. Example with dayOfMonth 3 and records at startTime + 100, + 90000
     * and + 90500: counts 1, 2, 0 and total 3.
     */
    private ArrivedMonthValue buildMonthValue(
            List<ArrivedRecord> records, long startTime,
            int dayOfMonth) {
        int totalRecords = records.size();
        int[] counts = new int[dayOfMonth];
        List<ArrivedTypeItem> arrivedTypeItems = new ArrayList<>();
        int totalCount = 0;
        int unreadCount = 0;
        int cnt = 0;

        long baseTime = startTime;

        // records are sorted by time; walk them day by day
        for (int day = 0; day < dayOfMonth; day++) {
            long endTime = baseTime + 24 * 3600;
            while (cnt < totalRecords) {
                ArrivedRecord record = records
                        .get(cnt);
                // A record before startTime fails this test on every day and stops the walk, so it
                // and every later record stay uncounted. Records at or past the end of the last
                // window are also left uncounted.
                if (record.getArrivedDatetime() >= baseTime
                        && record.getArrivedDatetime() < endTime) {

                    if (!record.getIsRead()) {
                        unreadCount += 1;
                    }
                    totalCount += 1;
                    arrivedTypeItems = countByType(arrivedTypeItems,
                            records.get(cnt));
                    counts[day] += 1;
                    cnt += 1;
                } else {
                    break;
                }
            }

            baseTime = endTime;
        }

        monthValue = new ArrivedMonthValue();
        monthValue.dailyCounts = counts;
        monthValue.types = arrivedTypeItems;
        monthValue.unreadCount = unreadCount;
        monthValue.totalCount = totalCount;

        monthValue.startTime = startTime;
        // Matches the span of the day windows. The product is int arithmetic, which stays exact up
        // to 24855 days.
        monthValue.endTime = startTime
                + (dayOfMonth * 24 * 60 * 60);

        return monthValue;
    }

    /**
     * Writes one page straight to the store and advances the nextCursor field. A new item is saved
     * with status 1 and unread, and counts toward newRecordCount. A stored item has its fields
     * refreshed and status 9 turned back to 1. A stored break record is also set to status 1 and
     * unread, and is counted as new. newRecordCount is reset on entry, so across several pages it
     * reflects only the last page.
     */
    private void storeResponse(ArrivedListResp resp) {
        if (resp == null) {
            // A null response means there is no page to store, and it ends paging.
            nextCursor = -1;
            return;
        }

        int totalRecords = resp.getCount();

        newRecordCount = 0;
        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);
        // Only the count field gates processing; when count is 0 the data list is not read.
        if (totalRecords > 0) {
            List<ArrivedListItem> records = resp.getDataList();
            List<ArrivedRecord> list = new ArrayList<>();
            for (ArrivedListItem item : records) {
                ArrivedRecord localRecord = helper.findById(item.getArrivedID());
                ArrivedRecord addRecord = null;
                String urlString = "";
                if (item.getArrivedMedia() != null) {
                    urlString = Utility.joinWithComma(
                            item.getArrivedMedia().getUrlList());
                }

                if (localRecord == null) {
                    ArrivedRecord newRecord = new ArrivedRecord();
                    addRecord = newRecord;

                    newRecord.setArrivedId(item
                            .getArrivedID());
                    newRecord.setArrivedDatetime(item
                            .getArrivedTime());
                    newRecord.setArrivedType(item
                            .getArrivedType());
                    newRecord.setArrivedNotice(item
                            .getArrivedNotice());
                    newRecord.setArrivedDvp(item
                            .getArrivedArea());
                    newRecord.setArrivedFile(item
                            .getArrivedAreaAbbr());
                    if (item.getArrivedMediaInfo() != null) {
                        newRecord.setThumbUrl(item
                                .getArrivedMediaInfo()
                                .getThumbUrl());
                    } else {
                        newRecord.setThumbUrl("");
                    }
                    newRecord.setUrlList(
                            (urlString != null) ? urlString
                                    : "");
                    newRecord.setIsRead(false);
                    newRecord
                            .setStatus(1);

                    newRecordCount += 1;
                } else {
                    localRecord.setArrivedDatetime(item.getArrivedTime());
                    localRecord.setArrivedType(item.getArrivedType());
                    localRecord.setArrivedNotice(item.getArrivedNotice());
                    localRecord.setArrivedDvp(item.getArrivedArea());
                    localRecord.setArrivedFile(item.getArrivedAreaAbbr());
                    if (item.getArrivedMediaInfo() != null) {
                        localRecord.setThumbUrl(item.getArrivedMediaInfo().getThumbUrl());
                    } else {
                        localRecord.setThumbUrl("");
                    }
                    localRecord.setUrlList((urlString != null) ? urlString : "");

                    if (localRecord.getStatus().intValue() == 9) {

                        localRecord
                                .setStatus(1);
                    }

                    addRecord = localRecord;

                    if (localRecord
                            .isBreak()) {
                        localRecord
                                .setStatus(1);
                        localRecord.setIsRead(false);
                        newRecordCount += 1;
                    }
                }

                list.add(addRecord);
            }
            helper.saveAllRecords(list);
        }

        // This local shadows the nextCursor field, which is set at the end of the method.
        int nextCursor = resp.getNextCursor();

        // placeholder marking where the next page starts
        if (nextCursor > 0) {
            // Saves a status 3 record with empty fields under the next cursor's id unless one
            // exists. When that id later comes back in a page, findById returns it and it is
            // refreshed like any stored record.
            ArrivedRecord placeHolder = helper
                    .findById(nextCursor);
            if (placeHolder == null) {
                placeHolder = new ArrivedRecord();

                placeHolder.setArrivedId(nextCursor);
                placeHolder.setArrivedDatetime(0L);
                placeHolder.setArrivedType("");
                placeHolder.setArrivedNotice("");
                placeHolder.setArrivedDvp("");
                placeHolder.setArrivedFile("");
                placeHolder.setThumbUrl("");
                placeHolder.setUrlList("");
                placeHolder.setIsRead(false);
                placeHolder
                        .setStatus(3);

                helper.saveRecord(placeHolder);
            }
        }

        // Zero and negative cursors both become -1, the value loadAllPages stops on.
        if (resp.getNextCursor() <= 0) {
            this.nextCursor = -1;
        } else {
            this.nextCursor = resp.getNextCursor();
        }
    }

    /**
     * Uses the same item mapping as storeResponse, but adds records to pendingRecords for the
     * caller to save. It lets newRecordCount accumulate across calls and writes no placeholder. It
     * returns the next cursor when positive, else -1, and a null response also returns -1.
     * pendingRecords must exist before the call.
     */
    private int storeResponseCollect(ArrivedListResp resp, boolean update) {
        if (resp == null) {
            return -1;
        }

        int totalRecords = resp.getCount();

        ArrivedRecordHelper helper = ArrivedRecordHelper
                .getInstance(context);
        if (totalRecords > 0) {
            List<ArrivedListItem> records = resp.getDataList();
            for (ArrivedListItem item : records) {
                ArrivedRecord localRecord = helper.findById(item.getArrivedID());
                ArrivedRecord addRecord = null;
                String urlString = "";
                if (item.getArrivedMedia() != null) {
                    urlString = Utility.joinWithComma(
                            item.getArrivedMedia().getUrlList());
                }

                if (localRecord == null) {
                    ArrivedRecord newRecord = new ArrivedRecord();
                    addRecord = newRecord;

                    newRecord.setArrivedId(item
                            .getArrivedID());
                    newRecord.setArrivedDatetime(item
                            .getArrivedTime());
                    newRecord.setArrivedType(item
                            .getArrivedType());
                    newRecord.setArrivedNotice(item
                            .getArrivedNotice());
                    newRecord.setArrivedDvp(item
                            .getArrivedArea());
                    newRecord.setArrivedFile(item
                            .getArrivedAreaAbbr());
                    if (item.getArrivedMediaInfo() != null) {
                        newRecord.setThumbUrl(item
                                .getArrivedMediaInfo()
                                .getThumbUrl());
                    } else {
                        newRecord.setThumbUrl("");
                    }
                    newRecord.setUrlList(
                            (urlString != null) ? urlString
                                    : "");
                    newRecord.setIsRead(false);
                    newRecord
                            .setStatus(1);

                    newRecordCount += 1;
                } else {
                    localRecord.setArrivedDatetime(item.getArrivedTime());
                    localRecord.setArrivedType(item.getArrivedType());
                    localRecord.setArrivedNotice(item.getArrivedNotice());
                    localRecord.setArrivedDvp(item.getArrivedArea());
                    localRecord.setArrivedFile(item.getArrivedAreaAbbr());
                    if (item.getArrivedMediaInfo() != null) {
                        localRecord.setThumbUrl(item.getArrivedMediaInfo().getThumbUrl());
                    } else {
                        localRecord.setThumbUrl("");
                    }
                    localRecord.setUrlList((urlString != null) ? urlString : "");

                    // syncWithServer passes false, which keeps status 9 on stored records it sees;
                    // loadByTimeRange passes true.
                    if (update) {

                        if (localRecord.getStatus().intValue() == 9) {
                            localRecord.setStatus(1);
                        }
                    }

                    addRecord = localRecord;

                    if (localRecord
                            .isBreak()) {
                        localRecord
                                .setStatus(1);
                        localRecord.setIsRead(false);
                        newRecordCount += 1;
                    }
                }

                // Stored records are added too, so loadByTimeRange's batch save also writes their
                // refreshed fields.
                pendingRecords.add(addRecord);

            }
        }

        int nextCursor = resp.getNextCursor();

        if (nextCursor > 0) {
            return nextCursor;
        } else {
            return -1;
        }
    }

}
