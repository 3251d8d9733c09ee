/*
 * Registers this device for push delivery and routes incoming push messages. registerPush stores
 * the application context and, on a new thread, sends the manufacturer, Android release and the
 * token from setToken to the server, then turns the cloud push channel on if it reports off.
 * handleMessage parses a JSON body into PushBean, drops repeats through a 40-entry cache keyed by
 * the raw body and passes the rest to dispatchPush. For call pushes (type 602), dispatchPush also
 * caches the call detail by device code and sends a broadcast. handlePushEvent lets PushUtil take
 * a push first and otherwise starts PushProcessService for types 601 to 604.
 */
package com.calterio.weiju.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.LruCache;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.cynonex.weiju.evapi.request.xzj.XZJPushUpdateRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.PushBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.PushCallBean;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.utils.DeviceUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.JsonUtils;
import com.calterio.weiju.utils.PushUtil;
import com.calterio.weiju.utils.StringUtils;
import com.orhanobut.logger.Logger;

public class PushManager {
    private static PushManager instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static PushManager getInstance() {
        if (instance == null)
            instance = new PushManager();
        return instance;
    }

    public void stopPushChannel() {
        // Both callbacks are empty, so the outcome of turning the channel off is neither logged
        // nor returned to the caller.
        PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    /**
     * Read when the registration thread runs, so setToken must be called before registerPush for
     * the token to be sent.
     */
    private String token;
    /**
     * Application context saved by registerPush; dispatchPush uses it for the call broadcast, so
     * registerPush must have run before a type 602 push arrives.
     */
    private Context context;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void registerPush(Context context) {
        this.context = context.getApplicationContext();
        Thread pushThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceId = DeviceUtility.getManufacturer();
                String sysVersion = Build.VERSION.RELEASE;
                // The first argument is an empty string, and the device id slot gets the
                // manufacturer name from DeviceUtility.
                XZJPushUpdateRequest pushRequest = new XZJPushUpdateRequest(
                        "",
                        deviceId,
                        sysVersion,
                        PushManager.this.token);
                pushRequest.addRequestListener(pushRequest.new RequestListener() {
                    @Override
                    public void onResponseSuccess(BaseResult response) {
                        super.onResponseSuccess(response);
                        // The channel is checked only after the server accepts the update, and is
                        // turned on only when the status string equals off.
                        PushServiceFactory.getCloudPushService().checkPushChannelStatus(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                                if (s.equals("off")) {
                                    PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                            Logger.d("turnOnPushChannel" + ":" + s);
                                        }

                                        @Override
                                        public void onFailed(String s, String s1) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                    }
                });
                // doRequest is called on this background thread, so registerPush returns right
                // after starting it.
                pushRequest.doRequest();
            }
        });
        pushThread.start();
    }

    /**
     * Keeps call details for the five most recently used device codes; a sixth code evicts the
     * least recently used entry, and getCallDetail then returns null for that code.
     */
    private final LruCache<String, PushCallBean.Detail> callDetailCache = new LruCache<String, PushCallBean.Detail>(5);

    public void handleMessage(final String pushBody) {
        // Any exception, including one from parsing, is logged and ends handling with nothing
        // further dispatched.
        try {
            // 解析消息
            PushBean pushBean = JsonUtils.fromJson(pushBody, PushBean.class);
            // Parsing happens before the blank check, so a blank body reaches JsonUtils first; a
            // blank body or a null parse result ends handling.
            if (StringUtils.isBlank(pushBody) || pushBean == null) {
                return;
            }

            // a body seen again is dropped from the cache instead of being dispatched
            if (processedCache.get(pushBody) == null) {
                // The body is marked before dispatch; the mark is cleared if dispatch throws.
                // A repeat clears the entry, so a third copy is dispatched again.
                processedCache.put(pushBody, pushBody);
                dispatchPush(pushBody, pushBean);
            } else
                processedCache.remove(pushBody);

        } catch (Exception e) {
            ELOG.logInfoMessage("PushManager", "handle push failed: " + e);
            if (pushBody != null) {
                processedCache.remove(pushBody);
            }
            return;
        }
    }

    public void removeCallDetail(String deviceCode) {
        // Removes one device code's entry; LruCache.remove does nothing when the code is absent.
        callDetailCache.remove(deviceCode);
    }

    public void dispatchPush(String pushBody, PushBean pushBean) {
        // 解析消息
        if (pushBean.getType() == 602) {
            ELOG.logInfoMessage("voip_sdk", "ready to get push call bean");
            PushCallBean pushCallBean = JsonUtils.fromJson(pushBody, PushCallBean.class);

            if (pushCallBean != null && pushCallBean.getDetail() != null) {
                PushCallBean.Detail pushCallDetail = pushCallBean.getDetail();
                ELOG.logInfoMessage("voip_sdk", pushCallDetail.getThumbUrl());
                cacheCallDetail(pushCallDetail);

                Intent intent = new Intent();
                // The intent carries no extras, so the new detail is only available through
                // getCallDetail.
                intent.setAction(".PUSH.ACTION_UPDATE_CALL_URL");
                context.sendBroadcast(intent);

                // The detail is cached before handlePushEvent starts the service, so getCallDetail
                // already returns it when PushProcessService runs.
                handlePushEvent(WeijuApplication.getInstance(), pushBean, pushBody);
            }

        } else {
            // Every other type goes straight to handlePushEvent, with the application instance as
            // context.
            handlePushEvent(WeijuApplication.getInstance(), pushBean, pushBody);
        }
    }

    public void handlePushEvent(Context context, PushBean pushBean, String pushBody) {
        if (pushBean == null)
            return;

        ELOG.logInfoMessage("PushProcessService", "have push event type:" + pushBean.getType());

        // When PushUtil reports the push as handled, no service is started.
        if (PushUtil.handlePush(context, pushBean)) {
            return;
        }

        // Only types 601, 602, 603 and 604 start the service; any other type ends here without
        // further processing.
        if (pushBean.getType() == 601) {
            startProcessService(context, pushBean.getType(), pushBody);
        } else if (pushBean.getType() == 604
                || pushBean.getType() == 603
                || pushBean.getType() == 602) {
            startProcessService(context, pushBean.getType(), pushBody);
        }
    }

    public void cacheCallDetail(PushCallBean.Detail pushCallDetail) {
        // With Android's LruCache, a null device code makes put throw NullPointerException; when
        // this runs from handleMessage, that exception is caught and logged there.
        callDetailCache.put(pushCallDetail.getDeviceCode(), pushCallDetail);
    }

    public PushCallBean.Detail getCallDetail(String deviceCode) {
        return callDetailCache.get(deviceCode);
    }

    /**
     * Holds 40 bodies; once 40 other distinct bodies have been marked, an old mark is evicted, and
     * a later copy of that body is dispatched as new.
     */
    private final LruCache<String, String> processedCache = new LruCache<String, String>(40);

    private boolean startProcessService(Context context, int type, String cursorId) {
        // The whole push body travels in the cursorid extra, alongside the numeric event type.
        Intent intent = new Intent(context, PushProcessService.class);
        intent.putExtra("com.cynonex.weiju.push.eventtype", type);
        intent.putExtra("com.cynonex.weiju.push.cursorid", cursorId);
        context.startService(intent);
        return true;
    }

}
