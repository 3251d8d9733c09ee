/*
 * Runs one monitor-device task per dispatch call, chosen by an integer action code, and reports
 * through the inherited result field and the public monitorDevices, monitorDevice and
 * newDeviceCount fields. Parameters come from the args Bundle: a null Bundle gives code 516, and a
 * missing key gives code 515 with a message. Local tasks read and write the store only through
 * MonitorDeviceHelper. The sync task sends a MonitorListRequest whose DeviceListListener fills
 * listResp, merges that response with saveDeviceList, then reloads the device list from the store.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.monitor.MonitorListRequest;
import com.cynonex.weiju.evapi.resp.monitor.MonitorListItem;
import com.cynonex.weiju.evapi.resp.monitor.MonitorListResp;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.db.data.MonitorDeviceHelper;
import com.calterio.weiju.error.WeijuResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonitorDeviceLoader extends WeijuLoader {

    private static final String TAG = MonitorDeviceLoader.class.getCanonicalName();

    public List<MonitorDevice> monitorDevices;
    public MonitorDevice monitorDevice;
    /**
     * Written by DeviceListListener and read by syncDeviceList after startRequest; it is not
     * cleared afterwards.
     */
    MonitorListResp listResp = null;
    public List<HashMap<String, Object>> monitorItems;

    public static String deviceIdKey = "device_id";
    public static String isOnlineKey = "is_online";

    /**
     * Number of items in the last merged response whose ID had no local device; saveDeviceList
     * resets it to 0 unless the response is null.
     */
    public long newDeviceCount;

    public MonitorDeviceLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * Delegates to isActiveByCode, so the answer is the helper's active check for this code.
     */
    public static boolean isDeviceExist(Context context, String hash) {
        return MonitorDeviceHelper.getInstance(context).isActiveByCode(hash);
    }

    /**
     * Sets the active flag of the device named by extra.monitor.id to on, then reloads the list:
     * view value 81 lists only active devices, and any other value lists all. When setActive
     * returns null, result becomes OPERATION_FAILED and monitorDevices keeps its previous value.
     */
    private void loadDeviceView(boolean on) {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.monitor.id")) {
            result = new WeijuResult(515, "no monitorID");
            return;
        }
        long hash = args.getLong("extra.monitor.id");

        if (!args.containsKey("extra.monitor.view")) {
            result = new WeijuResult(515, "no monitor view");
            return;
        }
        int monitorView = args.getInt("extra.monitor.view");
        MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
        MonitorDevice device = helper.setActive(hash, on);
        if (device != null) {
            if (monitorView == 81) {
                monitorDevices = helper.listActiveInRange(0, Integer.MAX_VALUE, false);
            } else {
                monitorDevices = helper.listInRange(0, Integer.MAX_VALUE, false);
            }
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
    }

    /**
     * Reloads the whole list from the store without contacting the server:
     * extra.monitor.is.incommonuse true lists active devices only, false lists all.
     */
    private void loadDeviceList() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.monitor.is.incommonuse")) {
            result = new WeijuResult(515, "no incommonuse");
            return;
        }

        boolean incommonuse = args.getBoolean("extra.monitor.is.incommonuse");

        MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
        if (!incommonuse) {
            monitorDevices = helper.listInRange(0, Integer.MAX_VALUE, false);
        } else {
            monitorDevices = helper.listActiveInRange(0, Integer.MAX_VALUE, false);
        }
        result = new WeijuResult(1);

    }

    /**
     * Passes extra.monitor.sipnum and extra.monitor.snapurl to updateByCode. A non-null device
     * counts as success, and the list is then reloaded by the same view-81 rule as loadDeviceView.
     */
    private void loadDevicesBySipNum() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.monitor.sipnum" )) {
            result = new WeijuResult(515, "no sipnum");
            return;
        }
        String sipnum = args.getString("extra.monitor.sipnum");

        if (!args.containsKey("extra.monitor.snapurl")) {
            result = new WeijuResult(515, "no snapurl");
            return;
        }
        String snapurl = args.getString("extra.monitor.snapurl");

        if (!args.containsKey("extra.monitor.view")) {
            result = new WeijuResult(515, "no monitor view");
            return;
        }
        int monitorView = args.getInt("extra.monitor.view");

        MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
        MonitorDevice device = helper.updateByCode(sipnum, snapurl);
        if (device != null) {
            if (monitorView == 81) {
                monitorDevices = helper.listActiveInRange(0, Integer.MAX_VALUE, false);
            } else {
                monitorDevices = helper.listInRange(0, Integer.MAX_VALUE, false);
            }
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }

    }

    /**
     * Pulls the device list from the server and merges it into the store. It then lists devices
     * starting at extra.begin.id, only active ones when extra.monitor.is.incommonuse is true.
     */
    private void syncDeviceList() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (! args.containsKey("extra.cursor")) {
            result = new WeijuResult(515, "no cursor");
            return;
        }
        int nextCursor = args.getInt("extra.cursor");

        if (! args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }

        int mCursor = args.getInt("extra.begin.id");

        if (! args.containsKey("extra.monitor.is.incommonuse")) {
            result = new WeijuResult(515, "no monitorID");
            return;
        }

        boolean onlineOnly = args.getBoolean("extra.monitor.is.incommonuse");

        MonitorListRequest req = new MonitorListRequest();
        req.addRequestListener(new DeviceListListener(this, req));
        startRequest(req);

        // A result that is not a local code stops here, leaving the store and monitorDevices
        // untouched; on success, result keeps the value DeviceListListener set.
        if (!result.isLocalCode()) {
            return;
        }

        saveDeviceList(listResp);

        MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
        if (mCursor == 0) {
            if (!onlineOnly) {
                monitorDevices = helper.listInRange(0, Integer.MAX_VALUE, false);

            } else {
                monitorDevices = helper.listActiveInRange(0, Integer.MAX_VALUE, false);
            }
        } else {
            if (!onlineOnly) {
                monitorDevices = helper.listInRange(mCursor, Integer.MAX_VALUE, false);
            } else {
                monitorDevices = helper.listActiveInRange(mCursor, Integer.MAX_VALUE, false);
            }
        }

    }

    /**
     * Action codes map to tasks: 321 sync, 322 local list, 323 and 324 set the active flag on and
     * off, 325 update by SIP number, 327 single lookup. Any other code does nothing and leaves
     * result as it was.
     */
    @Override
    public void dispatch(int action) {
        switch (action) {
            case 324:
                loadDeviceView(false);
                break;
            case 323:
                loadDeviceView(true);
                break;
            case 327:
                loadDeviceById();
                break;
            case 322:
                loadDeviceList();
                break;
            case 321:
                syncDeviceList();
                break;
            case 325:
                loadDevicesBySipNum();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up one device by extra.monitor.id. Result is code 1 even when findById returns null,
     * so callers have to check monitorDevice for null.
     */
    private void loadDeviceById() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.monitor.id")) {
            result = new WeijuResult(515, "no monitorID");
            return;
        }
        long hash = args.getLong("extra.monitor.id");

        MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);
        monitorDevice = helper.findById(hash);
        result = new WeijuResult(1);

    }

    /**
     * Returns the helper's local ID for the given code.
     */
    public static long getDeviceId(Context context, String hash) {
        return MonitorDeviceHelper.getInstance(context).idByCode(hash);
    }

    /**
     * Merges a server list into the store, matching each item by its monitor device ID. Existing
     * devices get name, location, snapshot URL, IP, SIP number and online state overwritten;
     * unknown IDs become new devices counted in newDeviceCount. A null response returns before
     * newDeviceCount is reset, and a negative count returns right after the reset.
     */
    private void saveDeviceList(MonitorListResp resp) {

        if (resp == null) {
            return;
        }
        int count = resp.getCount();
        newDeviceCount = 0;
        if(count < 0) {
            return;
        }
        MonitorDeviceHelper helper = MonitorDeviceHelper.getInstance(context);


        List<MonitorListItem> list = resp.getDataList();

        List<MonitorDevice> saveList = new ArrayList<>();
        // clearTags runs before any lookup, and deleteBlank runs only after saveAll has written
        // the whole batch.
        helper.clearTags();
        for(MonitorListItem item : list) {
            MonitorDevice device = helper.findById(item.getMonitorDevID());
            if (device == null) {
                device = new MonitorDevice();
                device.setMonitorID(item.getMonitorDevID());
                device.setMonitorName(item.getMonitorDevName());
                device.setMonitorLocal(item.getMonitorDevLocal());
                device.setMonitorSnapUrl(item.getMonitorSnapUrl());
                device.setMonitorIP(item.getMonitorDevIP());
                device.setMonitorSipNum(item.getMonitorDevSipNum());
                // The port is fixed to 8805 for new and existing devices alike.
                device.setMonitorPort(8805);
                device.setIsOnline(item.isMonitorIsOnline());
                // New devices start outside common use, and the else branch never touches this
                // flag, so a sync keeps an existing device's setting.
                device.setIsIncommonUse(false);

                newDeviceCount++;
            } else {
                device.setMonitorName(item.getMonitorDevName());
                device.setMonitorLocal(item.getMonitorDevLocal());
                device.setMonitorSnapUrl(item.getMonitorSnapUrl());
                device.setMonitorIP(item.getMonitorDevIP());
                device.setMonitorSipNum(item.getMonitorDevSipNum());
                device.setIsOnline(item.isMonitorIsOnline());
                device.setMonitorPort(8805);

            }
            saveList.add(device);

        }

        helper.saveAll(saveList);
        helper.deleteBlank();
    }

}
