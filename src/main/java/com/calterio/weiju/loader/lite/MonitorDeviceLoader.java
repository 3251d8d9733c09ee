/*
 * Loads and maintains the locally stored list of monitoring devices, either from the
 * MonitorDeviceHelper store alone or after refreshing it from the server. dispatch maps each
 * action code to one operation. The server paths first fetch a list through a command whose
 * callback fills monitorListResp or ipcDevices, and syncMonitorList then merges the fetched
 * monitors into the store before the local list is read back. Results are published through public
 * fields (devices, device, newDeviceCount, ipcDevices) plus the inherited result, which the paths
 * set to 516, 515 with a message, a server error, OPERATION_FAILED or 1.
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
import com.calterio.weiju.loader.WeijuLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MonitorDeviceLoader extends WeijuLoader {
	private final static String TAG = MonitorDeviceLoader.class.getCanonicalName();

	// loader response
	public List<MonitorDevice> devices;
	/**
	 * Filled only by action 327 and stored as findById returns it, with result 1 either way.
	 */
	public MonitorDevice device;
	/**
	 * Counts the fetched items that had no stored device with the same id during the last sync; it
	 * is reset to 0 at the start of each sync that has a response.
	 */
	public long newDeviceCount;
	public List<HashMap<String, Object>> resultMaps;
	/**
	 * Written by the fetchMonitorList callback and read by loadMonitorsWithCursor; it holds only
	 * video-capable monitors.
	 */
	private MonitorListResp monitorListResp = null;

	public static String DEVICE_ID_KEY = "device_id";
	public static String IS_ONLINE_KEY = "is_online";

	/**
	 * Built from the IPC list response; every entry is marked online.
	 */
	public List<MonitorDevice> ipcDevices;

	public MonitorDeviceLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public void dispatch(int action) {
		// Actions 323 and 324 share one method and differ only in whether the device is set active
		// or inactive.
		switch (action) {
		case 321:
			loadMonitorsWithCursor();
			break;
		case 328:
			loadIpcList();
			// When the IPC load leaves a result whose isLocalCode() is true, control continues
			// into case 322 and the local list is reloaded as well; otherwise the switch ends
			// here.
			if (!result.isLocalCode())
				break;
			// falls through to reload the local devices
		case 322:
			loadLocalDevices();
			break;
		case 323:
			loadDeviceByIdWithView(true);
			break;
		case 324:
			loadDeviceByIdWithView(false);
			break;
		case 325:
			queryDeviceBySipAndSnap();
			break;
		case 327:
			loadDeviceById();
			break;
		default:
			break;
		}
	}

	// required param: extra.monitor.is.incommonuse
	private void loadLocalDevices() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		if (!args.containsKey("extra.monitor.is.incommonuse")) {
			result = new WeijuResult(515, "no incommonuse");
			return;
		}

		// false lists every stored device and true only the active ones, both from 0 to
		// Integer.MAX_VALUE.
		boolean isIncommonUse = args.getBoolean("extra.monitor.is.incommonuse");

		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		if (!isIncommonUse) {
			devices = helper.listInRange(0, Integer.MAX_VALUE, false);
		} else {
			devices = helper.listActiveInRange(0, Integer.MAX_VALUE, false);
		}
		result = new WeijuResult(1);
	}

	// required param: extra.cursor, extra.begin.id,
	// extra.monitor.is.incommonuse
	private void loadMonitorsWithCursor() {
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

		if (!args.containsKey("extra.monitor.is.incommonuse")) {
			result = new WeijuResult(515, "no monitorID");
			return;
		}

		boolean isIncommonUse = args.getBoolean("extra.monitor.is.incommonuse");

		// result now comes from the fetch callback; if isLocalCode() is false, the store is not
		// synced and devices is not changed.
		fetchMonitorList();

		if (!result.isLocalCode()) {
			return;
		}

		// A null monitorListResp, as after a success with no payload, makes the sync do nothing.
		syncMonitorList(monitorListResp);

		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		// Both branches run the same pair of queries with beginId as the first argument; for
		// example beginId 20 with isIncommonUse true calls listActiveInRange(20,
		// Integer.MAX_VALUE, false).
		if (beginId == 0) {
			if (!isIncommonUse) {
				devices = helper.listInRange(0, Integer.MAX_VALUE, false);
			} else {
				devices = helper.listActiveInRange(0, Integer.MAX_VALUE, false);
			}
		} else {
			if (!isIncommonUse) {
				this.devices = helper.listInRange(beginId, Integer.MAX_VALUE, false);
			} else {
				this.devices = helper.listActiveInRange(beginId, Integer.MAX_VALUE, false);
			}

		}
	}

	// blocked ops
	private void queryDeviceBySipAndSnap() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.monitor.sipnum")) {
			result = new WeijuResult(515, "no sipnum");
			return;
		}
		String sipNum = args.getString("extra.monitor.sipnum");

		if (!args.containsKey("extra.monitor.snapurl")) {
			result = new WeijuResult(515, "no snapurl");
			return;
		}
		String snapUrl = args.getString("extra.monitor.snapurl");

		if (!args.containsKey("extra.monitor.view")) {
			result = new WeijuResult(515, "no monitor view");
			return;
		}
		int flag = args.getInt("extra.monitor.view");

		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		// A null from updateByCode yields OPERATION_FAILED and leaves devices unchanged; otherwise
		// the list is reread from the store.
		MonitorDevice targetDevice = helper.updateByCode(sipNum, snapUrl);

		if (targetDevice != null) {
			// View flag 81 selects the active-only list; any other value lists all devices.
			if (flag == 81) {
				this.devices = helper.listActiveInRange(0, Integer.MAX_VALUE, false);
			} else {
				this.devices = helper.listInRange(0, Integer.MAX_VALUE, false);
			}
			result = new WeijuResult(1);
		} else {
			result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
		}
	}

	// blocked ops
	private void loadDeviceByIdWithView(boolean setActive) {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.monitor.id")) {
			result = new WeijuResult(515, "no monitorID");
			return;
		}

		long monitorId = args.getLong("extra.monitor.id");

		if (!args.containsKey("extra.monitor.view")) {
			result = new WeijuResult(515, "no monitor view");
			return;
		}
		int flag = args.getInt("extra.monitor.view");

		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		// A null from setActive yields OPERATION_FAILED; otherwise the list matching the view flag
		// is reread, as in queryDeviceBySipAndSnap.
		MonitorDevice targetDevice = helper.setActive(monitorId, setActive);

		if (targetDevice != null) {
			if (flag == 81) {
				this.devices = helper.listActiveInRange(0, Integer.MAX_VALUE, false);
			} else {
				this.devices = helper.listInRange(0, Integer.MAX_VALUE, false);
			}
			result = new WeijuResult(1);
		} else {
			result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
		}

	}

	private void loadDeviceById() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		if (!args.containsKey("extra.monitor.id")) {
			result = new WeijuResult(515, "no monitorID");
			return;
		}
		long monitorId = args.getLong("extra.monitor.id");
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		device = helper.findById(monitorId);
		result = new WeijuResult(1);
	}

	/**
	 * These static lookups use only the helper and no loader state, so they can be called without
	 * dispatching.
	 */
	public static boolean hasDeviceBySip(Context context, String sipNum) {
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		return helper.isActiveByCode(sipNum);
	}

	public static long getDeviceIdBySip(Context context, String sipNum) {
		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
		return helper.idByCode(sipNum);
	}

	private void fetchMonitorList() {
		String sessionToken = EvSession.getInstance().getDeviceId();

		ObtainMonitorListCommand command = new ObtainMonitorListCommand(context, sessionToken);
		// Requests a single page with count 50 and cursor 0, using the current time as start time;
		// the next cursor from the response is stored but not followed.
		command.setCount(50);
		command.setCursor(0);
		command.setStartTime(new Date(System.currentTimeMillis()));
		command.setCallback(new InfoCallback<MonitorInfoList>() {

			@Override
			public void onSuccess(MonitorInfoList result) {
				// A null payload leaves monitorListResp as it was but still reports success.
				if (null != result) {
					monitorListResp = new MonitorListResp();
					monitorListResp.setCount(result.getCount());
					monitorListResp.setNextCursor(result.getNext_cursor());
					monitorListResp.setTotal(result.getTotal());
					if (null != result.getList()) {
						List<MonitorListItem> itemList = new ArrayList<MonitorListItem>();
						monitorListResp.setDataList(itemList);

						for (MonitorInfo monitorInfo : result.getList()) {
							MonitorListItem item = new MonitorListItem();
							item.setMonitorIsOnline(monitorInfo.is_online());
							item.setMonitorDevID(monitorInfo.getId());
							item.setMonitorDevName(monitorInfo.getName());
							item.setMonitorSnapUrl(monitorInfo.getThumb_url());
							item.setMonitorDevLocal(monitorInfo.getArea());
							item.setMonitorDevSipNum(monitorInfo.getVoip_username());
							item.setMonitorCommunityId(monitorInfo.getCommunity_id());
							item.setMonitorDevCode(monitorInfo.getDevice_code());
							// 只添加支持视频监控的设备
							if (monitorInfo.isSupport_video()) {
								itemList.add(item);
							}
						}
					}
				}
				MonitorDeviceLoader.this.result = new WeijuResult(1);
				pending = false;
			}

			@Override
			public void onFailure(CommandError error) {
				// The server's status and message become the result, and pending is cleared just
				// as on success.
				result = new WeijuResult(error.getStatus());
				result.setCustomMessage(error.getMessage());
				pending = false;
			}

		});

		WeijuManage.execute(command);
	}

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

		int beginId = args.getInt("extra.begin.id");

		if (!args.containsKey("extra.monitor.is.incommonuse")) {
			result = new WeijuResult(515, "no monitorID");
			return;
		}

		boolean isIncommonUse = args.getBoolean("extra.monitor.is.incommonuse");

		String sessionToken = EvSession.getInstance().getDeviceId();

		// The three arguments must be present, but the request itself uses fixed paging: count 50,
		// cursor 0 and the current time.
		ObtainIPCListCommand command = new ObtainIPCListCommand(context, sessionToken);
		command.setCount(50);
		command.setCursor(0);
		command.setStartTime(new Date(System.currentTimeMillis()));
		command.setCallback(new InfoCallback<IPCInfoList>() {

			@Override
			public void onSuccess(IPCInfoList result) {
				if (null != result) {
					// Each non-null response replaces ipcDevices with a fresh list; a null payload
					// keeps the previous list.
					ipcDevices = new ArrayList<>();

					if (null != result.getList()) {

						for(IPCInfo ipcInfo : result.getList()) {
							MonitorDevice item = new MonitorDevice();
							item.setMonitorID(ipcInfo.getId());
							item.setMonitorLocal(ipcInfo.getArea());
							item.setMonitorSipNum(ipcInfo.getVoip_username());
							item.setMonitorCommunityId(ipcInfo.getCommunity_id());
							// Every IPC entry is marked online regardless of the response, and no
							// video-support filter is applied.
							item.setIsOnline(true);
							ipcDevices.add(item);
						}

					}
				}
				MonitorDeviceLoader.this.result = new WeijuResult(1);
				pending = false;
			}

			@Override
			public void onFailure(CommandError error) {
				result = new WeijuResult(error.getStatus());
				result.setCustomMessage(error.getMessage());
				pending = false;
			}

		});

		WeijuManage.execute(command);
	}

	/**
	 * Merges one server page into the store: unknown ids become new devices, known ones get their
	 * fields overwritten, and the whole set is saved in one saveAll call. For example, a page of 3
	 * items where only one id is missing from the store gives newDeviceCount 1 and saves 3
	 * devices.
	 */
	private void syncMonitorList(MonitorListResp monitorResp) {
		if (null == monitorResp) {
			return;
		}
		int count = monitorResp.getCount();
		newDeviceCount = 0;

		MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);

		// A negative count or a missing data list skips the merge entirely, so clearTags and
		// deleteBlank only run together with a save; an empty list still runs both around an empty
		// saveAll.
		if (count >= 0 && monitorResp.getDataList() != null) {
			List<MonitorListItem> dataList = monitorResp.getDataList();
			// This local list shadows the devices field, which the sync never changes.
			List<MonitorDevice> devices = new ArrayList<MonitorDevice>();

			helper.clearTags();
			for (MonitorListItem item : dataList) {
				MonitorDevice device = helper.findById(item.getMonitorDevID());
				if (device == null) {
					device = new MonitorDevice();
					device.setMonitorID(item.getMonitorDevID());
					device.setMonitorName(item.getMonitorDevName());
					device.setMonitorLocal(item.getMonitorDevLocal());
					device.setMonitorSnapUrl(item.getMonitorSnapUrl());
					device.setMonitorIP(item.getMonitorDevIP());
					device.setMonitorSipNum(item.getMonitorDevSipNum());
					device.setMonitorPort(8805);
					device.setIsOnline(item.isMonitorIsOnline());
					device.setMonitorCommunityId(item.getMonitorCommunityId());
					// New devices start outside common use; the update branch never sets this
					// flag, so an existing device keeps its stored value across syncs.
					device.setIsIncommonUse(false);
					device.setMonitorDeviceCode(item.getMonitorDevCode());
					newDeviceCount++;
				} else {
					device.setMonitorName(item.getMonitorDevName());
					device.setMonitorLocal(item.getMonitorDevLocal());
					device.setMonitorSnapUrl(item.getMonitorSnapUrl());
					device.setMonitorIP(item.getMonitorDevIP());
					device.setMonitorSipNum(item.getMonitorDevSipNum());
					device.setIsOnline(item.isMonitorIsOnline());
					device.setMonitorDeviceCode(item.getMonitorDevCode());
					device.setMonitorCommunityId(item.getMonitorCommunityId());

					// The port is forced to 8805 for existing devices too, replacing any stored
					// port.
					device.setMonitorPort(8805);
				}
				// A null sip number is stored as an empty string rather than null.
				if (device.getMonitorSipNum() == null) {
					device.setMonitorSipNum("");
				}
				devices.add(device);
			}

			helper.saveAll(devices);
			helper.deleteBlank();
		}
	}
}
