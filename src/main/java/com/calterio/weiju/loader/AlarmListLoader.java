/*
 * Loads alarm records by mode, combining local database reads through AlarmRecordHelper with paged
 * server requests. dispatch runs one mode method and then post-processes the shared records list
 * in a fixed order: it reverses the list after a month load, inserts day separators, inserts a
 * count header, and finally copies the list into monthValue. Server calls go through startRequest
 * with a listener that writes response, result and pending back onto this loader, and each mode
 * method reads response and result right after startRequest returns. saveResponse writes each page
 * to the database at once, whereas collectResponse only gathers records into collectedRecords for
 * its caller to store.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.alarm.AlarmRecordListRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmRecordNewestRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListItem;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListResp;
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.ui.security.alarm.AlarmSensorType;
import com.calterio.weiju.utils.DateUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 告警列表Loader,loadIn：
 * <ul>
 * <li>{@link #extraTag} 可选的，在{@link #args}中，key为extra.tag
 * </ul>
 * <br/>
 * LoadMode：
 * <ul>
 * <li>1：向前加载，extra.cursor和extra.begin.id为必填参数<br/>
 * loadOut：{@link #records}
 * <li>2：向后加载, extra.cursor、extra.begin.id和extra.end.id为必填参数，
 * extra.end.id不为0时返回[begin.id,end.id]的记录，为0时返回cursor之后的记录以及[0,cursor]的记录 <br/>
 * loadOut：{@link #records}
 * <li>3：在本地数据库拉取某一时间段的记录，extra.time.start和extra.time.end，
 * 或者extra.begin.id和extra.end.id<br/>
 * loadOut：{@link #records}
 * <li>4：检查本地存储是否可用
 * <li>22：返回所有记录，无参数，loadOut：{@link #records}
 * <li>24：加载最新的一条，无参数<br/>
 * loadOut： {@link #records}.get(0)
 * <li>25：遍历后台的数据并同步，先从后台请求回来，
 * 处理完翻页请求之后再取本地数据库中的信息，放到{@link #records}中 <br/>
 * loadOut：{@link #records}
 * <li>23：拉取一个月的数据。
 * <ul>
 * <li>extra.time.start ：月份开始时间
 * <li>extra.time.end ：月份结束时间
 * <li>extra.time.day_of_month ：月份的天数
 * </ul>
 * loadOut：{@link #records} ，{@link #monthValue}
 * 
 * <li>274：将传入的id全部标志为已读
 * 参数 extra.ids id列表，long[]类型
 * 
 * <li>19：同步服务器，然后返回统计结果。
 * 参数 extra.sync_server=true是才会同步再统计，=false，直接去本地库中统计，
 * extra.time.start和extra.time.end为统计的时间段
 * <br> {@link #newCount}为新告警统计结果；<br>
 * {@link #totalCount}为用于判断是否显示更多的总记录基数
 * </ul>
 * <p>
 */
public class AlarmListLoader extends WeijuLoader {

	/**
	 * Set by modes 1, 2, 3, 22, 23, 24 and 25; the post-processing in dispatch may reverse it and
	 * insert status-7 separators and a status-8 header.
	 */
	public List<AlarmRecord> records;
	/**
	 * Copied from extra.tag at the start of dispatch, and left null when the key is absent.
	 */
	public Object extraTag;
	/**
	 * saveResponse resets it and accumulates it for each page, loadMonth accumulates it across all
	 * pages, and syncAndCount overwrites it with the local unread count.
	 */
	public long newCount;
	public long totalCount;
	public AlarmMonthValue monthValue;

	/**
	 * Package-private so that the listener classes in this package can store each server reply
	 * here.
	 */
	AlarmRecordListResp response = null;
	/**
	 * Paging cursor for syncFromServer: requestPage sends it, and saveResponse replaces it with
	 * the next cursor, or with -1 when there is no further page.
	 */
	private int cursor = 0;
	/**
	 * Buffer filled by collectResponse; each caller assigns a fresh list before collecting into
	 * it.
	 */
	private List<AlarmRecord> collectedRecords;

	/**
	 * Day of the last separator; groupRecords compares each record against it, and mode 3 seeds it
	 * from extra.time so that a new batch continues the previous batch's day.
	 */
	long lastTime = 0;

	public AlarmListLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public void dispatch(int mode) {
		// The tag is read before any mode runs or validates, so it is set even when the mode
		// fails.
		if (args != null && args.containsKey("extra.tag")) {
			extraTag = args.get("extra.tag");
		}
		switch (mode) {
		case 1:
			loadBeforeCursor();
			break;
		case 2:
			loadAfterCursor();
			break;
		case 3:
			loadTimeRangeOrIds();
			break;
		case 4:
			checkStorage();
			break;
		case 19:
			syncAndCount();
			break;
		case 22:
			loadAll();
			break;
		case 23:
			loadMonth();
			break;
		case 24:
			loadNewest();
			break;
		case 25:
			syncFromServer();
			break;
		case 274:
			markRead();
			break;
		default:
			break;
		}
		//加载了month，就需要倒序
		if (monthValue != null) {
			// buildMonthValue has already counted the list by this point, so the reversal changes
			// only the order seen by grouping and by callers.
			if (records != null && records.size() > 0) {
				Collections.reverse(records);
			}

		}
		//需要时间分组
		if ((args != null) && args.getBoolean("extra.group", false)) {
			// Grouping runs after the reversal, so the separators follow the final order of the
			// list.
			groupRecords();
		}
		// 需要总数，则插入
		if ((args != null) && args.getBoolean("extra.count", false)) {
			// The header is added after grouping, so it ends up ahead of the first day separator.
			insertCountHeader();
		}
		if (monthValue != null) {
			// The copy is taken after grouping and after the header is added, so monthRecords also
			// contains those inserted entries.
			monthValue.monthRecords = new ArrayList<AlarmRecord>();
			monthValue.monthRecords.addAll(records);;
		}
	}
	
	private void insertCountHeader(){
		if (records == null) {
			return;
		}
		AlarmRecord countHeader = new AlarmRecord();
		// Status 8 marks this entry as the count header; it is the only field set on it.
		countHeader.setStatus(8);
		//count 头在最前
		records.add(0, countHeader);
	}
	
	private void checkStorage(){
		// isReady is inherited; code 1 reports that storage is usable.
		if (isReady()) {
			result = new WeijuResult(1);
		}else{
			//存储不可用
			result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
		}
	}
	/**
	 * Inserts a status-7 copy of a record before the first record of each new day. Records for
	 * which isBreak holds never start a day and leave lastTime unchanged.
	 */
	private void groupRecords() {
		if (records == null || records.isEmpty()) {
			return;
		}
		List<AlarmRecord> newList = new ArrayList<AlarmRecord>();
		for (AlarmRecord record : records) {
			long newTime = record.getAlarmDatetime();
			// Example: when lastTime falls on the same day as the first record, no separator is
			// added before that record; the first record from a later day does get one.
			if (!DateUtility.isSameDay(lastTime, newTime)) {
				if (!record.isBreak()) {
					lastTime = newTime;
					// The separator is a copy of the record, so it carries that day's datetime,
					// and status 7 marks it as a header.
					AlarmRecord separator = new AlarmRecord(record);
					separator.setStatus(7);
					newList.add(separator);
				}
			}
			// Every original record is kept, in its original order, after any separator added for
			// it.
			newList.add(record);
		}
		records = newList;
	}

	private void loadAll() {
		records = AlarmRecordHelper.getInstance(context).loadAllDesc();
		result = new WeijuResult(1);
	}

	private void syncFromServer() {
		// Paging always restarts from cursor 0.
		cursor = 0;
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		// Paging stops once the next cursor is at or below this record's id; when there is no
		// local record, it runs until the server reports no further page.
		AlarmRecord newestCloudAlarm = helper.findLatestVisible();
		while (true) {
			requestPage();
			if (result.isLocalCode()) {
				saveResponse(response);
				// Clearing response matters: if a later request leaves it unset while result stays
				// a local code, saveResponse receives null, sets cursor to -1 and ends the loop
				// instead of saving the same page again.
				response = null;
			} else {
				break;
			}
			// 没有下一页，或已同步到本地已有的最新记录时停止
			if ((cursor == -1) || ((newestCloudAlarm != null) && (cursor <= newestCloudAlarm.getAlarmId()))) {
				break;
			}
		}
		// The list is reread even after a failed request, so it shows whatever pages were saved,
		// while result keeps the outcome of the last request.
		records = helper.loadAllDesc();
	}

	private void loadMonth() {
		if (args == null) {
			// 516 means there are no arguments; 515 with a message names the missing key.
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
		int dayNumbers = args.getInt("extra.time.day_of_month");
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		AlarmRecord newest = helper.findLatestBetween(beginTime, endTime);
		// 本地已有该时间段内的记录，则从最新一条之后才开始请求
		long requestStartTime = beginTime;
		if (newest != null) {
			// Example: if the newest local record in the range has datetime 1000, the server is
			// asked only for 1001 up to endTime.
			requestStartTime = newest.getAlarmDatetime() + 1;
		}
		// 从cursor=0开始同步，中间不保存，直到全部请求成功后再保存collectedRecords
		collectedRecords = new ArrayList<AlarmRecord>();
		int updatedCursor = 0;
		// 重新统计新告警数
		newCount = 0;
		// 然后开始从cursor请求并解析到collectedRecords
		do {
			// pending is raised before each request, and the listeners clear it when the reply
			// arrives.
			pending = true;
			requestRange(updatedCursor, requestStartTime, endTime);
			if (result.isLocalCode()) {
				// direct=true lets collectResponse turn status 9 records back to status 1.
				updatedCursor = collectResponse(response, true);
			} else {
				// Setting -1 ends the loop; the records collected so far are then dropped, because
				// result is not a local code.
				updatedCursor = -1;
			}
		} while (updatedCursor != -1);
		// 成功填充数据库
		if (result.isLocalCode()) {
			// Records are stored in one batch and only when the last request succeeded, so a
			// failure partway leaves the database untouched.
			helper.insertOrReplaceAll((Iterable<AlarmRecord>) collectedRecords);
		}
		// The whole month is reread from the database, not just the newly requested part.
		records = helper.listBetween(beginTime, endTime);
		// buildMonthValue sets the monthValue field that dispatch checks afterwards; its return
		// value is not used here.
		buildMonthValue(records, beginTime, dayNumbers);
	}

	private void requestPage() {
		// Reads the shared cursor field, so syncFromServer must reset it before the first call.
		AlarmRecordListRequest request = new AlarmRecordListRequest(cursor, -1L);
		request.addRequestListener(new SyncListListener(this, request));
		startRequest(request);
	}

	private void loadTimeRangeOrIds() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		// A time range takes precedence; the id range is used only when either time key is
		// missing.
		if (args.containsKey("extra.time.start") && args.containsKey("extra.time.end")) {
			long startTime = args.getLong("extra.time.start");
			long endTime = args.getLong("extra.time.end");
			AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
			records = helper.listBetween(startTime, endTime);
			result = new WeijuResult(1);
		} else {
			if (!args.containsKey("extra.begin.id")) {
				result = new WeijuResult(515, "no begin id");
				return;
			}
			int beginId = args.getInt("extra.begin.id");
			if (!args.containsKey("extra.end.id")) {
				result = new WeijuResult(515, "no end id");
				return;
			}
			int endId = args.getInt("extra.end.id");
			// Only the id branch seeds lastTime, using 0 when extra.time is absent.
			lastTime = args.getLong("extra.time", 0);
			records = AlarmRecordHelper.getInstance(context).listByIdRange(beginId, endId, true);
			result = new WeijuResult(1);
		}
	}

	private void loadAfterCursor() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		if (!args.containsKey("extra.cursor")) {
			result = new WeijuResult(515, "no cursor");
			return;
		}
		// This local cursor shadows the field; saveResponse still updates the field.
		int cursor = args.getInt("extra.cursor");
		if (!args.containsKey("extra.begin.id")) {
			result = new WeijuResult(515, "no begin id");
			return;
		}
		int beginId = args.getInt("extra.begin.id");
		if (!args.containsKey("extra.end.id")) {
			result = new WeijuResult(515, "no end id");
			return;
		}
		int endId = args.getInt("extra.end.id");

		AlarmRecordListRequest request = new AlarmRecordListRequest(cursor, -1L);
		request.addRequestListener(new CursorRangeListListener(this, request));
		startRequest(request);
		// On failure records is not assigned, and the failing result is returned.
		if (!result.isLocalCode()) {
			return;
		}
		saveResponse(response);
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		// END==0,表示拉往后的数据，必须把cursor到num之间的全部拉下来
		if (endId == 0) {
			// Example: cursor 50 gives ids 51 up to Integer.MAX_VALUE, followed by ids 0 through
			// 50, and each list is fetched with a different third argument.
			records = helper.listByIdRange(cursor + 1, Integer.MAX_VALUE, false);
			List<AlarmRecord> newlyList = helper.listByIdRange(0, cursor, true);
			records.addAll(newlyList);
		} else {
			records = helper.listByIdRange(beginId, endId, false);
		}
	}

	private void loadBeforeCursor() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		if (!args.containsKey("extra.cursor")) {
			result = new WeijuResult(515, "no cursor");
			return;
		}
		int cursor = args.getInt("extra.cursor");
		if (!args.containsKey("extra.begin.id")) {
			result = new WeijuResult(515, "no begin id");
			return;
		}
		int beginId = args.getInt("extra.begin.id");

		AlarmRecordListRequest request = new AlarmRecordListRequest(cursor, -1L);
		request.addRequestListener(new CursorListListener(this, request));
		startRequest(request);
		if (!result.isLocalCode()) {
			return;
		}
		saveResponse(response);
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		// A zero beginId selects the other flag value; in both cases the range runs up to
		// Integer.MAX_VALUE.
		if (beginId == 0) {
			records = helper.listByIdRange(beginId, Integer.MAX_VALUE, true);
		} else {
			records = helper.listByIdRange(beginId, Integer.MAX_VALUE, false);
		}
	}

	private void loadNewest() {
		AlarmRecord record = AlarmRecordHelper.getInstance(context).findLatest();
		if (record != null) {
			records = new ArrayList<AlarmRecord>();
			records.add(record);
			result = new WeijuResult(1);
		} else {
			// 517 means no local record exists; records is not assigned.
			result = new WeijuResult(517);
		}
	}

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
		boolean checkService = args.getBoolean("extra.sync_server");
		long startTime = args.getLong("extra.time.start");
		long endTime = args.getLong("extra.time.end");
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		// When sync_server is false, both counts come from the local database alone.
		if (checkService) {
			collectedRecords = new ArrayList<AlarmRecord>();
			requestNewest();
			// 如果请求最新告警返回
			if (result.isLocalCode()) {
				// direct=false leaves status 9 records at status 9 during collection.
				collectResponse(response, false);
				for (AlarmRecord record : collectedRecords) {
					// Records that are already stored are skipped, so the fields collectResponse
					// changed on them are not written here.
					if (helper.findById(record.getAlarmId()) == null) {
						// 只增加数据库中没有的记录
						record.setStatus(9);
						// Status 9 marks records inserted from the newest request; saveResponse
						// turns them to status 1 when a later page returns them.
						helper.insert(record);
					}
				}
			}
		}
		// The newCount built up by collectResponse is replaced here by the local unread count.
		newCount = helper.countUnreadBetween(startTime, endTime);
		totalCount = helper.countByDatetime(startTime, endTime);
		// The result is 1 even when the server request failed, since the counts come from the
		// database.
		result = new WeijuResult(1);
	}

	private void markRead() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		if (!args.containsKey("extra.ids")) {
			result = new WeijuResult(515, "no ids");
			return;
		}

		long[] ids = args.getLongArray("extra.ids");
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		List<Long> readIds = new ArrayList<Long>();
		List<AlarmRecord> poiList = new ArrayList<AlarmRecord>();
		int cacheCount = 500;
		for (int i = 0; i < ids.length; i++) {
			readIds.add(ids[i]);
			// 分批提交
			if (i % cacheCount == 0) {
				poiList.addAll(helper.findByIds(readIds));
				for (AlarmRecord item : poiList) {
					item.setIsRead(true);
				}
				helper.insertOrReplaceAll(poiList);
				readIds.clear();
				poiList.clear();
			}
		}
		// 处理最后剩余的读取
		poiList.addAll(helper.findByIds(readIds));
		for (AlarmRecord item : poiList) {
			item.setIsRead(true);
		}
		helper.insertOrReplaceAll(poiList);
		result = new WeijuResult(1);
	}

	private void requestNewest() {
		AlarmRecordNewestRequest request = new AlarmRecordNewestRequest();
		request.addRequestListener(new NewestListListener(this, request));
		startRequest(request);
	}

	private void requestRange(int cursor, long beginTime, long endTime) {
		AlarmRecordListRequest request = new AlarmRecordListRequest(cursor, beginTime, endTime);
		request.addRequestListener(new RangeListListener(this, request));
		startRequest(request);
	}

	private void saveResponse(AlarmRecordListResp response) {
		if (response == null) {
			// A missing reply ends the paging in syncFromServer.
			cursor = -1;
			return;
		}
		int thisCursor = response.getCount();
		// newCount covers only this page, so after a multi-page sync it holds the count of the
		// last page.
		newCount = 0;
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		if (thisCursor > 0) {
			List<AlarmRecordListItem> importList = response.getDataList();
			List<AlarmRecord> records = new ArrayList<AlarmRecord>();
			for (AlarmRecordListItem item : importList) {
				AlarmRecord record = helper.findById(item.getAlarmId());
				//数据库内没有该条记录，新增到数据库
				if (record == null) {
					record = new AlarmRecord();
					record.setAlarmId(item.getAlarmId());
					record.setAlarmZoneId(item.getAlarmPlace());
					record.setAlarmZoneIdName(item.getAlarmPlaceName());
					record.setSensorId(item.getSensorId());
					record.setSensorIdName(item.getSensorIdName());
					record.setSensorTypeId(item.getSensorType());
					record.setSensorTypeIdName(item.getSensorTypeName());
					record.setAlarmDatetime(item.getAlarmTime());
					// Records stored here are marked read, whereas collectResponse leaves new
					// records unread.
					record.setIsRead(true);
					record.setStatus(1);
					newCount++;
				} else {
					//数据库内有该条记录，更新数据库
					// 已有记录，需要更新区分
					record.setAlarmZoneId(item.getAlarmPlace());
					record.setAlarmZoneIdName(item.getAlarmPlaceName());
					record.setSensorId(item.getSensorId());
					record.setSensorIdName(item.getSensorIdName());
					record.setSensorTypeId(item.getSensorType());
					record.setSensorTypeIdName(item.getSensorTypeName());
					record.setAlarmDatetime(item.getAlarmTime());
					record.setIsRead(true);
					// 服务器请求数据时，需要已标记
					if (record.getStatus() == 9) {
						record.setStatus(1);
					}
					// 已有一条新的同步服务器未完成的记录，本次更新成功，需要更新记录
					if (record.isBreak()) {
						record.setStatus(1);
						newCount++;
					}
				}
				records.add(record);
			}
			helper.insertOrReplaceAll((Iterable<AlarmRecord>) records);
		}
		if (response.getNextCursor() > 0) {
			// 下一页游标对应的记录不在数据库中时，先保存一条占位记录
			AlarmRecord _newest = helper.findById(response.getNextCursor());
			if (_newest == null) {
				AlarmRecord _unknownAlarm = new AlarmRecord();
				_unknownAlarm.setAlarmId(response.getNextCursor());
				// do not know if it is in this zoneid
				_unknownAlarm.setAlarmZoneId(-1);
				_unknownAlarm.setAlarmZoneIdName("");
				_unknownAlarm.setSensorId(0);
				_unknownAlarm.setSensorIdName("");
				_unknownAlarm.setSensorTypeId(0);
				_unknownAlarm.setSensorTypeIdName("");
				_unknownAlarm.setAlarmDatetime(0);
				_unknownAlarm.setIsRead(true);
				// Status 3 marks the placeholder; its neutral fields are overwritten once a later
				// page returns that id.
				_unknownAlarm.setStatus(3);
				helper.insert(_unknownAlarm);
			}
		}
		// A next cursor of 0 or less means there is no further page.
		if (response.getNextCursor() <= 0) {
			cursor = -1;
		} else {
			cursor = response.getNextCursor();
		}
	}

	/**
	 * Maps records the same way saveResponse does but writes nothing: it appends to
	 * collectedRecords, which must already be set, and returns the next cursor, or -1 when there
	 * is none. It does not reset newCount, so callers reset it before a multi-page run.
	 */
	private int collectResponse(AlarmRecordListResp response, boolean direct) {
		if (response == null) {
			return -1;
		}
		int thisCursor = response.getCount();
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		if (thisCursor > 0) {
			List<AlarmRecordListItem> importList = response.getDataList();
			for (AlarmRecordListItem item : importList) {
				AlarmRecord record = helper.findById(item.getAlarmId());
				if (record == null) {
					record = new AlarmRecord();
					record.setAlarmId(item.getAlarmId());
					record.setAlarmZoneId(item.getAlarmPlace());
					record.setAlarmZoneIdName(item.getAlarmPlaceName());
					record.setSensorId(item.getSensorId());
					record.setSensorIdName(item.getSensorIdName());
					record.setSensorTypeId(item.getSensorType());
					record.setSensorTypeIdName(item.getSensorTypeName());
					record.setAlarmDatetime(item.getAlarmTime());
					record.setIsRead(false);
					record.setStatus(1);
					newCount++;
				} else {
					// 已有记录，需要更新区分
					record.setAlarmZoneId(item.getAlarmPlace());
					record.setAlarmZoneIdName(item.getAlarmPlaceName());
					record.setSensorId(item.getSensorId());
					record.setSensorIdName(item.getSensorIdName());
					record.setSensorTypeId(item.getSensorType());
					record.setSensorTypeIdName(item.getSensorTypeName());
					record.setAlarmDatetime(item.getAlarmTime());
					record.setIsRead(true);
					// Status 9 is cleared only in direct mode, which is what loadMonth uses.
					if (direct && record.getStatus() == 9) {
						record.setStatus(1);
					}
					if (record.isBreak()) {
						// 已有一条新的同步服务器未完成的记录，本次更新成功，需要更新记录
						record.setStatus(1);
						newCount++;
					}
				}
				collectedRecords.add(record);
			}
		}
		if (response.getNextCursor() <= 0) {
			return -1;
		} else {
			return response.getNextCursor();
		}
	}

	/**
	 * Searches linearly by sensor type, incrementing a match or appending a new entry with count
	 * 1, so types keep the order of their first appearance; it returns the same list.
	 */
	private List<AlarmTypeItem> countByType(List<AlarmTypeItem> items, AlarmRecord record) {

		for (AlarmTypeItem item : items) {
			if (item.sensorType == record.getSensorTypeId()) {
				item.count++;
				return items;
			}
		}

		AlarmTypeItem newItem = new AlarmTypeItem();
		newItem.sensorType = record.getSensorTypeId();
		newItem.count = 1;
		items.add(newItem);
		return items;
	}

	/**
	 * Walks records once, splitting them into dayNumbers consecutive one-day windows from
	 * startTime and treating datetimes as seconds, so it needs records in ascending datetime
	 * order. Example: startTime 1000 gives day 0 the window [1000, 87400).
	 */
	private AlarmMonthValue buildMonthValue(List<AlarmRecord> records, long startTime, int dayNumbers) {
		int recordSize = records.size();
		int[] counts = new int[dayNumbers];
		ArrayList<AlarmTypeItem> items = new ArrayList<AlarmTypeItem>();
		int index = 0;
		long start = startTime;
		int read = 0;
		for (int i = 0; i < dayNumbers; i++) {
			// 每天的处理
			// 当天的结束时间是次日的0：00
			long end = start + 24 * 60 * 60;
			boolean completed = false;
			int itemTotal = 0;
			do {
				if (index >= recordSize) {
					break;
				}
				AlarmRecord record = records.get(index);
				// Any record outside the current window ends that day's count and stays at index
				// for the next day's check.
				if ((record.getAlarmDatetime() < start) || (record.getAlarmDatetime() >= end)) {
					completed = true;
				} else {
					// 未读统计
					if (!record.getIsRead()) {
						// Despite its name, read counts unread records.
						read++;
					}
					// 次数统计
					countByType(items, records.get(index));
					itemTotal++;
					// 继续下一条
					index++;
				}
			} while (completed == false);
			// 这里的index不一定加过
			counts[i] = itemTotal;
			// 第二天
			start = end;
		}
		monthValue = new AlarmMonthValue();
		monthValue.counts = counts;
		monthValue.typeItems = items;
		monthValue.unreadCount = read;
		monthValue.recordTotal = records.size();
		monthValue.startTime = startTime;
		// Example: 30 days give startTime + 2,592,000.
		monthValue.endTime = startTime + (dayNumbers * 24) * 60 * 60;
		return monthValue;
	}

	/**
	 * 每月告警的次数统计
	 */
	public static class AlarmMonthValue {
		/**
		 * 一个月中每天的告警次数
		 */
		public int counts[];

		/**
		 * 本月所有按不同类型的数量统计
		 */
		public List<AlarmTypeItem> typeItems;

		/**
		 * 本月所有的未读统计
		 */
		public int unreadCount;

		/**
		 * 本月所有的记录统计
		 */
		public int recordTotal;

		/**
		 * Start of the first day window, in the same seconds as the alarm datetimes.
		 */
		public long startTime;

		/**
		 * End of the last day window, exclusive.
		 */
		public long endTime;
		
		public List<AlarmRecord> monthRecords;
		
		public AlarmMonthValue() {
			unreadCount = 0;
			recordTotal = 0;
		}

		/**
		 * 返回告警月统计的脚本字符串
		 */
		public String toScriptString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("[");
			boolean first = true;
			// findcount sums the daily counts, so it can be smaller than recordTotal when records
			// fall outside every day window.
			int findcount = 0;
			if(counts != null){
				for (int item : counts) {
					if (first) {
						first = false;
					} else {
						buffer.append(",");
					}
					buffer.append(item);
					findcount += item;
				}
			}

			buffer.append("]");

			buffer.append(",");

			buffer.append("[");
			first = true;
			if ((typeItems != null) && (!typeItems.isEmpty())) {
				for (AlarmTypeItem item : typeItems) {
					if (first) {
						first = false;
					} else {
						buffer.append(",");
					}
					buffer.append(item.toScriptString());
				}
			}
			buffer.append("]");
			buffer.append(",");

			// Example: counts {2,0,1} with one type item give [2,0,1],[<type item>],3,["<start
			// date>"]; null counts give [] and 0.
			buffer.append(findcount);
			buffer.append(",");
			buffer.append("[\"");
			String s =DateUtility.formatDate(startTime);
			buffer.append(s);
			buffer.append("\"]");
			return buffer.toString();
		}
	}

	/**
	 * Alarm count for one sensor type, built up by countByType.
	 */
	public static class AlarmTypeItem {

		public int count;
		public int sensorType;

		/**
		 * Produces ['<short name>',count], with the short name in single quotes.
		 */
		public String toScriptString() {
			StringBuffer buffer = new StringBuffer();
			String name = AlarmSensorType.convertIDToShortName(sensorType);
			buffer.append("[");
			buffer.append("'");
			buffer.append(name);
			buffer.append("'");
			buffer.append(",");
			buffer.append(count);
			buffer.append("]");
			return buffer.toString();
		}
	}
}
