/*
 * Builds a summary of recent activity for a time window and tracks the security deployment state.
 * dispatch runs loadRecordSummary only when the loader id is 21. That method fills a new
 * RecordSummary with counts from the arrived, call and alarm record helpers plus one stored
 * monitor device. fetchDeployModes and fetchDeployDetail query the server separately, filling
 * alarmModes and recordSummary.deployMode. fetchDeployDetail writes into recordSummary, so
 * loadRecordSummary must have run first.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.security.ObtainDeployDetailCommand;
import com.cynonex.weiju.command.security.ObtainDeployListCommand;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeShowResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.security.DeployInfo;
import com.cynonex.weiju.info.security.DeployInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.db.data.CallRecordHelper;
import com.calterio.weiju.db.data.MonitorDeviceHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.ELOG;

import java.util.ArrayList;
import java.util.List;

public class SecurityStatusLoader extends WeijuLoader {
	private final static String TAG = WeijuLoader.class.getCanonicalName();
	public RecordSummary recordSummary; // 最近记录小节
	/**
	 * Null until fetchDeployModes gets a non-null response; its mode list stays unset when the
	 * response list is null.
	 */
	public AlarmModeShowResp alarmModes;

	public SecurityStatusLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public void dispatch(int action) {
		// The action argument is ignored; the choice rests on the loader id alone, and any other
		// id leaves result unchanged.
		if (this.getId() == 21) {
			loadRecordSummary();
		}
	}

	// blocked ops.
	private void loadRecordSummary() {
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

		if (!args.containsKey("extra.monitor.id")) {
			result = new WeijuResult(515, "no monitorID");
			return;
		}

		// All three keys must be present; the window bounds are passed unchanged to each record
		// helper.
		long begin = args.getLong("extra.time.start");
		long end = args.getLong("extra.time.end");
		long monitorId = args.getLong("extra.monitor.id");

		// Each call replaces the previous summary, dropping any deployMode set earlier by
		// fetchDeployDetail; the new one starts with deployMode 0.
		recordSummary = SecurityStatusLoader.this.new RecordSummary();

		// arrived records
		fillArrivedRecords(recordSummary, begin, end);

		// call records
		fillCallRecords(recordSummary, begin, end);

		// alarm records
		fillAlarmRecords(recordSummary, begin, end);

		// default monitor device
		fillMonitorDevice(recordSummary, monitorId);

		// done
		result = new WeijuResult(1);
	}

	public void fetchDeployModes() {

		String sessionToken = EvSession.getInstance().getDeviceId();

		ObtainDeployListCommand command = new ObtainDeployListCommand(context, sessionToken);

		command.setCallback(new InfoCallback<DeployInfoList>() {

			@Override
			public void onSuccess(DeployInfoList result) {
				if (null != result) {
					alarmModes = new AlarmModeShowResp();
					if (null != result.getList()) {
						List<AlarmModeShowResp.AlarmMode> modeList = new ArrayList<AlarmModeShowResp.AlarmMode>();

						// Each DeployInfo becomes one AlarmMode holding its mode key and name, in
						// response order.
						for (DeployInfo deployInfo : result.getList()) {
							AlarmModeShowResp.AlarmMode mode = new AlarmModeShowResp.AlarmMode();
							mode.setModeKey(deployInfo.getMode());
							mode.setModeName(deployInfo.getName());

							modeList.add(mode);
						}

						alarmModes.setModeList(modeList);
					}
				}

				// Success is reported even when the response is null and alarmModes is left as it
				// was.
				SecurityStatusLoader.this.result = new WeijuResult(1);
			}

			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfoMessage(TAG, error.getStatus() + error.getMessage());
				SecurityStatusLoader.this.result = new WeijuResult(error.getStatus());
				result.setCustomMessage(error.getMessage());
			}
		});

		WeijuManage.execute(command);
	}

	private void fillArrivedRecords(RecordSummary record, long begin, long end) {
		ArrivedRecordHelper arrivedRecordHelper = ArrivedRecordHelper.getInstance(context);
		record.arrivedCount = arrivedRecordHelper.countUnreadInRange(begin, end);
		record.arrivedRecords = arrivedRecordHelper.countInRange(begin, end);
	}

	// blocked ops
	private void fillCallRecords(RecordSummary record, long begin, long end) {
		CallRecordHelper callRecordHelper = CallRecordHelper.getInstance(context);
		record.callCount = callRecordHelper.countUnreadInRange(begin, end);
		record.callRecords = callRecordHelper.countInRange(begin, end);
	}

	// blocked ops
	private void fillAlarmRecords(RecordSummary record, long begin, long end) {
		AlarmRecordHelper alarmRecordHelper = AlarmRecordHelper.getInstance(context);
		record.alarmCount = alarmRecordHelper.countUnreadBetween(begin, end);
		record.alarmRecords = alarmRecordHelper.countByDatetime(begin, end);
	}

	// blocked ops
	private void fillMonitorDevice(RecordSummary record, long monitorId) {
		MonitorDeviceHelper monitorDeviceHelper = MonitorDeviceHelper.getInstance(context);
		// Whatever findById returns, including null, is stored as is; loadRecordSummary still
		// reports 1.
		MonitorDevice monitorDevice = monitorDeviceHelper.findById(monitorId);
		record.monitorDevice = monitorDevice;
	}

	/**
	 * Starts both server requests back to back; each callback overwrites result, so the final
	 * result reflects whichever callback ran last.
	 */
	public void refreshAll() {
		fetchDeployModes();

		fetchDeployDetail();
	}

	public void fetchDeployDetail() {

		String sessionToken = EvSession.getInstance().getDeviceId();

		ObtainDeployDetailCommand command = new ObtainDeployDetailCommand(context, sessionToken);

		command.setCallback(new InfoCallback<DeployInfo>() {

			@Override
			public void onSuccess(DeployInfo result) {
				if (null != result) {
					// Only a non-null response updates deployMode; the server's mode value is
					// stored unchanged.
					recordSummary.deployMode = result.getMode();
				}
				SecurityStatusLoader.this.result = new WeijuResult(1);
				SecurityStatusLoader.this.pending = false;
			}

			@Override
			public void onFailure(CommandError error) {
				SecurityStatusLoader.this.result = new WeijuResult(error.getStatus());
				SecurityStatusLoader.this.result.setCustomMessage(error.getMessage());
				// Failures map to sentinel modes: status 10109 gives -2 and any other status gives
				// -1, so deployMode tells 10109 apart from other failures.
				if (error.getStatus() == 10109) {
					recordSummary.deployMode = -2;
				} else {
					recordSummary.deployMode = -1;
				}
			}
		});

		WeijuManage.execute(command);
	}

	/**
	 * Per-window totals filled by loadRecordSummary: each Count field takes the helper's
	 * unread-count method and each Records field the full count for the same begin and end.
	 * deployMode is written later by fetchDeployDetail, and monitorDevice comes from the id
	 * lookup. As an inner class, it is created through the loader instance, as loadRecordSummary
	 * does.
	 */
	public class RecordSummary {
		public long arrivedCount;

		public long arrivedRecords;

		public long callCount;

		public long callRecords;

		public long alarmCount;

		public long alarmRecords;

		public int deployMode;

		public MonitorDevice monitorDevice;
	}
}
