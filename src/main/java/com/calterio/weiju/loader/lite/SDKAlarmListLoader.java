/*
 * Loads device alarm records for list and month views: it fetches pages from the remote alarm
 * service, writes or merges them into the local alarm database, then reads back a record list.
 * dispatch picks one loader routine by request code, and each routine leaves its output in records
 * and its outcome in the inherited result field. The fetch callbacks hand data back through the
 * shared response field, so a routine reads result and response right after fetchPage or
 * loadAlarmsPage returns. dispatch then post-processes records in a fixed order: reverse (month
 * views only), insert day headers, insert a count header, and copy the result into monthValue.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.security.ObtainAlarmListByPageCommand;
import com.cynonex.weiju.command.security.ObtainAlarmListByTimeCommand;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListItem;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.security.AlarmInfo;
import com.cynonex.weiju.info.security.AlarmInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.ui.security.alarm.AlarmSensorType;
import com.calterio.weiju.utils.DateUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each load routine replaces records, and dispatch then reshapes it; state such as nextCursor,
 * lastAlarmTime and monthValue carries over between dispatch calls on the same instance.
 */
public class SDKAlarmListLoader extends WeijuLoader
{
    /**
     * Output list for the caller; left untouched by a routine that fails its argument checks, so
     * it may still hold an earlier load's list.
     */
    public List<AlarmRecord> records;
    /**
     * Last page converted by a fetch callback, consumed by storeResponse or mergeResponse; it is
     * not cleared when the service returns a null list.
     */
    private AlarmRecordListResp response = null;
    /**
     * Cursor for the next server page, written by storeResponse; -1 means no further page.
     */
    private int nextCursor = 0;
    
    /**
     * Counts records that storeResponse or mergeResponse added or revived, or, after syncAndLoad,
     * the unread records in the time window; each routine that uses it resets it to 0 first.
     */
    public long newRecordCount;
    /**
     * Set only by syncAndLoad: the number of stored records whose datetime lies in the requested
     * window.
     */
    public long matchRecordCount;
    
    /**
     * 上一个日期分组头的报警时间
     */
    long lastAlarmTime = 0;
    
    public SDKAlarmListLoader(Context context, Bundle args)
    {
        super(context, args);
    }
    
    /**
     * 获取一页的报警
     * 
     * @param index 从0开始
     */
    private void fetchPage(int index)
    {
        String deviceId = EvSession.getInstance().getDeviceId();
        // Requests page index with a page size of 9999, so a single page normally covers the whole
        // list.
        ObtainAlarmListByPageCommand command = new ObtainAlarmListByPageCommand(context,
                deviceId,
                index,
                9999);
        command.setCallback(new InfoCallback<AlarmInfoList>()
        {
            @Override
            public void onSuccess(AlarmInfoList infoList)
            {
                // Success is set before conversion; if infoList is null, response keeps its
                // previous value.
                result = new WeijuResult(1);
                
                if (infoList != null)
                {
                    response = new AlarmRecordListResp();
                    response.setTotal(infoList.getTotal());
                    response.setNextCursor(infoList.getNext_cursor());
                    response.setCount(infoList.getCount());
                    
                    if (infoList.getList() != null)
                    {
                        // Each AlarmInfo is copied field by field into the response item type that
                        // storeResponse and mergeResponse read; note the service type goes into
                        // the item's sensor id.
                        List<AlarmRecordListItem> listItems = new ArrayList<AlarmRecordListItem>();
                        for (AlarmInfo item : infoList.getList())
                        {
                            AlarmRecordListItem listItem = new AlarmRecordListItem();
                            // 报警id
                            listItem.setAlarmId(item.getId());
                            // 报警设备ID
                            listItem.setAlarmDevID(item.getDevice_code());
                            // 报警设备名称
                            listItem.setSensorIdName(item.getDevice_name());
                            // 防区名称
                            listItem.setAlarmPlaceName(item.getPosition());
                            // 报警时间
                            listItem.setAlarmTime(item.getTime());
                            // 报警类型
                            listItem.setSensorId(item.getType());
                            // 报警类型名称
                            listItem.setSensorTypeName(item.getType_name());
                            
                            listItems.add(listItem);
                        }
                        
                        response.setDataList(listItems);
                    }
                }
                
                // Cleared only on success; loadMonthRecords sets pending to true before each page
                // request.
                pending = false;
            }
            
            @Override
            public void onFailure(CommandError error)
            {
                // The command's status and message become the result, so result.isLocalCode() is
                // false for callers and paging loops stop.
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        
        WeijuManage.execute(command);
    }
    
    private void isDatabaseReady()
    {
        // The result is 1 only if marking every stored record read reports success; records is not
        // touched.
        if (AlarmRecordHelper.getInstance(context).markAllRead())
        {
            result = new WeijuResult(1);
        }
        else
        {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
    }
    
    /**
     * Inserts a day header before the first record of each new calendar day, comparing with
     * lastAlarmTime, which persists across calls so a follow-up page does not repeat the header of
     * a day already shown.
     */
    private void groupRecords()
    {
        if (records == null || records.isEmpty())
            return;
        
        List<AlarmRecord> newList = new ArrayList<AlarmRecord>();
        
        for (AlarmRecord item : records)
        {
            long time = item.getAlarmDatetime();
            // Break records never open a group. Example: with lastAlarmTime on day A and records
            // timed A, B, B, the output is A, header(B), B, B, because the first record shares day
            // A.
            if (!DateUtility.isSameDay(this.lastAlarmTime, time) && !item.isBreak())
            {
                this.lastAlarmTime = time;
                
                // The header is a copy of the record that starts the day, given status 7 so it
                // differs from the real record that follows it.
                AlarmRecord dayHeader = new AlarmRecord(item);
                dayHeader.setStatus(7);
                newList.add(dayHeader);
            }
            newList.add(item);
        }
        
        records = newList;
    }
    
    /**
     * 加载全部数据库数据
     */
    private void loadAllRecords()
    {
        // Reads the local database only; no network request is made.
        records = AlarmRecordHelper.getInstance(context).loadAll();
        
        result = new WeijuResult(1);
    }
    
    /**
     * 加载全部数据，包括从网络获取更多的数据
     */
    private void loadAllPages()
    {
        // 重置
        nextCursor = 0;
        newRecordCount = 0;
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        // The newest visible stored record is the stop marker for the loop below.
        AlarmRecord lastRecord = helper.findLatestVisible();
        
        while (true)
        {
            if (nextCursor == -1)
            {
                break;
            }
            fetchPage(nextCursor);
            // storeResponse also updates nextCursor, and response is cleared afterwards so a stale
            // page is not stored twice if a later callback leaves it untouched.
            if (result.isLocalCode())
            {
                storeResponse(response);
                response = null;
            }
            else
            {
                break;
            }
            // 终止条件
            if (nextCursor == -1)
            {
                break;
            }
            // Stops once paging has reached stored ids. Example: if the latest visible record has
            // id 120 and the page returns next cursor 118, 118 <= 120 ends the loop.
            if (lastRecord != null && nextCursor <= lastRecord.getAlarmId())
            {
                break;
            }
        }
        
        // The list comes from the database, so records stored in earlier runs are included even
        // when a fetch fails.
        records = helper.loadAll();
    }
    
    /**
     * 加载当月数据
     */
    private void loadMonthRecords()
    {
        // Requires start, end and day count in args; 516 means no args at all, and 515 carries a
        // message naming the missing key.
        if (args == null)
        {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.time.start"))
        {
            result = new WeijuResult(515, "no begin time");
            return;
        }
        if (!args.containsKey("extra.time.end"))
        {
            result = new WeijuResult(515, "no end time");
            return;
        }
        if (!args.containsKey("extra.time.day_of_month"))
        {
            result = new WeijuResult(515, "no day of month");
            return;
        }
        
        long start = args.getLong("extra.time.start");
        long end = args.getLong("extra.time.end");
        int dayOfMonth = args.getInt("extra.time.day_of_month");
        
        // 已存在的最后一条记录
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        // Only alarms newer than the latest record already stored in the window are requested.
        // Example: a stored record at time 5000 makes the fetch begin at 5001.
        AlarmRecord existRecord = helper.findLatestBetween(start, end);
        long existBegin = start;
        if (existRecord != null)
        {
            existBegin = existRecord.getAlarmDatetime() + 1;
        }
        
        // mergeResponse appends into pendingRecords, so the list must exist before the first page
        // is merged.
        pendingRecords = new ArrayList<AlarmRecord>();
        int cursor = 0;
        newRecordCount = 0;
        do
        {
            pending = true;
            // Uses the by-time request when both existBegin and end are positive; otherwise it
            // falls back to plain paging.
            loadAlarmsPage(cursor, existBegin, end);
            if (result.isLocalCode())
            {
                // mergeResponse returns -1 when there is no next page, and a failed fetch also
                // forces -1, so the loop always ends after the last page or the first error.
                cursor = mergeResponse(response, true);
            }
            else
            {
                cursor = -1;
            }
        }
        while (cursor != -1);
        
        // All merged pages are written in one batch, and only if the last fetch succeeded; the
        // window is then read back whole, not only the new part.
        if (result.isLocalCode())
        {
            helper.insertOrReplaceAll(pendingRecords);
        }
        records = helper.listBetween(start, end);
        
        // buildMonthValue stores into the monthValue field; its return value is not used here.
        buildMonthValue(records, start, dayOfMonth);
    }
    
    /**
     * 查询一个范围内的记录
     */
    private void loadRecordsByRange()
    {
        if (args == null)
        {
            result = new WeijuResult(516);
            return;
        }
        // A time window, when both keys are present, takes priority over an id range and makes
        // lastAlarmTime irrelevant.
        if (args.containsKey("extra.time.start") && args.containsKey("extra.time.end"))
        {
            long begin = args.getLong("extra.time.start");
            long end = args.getLong("extra.time.end");
            
            records = AlarmRecordHelper.getInstance(context).listBetween(begin, end);
            result = new WeijuResult(1);
            return;
        }
        
        if (!args.containsKey("extra.begin.id"))
        {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");
        if (!args.containsKey("extra.end.id"))
        {
            result = new WeijuResult(515, "no end id");
            return;
        }
        int endId = args.getInt("extra.end.id");
        
        // Seeds the day grouping with the time of the last record the caller already shows, so
        // groupRecords does not repeat that day's header.
        lastAlarmTime = args.getLong("extra.time", 0);
        
        // Read from the local database only; the id bounds are passed through to listByIdRange
        // unchanged.
        records = AlarmRecordHelper.getInstance(context).listByIdRange(beginId, endId, true);
        result = new WeijuResult(1);
    }
    
    /**
     * 获取一页后按游标查询记录
     */
    private void loadRecordsByCursor()
    {
        if (args == null)
        {
            result = new WeijuResult(516);
            return;
        }
        
        if (!args.containsKey("extra.cursor"))
        {
            result = new WeijuResult(515, "no cursor");
            return;
        }
        int cursor = args.getInt("extra.cursor");
        if (!args.containsKey("extra.begin.id"))
        {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");
        if (!args.containsKey("extra.end.id"))
        {
            result = new WeijuResult(515, "no end id");
            return;
        }
        int endId = args.getInt("extra.end.id");
        
        newRecordCount = 0;
        // Stores one fresh server page before the database is queried, so the listed records
        // include it.
        fetchPage(nextCursor);
        if (!result.isLocalCode())
        {
            return;
        }
        storeResponse(response);
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        
        // With endId 0 the list is wrapped around the cursor. Example: cursor 50 gives ids from 51
        // upward first, then ids 0 to 50.
        if (endId == 0)
        {
            // 先获取比cursor大的记录
            records = helper.listByIdRange(cursor + 1, Integer.MAX_VALUE, false);
            // 再获取不大于cursor的记录
            records.addAll(helper.listByIdRange(0, cursor, true));
        }
        else
        {
            records = helper.listByIdRange(beginId, endId, false);
        }
    }
    
    /**
     * 查询最新的记录
     */
    private void loadNewerRecords()
    {
        if (args == null)
        {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.cursor"))
        {
            result = new WeijuResult(515, "no cursor");
            return;
        }
        args.getInt("extra.cursor");
        newRecordCount = 0;
        if (!args.containsKey("extra.begin.id"))
        {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");
        
        // Refreshes one server page into the database, then lists from beginId upward.
        fetchPage(nextCursor);
        if (!result.isLocalCode())
        {
            return;
        }
        storeResponse(response);
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        
        // 最新的记录
        if (beginId == 0)
        {
            records = helper.listByIdRange(beginId, Integer.MAX_VALUE, true);
        }
        else
        {
            records = helper.listByIdRange(beginId, Integer.MAX_VALUE, false);
        }
    }
    
    private void loadLatestRecord()
    {
        // On success records holds exactly one element; when the database is empty, records is
        // left as it was and the result is 517.
        AlarmRecord lastRecord = AlarmRecordHelper.getInstance(context).findLatest();
        if (lastRecord != null)
        {
            records = new ArrayList<AlarmRecord>();
            records.add(lastRecord);
            result = new WeijuResult(1);
        }
        else
        {
            result = new WeijuResult(517);
        }
    }
    
    private void syncAndLoad()
    {
        if (args == null)
        {
            result = new WeijuResult(516);
            return;
        }
        
        // All three keys are required even when sync_server is false, because the counts below
        // always use the time window.
        if (!args.containsKey("extra.sync_server"))
        {
            result = new WeijuResult(515, "no sync_server");
            return;
        }
        if (!args.containsKey("extra.time.start"))
        {
            result = new WeijuResult(515, "no begin time");
            return;
        }
        if (!args.containsKey("extra.time.end"))
        {
            result = new WeijuResult(515, "no end time");
            return;
        }
        boolean syncServer = args.getBoolean("extra.sync_server");
        long begin = args.getLong("extra.time.start");
        long end = args.getLong("extra.time.end");
        
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        if (syncServer)
        {
            // 获取第一页
            pendingRecords = new ArrayList<AlarmRecord>();
            fetchPage(0);
            
            if (result.isLocalCode())
            {
                mergeResponse(response, false);
                
                for (AlarmRecord record : pendingRecords)
                {
                    AlarmRecord exist = helper.findById(record.getAlarmId());
                    if (exist == null)
                    {
                        // Only unseen ids are inserted, and with status 9 instead of the status 1
                        // mergeResponse gave them; storeResponse and mergeResponse later turn 9
                        // back into 1.
                        record.setStatus(9);
                        helper.insertOrReplace(record);
                    }
                }
            }
        }
        
        newRecordCount = helper.countUnreadBetween(begin, end);
        matchRecordCount = helper.countByDatetime(begin, end);
        // Reports success whether or not the server fetch succeeded, since the counts come from
        // the database.
        result = new WeijuResult(1);
    }
    
    private void markRecordsRead()
    {
        if (args == null)
        {
            result = new WeijuResult(516);
            return;
        }
        
        if (!args.containsKey("extra.ids"))
        {
            result = new WeijuResult(515, "no ids");
            return;
        }
        
        // Ids are processed in batches: each is looked up, marked read and written back.
        long[] ids = args.getLongArray("extra.ids");
        
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        List<Long> pendingIds = new ArrayList<Long>();
        List<AlarmRecord> dbRecords = new ArrayList<AlarmRecord>();
        
        for (int i = 0; i < ids.length; i++)
        {
            pendingIds.add(ids[i]);
            
            // The first flush happens at i == 0. Example: 1200 ids are written as batches of 1,
            // 500 and 500, and the last 199 go through the flush after the loop.
            if (i % 500 == 0)
            {
                dbRecords.addAll(helper.findByIds(pendingIds));
                for (AlarmRecord dbRecord : dbRecords)
                {
                    dbRecord.setIsRead(true);
                }
                helper.insertOrReplaceAll(dbRecords);
                
                pendingIds.clear();
                dbRecords.clear();
            }
        }
        // Writes the remainder; with an empty pendingIds this still calls findByIds and
        // insertOrReplaceAll on empty lists.
        dbRecords.addAll(helper.findByIds(pendingIds));
        for (AlarmRecord dbRecord : dbRecords)
        {
            dbRecord.setIsRead(true);
        }
        helper.insertOrReplaceAll(dbRecords);
        
        result = new WeijuResult(1);
    }
    
    @Override
    public void dispatch(int what)
    {
        // The tag is copied out so the caller can match this load's output to its request.
        if (args != null)
        {
            if (args.containsKey("extra.tag"))
            {
                extraTag = args.get("extra.tag");
            }
        }
        // Request codes: 4 marks all records read, 22 reads all stored records, 25 pages the
        // server, 23 builds a month, 1/2/3 list newer, by cursor or by range, 24 returns the
        // latest record, 19 syncs and counts, 274 marks given ids read; unknown codes change
        // nothing.
        switch (what)
        {
        case 4:
            isDatabaseReady();
            break;
        case 22:
            loadAllRecords();
            break;
        case 25:
            loadAllPages();
            break;
        case 23:
            loadMonthRecords();
            break;
        case 1:
            loadNewerRecords();
            break;
        case 2:
            loadRecordsByCursor();
            break;
        case 3:
            loadRecordsByRange();
            break;
        case 24:
            loadLatestRecord();
            break;
        case 19:
            syncAndLoad();
            break;
        case 274:
            markRecordsRead();
            break;
        default:
            break;
        }
        
        // monthValue is never reset, so once a month load has run on this instance, later
        // dispatches with records also reverse their list.
        if (monthValue != null && records != null && records.size() > 0)
        {
            Collections.reverse(records);
        }
        
        boolean hasTag = false;
        if (args != null)
        {
            hasTag = args.getBoolean("extra.group", false);
        }
        // Grouping runs after reversal, so headers follow the final display order.
        if (hasTag)
        {
            groupRecords();
        }
        
        int hasAlarmCount = 0;
        if (args != null)
        {
            hasAlarmCount = args.getBoolean("extra.count", false) ? 1 : 0;
        }
        if (hasAlarmCount != 0)
        {
            // Added after grouping so the count header stays at index 0, ahead of any day header.
            addCountHeader();
        }
        
        if (monthValue != null)
        {
            // Copies the final list, headers included, into the month summary.
            monthValue.records = new ArrayList<AlarmRecord>();
            monthValue.records.addAll(records);
        }
    }
    
    /**
     * 添加报警数量头
     */
    private void addCountHeader()
    {
        // Inserts an empty record with status 8 at the top; its fields are left at their defaults.
        if (records == null)
            return;
        
        AlarmRecord countHeader = new AlarmRecord();
        countHeader.setStatus(8);
        records.add(0, countHeader);
    }
    
    /**
     * 获取指定时间的报警列表
     */
    private void loadAlarmsByTime(int index, long time_begin, long time_end)
    {
        String deviceId = EvSession.getInstance().getDeviceId();
        // Same conversion as fetchPage, but the request is bounded by a begin and end time and the
        // page is set separately.
        ObtainAlarmListByTimeCommand command = new ObtainAlarmListByTimeCommand(context,
                deviceId,
                time_begin,
                time_end);
        command.setPage(index);
        command.setSize(9999);
        
        command.setCallback(new InfoCallback<AlarmInfoList>()
        {
            @Override
            public void onSuccess(AlarmInfoList infoList)
            {
                result = new WeijuResult(1);
                
                if (infoList != null)
                {
                    response = new AlarmRecordListResp();
                    response.setTotal(infoList.getTotal());
                    response.setNextCursor(infoList.getNext_cursor());
                    response.setCount(infoList.getCount());
                    
                    if (infoList.getList() != null)
                    {
                        List<AlarmRecordListItem> listItems = new ArrayList<AlarmRecordListItem>();
                        for (AlarmInfo item : infoList.getList())
                        {
                            AlarmRecordListItem listItem = new AlarmRecordListItem();
                            // 报警id
                            listItem.setAlarmId(item.getId());
                            // 报警设备ID
                            listItem.setAlarmDevID(item.getDevice_code());
                            // 报警设备名称
                            listItem.setSensorIdName(item.getDevice_name());
                            // 防区名称
                            listItem.setAlarmPlaceName(item.getPosition());
                            // 报警时间
                            listItem.setAlarmTime(item.getTime());
                            // 报警类型
                            listItem.setSensorId(item.getType());
                            // 报警类型名称
                            listItem.setSensorTypeName(item.getType_name());
                            
                            listItems.add(listItem);
                        }
                        
                        response.setDataList(listItems);
                    }
                }
                
                pending = false;
            }
            
            @Override
            public void onFailure(CommandError error)
            {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        
        WeijuManage.execute(command);
    }
    
    /**
     * 获取一页的报警，给出时间范围时按时间获取
     * 
     * @param index 从0开始
     */
    private void loadAlarmsPage(int index, long time_begin, long time_end)
    {
        // Time filtering needs both bounds to be positive; a zero bound means the whole list is
        // paged instead.
        if (time_begin > 0 && time_end > 0)
        {
            loadAlarmsByTime(index, time_begin, time_end);
        }
        else
        {
            fetchPage(index);
        }
    }
    
    /**
     * 放入数据库
     */
    private void storeResponse(AlarmRecordListResp record)
    {
        // A null page ends paging by setting nextCursor to -1 and writes nothing.
        if (record == null)
        {
            nextCursor = -1;
            return;
        }
        
        int count = record.getCount();
        
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        
        if (count > 0)
        {
            List<AlarmRecordListItem> dataList = record.getDataList();
            List<AlarmRecord> dbRecords = new ArrayList<AlarmRecord>();
            
            // Each item is looked up by alarm id, so a repeated id updates the stored row instead
            // of adding another.
            for (AlarmRecordListItem item : dataList)
            {
                AlarmRecord dbValue = helper.findById(item.getAlarmId());
                if (dbValue == null)
                {
                    // 说明数据库没有
                    dbValue = new AlarmRecord();
                    dbValue.setAlarmId(item.getAlarmId());
                    dbValue.setAlarmZoneId(item.getAlarmPlace());
                    dbValue.setAlarmZoneIdName(item.getAlarmPlaceName());
                    dbValue.setSensorId(item.getSensorId());
                    dbValue.setSensorIdName(item.getSensorIdName());
                    dbValue.setSensorTypeId(item.getSensorType());
                    dbValue.setSensorTypeIdName(item.getSensorTypeName());
                    dbValue.setAlarmDatetime(item.getAlarmTime());
                    // 首先设置为已读
                    dbValue.setIsRead(true);
                    dbValue.setStatus(1);
                    newRecordCount++;
                }
                else
                {
                    dbValue.setAlarmZoneId(item.getAlarmPlace());
                    dbValue.setAlarmZoneIdName(item.getAlarmPlaceName());
                    dbValue.setSensorId(item.getSensorId());
                    dbValue.setSensorIdName(item.getSensorIdName());
                    dbValue.setSensorTypeId(item.getSensorType());
                    dbValue.setSensorTypeIdName(item.getSensorTypeName());
                    dbValue.setAlarmDatetime(item.getAlarmTime());
                    dbValue.setIsRead(true);
                    // Existing rows with status 9 are set back to status 1; break rows are also
                    // set to 1 and counted in newRecordCount.
                    if (dbValue.getStatus().intValue() == 9)
                    {
                        dbValue.setStatus(1);
                    }
                    if (dbValue.isBreak())
                    {
                        dbValue.setStatus(1);
                        newRecordCount++;
                    }
                }
                
                dbRecords.add(dbValue);
            }
            
            helper.insertOrReplaceAll(dbRecords);
        }
        
        // When the cursor id is not yet stored, a placeholder row with status 3, time 0 and empty
        // names is saved under it.
        if (record.getNextCursor() > 0 && helper.findById(record.getNextCursor()) == null)
        {
            AlarmRecord dbValue = new AlarmRecord();
            dbValue.setAlarmId(record.getNextCursor());
            dbValue.setAlarmZoneId(-1);
            dbValue.setAlarmZoneIdName("");
            dbValue.setSensorId(0);
            dbValue.setSensorIdName("");
            dbValue.setSensorTypeId(0);
            dbValue.setSensorTypeIdName("");
            dbValue.setAlarmDatetime(0L);
            dbValue.setIsRead(true);
            dbValue.setStatus(3);
            
            helper.insertOrReplace(dbValue);
        }
        
        // A cursor of zero or less becomes -1, which the paging loops treat as the end.
        if (record.getNextCursor() <= 0)
        {
            nextCursor = -1;
        }
        else
        {
            nextCursor = record.getNextCursor();
        }
    }
    
    /**
     * Rows collected by mergeResponse for a later batch write; the caller must create it before
     * merging and must write it itself.
     */
    private List<AlarmRecord> pendingRecords;
    
    /**
     * 合并到待保存的记录列表
     * 
     * @return 返回下一页cursor
     */
    private int mergeResponse(AlarmRecordListResp record, boolean incStatusOne)
    {
        if (record == null)
        {
            return -1;
        }
        
        int count = record.getCount();
        
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
        // An empty page still passes on its cursor, so paging continues past pages with no items.
        if (count <= 0)
        {
            if (record.getNextCursor() <= 0)
                return -1;
            
            return record.getNextCursor();
        }
        
        List<AlarmRecordListItem> dataList = record.getDataList();
        
        for (AlarmRecordListItem item : dataList)
        {
            AlarmRecord dbValue = helper.findById(item.getAlarmId());
            if (dbValue == null)
            {
                // 说明数据库没有
                dbValue = new AlarmRecord();
                dbValue.setAlarmId(item.getAlarmId());
                dbValue.setAlarmZoneId(item.getAlarmPlace());
                dbValue.setAlarmZoneIdName(item.getAlarmPlaceName());
                dbValue.setSensorId(item.getSensorId());
                dbValue.setSensorIdName(item.getSensorIdName());
                dbValue.setSensorTypeId(item.getSensorType());
                dbValue.setSensorTypeIdName(item.getSensorTypeName());
                dbValue.setAlarmDatetime(item.getAlarmTime());
                dbValue.setIsRead(false);
                dbValue.setStatus(1);
                newRecordCount++;
            }
            else
            {
                dbValue.setAlarmZoneId(item.getAlarmPlace());
                dbValue.setAlarmZoneIdName(item.getAlarmPlaceName());
                dbValue.setSensorId(item.getSensorId());
                dbValue.setSensorIdName(item.getSensorIdName());
                dbValue.setSensorTypeId(item.getSensorType());
                dbValue.setSensorTypeIdName(item.getSensorTypeName());
                dbValue.setAlarmDatetime(item.getAlarmTime());
                dbValue.setIsRead(true);
                if (incStatusOne)
                {
                    if (dbValue.getStatus().intValue() == 9)
                    {
                        dbValue.setStatus(1);
                    }
                }
                // A break row is set back to status 1 and counted in newRecordCount, as in
                // storeResponse.
                if (dbValue.isBreak())
                {
                    dbValue.setStatus(1);
                    newRecordCount++;
                }
            }
            
            pendingRecords.add(dbValue);
        }
        
        if (record.getNextCursor() <= 0)
        {
            return -1;
        }
        else
        {
            return record.getNextCursor();
        }
    }
    
    /**
     * Tallies a record under its sensor id, keeping types in first-seen order. Example: sensor ids
     * 4, 2, 4 give the entries (4,2) and (2,1).
     */
    private List<AlarmTypeItem> countByType(List<AlarmTypeItem> typeItemList, AlarmRecord record)
    {
        for (AlarmTypeItem item : typeItemList)
        {
            if (item.sensorType == record.getSensorId())
            {
                item.count++;
                return typeItemList;
            }
        }
        
        AlarmTypeItem newItem = new AlarmTypeItem();
        newItem.sensorType = record.getSensorId();
        newItem.count = 1;
        typeItemList.add(newItem);
        
        return typeItemList;
    }
    
    /**
     * @param dayOfMonth 该月天数
     */
    private AlarmMonthValue buildMonthValue(List<AlarmRecord> records, long monthStartTime,
            int dayOfMonth)
    {
        int size = records.size();
        
        int[] dayCounts = new int[dayOfMonth];
        List<AlarmTypeItem> alarmTypeItems = new ArrayList<AlarmTypeItem>();
        
        // 未处理报警
        int nonHandled = 0;
        // 遍历records的指针
        int offset = 0;
        
        long time = monthStartTime;
        for (int i = 0; i < dayOfMonth; i++)
        {
            // 第二天零点时间
            long todayEnd = time + 86400L;
            
            boolean dayEnd = false;
            int countOfDay = 0;
            do
            {
                if (offset >= size)
                {
                    dayEnd = true;
                    break;
                }
                
                AlarmRecord record = records.get(offset);
                // A record outside today's window ends the day and is tested again against the
                // next day. Example: start T, three days, times T+100, T+200 and T+90000 give day
                // counts [2,1,0].
                if (record.getAlarmDatetime() >= time && record.getAlarmDatetime() < todayEnd)
                {
                    countOfDay++;
                    
                    // Unread records in the month are counted as not yet handled.
                    if (!record.getIsRead())
                    {
                        nonHandled++;
                    }
                    
                    countByType(alarmTypeItems, records.get(offset));
                }
                else
                {
                    dayEnd = true;
                    break;
                }
                
                offset++;
            }
            while (!dayEnd);
            
            // 保存该日记录总数
            dayCounts[i] = countOfDay;
            time += 86400L;
        }
        
        monthValue = new AlarmMonthValue();
        monthValue.dailyCounts = dayCounts;
        monthValue.typeItems = alarmTypeItems;
        monthValue.nonHandledCount = nonHandled;
        // The total is every record in the list, including any that fell outside all day windows.
        monthValue.totalCount = records.size();
        monthValue.startTime = monthStartTime;
        // The month length in seconds is computed in int arithmetic; 31 days gives 2678400, well
        // inside the int range.
        monthValue.endTime = monthStartTime + dayOfMonth * 24 * 60 * 60;
        
        return monthValue;
    }
    
    /**
     * Month summary for charts: daily counts, per-type counts, unread and total counts, the window
     * bounds and the final record list.
     */
    public static class AlarmMonthValue
    {
        public int[] dailyCounts;
        public List<AlarmTypeItem> typeItems;
        public int nonHandledCount = 0;
        public int totalCount = 0;
        
        public long startTime;
        public long endTime;
        
        public List<AlarmRecord> records;
        
        /**
         * Emits the four chart parts separated by commas. Example: counts [2,1,0] and two types
         * give [2,1,0],[[...],[...]],3,["formatted start date"]; the total is summed from
         * dailyCounts, not taken from totalCount.
         */
        public String toChartString()
        {
            StringBuffer bf = new StringBuffer();
            bf.append("[");
            int total = 0;
            if (dailyCounts != null)
            {
                boolean isFirst = true;
                for (int count : dailyCounts)
                {
                    if (!isFirst)
                    {
                        bf.append(",");
                    }
                    else
                    {
                        isFirst = false;
                    }
                    bf.append(count);
                    total += count;
                }
            }
            bf.append("]");
            bf.append(",");
            
            bf.append("[");
            if (typeItems != null && !typeItems.isEmpty())
            {
                boolean isFirst = true;
                for (AlarmTypeItem item : typeItems)
                {
                    if (!isFirst)
                    {
                        bf.append(",");
                    }
                    else
                    {
                        isFirst = false;
                    }
                    bf.append(item.toChartEntry());
                }
            }
            bf.append("]");
            bf.append(",");
            
            bf.append(total);
            bf.append(",");
            bf.append("[\"");
            bf.append(DateUtility.formatDate(startTime));
            bf.append("\"]");
            
            return bf.toString();
        }
    }
    
    /**
     * One per-type tally produced by countByType; sensorType holds the record's sensor id.
     */
    public static class AlarmTypeItem
    {
        /**
         * 报警类型ID
         */
        public int sensorType;
        
        /**
         * 该报警类型的数量
         */
        public int count;
        
        /**
         * 获取chart显示的数据组
         */
        public String toChartEntry()
        {
            // Produces a quoted short-name and count pair, such as ['name',3], for the chart
            // array.
            return "['" + AlarmSensorType.convertIDToShortName(sensorType) + "'," + count + "]";
        }
    }
    
    /**
     * Set by buildMonthValue during a month load; once set, dispatch reverses later lists and
     * copies them into it.
     */
    public AlarmMonthValue monthValue;
    
    /**
     * Copied from the extra.tag argument at the start of each dispatch; it keeps its previous
     * value when the key is absent.
     */
    public Object extraTag;
}
