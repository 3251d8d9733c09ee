/*
 * Syncs call records from the Weiju server into the local CallRecordHelper store and reads them
 * back for display, running one of four jobs chosen by the action passed to dispatch. The server
 * commands' callbacks leave their payload in callListResp. saveResponse turns that payload into
 * CallRecord rows, collects them in pendingRecords and counts them in totalCount, and the calling
 * job then writes the rows locally. The time-range job pages through the server until there is no
 * next cursor, saves, rereads the local range and builds a per-day monthValue. The other jobs read
 * by id range, count a range after an optional one-page sync, or mark ids as read, and dispatch
 * then reverses, groups by day and adds a count header as args ask.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.voip.ObtainCallListByPageCommand;
import com.cynonex.weiju.command.voip.ObtainCallListByTimeCommand;
import com.cynonex.weiju.evapi.resp.call.CallListItem;
import com.cynonex.weiju.evapi.resp.call.CallListResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.voip.CallInfo;
import com.cynonex.weiju.info.voip.CallInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.CallRecord;
import com.calterio.weiju.db.data.CallRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.ui.security.call.CallTypes;
import com.calterio.weiju.utils.DateUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 操作：
 * <pre>
 * args
 * {
 *   extra.tag : Object,
 *   extra.begin.id : int,
 *   extra.end.id : int,
 *   extra.cursor : int,
 *   extra.group : boolean
 *   extra.count : boolean
 * }
 * </pre>
 * 返回
 * <pre>
 * records : List<CallRecord>
 * cursorIndex : int
 * </pre>
 * <p/>
 * args
 * {
 * extra.tag : Object,
 * extra.time.start : long,
 * extra.time.end : long,
 * extra.time.day_of_month : int,
 * extra.group : boolean
 * }
 * 返回
 * <pre>
 * records : List<CallRecord>
 * monthValue : CallMonthValue
 * </pre>
 * <p/>
 * args
 * {
 *   extra.sync_server : boolean,
 *   extra.time.start : long,
 *   extra.time.end : long
 * }
 * <pre>
 *</pre>
 * 返回
 * <pre>
 * totalCount
 * matchCount
 * </pre>
 * <p/>
 * args
 * {
 * extra.ids : long[]
 * }
 * <pre>
 *</pre>
 * <p/>
 * 返回
 * <pre>
 * none
 * </pre>
 */
public class SDKCallListLoader extends WeijuLoader {

    private static final String LOG_TAG = SDKCallListLoader.class.getCanonicalName();

    /**
     * Written by the success callback of either server query and read by saveResponse. It is reset
     * to null on each success, so a null payload leaves nothing for saveResponse to save.
     */
    private CallListResp callListResp;

    /**
     * Output list. After dispatch it may hold synthetic rows with status 7 (day headers from
     * groupByDay) and status 8 (the header from addCountHeader).
     */
    public List<CallRecord> records;
    public CallMonthValue monthValue;
    /**
     * Index in records of the row whose callId equals extra.cursor, or 0 when none matches. It is
     * computed before dispatch inserts header rows, so with grouping or counting on it points into
     * the list as it was before those rows were added.
     */
    public int cursorIndex;
    /**
     * In the time-range job this counts rows that saveResponse created or reset. syncAndLoad
     * overwrites it with the helper's unread count for the range.
     */
    public long totalCount;
    public long matchCount;
    public Object tag;

    // 用于限制同一天的日期项只显示一次
    private long lastDayStart = 0;

    public SDKCallListLoader(Context context, Bundle args) {
        super(context, args);
    }

    // 服务器接口
    private void loadCallListByPage(int page) {
        String deviceID = EvSession.getInstance().getDeviceId();
        // Requests the given page with a page size of 9999.
        ObtainCallListByPageCommand cmd = new ObtainCallListByPageCommand(context, deviceID, page, 9999);
        cmd.setCallback(new InfoCallback<CallInfoList>() {
            @Override
            public void onSuccess(CallInfoList callInfoList) {
                // When callInfoList is null, callListResp is cleared, and the call still reports
                // success.
                callListResp = null;
                if (callInfoList != null) {
                    callListResp = new CallListResp();
                    callListResp.setCount(callInfoList.getCount());
                    callListResp.setNextCursor(callInfoList.getNext_cursor());
                    callListResp.setTotal(callInfoList.getCount());
                    List<CallListItem> callRecordList = new ArrayList<>();
                    callListResp.setDataList(callRecordList);

                    if (callInfoList.getList() != null) {
                        for (CallInfo callInfo : callInfoList.getList()) {
                            CallListItem record = new CallListItem();
                            // Only the statuses "accept" and "reject" count as answered; every
                            // other status is stored as not answered, and buildMonthValue later
                            // counts those as missed.
                            boolean isAnswer = callInfo.getStatus().equals("accept") || callInfo.getStatus().equals("reject");
                            record.setAnswer(isAnswer);
                            record.setCaller(callInfo.getCaller_device_name());
                            record.setCallID(callInfo.getId());
                            record.setStartTime(callInfo.getBegin_time());
                            // Duration is end time minus begin time, narrowed to int.
                            record.setDuration((int) (callInfo.getEnd_time() - callInfo.getBegin_time()));
                            record.setThumbUrl(callInfo.getThumb_url());
                            record.setUnlock(callInfo.is_unlock());
                            callRecordList.add(record);
                        }
                    }
                }
                result = new WeijuResult(1);
                // pending is cleared only on success; onFailure leaves it set.
                pending = false;
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(cmd);
    }

    /**
     * 将List中的元素按日期分类，在每类的最前面插入日期item
     */
    private void groupByDay() {
        // Null or empty input leaves records unchanged.
        if (records == null || records.isEmpty()) {
            return;
        }

        long curTs;
        List<CallRecord> outList = new ArrayList<>();
        for (CallRecord record : records) {
            curTs = record.getStartTime();
            // lastDayStart moves only when the day changes, so input sorted by time gets one
            // header per day. Example: rows at day A 10:00, day A 09:00 and day B 20:00 become
            // [hdrA, A10:00, A09:00, hdrB, B20:00]. Unsorted input produces repeated headers for
            // the same day.
            if (!DateUtility.isSameDay(lastDayStart, curTs)) {
                lastDayStart = curTs;

                // 插入分组日期项
                CallRecord nCall = new CallRecord(record);
                nCall.setStatus(7);
                outList.add(nCall);
            }
            outList.add(record);
        }

        records = outList;
    }

    /**
     * 同步服务器第一页通话记录，并统计区间内的记录数
     */
    private void syncAndLoad() {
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
        long start = args.getLong("extra.time.start");
        long end = args.getLong("extra.time.end");

        CallRecordHelper helper = CallRecordHelper.getInstance(context);

        // 先同步服务器数据再读取，但至多只同步第一页数据
        if (syncServer) {
            // Reset before saveResponse, which appends to this list and needs it to be non-null.
            pendingRecords = new ArrayList<>();
            // Only page 0 is fetched, and loadPage is bypassed, so this job always uses the page
            // query and never the time query.
            loadCallListByPage(0);
            if (result.isLocalCode()) {
                // 先保存到 pendingRecords，再统一处理
                saveResponse(callListResp, false);

                long localId;
                // 检查所有需要同步的对象，看本地有哪些还没有
                for (CallRecord pend : pendingRecords) {
                    localId = pend.getCallId();
                    CallRecord local = helper.findById(localId);
                    if (local == null) {
                        // 本地不存在该记录
                        pend.setStatus(9);
                        helper.saveRecord(pend);
                    }
                }
            }
        }

        // 统计区间内的记录数
        totalCount = helper.countUnreadInRange(start, end);
        matchCount = helper.countInRange(start, end);
        result = new WeijuResult(1);
    }

    /**
     * 开始读取数据，会逐次访问服务器，接收返回的同步数据；在循环中加入读取，直到结束（没有数据）
     */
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

        int page = 0;
        long start = args.getLong("extra.time.start");
        long end = args.getLong("extra.time.end");
        int dayOfMonth = args.getInt("extra.time.day_of_month");

        CallRecordHelper helper = CallRecordHelper.getInstance(context);

        // 只加载本地没有的那一段数据
        CallRecord maxExists = helper.findLatestConfirmed(start, end);
        long queryStart = start;
        if (maxExists != null) {
            queryStart = maxExists.getStartTime() + 1;
        }

        // 重复请求服务器端数据
        pendingRecords = new ArrayList<>();
        // Reset before paging, so totalCount ends as the number of rows that saveResponse created
        // or reset across all pages.
        totalCount = 0;
        do {
            // Set before each request so that the success callback's clearing of pending marks
            // that page as done.
            pending = true;
            loadPage(page, queryStart, end);
            if (result.isLocalCode()) {
                // The next page number is the server's next cursor. The loop ends when the
                // response or its list is null, when the cursor is 0 or less, or on the first
                // failed request.
                page = saveResponse(callListResp, true);
            } else {
                page = -1;
            }
        } while (page != -1);

        // 所有操作完成后统一保存
        if (result.isLocalCode()) {
            helper.saveAllRecords(pendingRecords);
        }

        // 完成后读取出来生成monthValue
        records = helper.listBetween(start, end);

        // The return value is unused; buildMonthValue stores its result in the monthValue field,
        // which dispatch later uses to decide on reversing.
        buildMonthValue(records, start, dayOfMonth);
    }

    /**
     * 设定已读
     */
    private void markRecordsRead() {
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
        List<Long> idList = new ArrayList<>();
        // This local list hides the records field, so this job leaves the loader's output list
        // untouched.
        List<CallRecord> records = new ArrayList<>();
        for (int i = 0, cnt = ids.length; i < cnt; i++) {
            idList.add(ids[i]);

            // The ids are written in batches. Example with 1200 ids: a flush at index 0 (1 id), at
            // 500 (ids 1 to 500) and at 1000 (ids 501 to 1000), then the remaining 199 are flushed
            // after the loop.
            if (i % 500 == 0) {
                records.addAll(helper.listByIds(idList));
                for (CallRecord record : records) {
                    record.setIsRead(true);
                }
                helper.saveAllRecords(records);

                idList.clear();
                records.clear();
            }
        }
        // Flushes the remainder. With an empty id array the loop is skipped and this single lookup
        // runs with an empty list.
        records.addAll(helper.listByIds(idList));
        for (CallRecord record : records) {
            record.setIsRead(true);
        }
        helper.saveAllRecords(records);

        result = new WeijuResult(1);
    }

    /**
     * 按 id 区间读取本地记录
     */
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

        int start = args.getInt("extra.begin.id");
        int end = args.getInt("extra.end.id");
        // extra.cursor is optional; Bundle.getInt returns 0 when it is absent.
        int cursor = args.getInt("extra.cursor");

        CallRecordHelper helper = CallRecordHelper.getInstance(context);
        // 直接读取本地记录
        records = helper.listInRange(start, end);
        result = new WeijuResult(1);

        // 根据cursor的id，查找到其对应索引
        cursorIndex = 0;
        // Stops at the first matching id, so if no row matches, cursorIndex stays 0.
        for (int i = 0, cnt = records.size(); i < cnt; i++) {
            CallRecord record = records.get(i);
            if (record.getCallId() == cursor) {
                cursorIndex = i;
                break;
            }
        }
    }

    @Override
    public void dispatch(int action) {
        if (args != null) {
            // Read before the job runs, so the tag is set even if the job fails on its arguments.
            if (args.containsKey("extra.tag")) {
                tag = args.get("extra.tag");
            }
        }

        switch (action) {
            case 23:
                loadByTimeRange();
                break;
            case 360:
                loadByIdRange();
                break;
            case 20:
                syncAndLoad();
                break;
            case 274:
                markRecordsRead();
                break;
            default:
                break;
        }

        // monthValue is set by the time-range job and never cleared, so once it is set, every
        // later dispatch on this loader also reverses records and copies them into dayRecords.
        if (monthValue != null && records != null && records.size() > 0) {
            Collections.reverse(records);
        }

        boolean isGroup;
        boolean isCount;
        // Both flags default to false when absent or when args is null.
        isGroup = args != null &&
                args.getBoolean("extra.group", false);
        isCount = args != null &&
                args.getBoolean("extra.count", false);
        // Grouping runs before the count header is inserted, so the status 8 row ends up at index
        // 0 above any day headers.
        if (isGroup) {
            groupByDay();
        }
        if (isCount) {
            addCountHeader();
        }

        // add all day records
        if (monthValue != null) {
            // dayRecords gets the final display list, including any reversal and header rows, as a
            // new list separate from records.
            monthValue.dayRecords = new ArrayList<>();
            monthValue.dayRecords.addAll(records);
        }
    }

    /**
     * 增加count标记到顶部
     */
    private void addCountHeader() {
        // A null list is skipped, but an empty list still gets the header row.
        if (this.records == null) {
            return;
        }
        CallRecord nCall = new CallRecord();
        nCall.setStatus(8);

        this.records.add(0, nCall);
    }

    // 此变量专用于同步服务器数据暂存，生命期只在 this#dispatch 中
    private List<CallRecord> pendingRecords;

    // 按时间搜索时请求的页码
    private int timePage;

    /**
     * 调用服务器
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    private void loadPage(int page, long start, long end) {
        // The time query is used only when both bounds are positive. Otherwise the page query runs
        // and the time bounds are ignored.
        if (start > 0L && end > 0L) {
            // The time command reads its page from this field, so it must be set before
            // loadCallListByTime is called.
            timePage = page;
            loadCallListByTime(start, end);
        } else {
            loadCallListByPage(page);
        }
    }

    /**
     * 根据时间搜索门铃记录
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    private void loadCallListByTime(long start, long end) {
        String deviceID = EvSession.getInstance().getDeviceId();
        // Asks for the page number given to loadPage with up to 9999 entries.
        ObtainCallListByTimeCommand cmd = new ObtainCallListByTimeCommand(context, deviceID, start, end);
        // 设定页码
        cmd.setPage(timePage);
        // 设定每页数量
        cmd.setSize(9999);
        cmd.setCallback(new InfoCallback<CallInfoList>() {
            @Override
            public void onSuccess(CallInfoList callInfoList) {
                // Maps the payload exactly as loadCallListByPage does, so a change to the mapping
                // has to be made in both callbacks.
                callListResp = null;
                if (callInfoList != null) {
                    callListResp = new CallListResp();
                    callListResp.setCount(callInfoList.getCount());
                    callListResp.setNextCursor(callInfoList.getNext_cursor());
                    callListResp.setTotal(callInfoList.getCount());
                    List<CallListItem> callRecordList = new ArrayList<>();
                    callListResp.setDataList(callRecordList);

                    if (callInfoList.getList() != null) {
                        for (CallInfo callInfo : callInfoList.getList()) {
                            CallListItem record = new CallListItem();
                            boolean isAnswer = callInfo.getStatus().equals("accept") || callInfo.getStatus().equals("reject");
                            record.setAnswer(isAnswer);
                            record.setCaller(callInfo.getCaller_device_name());
                            record.setCallID(callInfo.getId());
                            record.setStartTime(callInfo.getBegin_time());
                            record.setDuration((int) (callInfo.getEnd_time() - callInfo.getBegin_time()));
                            record.setThumbUrl(callInfo.getThumb_url());
                            record.setUnlock(callInfo.is_unlock());
                            callRecordList.add(record);
                        }
                    }
                }
                result = new WeijuResult(1);
                pending = false;
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(cmd);
    }

    /**
     * Per-day summary built by buildMonthValue. dailyCounts holds two arrays of dayCount entries:
     * received counts first, then missed counts.
     */
    public static class CallMonthValue {
        public long startTime;
        public long endTime;
        public List<CallTypeItem> typeItems;
        public List<int[]> dailyCounts;

        public int missedCount = 0;
        public int handledCount = 0;

        // 临时设定用来方便赋值于view
        public List<CallRecord> dayRecords;

        /**
         * Each array is written followed by its sum, and then the grand total and the formatted
         * start time. Example: [[1,0,2],[0,1,0]] gives [1,0,2],3,[0,1,0],1,4,["<start date>"]. A
         * null array is written as [] with no sum after it.
         */
        public String toJson() {
            StringBuffer json = new StringBuffer();
            int total = 0;

            boolean isFirstItem = true;
            for (int[] vs : dailyCounts) {
                if (isFirstItem) {
                    isFirstItem = false;
                } else {
                    json.append(",");
                }

                json.append("[");
                if (vs == null) {
                    json.append("]");
                    continue;
                }
                int curDay = 0;

                boolean isFirstValue = true;
                for (int v : vs) {
                    if (isFirstValue) {
                        isFirstValue = false;
                    } else {
                        json.append(",");
                    }
                    json.append(v);

                    curDay += v;
                }
                json.append("]");

                json.append(",");
                json.append(curDay);

                total += curDay;
            }
            json.append(",").append(total).append(",");
            json.append("[\"").append(DateUtility.formatDate(startTime)).append("\"]");

            return json.toString();
        }
    }

    /**
     * One tally of records per type string, built up by countType.
     */
    public static class CallTypeItem {
        public String type;
        public int count;
    }

    /**
     * 针对 dayCount 天，从开始时间到结束时间内的记录进行统计
     *
     * @param records  记录列表
     * @param start    统计起始时间
     * @param dayCount 统计的天数
     */
    private CallMonthValue buildMonthValue(List<CallRecord> records, long start, int dayCount) {
        // Walks records and days together, moving to the next record only while it falls inside
        // the current day. The walk therefore matches records to days only if they are ascending
        // by start time and none starts before start, since a row before a day's start is never
        // passed.
        int recordSize = records.size();
        int recordIndex = 0;

        long dayStart = start; // 按此日期进行遍历
        long dayEnd;

        int[] receives = new int[dayCount];
        int[] misses = new int[dayCount];

        int missedCount = 0;
        int handledCount = 0;

        CallRecord record;
        boolean isMissed;
        List<CallTypeItem> typeItems = new ArrayList<>();

        for (int i = 0; i < dayCount; i++) {
            // Times are treated as seconds, one day being 86400.
            dayEnd = dayStart + 86400L;

            int curReceived = 0;
            int curMissed = 0;
            boolean jumpToNextDay = false;
            // 先按日期类型将结果分成 未接来电 和 已接来电
            do {
                // 记录遍历，要么遍历结束，要么当前天匹配完成
                if (recordIndex >= recordSize) {
                    jumpToNextDay = true;
                } else {
                    record = records.get(recordIndex);
                    // 如果没到当前日期，则继续到下一天
                    if (record.getStartTime() < dayStart) {
                        jumpToNextDay = true;
                    } else if (record.getStartTime() >= dayEnd) {
                        // 如果超过了当前日期，则继续到下一天
                        jumpToNextDay = true;
                    } else {
                        // 统计未读数
                        if (!record.getIsRead()) {
                            missedCount += 1;
                        }
                        String status = CallTypes.TYPE_STR_RECEIVED;
                        // A row that is not answered counts as missed. handledCount grows in both
                        // branches, so it ends as the number of rows inside the day window.
                        isMissed = !records.get(recordIndex).getIsAnswer();
                        if (isMissed) {
                            // 未接来电
                            status = CallTypes.TYPE_STR_MISSED;
                        }
                        countType(typeItems, status);

                        if (CallTypes.TYPE_STR_RECEIVED.equals(status)) {
                            handledCount++;

                            curReceived++;
                        } else if (CallTypes.TYPE_STR_MISSED.equals(status)) {
                            handledCount++;

                            curMissed++;
                        }

                        // 指向下一条记录
                        recordIndex++;
                    }
                }
            } while (!jumpToNextDay);

            // Example with dayCount 2: an answered row at start+100 and an unanswered, unread row
            // at start+90000 give receives [1,0], misses [0,1], missedCount 1 and handledCount 2.
            receives[i] = curReceived;
            misses[i] = curMissed;

            dayStart = dayEnd;
        }

        monthValue = new CallMonthValue();

        List<int[]> dailyCounts = new ArrayList<>();

        dailyCounts.add(receives);
        dailyCounts.add(misses);

        monthValue.dailyCounts = dailyCounts;

        monthValue.typeItems = typeItems;

        monthValue.missedCount = missedCount;
        monthValue.handledCount = handledCount;
        monthValue.startTime = start;
        // dayCount times 86400 is computed in int before being widened, so it overflows when
        // dayCount is above 24855.
        monthValue.endTime = start + dayCount * (24 * 60 * 60);

        return monthValue;
    }

    /**
     * 在封装数据模型的 list 中，找到 type 对应的 item ，如果找到了则count++，找不到则新建并设定count=1
     *
     * @param items list
     * @param type  类型
     * @return 加入该类型后的list
     */
    private List<CallTypeItem> countType(List<CallTypeItem> items, String type) {
        // Linear search by type string. The same list is returned, changed in place.
        boolean has = false;
        for (CallTypeItem item : items) {
            if (type.equals(item.type)) {
                has = true;
                item.count++;
                break;
            }
        }

        if (!has) {
            CallTypeItem item = new CallTypeItem();
            item.type = type;
            item.count = 1;

            items.add(item);
        }
        return items;
    }

    private int saveResponse(CallListResp response, boolean isSyncing) {
        // Returning -1 ends the paging loop in loadByTimeRange.
        if ((response == null) || (response.getDataList() == null)) {
            return -1;
        }

        // The data list is read only when count is positive, so a response with count 0 adds
        // nothing even if its list has items.
        int count = response.getCount();
        CallRecordHelper helper = CallRecordHelper.getInstance(context);
        if (count > 0) {
            List<CallListItem> dataList = response.getDataList();
            for (CallListItem item : dataList) {
                long callId = item.getCallID();
                CallRecord model = helper.findById(callId);

                // A new row starts unread with status 1. An existing row keeps its id and read
                // flag, and only the server fields are refreshed.
                if (model == null) {
                    model = new CallRecord();
                    model.setCaller(item.getCaller());
                    model.setCallId(item.getCallID());
                    model.setDuration(item.getDuration());
                    model.setIsAnswer(item.isAnswer());
                    model.setIsUnlock(item.isUnlock());
                    model.setIsRead(false);
                    model.setReceiver(item.getReceiver());
                    model.setStartTime(item.getStartTime());

                    model.setStatus(1);
                    model.setThumbUrl(item.getThumbUrl());
                    totalCount++;
                } else {
                    model.setCaller(item.getCaller());
                    model.setDuration(item.getDuration());
                    model.setIsAnswer(item.isAnswer());
                    model.setIsUnlock(item.isUnlock());
                    model.setReceiver(item.getReceiver());
                    model.setStartTime(item.getStartTime());
                    model.setThumbUrl(item.getThumbUrl());

                    // Only the time-range job passes true, which turns status 9 rows, saved as not
                    // yet confirmed by syncAndLoad, back to 1.
                    if (isSyncing) {
                        if (model.getStatus() == 9) {
                            model.setStatus(1);
                        }
                    }

                    // A row passing isBreak is reset to 1 and counted in totalCount, the
                    // same as a new record.
                    if (model.isBreak()) {
                        model.setStatus(1);
                        totalCount++;
                    }
                }

                // Every item, new or existing, is appended, so the caller must have set
                // pendingRecords first. A call id repeated across pages is appended more than
                // once.
                pendingRecords.add(model);
            }
        }
        // A positive next cursor becomes the next page to request; zero or a negative value ends
        // the paging loop.
        if (response.getNextCursor() > 0) {
            return response.getNextCursor();
        }
        return -1;
    }

}
