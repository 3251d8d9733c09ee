/*
 * Sends one alarm push through PushProcessService while the home screen is logged in, then follows
 * the AlarmingActivity it starts. The shadow media player names the alarm sound by comparing the
 * bytes it opens with the alarm.mp3 asset, and each shadow player created is recorded. The test
 * checks that the sound plays and that the dialog shows the push's area and sensor type. It arms
 * the apartment at home with AlarmModeLoader, then tries a wrong password and then the right one.
 * HomeRun supplies the logged-in run, the home screen and polling; Host supplies the dialog,
 * toast, text and tap helpers.
 */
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The alarm screen for an alarm the push stored: it sounds, lists the alarm, refuses a wrong password, and disarming with the password closes it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmingActivityTest {
    @Test
    public void showsThePushedAlarmAndDisarms() throws Exception {
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        MainActivity main = HomeRun.home();
        // the shadow player tells the alarm sound by its bytes, and plays any sound
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            // Reads as many bytes as the asset holds from the descriptor at the given offset, and
            // names the source alarm.mp3 only when they equal the asset exactly.
            try (InputStream asset = run.app.getAssets().open("alarm.mp3")) {
                byte[] alarm = asset.readAllBytes();
                ByteBuffer bytes = ByteBuffer.allocate(alarm.length);
                new FileInputStream(fd).getChannel().read(bytes, offset);
                return Arrays.equals(bytes.array(), alarm) ? "alarm.mp3" : "another sound";
            } catch (IOException e) {
                // The transform lambda can't throw checked exceptions, so the IOException is
                // wrapped.
                throw new UncheckedIOException(e);
            }
        });
        // Each sound gets a 1500 ms duration and no preparation delay, so any data source can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Event type 601 carries, in its cursorid extra, a JSON detail with a sensor type id 3, a
        // time and an area.
        Intent push = new Intent(run.app, PushProcessService.class)
                .putExtra("com.cynonex.weiju.push.eventtype", 601)
                .putExtra("com.cynonex.weiju.push.cursorid",
                        "{\"detail\":{\"type\":{\"id\":3,\"name\":\"烟雾报警\"},\"time\":\"2026-12-17 10:00:00\",\"area\":\"厨房\"}}");
        Robolectric.buildService(PushProcessService.class, push).create().startCommand(0, 1);
        // A one-element array lets the lambda keep the match. Each poll takes the next started
        // intent off the queue and keeps it only if it targets AlarmingActivity, so an earlier
        // match survives later starts.
        Intent[] screen = new Intent[1];
        HomeRun.until(() -> {
            Intent next = shadowOf(run.app).getNextStartedActivity();
            screen[0] = next != null && AlarmingActivity.class.getName().equals(next.getComponent().getClassName()) ? next : screen[0];
            return screen[0] != null;
        });

        AlarmingActivity alarming = Robolectric.buildActivity(AlarmingActivity.class, screen[0]).setup().get();
        // the alarm sound plays
        HomeRun.until(() -> players.stream().anyMatch(p -> DataSource.toDataSource("alarm.mp3").equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
        // The area and the smoke sensor name are looked for in the texts of the dialog's whole
        // view tree.
        View dialog = Host.dialog().getWindow().getDecorView();
        HomeRun.until(() -> Host.texts(dialog).contains("厨房")
                && Host.texts(dialog).contains(main.getString(R.string.security_alarm_sensor_type_smoke)));

        // the apartment is armed at home
        Bundle atHome = new Bundle();
        // Mode key 1 is arming at home; the loader sends it with the value 434 as it stands.
        atHome.putInt("extra.mode.key", 1);
        run.load(new AlarmModeLoader(run.app, atHome), 434);
        // This tap shows the password view that the disarm attempts use.
        Host.tap(dialog, 96);
        HomeRun.until(() -> dialog.findViewById(R.id.pwView).getVisibility() == View.VISIBLE);
        // a wrong password is refused, the screen stays and the server keeps the mode
        ((EditText) dialog.findViewById(R.id.pwEditText)).setText("4321");
        // run.mode() reads the mode from the server, so the assertion shows the wrong password
        // changed nothing there.
        Host.tap(dialog.findViewById(R.id.pwView), 265);
        HomeRun.until(() -> main.getString(R.string.error_password_wrong).equals(Host.toast()));
        assertFalse(alarming.isFinishing());
        assertEquals(1, run.mode());
        ((EditText) dialog.findViewById(R.id.pwEditText)).setText("1234");
        Host.tap(dialog.findViewById(R.id.pwView), 265);
        // With the right password the disarm toast appears and the alarm screen finishes.
        HomeRun.until(() -> main.getString(R.string.security_alarm_disalarm_success).equals(Host.toast()));
        assertTrue(alarming.isFinishing());
    }
}
