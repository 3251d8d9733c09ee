/*
 * Turns incoming push events into local database records and app-wide broadcasts. onStartCommand
 * reads an event type and a JSON payload and dispatches to a per-type handler, which builds a list
 * item and starts a RecordSaveThread; deploy events are instead broadcast at once. The thread
 * picks its save routine by the item's exact class, then posts the event type and record id to
 * PushEventHandler. That handler runs on the looper captured in onCreate, maps the event to a
 * broadcast action and opens the alarming screen first for alarms. onCreate sets up the handler,
 * context and alarm list the rest relies on.
 */
package com.calterio.weiju.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cynonex.voip.sdk.EVVoipException;
import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.security.ObtainAlarmDetailCommand;
import com.cynonex.weiju.evapi.EvApiRequestCodes;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.bulletin.BulletinDetailRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordDetailResp;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListItem;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedDetailResp;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListItem;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinDetailResp;
import com.cynonex.weiju.evapi.resp.call.CallListItem;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.PushAlarmBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.PushArriveBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.PushCallBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.PushDeployBean;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.security.AlarmInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.db.base.Bulletin;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.db.data.BulletinHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AlarmModeLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.activity.AlarmingActivity;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.DeviceUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.JsonUtils;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;
import com.calterio.weiju.voip.VoipManager;

import java.util.ArrayList;
import java.util.List;

public class PushProcessService extends Service {
    private static final String LOG_TAG = PushProcessService.class.getCanonicalName();

    /**
     * Built in onCreate; save threads post to it so that broadcasts and activity starts happen on
     * its looper thread rather than on the worker.
     */
    private PushEventHandler eventHandler = null;
    /**
     * Application context taken in onCreate; every broadcast and debug toast in this service goes
     * through it.
     */
    private Context appContext = null;
    /**
     * Appended to by saveAlarmRecord from save threads, under a lock on the list itself, because
     * several save threads can run at the same time.
     */
    private List<AlarmRecord> alarmRecords;

    @Override
    public void onCreate() {
        Looper looper;
        // Android calls onCreate on the main thread, so this is the main looper and
        // PushEventHandler.handleMessage runs there.
        looper = Looper.myLooper();
        eventHandler = new PushEventHandler(looper);
        eventHandler.removeMessages(0);
        appContext = WeijuApplication.getInstance().getApplicationContext();
        alarmRecords = new ArrayList<AlarmRecord>();
        SettingsUtility.clearAccountDb(PushProcessService.this);
        Account account = SettingsUtility.getActiveAccount(PushProcessService.this);
        SettingsUtility.openUserDb(PushProcessService.this);
        User user = SettingsUtility.getActiveUser(PushProcessService.this);
        // A session is started only when both an active account and an active user are found and
        // no session exists yet; otherwise any existing session is left as it is.
        if (null != user && null != account) {
            if (EvSession.getInstance() == null) {
                ELOG.logInfo(LOG_TAG, "bindApartmeCodeFromXZJ2dddgggd11 " + user.getUserType());
                EvSession.startSession(account, user);
            }
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts a sticky service, which the default return
        // value below requests; that case dispatches nothing.
        if (intent != null) {
            ELOG.logInfoMessage(LOG_TAG, "onStartCommand");
            // A missing event type defaults to 0 and falls through to the default branch of
            // dispatchPushEvent. Despite the key name, the cursorid extra carries the JSON payload
            // that each handler parses.
            int event = intent.getIntExtra("com.cynonex.weiju.push.eventtype", 0);
            String cursorId = intent.getStringExtra("com.cynonex.weiju.push.cursorid");
            dispatchPushEvent(event, cursorId);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Only the call id is taken from the payload. A plain CallListItem matches the call branch of
     * RecordSaveThread, which broadcasts ACTION_UPDATE_CALL with that id.
     */
    private void handleCallPush(String cursorId) {
        PushCallBean pushCallBean = JsonUtils.fromJson(cursorId, PushCallBean.class);
        ELOG.logInfoMessage(LOG_TAG, "callId:" + pushCallBean.getDetail().getId());
        CallListItem callListItem = new CallListItem();
        callListItem.setCallID(pushCallBean.getDetail().getId());
        RecordSaveThread saveToDbThread = new RecordSaveThread(callListItem);
        saveToDbThread.start();
    }


    /**
     * The item is created as ArrivedDetailResp because RecordSaveThread compares the exact runtime
     * class; only the arrived id is set before it is passed on.
     */
    private void handleArrivePush(String cursorId) {
        PushArriveBean bean = JsonUtils.fromJson(cursorId, PushArriveBean.class);
        ELOG.logInfoMessage(LOG_TAG, "arriveId:" + bean.getDetail().getId());
        ArrivedListItem item = new ArrivedDetailResp();
        item.setArrivedID(bean.getDetail().getId());
        RecordSaveThread saveToDbThread = new RecordSaveThread(item);
        saveToDbThread.start();
    }

    /**
     * Deploy events skip the save thread: the mode from the payload is broadcast straight away
     * under the alarm mode loader's action.
     */
    private void handleDeployPush(String cursorId) {
        PushDeployBean bean = JsonUtils.fromJson(cursorId, PushDeployBean.class);
        Intent intent = new Intent().setAction(AlarmModeLoader.modeChangeAction);
        intent.putExtra("com.cynonex.weiju.current.mode", bean.getDetail().getMode());
        appContext.sendBroadcast(intent);
    }



    /**
     * Runs on the thread that delivered onStartCommand; event 0 and any unknown code are ignored.
     */
    private void dispatchPushEvent(int pushEvent, String cursorId) {
        // bulletin events are not handled here
        switch (pushEvent) {
            case PushConstants.EVENT_TYPE_ALARM:
                handleAlarmPush(cursorId);
                break;
            case PushConstants.EVENT_TYPE_CALL:
                handleCallPush(cursorId);
                break;
            case PushConstants.EVENT_TYPE_ARRIVED:
                handleArrivePush(cursorId);
                break;

	    case PushConstants.EVENT_TYPE_DEPLOY:
                handleDeployPush(cursorId);
                break;
            default:
                break;
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {


        return null;
    }


    /**
     * The success listener saves and broadcasts the bulletin through RecordSaveThread, while the
     * error listener only reports when debug reporting is on; the request itself runs on a new
     * thread.
     */
    private void fetchBulletinDetail(int bulletinId) {
        BulletinDetailRequest request = new BulletinDetailRequest(bulletinId);
        BulletinDetailListener listener = new BulletinDetailListener(this, request);
        request.addRequestListener(listener);

        request.addRequestErrorListener(new XZJEvApiBaseRequest.RequestErrorListener() {

            @Override
            public void onResponseError(EvApiRequestCodes.ERROR_TYPE errorType, Object errorData) {
                WeijuResult result;
                // A system error keeps its error data as the result detail; any other error type
                // builds the result from the type alone.
                if (errorType == EvApiRequestCodes.ERROR_TYPE.SYSERROR_ERROR) {
                    result = new WeijuResult(WeijuResult.codeFromSysError(errorData), errorData,
                            "get bulletin detail data failed");
                } else {
                    result = new WeijuResult(WeijuResult.codeFromErrorType(errorType),
                            "get bulletin detail data failed");
                }
                // Without debug reporting, request errors are dropped silently.
                if (Constants.isDebugReporting()) {
                    String message = result.getMessage()
                            + "\n error : "
                            + result.getDetail();
                    ToastUtility.showToast2(appContext, message);
                }
            }
        });

        runRequestInThread(request);
    }


    /**
     * Requires a running session, because the device id is read from EvSession before the payload
     * is parsed.
     */
    private void handleAlarmPush(String cursorId) {
        String deviceId = EvSession.getInstance().getDeviceId();
        PushAlarmBean bean = JsonUtils.fromJson(cursorId, PushAlarmBean.class);
        // Declared as the list type but created as AlarmRecordDetailResp, since RecordSaveThread
        // matches on the exact class and a plain AlarmRecordListItem would match no branch.
        AlarmRecordListItem item = new AlarmRecordDetailResp();
        // A payload without a detail object is dropped, with no record and no broadcast.
        if (bean.getDetail() == null) {
            return;
        }
        // Without a type, the sensor fields, alarm time and alarm id keep their defaults; only the
        // area and device id are set.
        if (bean.getDetail().getType() != null) {
            item.setSensorIdName(bean.getDetail().getType().getName());
            item.setSensorTypeName(bean.getDetail().getType().getName());
            item.setSensorId(bean.getDetail().getType().getId());
            item.setSensorType(bean.getDetail().getType().getId());
            item.setAlarmTime(DateUtility.toMillis(bean.getDetail().getTime()));
            // local alarm id built from the alarm time in seconds and the sensor type id
            item.setAlarmId((int) (DateUtility.toMillis(bean.getDetail().getTime()) / 1000 + bean.getDetail().getType().getId() * 10000));
        }
        item.setAlarmPlaceName(bean.getDetail().getArea());
        // The device id comes from the session, not from the push payload.
        item.setAlarmDevID(deviceId);
        RecordSaveThread saveToDbThread = new RecordSaveThread(item);
        saveToDbThread.start();
    }


    /**
     * Fetches alarm detail through the command API and feeds it into the same save thread as a
     * pushed alarm, using the server's alarm id; a null result is ignored and a failure is only
     * logged.
     */
    private void queryAlarmDetail(String cursorId,String communityId) {
        ObtainAlarmDetailCommand command = new ObtainAlarmDetailCommand(getApplicationContext(), cursorId, communityId);
        command.setCallback(new InfoCallback<AlarmInfo>() {
            @Override
            public void onSuccess(AlarmInfo arg0) {
                if (arg0 == null) {
                    return;
                }
                // Created as AlarmRecordDetailResp for the same exact-class match in
                // RecordSaveThread.
                AlarmRecordListItem item = new AlarmRecordDetailResp();
                item.setSensorIdName(arg0.getType_name());
                item.setSensorTypeName(arg0.getType_name());
                item.setAlarmId(arg0.getId());
                item.setAlarmDevID(arg0.getDevice_code());
                item.setAlarmPlaceName(arg0.getPosition());
                item.setAlarmTime(arg0.getTime());
                item.setSensorId(arg0.getType());
                item.setSensorType(arg0.getType());
                RecordSaveThread saveToDbThread = new RecordSaveThread(item);
                saveToDbThread.start();

            }

            @Override
            public void onFailure(CommandError arg0) {
                Log.i("查询报警详情失败 错误码 ", arg0.getStatus() + " message:" + arg0.getMessage());

            }

        });
        WeijuManage.execute(command);
    }


    /**
     * Each call starts a fresh thread for one request; fetchBulletinDetail adds both listeners
     * before calling this, so they are in place when doRequest runs.
     */
    private void runRequestInThread(final XZJEvApiBaseRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request.doRequest();
            }
        }).start();
    }

    /**
     * Upserts a bulletin by id. A new record takes every field from the response and starts
     * unread, unliked and with status 1. An existing record gets its content refreshed but keeps
     * its read and like flags, unless isBreak() holds, in which case it is reset like a new one.
     */
    private void saveBulletin(BulletinDetailResp resp) {
        BulletinHelper helper = BulletinHelper.getInstance(this);
        Bulletin record = helper.findById(resp.getBulletinID());
        if (record == null) {
            record = new Bulletin();
            record.setBulletinId(resp.getBulletinID());
            record.setBulletinDatetime(resp.getBulletinTime());
            record.setBulletinType(resp.getBulletinType());
            record.setBulletinTitle(resp.getBulletinTitle());
            record.setBulletinContent(resp.getBulletinContent());
            record.setBulletinLikeCount(resp.getBulletinLikeCount());
            // A missing media object stores an empty URL, and missing media info stores an empty
            // thumbnail and zero duration, rather than leaving these fields unset.
            if (resp.getBulletinMedia() != null) {
                record.setHtmlUrl(resp.getBulletinMedia().getHtmlUrl());
            } else {
                record.setHtmlUrl("");
            }

            if (resp.getBulletinMediaInfo() != null) {
                record.setThumbUrl(resp.getBulletinMediaInfo().getThumbUrl());
                record.setDuration(resp.getBulletinMediaInfo().getDuration());
            } else {
                record.setThumbUrl("");
                record.setDuration(0);
            }
            record.setIsRead(false);
            record.setIsLike(false);
            record.setStatus(1);
        } else {
            record.setBulletinDatetime(resp.getBulletinTime());
            record.setBulletinType(resp.getBulletinType());
            record.setBulletinTitle(resp.getBulletinTitle());
            record.setBulletinContent(resp.getBulletinContent());
            record.setBulletinLikeCount(resp.getBulletinLikeCount());

            if (resp.getBulletinMedia() != null) {
                record.setHtmlUrl(resp.getBulletinMedia().getHtmlUrl());
            } else {
                record.setHtmlUrl("");
            }

            if (resp.getBulletinMediaInfo() != null) {
                record.setThumbUrl(resp.getBulletinMediaInfo().getThumbUrl());
                record.setDuration(resp.getBulletinMediaInfo().getDuration());
            } else {
                record.setThumbUrl("");
                record.setDuration(0);
            }
            if (record.isBreak()) {
                record.setStatus(1);
                record.setIsRead(false);
                record.setIsLike(false);
            }
            // A like count of 0 clears the like flag even when the record kept it.
            if (record.getBulletinLikeCount() == 0) {
                record.setIsLike(false);
            }
        }
        helper.saveRecord(record);
    }

    /**
     * Follows the same upsert pattern as saveBulletin but uses status 9. The media URL list is
     * joined with commas once, before either branch, and stays empty when there is no media.
     */
    private void saveArrivedRecord(ArrivedDetailResp response) {
        ArrivedRecordHelper helper = ArrivedRecordHelper.getInstance(this);
        ArrivedRecord record = helper.findById(response.getArrivedID());
        String urlListStr = "";
        if (response.getArrivedMedia() != null) {
            urlListStr = Utility.joinWithComma(response.getArrivedMedia().getUrlList());
        }
        if (record == null) {
            record = new ArrivedRecord();
            record.setArrivedId(response.getArrivedID());
            record.setArrivedDatetime(response.getArrivedTime());
            record.setArrivedType(response.getArrivedType());
            record.setArrivedNotice(response.getArrivedNotice());
            record.setArrivedDvp(response.getArrivedArea());
            record.setArrivedFile(response.getArrivedAreaAbbr());
            if (response.getArrivedMediaInfo() != null) {
                record.setThumbUrl(response.getArrivedMediaInfo().getThumbUrl());
            } else {
                record.setThumbUrl("");
            }
            // The joined result is checked for null so that the column receives an empty string
            // instead.
            record.setUrlList((null == urlListStr) ? "" : urlListStr);
            record.setIsRead(false);
            record.setStatus(9);
        } else {
            record.setArrivedDatetime(response.getArrivedTime());
            record.setArrivedType(response.getArrivedType());
            record.setArrivedNotice(response.getArrivedNotice());
            record.setArrivedDvp(response.getArrivedArea());
            record.setArrivedFile(response.getArrivedAreaAbbr());
            if (response.getArrivedMediaInfo() != null) {
                record.setThumbUrl(response.getArrivedMediaInfo().getThumbUrl());
            } else {
                record.setThumbUrl("");
            }
            record.setUrlList((null == urlListStr) ? "" : urlListStr);
            // Only a record for which isBreak() holds is reset to status 9 and unread; otherwise
            // the existing read flag is kept.
            if (record.isBreak()) {
                record.setStatus(9);
                record.setIsRead(false);
            }
        }
        helper.saveRecord(record);
    }


    /**
     * Unlike the other two saves, both branches mark the alarm read with status 9 and store it
     * with insertOrReplace. Every save, new or updated, is also appended to alarmRecords, so an
     * alarm id saved twice appears twice in that list.
     */
    private void saveAlarmRecord(AlarmRecordDetailResp response) {
        AlarmRecordHelper helper = AlarmRecordHelper.getInstance(this);
        AlarmRecord record = helper.findById(response.getAlarmId());
        if (null == record) {
            record = new AlarmRecord();
            record.setAlarmId(response.getAlarmId());
            record.setAlarmZoneId(response.getAlarmPlace());
            record.setAlarmZoneIdName(response.getAlarmPlaceName());
            record.setSensorId(response.getSensorId());
            record.setSensorIdName(response.getSensorIdName());
            record.setSensorTypeId(response.getSensorType());
            record.setSensorTypeIdName(response.getSensorTypeName());
            record.setAlarmDatetime(response.getAlarmTime());
            record.setIsRead(true);
            record.setStatus(9);
        } else {
            record.setAlarmZoneId(response.getAlarmPlace());
            record.setAlarmZoneIdName(response.getAlarmPlaceName());
            record.setSensorId(response.getSensorId());
            record.setSensorIdName(response.getSensorIdName());
            record.setSensorTypeId(response.getSensorType());
            record.setSensorTypeIdName(response.getSensorTypeName());
            record.setAlarmDatetime(response.getAlarmTime());
            record.setStatus(9);
            record.setIsRead(true);
        }
        helper.insertOrReplace(record);
        synchronized (alarmRecords) {
            alarmRecords.add(record);
        }
    }

    /**
     * Clears the way for the alarm UI: it hangs up VoIP calls, closes the monitor and
     * incoming-call activities and wakes the screen before starting AlarmingActivity. A hang-up
     * failure is only printed, and the alarm screen still opens.
     */
    private void showAlarmingScreen(long alarmId) {
        try {
            VoipManager.getInstance().hangupCalls();
        } catch (EVVoipException e1) {
            e1.printStackTrace();
        }
        ActivityManager.instance().finishMonitorAcitivty();
        ActivityManager.instance().finishIncomingActivity();
        DeviceUtility.wakeUpScreen(this);
        Intent realAlarmingRetrieveIntent = new Intent(getApplicationContext(), AlarmingActivity.class);
        // This flag is required because the activity is started from a service context rather than
        // from an activity.
        realAlarmingRetrieveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The int record id from Message.arg1 is widened to long for this extra.
        realAlarmingRetrieveIntent.putExtra("extra.alarm.id", alarmId);
        startActivity(realAlarmingRetrieveIntent);
    }

    /**
     * Hands the enclosing service instance to a caller that holds this binder.
     */
    public class LocalBinder extends Binder {
        PushProcessService getService() {
            return PushProcessService.this;
        }
    }


    /**
     * Turns each saved event into a broadcast whose action is the event's ACTION constant and
     * whose cursorid extra is the record id.
     */
    class PushEventHandler extends Handler {
        public PushEventHandler(Looper looper) {
            super(looper);
        }

        /**
         * The no-argument Handler constructor binds to the calling thread's looper and throws if
         * that thread has none.
         */
        public PushEventHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ELOG.logInfo(LOG_TAG, "CurrentThread id:----------+>" + Thread.currentThread().getId());
            ELOG.logInfo(LOG_TAG, "event_type = " + msg.what);
            // arg1 holds the record id that RecordSaveThread put there, not the JSON payload.
            ELOG.logInfo(LOG_TAG, "cursor_id = " + msg.arg1);
            Intent intent = new Intent();
            String action = "";
            switch (msg.what) {
                case PushConstants.EVENT_TYPE_BULLETIN:
                    action = PushConstants.ACTION_UPDATE_BULLETIN;
                    break;
                case PushConstants.EVENT_TYPE_ALARM:
                    // For alarms, the alarming screen opens on the handler's thread before the
                    // broadcast goes out.
                    showAlarmingScreen(msg.arg1);
                    action = PushConstants.ACTION_UPDATE_ALARM;
                    break;
                case PushConstants.EVENT_TYPE_CALL:
                    action = PushConstants.ACTION_UPDATE_CALL;
                    break;
                case PushConstants.EVENT_TYPE_ARRIVED:
                    action = PushConstants.ACTION_UPDATE_ARRIVED;
                    break;
                // Any other code keeps the empty action and is still broadcast.
                default:
                    break;

            }
            intent.setAction(action);
            // Stored as an int here, whereas onStartCommand reads the same key as a String
            // payload.
            intent.putExtra("com.cynonex.weiju.push.cursorid", msg.arg1);
            appContext.sendBroadcast(intent);
            ELOG.logInfoMessage(LOG_TAG, "sendBroadcast with action : " + action);
        }
    }

    /**
     * Saves one item off the calling thread, then reports it to eventHandler. The branch is chosen
     * with getClass().equals, so a subclass of a listed type matches no branch and is neither
     * saved nor reported.
     */
    class RecordSaveThread<T> extends Thread {
        private T item = null;

        public RecordSaveThread(T t) {
            item = t;
        }

        @Override
        public void run() {
            // event stays 0 when no class matches, and then no message is posted.
            int event = 0;
            int cursorId = 0;
            ELOG.logInfo(LOG_TAG, "SaveToDBThread id:--------+>" + Thread.currentThread().getId());
            if (item.getClass().equals(BulletinDetailResp.class)) {
                event = PushConstants.EVENT_TYPE_BULLETIN;
                cursorId = ((BulletinDetailResp) item).getBulletinID();
                saveBulletin((BulletinDetailResp) item);
            } else if (item.getClass().equals(AlarmRecordDetailResp.class)) {
                event = PushConstants.EVENT_TYPE_ALARM;
                cursorId = ((AlarmRecordDetailResp) item).getAlarmId();
                saveAlarmRecord((AlarmRecordDetailResp) item);

            } else if (item.getClass().equals(ArrivedDetailResp.class)) {
                event = PushConstants.EVENT_TYPE_ARRIVED;
                cursorId = ((ArrivedDetailResp) item).getArrivedID();

            } else if (item.getClass().equals(CallListItem.class)) {
                event = PushConstants.EVENT_TYPE_CALL;
                cursorId = ((CallListItem) item).getCallID();
            }
            if (event != 0) {
                // obtainMessage puts the event in what and the record id in arg1. The message is
                // sent only after the save above returns, so any database write in this thread
                // finishes before receivers get the broadcast.
                Message message = eventHandler.obtainMessage(event, cursorId, 0, null);
                eventHandler.sendMessage(message);
            }
        }

    }
}
