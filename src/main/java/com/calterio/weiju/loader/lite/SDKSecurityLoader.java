/*
 * Gathers a summary of new records and the current arming state. When the loader id is 21, runTask
 * fills a fresh NewData from local tables: counts and latest ids of arrived, call and alarm
 * records in a time window, plus one monitor device. The public methods loadDeployList and
 * loadDeployDetail instead query the SDK for the available arming modes and the current mode;
 * loadAll runs them in that order. Both paths share the data field, and loadDeployDetail creates
 * it when absent, so it can run before loadSecurityData.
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
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.ELOG;

import java.util.ArrayList;
import java.util.List;

public class SDKSecurityLoader extends BaseLoader
{
    static final String TAG = BaseLoader.class.getCanonicalName();

	/**
	 * Built by loadDeployList, and left as it was when the callback gets a null response object.
	 */
	public AlarmModeShowResp modeShow;

	public NewData data;

	public SDKSecurityLoader(Context context, Bundle args)
	{
		super(context, args);
	}

	@Override
    public void runTask(int TASK)
    {
        // Dispatches on the loader's own id from getId, not on the TASK argument, so every task
        // code behaves the same.
        if (getId() == 21)
        {
            loadSecurityData();
        }
    }

	/**
	 * Makes no network call; it fails with 516 when args is absent, and with 515 naming the first
	 * missing key.
	 */
	private void loadSecurityData()
	{
		if (args == null)
		{
			result = new WeijuResult(516);
			return;
		}

		// 获取开始时间
		if (!args.containsKey("extra.time.start"))
		{
			result = new WeijuResult(515, "no begin time");
			return;
		}

		// 获取结束时间
		if (!args.containsKey("extra.time.end"))
		{
			result = new WeijuResult(515, "no end time");
			return;
		}

		// 获取监视设备ID
		if (!args.containsKey("extra.monitor.id"))
		{
			result = new WeijuResult(515, "no monitorID");
			return;
		}
		// All three keys are checked before any is read, so a missing key returns before data is
		// replaced.
		long lStartTime = args.getLong("extra.time.start");
		long lEndTime = args.getLong("extra.time.end");
		long monitorID = args.getLong("extra.monitor.id");

		// 实例化新数据
		data = new NewData();

		// Every fill writes into the fresh object. The same begin and end go to all three record
		// helpers, so the counts and latest ids cover one window.
		fillArrivedData(data, lStartTime, lEndTime);
		fillCallData(data, lStartTime, lEndTime);
		fillAlarmData(data, lStartTime, lEndTime);
		fillMonitorData(data, monitorID);

		result = new WeijuResult(1);
	}

	/**
	 * 填充到访数据
	 *
	 * @param data
	 *            数据模型
	 * @param begin
	 *            开始时间
	 * @param end
	 *            结束时间
	 */
	private void fillArrivedData(NewData data, long begin, long end)
	{
		// 填充到访数据
		ArrivedRecordHelper helper = ArrivedRecordHelper.getInstance(context);
		data.arrivedCount = helper.getNewCount(begin, end);
		data.arrivedLast = helper.getLatestId(begin, end);
	}

	/**
	 * 填充通话数据
	 *
	 * @param data
	 *            数据模型
	 * @param begin
	 *            开始时间
	 * @param end
	 *            结束时间
	 */
	private void fillCallData(NewData data, long begin, long end)
	{
		CallRecordHelper helper = CallRecordHelper.getInstance(context);
		data.callCount = helper.getNewCount(begin, end);
		data.callLast = helper.getLatestId(begin, end);
	}

	/**
	 * 填充报警数据
	 *
	 * @param data
	 *            数据模型
	 * @param begin
	 *            开始时间
	 * @param end
	 *            结束时间
	 */
	private void fillAlarmData(NewData data, long begin, long end)
	{
		AlarmRecordHelper helper = AlarmRecordHelper.getInstance(context);
		// 取得计数数量
		data.alarmCount = helper.getNewCount(begin, end);
		// 取得最新记录的ID
		data.alarmLast = helper.getLatestId(begin, end);
	}

	/**
	 * 填充监视数据
	 *
	 * @param data
	 *            数据模型
	 * @param monitorID
	 *            监视设备ID
	 */
	private void fillMonitorData(NewData data, long monitorID)
	{
		data.monitor = MonitorDeviceHelper.getInstance(context).getMonitorById(monitorID);
	}

	/**
	 * 加载全部
	 */
	public void loadAll()
	{
		// Both commands overwrite result, so after loadAll it holds the value from whichever
		// callback set it last.
		loadDeployList();
		loadDeployDetail();
	}

	/**
	 * 获取布防详细信息
	 */
	public void loadDeployDetail() {

        // Created here only when absent, so a summary from loadSecurityData keeps its counts and
        // just gains a mode.
        if (data == null)
        {
            data = new NewData();
        }
        String communityId = EvSession.getInstance().getDeviceId();
        ObtainDeployDetailCommand command = new ObtainDeployDetailCommand(context, communityId);
        command.setCallback(new InfoCallback() {
            @Override
            public void onSuccess(Object object) {
                onDeployInfo((DeployInfo)object);
            }

            public void onDeployInfo(DeployInfo resp) {

                // A null response leaves mode as it was.
                if (resp != null)
                    data.mode = resp.getMode();

                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError error) {
                SDKSecurityLoader.this.result = new WeijuResult(error.getStatus());
                SDKSecurityLoader.this.result.setReason(error.getMessage());

                // A failure also writes mode: -2 for status 10109, and -1 for any other status.
                if (error.getStatus() == 10109) {
                    data.mode = -2;
                } else {
                    data.mode = -1;
                }
            }
        });
        WeijuManage.execute(command);

    }

	/**
	 * 获取模式展示列表
	 */
	public void loadDeployList() {
        String communityId = EvSession.getInstance().getDeviceId();
        ObtainDeployListCommand command = new ObtainDeployListCommand(context, communityId);
        command.setCallback(new InfoCallback() {
            @Override
            public void onSuccess(Object object) {
                onDeployList((DeployInfoList)object);
            }

            public void onDeployList(DeployInfoList resp) {
                if (resp != null) {

                    // modeShow is replaced only for a non-null response, and gets a mode list only
                    // when the response has one. Each deploy entry's mode becomes the key and its
                    // name the label.
                    modeShow = new AlarmModeShowResp();
                    if (resp.getList()!= null) {

                        List<AlarmModeShowResp.AlarmMode> dl = new ArrayList<>();
                        for (DeployInfo dplan: resp.getList()) {

                            AlarmModeShowResp.AlarmMode mode = new AlarmModeShowResp.AlarmMode();
                            mode.setModeKey(dplan.getMode());
                            mode.setModeName(dplan.getName());
                            dl.add(mode);
                        }
                        modeShow.setModeList(dl);
                    }
                }

                result = new WeijuResult(1);
            }

            @Override
            public void onFailure(CommandError error) {
                ELOG.logInfo(TAG, error.getStatus() + error.getMessage());
                SDKSecurityLoader.this.result = new WeijuResult(error.getStatus());
                SDKSecurityLoader.this.result.setReason(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

	/**
	 * 新数据模块定义
	 */
	public class NewData
	{
		// 到访数量
		public long arrivedCount;
		// 最新到访记录的ID
		public long arrivedLast;

		// 通话数量
		public long callCount;
		// 最新通话记录的ID
		public long callLast;

		// 报警数量
		public long alarmCount;
		// 最新报警记录的ID
		public long alarmLast;

		// 监视设备
		public MonitorDevice monitor;

		// 布防模式
		public int mode;
	}
}
