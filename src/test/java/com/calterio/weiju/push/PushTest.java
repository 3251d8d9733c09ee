/*
 * Feeds push messages in through each receiver path and checks where they end up: token binds in
 * the server's "pushBinds" store, alarm records, started screens and broadcast intents.
 * Robolectric only records service starts, so runPushServices runs each queued PushProcessService
 * by hand. awaitSent polls until an action has been broadcast the expected number of times,
 * running queued services on every poll.
 */
package com.calterio.weiju.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.calterio.weiju.Host;
import com.calterio.weiju.HostApplication;
import com.calterio.weiju.Resident;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.loader.lite.AlarmModeLoader;
import com.calterio.weiju.push.receiver.DdpushReceiver;
import com.calterio.weiju.push.receiver.JPushReceiver;
import com.calterio.weiju.ui.activity.AlarmingActivity;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.ui.security.RecordActivity;
import com.calterio.weiju.ui.security.call.CallRecordFragment;
import com.calterio.weiju.utils.DateUtility;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Push from the vendors' channels to the app's records and screens, for a resident signed in from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts PushProcessService runs, and each run takes the next value as its start id; a test
     * zeroes it to count the runs one batch of messages causes.
     */
    private int served;

    @SuppressWarnings("unchecked")
    private static JsonObject boundTo(String token) {
        // Returns the first stored bind whose aliDeviceId equals the token; a null token always
        // yields null.
        for (JsonObject bind : ((Map<String, JsonObject>) HostApplication.server.store.get("pushBinds")).values()) {
            if (token != null && token.equals(bind.get("aliDeviceId").getAsString())) {
                return bind;
            }
        }
        return null;
    }

    /** Runs the push services the app asked the system to start, as the system would. */
    private void runPushServices() {
        // Drains the whole queue of started-service intents; intents for other services are
        // consumed and not run.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (PushProcessService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(PushProcessService.class, next).create().startCommand(0, ++served);
            }
        }
    }

    /** Lets the app and the services it starts run until the broadcast has gone out this often. */
    private void awaitSent(String action, int times) {
        assertTrue(action, Resident.await(() -> {
            runPushServices();
            return sent(action).size() >= times;
        }, 10000));
        // The exact count is checked after the wait, so a broadcast beyond the expected number
        // also fails.
        assertEquals(times, sent(action).size());
    }

    private List<Intent> sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    private static String channel() {
        String[] status = new String[1];
        PushServiceFactory.getCloudPushService().checkPushChannelStatus(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                status[0] = response;
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                status[0] = errorCode;
            }
        });
        // This is read right after checkPushChannelStatus returns, so a value is seen only if the
        // callback ran before that; otherwise the result is null.
        return status[0];
    }

    /** A DDPush frame: magic 0x12345678 little-endian, the body's offset, the JSON header, the body. */
    private static byte[] ddpushFrame(String title, String body) {
        byte[] header = ("{\"title\":\"" + title + "\"}").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The second int is the body's byte offset from the frame start: 8 for the two ints plus
        // the header's UTF-8 length. For the title used below, three characters of three bytes
        // each, the header is 12 + 9 = 21 bytes, so the body starts at 29.
        out.writeBytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0x12345678).putInt(8 + header.length).array());
        out.writeBytes(header);
        out.writeBytes(body.getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    @Test
    public void tokenIsBoundAtSignInAndTheChannelStopsAtSignOut() throws Exception {
        Resident.signIn("13900000201");
        String token = PushManager.getInstance().getToken();
        assertTrue(token != null && !token.isEmpty());
        assertTrue(Resident.await(() -> boundTo(token) != null, 20000));
        assertEquals(Build.MANUFACTURER, boundTo(token).get("brand").getAsString());
        assertEquals(Build.VERSION.RELEASE, boundTo(token).get("sysVersion").getAsString());
        assertEquals("on", channel());
        // the home screen binds again once its own sign-in is through; that is let finish first
        Resident.await(() -> false, 2000);

        Resident.signOut();
        assertTrue(Resident.await(() -> "off".equals(channel()), 20000));
    }

    @Test
    public void messagesOfEachKindReachRecordsScreensAndBroadcastsOnce() throws Exception {
        Resident.signIn("13900000202");
        assertTrue(Resident.await(() -> boundTo(PushManager.getInstance().getToken()) != null, 20000));
        // Runs and discards the services queued by sign-in, then zeroes the counter so that only
        // runs caused by the messages below are counted.
        runPushServices();
        served = 0;

        // alarms through Xiaomi: two, and the first one again, which is handled once
        String smoke = "{\"type\":601,\"desc\":\"烟雾报警\",\"detail\":{\"type\":{\"id\":2,\"name\":\"烟雾报警\"},\"time\":\"2026-12-17 08:00:00\",\"area\":\"厨房\"}}";
        String door = "{\"type\":601,\"desc\":\"门磁报警\",\"detail\":{\"type\":{\"id\":1,\"name\":\"门磁报警\"},\"time\":\"2026-12-17 08:05:00\",\"area\":\"大门\"}}";
        MiPushClient.deliverNotification(app, "报警", smoke);
        MiPushClient.deliverNotification(app, "报警", door);
        // This repeats the first alarm exactly; two broadcasts and two service runs show the
        // repeat was dropped before any service started for it.
        MiPushClient.deliverNotification(app, "报警", smoke);
        awaitSent(PushConstants.ACTION_UPDATE_ALARM, 2);
        assertEquals(2, served);
        // A record id is the alarm time from DateUtility.toMillis in seconds plus 10000 times the
        // detail type id. The first alarm has type id 2 and so adds 20000, and the second has type
        // id 1 and adds 10000.
        int smokeId = (int) (DateUtility.toMillis("2026-12-17 08:00:00") / 1000 + 2 * 10000);
        int doorId = (int) (DateUtility.toMillis("2026-12-17 08:05:00") / 1000 + 10000);
        assertEquals("厨房", AlarmRecordHelper.getInstance(app).findById(smokeId).getAlarmZoneIdName());
        assertEquals("大门", AlarmRecordHelper.getInstance(app).findById(doorId).getAlarmZoneIdName());
        // the alarm screen opens for each alarm (the two are saved on their own threads, in either order)
        Map<Long, Intent> alarmScreens = new HashMap<>();
        // Drains all started activities and keeps only alarm screens, keyed by alarm id.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (AlarmingActivity.class.getName().equals(next.getComponent().getClassName())) {
                alarmScreens.put(next.getLongExtra(AlarmingActivity.EXTRA_ALARM_ID, -1), next);
            }
        }
        assertEquals(Set.of((long) smokeId, (long) doorId), alarmScreens.keySet());
        Host.open(alarmScreens.get((long) smokeId));
        assertTrue(Resident.await(() -> Host.texts(Host.dialog().getWindow().getDecorView()).contains("厨房"), 5000));

        // calls through JPush: the picture is kept for the incoming-call screen
        for (int id : new int[] {9001, 9002}) {
            // Sends explicit broadcasts to JPushReceiver; the device codes come out as DS-1001 and
            // DS-1002 (id minus 9000).
            app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setClass(app, JPushReceiver.class)
                    .putExtra("cn.jpush.android.MESSAGE", "{\"type\":602,\"desc\":\"门口机呼叫\",\"detail\":{\"id\":" + id
                            + ",\"device_code\":\"DS-100" + (id - 9000) + "\",\"thumb_url\":\"http://snap/" + id + ".jpg\"}}"));
        }
        awaitSent(PushConstants.ACTION_UPDATE_CALL, 2);
        assertEquals(2, sent(PushConstants.ACTION_UPDATE_CALL_URL).size());
        // each handled on its own thread, in either order
        assertEquals(Set.of(9001, 9002), sent(PushConstants.ACTION_UPDATE_CALL).stream()
                .map(i -> i.getIntExtra("com.cynonex.weiju.push.cursorid", 0)).collect(Collectors.toSet()));
        // The thumbnail is kept per device code, so the first call's picture is found under
        // DS-1001.
        assertEquals("http://snap/9001.jpg", PushManager.getInstance().getCallDetail("DS-1001").getThumbUrl());

        // arrivals through Huawei
        com.huawei.android.pushagent.PushManager.deliverMessage(app, "{\"type\":603,\"desc\":\"到访\",\"detail\":{\"id\":401}}");
        com.huawei.android.pushagent.PushManager.deliverMessage(app, "{\"type\":603,\"desc\":\"到访\",\"detail\":{\"id\":402}}");
        awaitSent(PushConstants.ACTION_UPDATE_ARRIVED, 2);
        assertEquals(Set.of(401, 402), sent(PushConstants.ACTION_UPDATE_ARRIVED).stream()
                .map(i -> i.getIntExtra("com.cynonex.weiju.push.cursorid", 0)).collect(Collectors.toSet()));

        // defence mode changes through DDPush
        for (int mode : new int[] {2, 0}) {
            app.sendBroadcast(new Intent("com.cynonex.push.android.intent.MESSAGE").setClass(app, DdpushReceiver.class)
                    .putExtra("extra.message", ddpushFrame("布撤防", "{\"type\":604,\"desc\":\"布撤防\",\"detail\":{\"mode\":" + mode + "}}")));
        }
        awaitSent(AlarmModeLoader.modeChangeAction, 2);
        // The second broadcast must carry the last mode sent, 0, so the mode changes are expected
        // to be broadcast in sending order.
        assertEquals(0, sent(AlarmModeLoader.modeChangeAction).get(1).getIntExtra("com.cynonex.weiju.current.mode", -1));
        // No message used DS-1003, so looking it up gives null.
        assertNull(PushManager.getInstance().getCallDetail("DS-1003"));
    }

    @Test
    public void notificationLaunchSkipsTheAdAndOpensTheNamedRecords() throws Exception {
        Resident.signIn("13900000203");
        Intent tapped = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("com.cynonex.weiju.notification", true)
                .putExtra("com.cynonex.weiju.fragment", CallRecordFragment.TAG);
        Host.open(tapped);
        // Resident.started yields the MainActivity intent the launch started; opening it is what
        // starts the records screen.
        MainActivity main = (MainActivity) Host.open(Resident.started(MainActivity.class));
        Intent records = Resident.started(RecordActivity.class);
        assertEquals(CallRecordFragment.TAG, records.getStringExtra("com.cynonex.weiju.fragment"));
        // The records screen is also asked to sync with the server.
        assertTrue(records.getBooleanExtra("com.cynonex.weiju.sync.server", false));
        // this home screen's own sign-in is let finish, so that it ends within this test
        assertTrue(Resident.await(() -> main.getLoaderManager().getLoader(3866) == null, 20000));
    }
}
