/*
 * Runs the VoIP layer end to end under Robolectric with a signed-in resident. The tests cover
 * account registration and sign-out as seen in the settings row, door station calls that are
 * answered (with unlock and snapshot) or rejected, and monitoring a station from the device list.
 * Each test first waits for the SIP account to be ONLINE. The station side is driven through
 * EVVoipManager.ring and call.end, and outcomes are mostly read from toasts. Waits go through
 * Resident.await with a timeout in milliseconds, and a false result fails the assert.
 */
package com.calterio.weiju.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.weiju.ConnectStatusService;
import com.calterio.weiju.Host;
import com.calterio.weiju.HostApplication;
import com.calterio.weiju.Resident;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.push.PushManager;
import com.calterio.weiju.push.receiver.JPushReceiver;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingActivity;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.ui.security.monitor.AccessMonitorActivity;
import com.calterio.weiju.ui.security.monitor.AccessMonitorFragment;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshListView;
import com.calterio.weiju.voip.ui.IncomingCallActivity;
import com.calterio.weiju.voip.ui.MonitorFullScreenActivity;
import com.cynonex.voip.CynonexVoipManager;
import com.cynonex.voip.sdk.EVVoipAccount;
import com.cynonex.voip.sdk.EVVoipCall;
import com.cynonex.voip.sdk.EVVoipManager;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** VoIP with the door stations of apartment 1栋1单元101, from the app's start with a signed-in resident. */
@RunWith(RobolectricTestRunner.class)
public class VoipTest {
    /**
     * The application under test; strings, services and broadcasts are resolved against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the status text inside the settings screen's call status row.
     */
    private static String status(Activity settings) {
        return ((TextView) settings.findViewById(R.id.callStatus).findViewById(R.id.statusContent)).getText().toString();
    }

    /**
     * Builds the incoming call screen from the intent Resident.started gives for that class, so
     * the screen gets the extras the app passed.
     */
    private ActivityController<IncomingCallActivity> incomingScreen() {
        return Robolectric.buildActivity(IncomingCallActivity.class, Resident.started(IncomingCallActivity.class)).setup();
    }

    @Test
    public void accountRegistersShowsInSettingsAndSignsOut() throws Exception {
        Resident.signIn("13900000101");
        // the SIP account the cloud gave this resident is what VoIP signed in with
        assertTrue(Resident.await(() -> VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.ONLINE, 20000));
        assertEquals(Configure.getSipServerInfo(app).getSipNumber(), VoipManager.getInstance().getAccount().getDisplayName());
        // the status service MainActivity started relays the account's state to the settings row
        Intent service = shadowOf(app).getNextStartedService();
        // getNextStartedService removes the intent it returns. The first service started must be
        // the status service.
        assertEquals(ConnectStatusService.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is created here
        // before the settings screen is opened and read.
        Robolectric.buildService(ConnectStatusService.class, service).create();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(app.getString(R.string.setting_call_registration_ok), status(settings));

        // Signing out must bring the row to the none text and the account state to NONE.
        Resident.signOut();
        assertTrue(Resident.await(() -> app.getString(R.string.setting_call_registration_none).equals(status(settings)), 20000));
        assertEquals(EVVoipAccount.AccountState.NONE, VoipManager.getInstance().getAccountState());

        // Tearing VoIP down is expected to drop the underlying manager instance.
        VoipManager.getInstance().deInitVoip(app);
        assertFalse(CynonexVoipManager.isInstanciated());
    }

    @Test
    public void doorStationCallsAreAnsweredWithUnlockOrRejected() throws Exception {
        Resident.signIn("13900000102");
        assertTrue(Resident.await(() -> VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.ONLINE, 20000));
        // The station account's payload carries device code DS-1001, the same code the push below
        // names and that getCallDetail is queried with.
        EVVoipAccount door = new EVVoipAccount("1单元门口机", new EVVoipAccount.PayLoad("1", 1, "DS-1001"));

        // first call: its push brings the station's picture, then it is answered, the door opened
        // from the call, a snapshot taken, and the station hangs up
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setClass(app, JPushReceiver.class)
                .putExtra("cn.jpush.android.MESSAGE", "{\"type\":602,\"desc\":\"门口机呼叫\",\"detail\":{\"id\":9101,"
                        + "\"device_code\":\"DS-1001\",\"thumb_url\":\"" + HostApplication.server.url() + "/files/startup_ad.png\"}}"));
        // Waits until the push's detail is stored under the device code before ringing, so the
        // incoming screen can use it.
        assertTrue(Resident.await(() -> PushManager.getInstance().getCallDetail("DS-1001") != null, 5000));
        EVVoipCall call = EVVoipManager.ring(door);
        // The incoming screen is built only after ring has raised the call.
        ActivityController<IncomingCallActivity> first = incomingScreen();
        IncomingCallActivity screen = first.get();
        assertEquals("1单元门口机", ((TextView) screen.findViewById(R.id.contactNameOrNumber)).getText().toString());
        assertNull(PushManager.getInstance().getCallDetail("DS-1001")); // shown, so taken
        // A snapshot before answering is expected to fail with the snapshot error toast.
        screen.findViewById(R.id.incoming_snapshot).performClick();
        assertTrue(Resident.await(() -> app.getString(R.string.monitor_error_snapshot).equals(Host.toast()), 5000));
        // Answering shows the in-call menu, after which the call must be CONNECTED.
        screen.findViewById(R.id.button_video_answer).performClick();
        assertTrue(Resident.await(() -> screen.findViewById(R.id.incall_operation_menu).getVisibility() == View.VISIBLE, 5000));
        assertEquals(EVVoipCall.CallState.CONNECTED, call.getCallState());
        // The unlock toast is given up to 20 seconds, longer than the other toasts here.
        screen.findViewById(R.id.incall_unlock).performClick();
        assertTrue(Resident.await(() -> app.getString(R.string.call_incall_prompt_unlock_success).equals(Host.toast()), 20000));
        screen.findViewById(R.id.incall_snapshot).performClick();
        assertTrue(Resident.await(() -> String.valueOf(Host.toast()).startsWith(app.getString(R.string.security_snapshot_saveto)), 5000));
        // Stripping the save-to prefix from the toast leaves the file path, and that file must be
        // non-empty.
        assertTrue(new File(Host.toast().substring(app.getString(R.string.security_snapshot_saveto).length())).length() > 0);
        // Ending from the station side must show the hung-up toast and finish the screen.
        call.end(EVVoipCall.EndReason.NONE);
        assertTrue(Resident.await(() -> app.getString(R.string.security_monitor_reason_bu_hung_up).equals(Host.toast()), 5000));
        assertTrue(screen.isFinishing());
        // Runs the finished screen through the rest of its lifecycle before the release below is
        // awaited.
        first.pause().stop().destroy();
        // the screen lets go of the call on a thread of its own, as a phone does between two rings
        assertTrue(Resident.await(() -> VoipManager.getInstance().getIncomingCall() == null, 5000));

        // second call: rejected, the call ends and the app goes back to the background
        EVVoipCall second = EVVoipManager.ring(door);
        // A fresh screen for the second ring. Its reject button is awaited before being tapped.
        IncomingCallActivity again = incomingScreen().get();
        assertTrue(Resident.await(() -> again.findViewById(R.id.button_reject) != null, 5000));
        // Broadcasts sent so far are counted, so that only those sent after the reject are
        // searched for the move-to-back action.
        int sent = shadowOf(app).getBroadcastIntents().size();
        again.findViewById(R.id.button_reject).performClick();
        assertTrue(again.isFinishing());
        assertTrue(Resident.await(() -> second.getCallState() == EVVoipCall.CallState.END, 5000));
        assertTrue(shadowOf(app).getBroadcastIntents().subList(sent, shadowOf(app).getBroadcastIntents().size()).stream()
                .anyMatch(i -> MainActivity.ACTION_MOVE_TASK_TO_BACK.equals(i.getAction())));
        assertNull(VoipManager.getInstance().getIncomingCall());
    }

    @Test
    public void monitorFromTheListShowsTheDoorStationAndUnlocks() throws Exception {
        Resident.signIn("13900000103");
        assertTrue(Resident.await(() -> VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.ONLINE, 20000));
        // The monitor list keeps its device rows in an AccessMonitorFragment. The loop keeps the
        // view of the last such fragment.
        AccessMonitorActivity list = Robolectric.buildActivity(AccessMonitorActivity.class).setup().get();
        View doors = null;
        for (android.support.v4.app.Fragment tab : list.getSupportFragmentManager().getFragments()) {
            doors = tab instanceof AccessMonitorFragment ? tab.getView() : doors;
        }
        // Rows come from the pull-to-refresh view's inner ListView, whose positions include header
        // rows, so each index is offset by the header count.
        ListView devices = ((PullToRefreshListView) doors.findViewById(R.id.detailsListview)).getRefreshableView();
        int header = devices.getHeaderViewsCount();
        // Waits for at least two device rows after the headers.
        assertTrue(Resident.await(() -> devices.getAdapter() != null && devices.getAdapter().getCount() >= header + 2, 20000));
        // the gate station is offline: the app says so and opens nothing
        boolean gateFirst = "小区大门".equals(((MonitorDevice) devices.getAdapter().getItem(header)).getMonitorName());
        devices.performItemClick(null, gateFirst ? header : header + 1, 0);
        assertTrue(Resident.await(() -> app.getString(R.string.security_monitor_device_offline).equals(Host.toast()), 5000));
        // Tapping the other station starts the full-screen monitor, which is built here from the
        // intent the app started.
        devices.performItemClick(null, gateFirst ? header + 1 : header, 0);
        ActivityController<MonitorFullScreenActivity> controller = Robolectric.buildActivity(MonitorFullScreenActivity.class,
                Resident.started(MonitorFullScreenActivity.class)).setup();
        MonitorFullScreenActivity monitor = controller.get();
        // Waits for the time label to get text before the station name is checked.
        assertTrue(Resident.await(() -> ((TextView) monitor.findViewById(R.id.monitor_time)).getText().length() > 0, 5000));
        assertEquals("1单元门口机", ((TextView) monitor.findViewById(R.id.monitor_name)).getText().toString());

        // view3 and view4 are taken as unlock and snapshot by the toasts awaited after each tap.
        monitor.findViewById(R.id.view3).performClick();
        assertTrue(Resident.await(() -> app.getString(R.string.call_incall_prompt_unlock_success).equals(Host.toast()), 20000));
        monitor.findViewById(R.id.view4).performClick();
        assertTrue(Resident.await(() -> String.valueOf(Host.toast()).startsWith(app.getString(R.string.security_snapshot_saveto)), 5000));
        // Back must finish the screen and show the rejected toast. The lifecycle is then run to
        // destroy before the call is expected to have ended.
        monitor.findViewById(R.id.monitor_back).performClick();
        assertTrue(monitor.isFinishing());
        assertTrue(Resident.await(() -> app.getString(R.string.security_monitor_reason_rejected).equals(Host.toast()), 5000));
        controller.pause().stop().destroy();
        assertTrue(Resident.await(() -> VoipManager.getInstance().isCallEnded(), 5000));
    }
}
