package com.calterio.weiju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calterio.weiju.Host;
import com.calterio.weiju.loader.lite.AlarmModeLoader;
import com.calterio.weiju.push.PushProcessService;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alarm screen for an alarm the push stored: it lists the alarm, refuses a wrong password, and disarming with the password closes it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmingActivityTest {
    @Test
    public void showsThePushedAlarmAndDisarms() throws Exception {
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        MainActivity main = HomeRun.home();
        Intent push = new Intent(run.app, PushProcessService.class)
                .putExtra("com.cynonex.weiju.push.eventtype", 601)
                .putExtra("com.cynonex.weiju.push.cursorid",
                        "{\"detail\":{\"type\":{\"id\":3,\"name\":\"烟雾报警\"},\"time\":\"2026-12-17 10:00:00\",\"area\":\"厨房\"}}");
        Robolectric.buildService(PushProcessService.class, push).create().startCommand(0, 1);
        Intent[] screen = new Intent[1];
        HomeRun.until(() -> {
            Intent next = shadowOf(run.app).getNextStartedActivity();
            screen[0] = next != null && AlarmingActivity.class.getName().equals(next.getComponent().getClassName()) ? next : screen[0];
            return screen[0] != null;
        });

        AlarmingActivity alarming = Robolectric.buildActivity(AlarmingActivity.class, screen[0]).setup().get();
        View dialog = Host.dialog().getWindow().getDecorView();
        HomeRun.until(() -> Host.texts(dialog).contains("厨房")
                && Host.texts(dialog).contains(main.getString(R.string.security_alarm_sensor_type_smoke)));

        // the apartment is armed at home
        Bundle atHome = new Bundle();
        atHome.putInt("extra.mode.key", 1);
        run.load(new AlarmModeLoader(run.app, atHome), 434);
        Host.tap(dialog, 96);
        HomeRun.until(() -> dialog.findViewById(R.id.pwView).getVisibility() == View.VISIBLE);
        // a wrong password is refused, the screen stays and the server keeps the mode
        ((EditText) dialog.findViewById(R.id.pwEditText)).setText("4321");
        Host.tap(dialog.findViewById(R.id.pwView), 265);
        HomeRun.until(() -> main.getString(R.string.error_password_wrong).equals(Host.toast()));
        assertFalse(alarming.isFinishing());
        assertEquals(1, run.mode());
        ((EditText) dialog.findViewById(R.id.pwEditText)).setText("1234");
        Host.tap(dialog.findViewById(R.id.pwView), 265);
        HomeRun.until(() -> main.getString(R.string.security_alarm_disalarm_success).equals(Host.toast()));
        assertTrue(alarming.isFinishing());
    }
}
