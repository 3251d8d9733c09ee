/*
 * Keeps a local table of monitor devices in step with the SDK and serves filtered lists from it.
 * runTask maps a task code to one operation. The network path fetches the monitor list, keeps only
 * entries that support video, merges them into MonitorDeviceHelper's table, then reads a list
 * back. The other paths work on the table alone: the common-use list, one device by id, toggling
 * the common-use flag, and lookup by SIP number. Each operation reports through the inherited
 * result field, and data goes out through the public fields monitorDevices, ipcDevices,
 * selectedDevice and newDeviceCount.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.security.ObtainIPCListCommand;
import com.cynonex.weiju.command.voip.ObtainMonitorListCommand;
import com.cynonex.weiju.evapi.resp.monitor.MonitorListItem;
import com.cynonex.weiju.evapi.resp.monitor.MonitorListResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.security.IPCInfo;
import com.cynonex.weiju.info.security.IPCInfoList;
import com.cynonex.weiju.info.voip.MonitorInfo;
import com.cynonex.weiju.info.voip.MonitorInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.db.data.MonitorDeviceHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SDKMonitorListLoader extends BaseLoader
{

	private static final String TAG = SDKMonitorListLoader.class.getCanonicalName();

	public static String deviceIdKey = "device_id";
	public List<HashMap<String, Object>> deviceMaps;

	public static String isOnlineKey = "is_online";

	public List<MonitorDevice> monitorDevices;
	public List<MonitorDevice> ipcDevices;

	/**
	 * Reset to zero at the start of each save that gets a non-null response, and raised once for
	 * each listed id that had no stored row yet.
	 */
	public long newDeviceCount; // 新增的摄像头个数

	/**
	 * Written by the success callback in requestMonitorList and read by loadMonitorList. It keeps
	 * its earlier value when the callback gets a null response object, and saveMonitorList does
	 * nothing when it is null.
	 */
	MonitorListResp listResp = null;

	/**
	 * Set only by task 327, from a lookup by id.
	 */
	public MonitorDevice selectedDevice;

	public SDKMonitorListLoader(Context context, Bundle args)
	{
		super(context, args);
	}

	@Override
	public void runTask(int TASK)
	{
		// Codes not matched here do nothing and leave result as it was.
		switch (TASK)
		{
		case 321:
			loadMonitorList();
			break;

		// 加载IPC列表后继续加载常用设备
		case 328:
			loadIpcList();
			// Stops after the IPC fetch when it failed. On success, control falls through into
			// case 322, and loadCommonUseList then overwrites result.
			if (!result.isSuccess())
				break;
		// Reached directly, or by fall-through from 328.
		case 322:
			loadCommonUseList();
			break;

		case 323:
			applyMonitorView(true);
			break;

		case 324:
			applyMonitorView(false);
			break;

		case 325:
			applyMonitorBySip();
			break;

		case 327:
			loadMonitorDevice();
			break;
		default:
			break;
		}
	}

    /**
     * Checks the same three argument keys as loadMonitorList and fails with 515, naming the first
     * missing key. The request always asks for up to 50 entries from cursor 0, with the current
     * time as its start.
     */
    private void loadIpcList() {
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
        int elementId = args.getInt("extra.begin.id");

        if (!args.containsKey("extra.monitor.is.incommonuse")) {
            result = new WeijuResult(515, "no monitorID");
            return;
        }
        boolean isCU = args.getBoolean("extra.monitor.is.incommonuse");

        String communityId = EvSession.getInstance().getDeviceId();
        ObtainIPCListCommand command = new ObtainIPCListCommand(context, communityId);

        command.setCount(50);
        command.setCursor(0);
        command.setStartTime(new Date(System.currentTimeMillis()));
        command.setCallback(new InfoCallback() {
            @Override
            public void onSuccess(Object object) {
                onIpcList((IPCInfoList)object);
            }

            public void onIpcList(IPCInfoList resp) {
                if (resp != null) {
                    // ipcDevices is replaced only when a response object arrives; if that response
                    // has a null entry list, ipcDevices ends up empty rather than null.
                    ipcDevices = new ArrayList<>();
                    if (resp.getList()!= null) {
                        for (IPCInfo ipc : resp.getList()) {
                            MonitorDevice device = new MonitorDevice();
                            device.setId((long)ipc.getId());
                            device.setLocation(ipc.getArea());
                            device.setSipNum(ipc.getVoip_username());
                            device.setCommunityId(ipc.getCommunity_id());
                            // Every IPC entry is stored as online and carries no name, snapshot
                            // URL or device code; its id is widened from the SDK value to long.
                            device.setOnline(true);
                            ipcDevices.add(device);
                        }
                    }
                }

                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError error) {
                // On failure, the error status becomes the result code and the error message
                // becomes the reason; ipcDevices keeps its previous value.
                SDKMonitorListLoader.this.result = new WeijuResult(error.getStatus());
                SDKMonitorListLoader.this.result.setReason(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

	/**
	 * 获取监视列表
	 */
	private void loadMonitorList()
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
		int elementId = args.getInt("extra.begin.id");

		if (!args.containsKey("extra.monitor.is.incommonuse"))
		{
			result = new WeijuResult(515, "no monitorID");
			return;
		}
		boolean isCU = args.getBoolean("extra.monitor.is.incommonuse");

		// The next line reads result right after this call returns, and saveMonitorList then reads
		// listResp, so this method depends on the command's callback having run by then. A failed
		// request returns before anything is saved.
		requestMonitorList();
		if (!result.isSuccess())
			return;

		// Merging before reading lets the list read back below include rows just added or updated
		// from the server.
		saveMonitorList(listResp);

		// load data from db
		// 取得数据库访问类
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);

		// 填充监视列表
		if (elementId == 0)
		{
			// The begin id is the query's lower bound and Integer.MAX_VALUE its upper bound. For
			// example, begin id 120 with isCU false reads getMonitors(120, 2147483647, false),
			// while begin id 0 reads from the start.
			if (!isCU)
				monitorDevices = helper.getMonitors(0L, 2147483647L, false);
			else
				monitorDevices = helper.getCommonUseMonitors(0L, 2147483647L, false);
		}
		else
		{
			if (!isCU)
				monitorDevices = helper.getMonitors(elementId, 2147483647L, false);
			else
				monitorDevices = helper.getCommonUseMonitors(elementId, 2147483647L, false);
		}
	}

	/**
	 * 请求监视列表
	 */
	private void requestMonitorList()
	{
        String communityId = EvSession.getInstance().getDeviceId();
        ObtainMonitorListCommand command = new ObtainMonitorListCommand(context, communityId);

        command.setCount(50);
        command.setCursor(0);
        command.setStartTime(new Date(System.currentTimeMillis()));
        command.setCallback(new InfoCallback() {
            @Override
            public void onSuccess(Object object) {
                onMonitorList((MonitorInfoList)object);
            }

            public void onMonitorList(MonitorInfoList resp) {
                if (resp != null) {
                    // A new response object is built on each success with a non-null response, so
                    // entries from an earlier request do not carry over.
                    listResp = new MonitorListResp();
                    listResp.setCount(resp.getCount());
                    listResp.setNextCursor(resp.getNext_cursor());
                    listResp.setTotal(resp.getTotal());

                    if (resp.getList()!= null) {
                        List<MonitorListItem> dl = new ArrayList<>();
                        listResp.setDataList(dl);

                        for (MonitorInfo minfo : resp.getList()) {
                            MonitorListItem item = new MonitorListItem();
                            item.setMonitorIsOnline(minfo.is_online());
                            item.setMonitorDevID(minfo.getId());
                            item.setMonitorDevName(minfo.getName());
                            item.setMonitorSnapUrl(minfo.getThumb_url());
                            item.setMonitorDevLocal(minfo.getArea());
                            item.setMonitorDevSipNum(minfo.getVoip_username());
                            item.setMonitorCommunityId(minfo.getCommunity_id());
                            item.setMonitorDevCode(minfo.getDevice_code());

                            // Only entries that support video reach dataList, but count, next
                            // cursor and total are copied from the response unchanged. For
                            // example, 5 returned entries with 2 lacking video give a dataList of
                            // 3, while count stays 5.
                            if (minfo.isSupport_video()) {
                                dl.add(item);
                            }
                        }
                    }
                }

                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError error) {
                SDKMonitorListLoader.this.result = new WeijuResult(error.getStatus());
                SDKMonitorListLoader.this.result.setReason(error.getMessage());
            }
        });
        WeijuManage.execute(command);
	}

	/**
	 * Static lookups by SIP number that go straight to the table, so they work without creating a
	 * loader or running a task.
	 */
	public static long findMonitorId(Context context, String sipNum)
	{
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		return helper.getMonitorId(sipNum);
	}

	public static boolean isMonitorExists(Context context, String sipNum)
	{
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		return helper.isMonitorExists(sipNum);
	}

	/**
	 * 加载常用设备
	 */
	private void loadCommonUseList()
	{
		if (args == null)
		{
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.monitor.is.incommonuse"))
		{
			result = new WeijuResult(515, "no incommonuse");
			return;
		}
		// Unlike loadMonitorList, this reads only the common-use flag, always queries the full id
		// range from 0, and makes no network call.
		boolean isCU = args.getBoolean("extra.monitor.is.incommonuse");

		// load data from db
		// 取得数据库访问类
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);

		// 填充监视列表
		if (!isCU)
			monitorDevices = helper.getMonitors(0L, 2147483647L, false);
		else
			monitorDevices = helper.getCommonUseMonitors(0L, 2147483647L, false);

		// Success here does not depend on how many rows the query returned.
		result = new WeijuResult(1);
	}

	/**
	 * 加载监视设备
	 */
	private void loadMonitorDevice()
	{
		if (args == null)
		{
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.monitor.id"))
		{
			result = new WeijuResult(515, "no monitorID");
			return;
		}
		long monitorID = args.getLong("extra.monitor.id");

		// 取得数据库访问类
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		// 取得监视设备
		selectedDevice = helper.getMonitorById(monitorID);
		// result does not depend on whether a row matched; selectedDevice shows that.
		result = new WeijuResult(1);
	}

	/**
	 * 设置监视设备
	 *
	 * @param isCU
	 *            是否为常用设备
	 */
	private void applyMonitorView(boolean isCU)
	{
		if (args == null)
		{
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.monitor.id"))
		{
			result = new WeijuResult(515, "no monitorID");
			return;
		}
		long monitorID = args.getLong("extra.monitor.id");

		if (!args.containsKey("extra.monitor.view"))
		{
			result = new WeijuResult(515, "no monitor view");
			return;
		}
		int view = args.getInt("extra.monitor.view");

		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		// updateCommonUse sets the flag chosen by the task code (323 passes true, 324 passes
		// false) and returns the device. A null return gives result 514 and leaves monitorDevices
		// untouched.
		MonitorDevice device = helper.updateCommonUse(monitorID, isCU);
		if (device != null)
		{
			// The view argument only picks which list is refreshed afterwards: 81 reads the
			// common-use monitors, and any other value reads all monitors.
			if (view == 81)
			{
				monitorDevices = helper.getCommonUseMonitors(0L, 2147483647L, false);
			}
			else
			{
				monitorDevices = helper.getMonitors(0L, 2147483647L, false);
			}

			result = new WeijuResult(1);
		}
		else
		{
			result = new WeijuResult(514);
		}
	}

	/**
	 * 设置监视设备，根据SIP号码和SNAP URL获取数据库唯一项
	 */
	private void applyMonitorBySip()
	{
		if (args == null)
		{
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.monitor.sipnum"))
		{
			result = new WeijuResult(515, "no sipnum");
			return;
		}
		String sipnum = args.getString("extra.monitor.sipnum");

		if (!args.containsKey("extra.monitor.snapurl"))
		{
			result = new WeijuResult(515, "no snapurl");
			return;
		}
		String snapurl = args.getString("extra.monitor.snapurl");

		if (!args.containsKey("extra.monitor.view"))
		{
			result = new WeijuResult(515, "no monitor view");
			return;
		}
		int view = args.getInt("extra.monitor.view");

		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		// This path changes no row. It finds the device by the pair of SIP number and snapshot
		// URL, and refreshes monitorDevices only when a match exists; otherwise result becomes
		// 514.
		MonitorDevice device = helper.getMonitorBySip(sipnum, snapurl);

		if (device != null)
		{
			if (view == 81)
			{
				monitorDevices = helper.getCommonUseMonitors(0L, 2147483647L, false);
			}
			else
			{
				monitorDevices = helper.getMonitors(0L, 2147483647L, false);
			}

			result = new WeijuResult(1);
		}
		else
		{
			result = new WeijuResult(514);
		}
	}

	/**
	 * 保存监视列表
	 */
	private void saveMonitorList(MonitorListResp listResp)
	{
		// A null response returns before newDeviceCount is reset, so the count from the previous
		// save remains.
		if (listResp == null)
			return;
		// 获取数量
		int count = listResp.getCount();
		// 新设备计数清零
		newDeviceCount = 0;

		// 取得数据库访问类
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		MonitorDevice localMonitor = null;

		// The guard tests the server's count, not the size of dataList, and dataList is then
		// iterated in full.
		if (count >= 0)
		{
			// 获得数据控件列表
			List<MonitorListItem> words = listResp.getDataList();
			List<MonitorDevice> tMonData = new ArrayList<MonitorDevice>();

			// The per-item lookups and the single saveMonitors call all run inside one
			// transaction, opened here and closed after the save.
			helper.beginTransaction();
			// 遍历填充数据模型
			for (MonitorListItem word : words)
			{
				localMonitor = helper.getMonitorById((long) word.getMonitorDevID());

				// New rows start with common-use false. Stored rows go through the else branch,
				// which never touches the flag, so they keep it. Example: items with ids 7, 8 and
				// 9, where only 7 is stored, give newDeviceCount 2 and three devices saved.
				if (localMonitor == null)
				{
					localMonitor = new MonitorDevice();
					localMonitor.setId((long) word.getMonitorDevID());
					localMonitor.setName(word.getMonitorDevName());
					localMonitor.setLocation(word.getMonitorDevLocal());
					localMonitor.setSnapUrl(word.getMonitorSnapUrl());
					localMonitor.setIp(word.getMonitorDevIP());
					localMonitor.setSipNum(word.getMonitorDevSipNum());
					localMonitor.setProductId(8805);
					localMonitor.setOnline(word.isMonitorIsOnline());
					localMonitor.setCommunityId(word.getMonitorCommunityId());
					localMonitor.setCommonUse(false);
					localMonitor.setDeviceCode(word.getMonitorDevCode());

					newDeviceCount++;
				}
				else
				{
					localMonitor.setName(word.getMonitorDevName());
					localMonitor.setLocation(word.getMonitorDevLocal());
					localMonitor.setSnapUrl(word.getMonitorSnapUrl());
					localMonitor.setIp(word.getMonitorDevIP());
					localMonitor.setSipNum(word.getMonitorDevSipNum());
					localMonitor.setOnline(word.isMonitorIsOnline());
					localMonitor.setDeviceCode(word.getMonitorDevCode());
					localMonitor.setCommunityId(word.getMonitorCommunityId());
					// The product id is fixed at 8805 on both paths.
					localMonitor.setProductId(8805);
				}

				tMonData.add(localMonitor);
			}

			helper.saveMonitors(tMonData);
			helper.endTransaction();
		}
	}
}
