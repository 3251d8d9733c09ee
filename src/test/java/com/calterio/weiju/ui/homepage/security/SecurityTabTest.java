/*
 * Drives the home screen's security tab under Robolectric against the stub server's data. Each
 * test first calls securityTab, which signs in, opens the home screen, waits for the start-up
 * status loads to settle and keeps the HomeRun that later asserts read the server's mode from. The
 * card test compares each card's count with the records the server dated in the current month. The
 * other test arms and disarms the defence mode, watching toasts and the selected mode view.
 * inMonth is public so the records screen tests can compare their chart totals with the same
 * monthly counts.
 */
package com.calterio.weiju.ui.homepage.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.HostApplication;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.dialog.PasswordDialog;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.cynonex.weiju.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The security tab: this month's record cards and the defence mode, armed and disarmed. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTabTest {
    /** How many of the first apartment's records of a kind, as the server dated them, fall in the month `back` months ago. */
    public static int inMonth(String kind, String timeField, int back) {
        // Reads the records of apartment "10101" straight from the stub server's loaded data, so
        // the counts follow whatever the data file holds. A missing key or kind array makes the
        // chained Gson calls throw, rather than counting zero.
        JsonObject records = HostApplication.server.data.getAsJsonObject("sdk").getAsJsonObject("records").getAsJsonObject("10101");
        Calendar month = Calendar.getInstance();
        // Sets midnight on the first of the current month in the default time zone. set(...)
        // leaves the milliseconds field as it was, but the division by 1000 below drops it.
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        // Calendar.add rolls across years, so back = 1 in January gives December of the year
        // before.
        month.add(Calendar.MONTH, -back);
        // The window is in Unix seconds and half-open. start is inclusive and end, the first of
        // the following month, is exclusive, so a record stamped at that very second counts in the
        // next month. With back = 0 in March, the window runs from March 1 00:00:00 up to April 1
        // 00:00:00.
        long start = month.getTimeInMillis() / 1000;
        month.add(Calendar.MONTH, 1);
        long end = month.getTimeInMillis() / 1000;
        int count = 0;
        for (JsonElement e : records.getAsJsonArray(kind)) {
            // The field holding the time differs by kind, for example begin_time for calls, so the
            // caller names it.
            long time = e.getAsJsonObject().get(timeField).getAsLong();
            count += time >= start && time < end ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns the text of the count view inside the given card container, so callers compare it
     * with a string such as "" + inMonth(...).
     */
    private static String count(MainActivity main, int card) {
        return ((TextView) main.findViewById(card).findViewById(R.id.countTextView)).getText().toString();
    }

    /**
     * The tab marks the current mode by the selected state of that mode's view inside the defence
     * container.
     */
    private static boolean selected(MainActivity main, int mode) {
        return main.findViewById(R.id.defenceContainer).findViewById(mode).isSelected();
    }

    /**
     * Set by securityTab so the password test can ask the run for the mode the server holds.
     */
    private HomeRun run;

    private MainActivity securityTab() throws Exception {
        run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        MainActivity main = HomeRun.home();
        // the mode the server holds has been read (and kept) before anything is tapped, by each
        // status load the start made (a late reply could undo a tap)
        HomeRun.until(() -> main.findViewById(R.id.defenceContainer) != null && selected(main, R.id.alarmDisalarmTextView)
                && main.getSharedPreferences("main_settings", 0).contains(SettingsUtility.alarmModeKey)
                && main.getLoaderManager().getLoader(21) == null && main.getLoaderManager().getLoader(433) == null);
        return main;
    }

    @Test
    public void cardsCountThisMonthsRecords() throws Exception {
        MainActivity main = securityTab();
        // Polls until all three cards match at the same moment, rather than asserting each one
        // once.
        HomeRun.until(() -> count(main, R.id.arrivedContainer).equals("" + inMonth("unlocks", "time", 0))
                && count(main, R.id.callContainer).equals("" + inMonth("calls", "begin_time", 0))
                && count(main, R.id.alarmContainer).equals("" + inMonth("alarms", "time", 0)));
    }

    @Test
    public void armsAtHomeThenDisarmsWithThePassword() throws Exception {
        MainActivity main = securityTab();
        View defence = main.findViewById(R.id.defenceContainer);

        // Arming goes through a confirmation dialog. The second tap lands in that dialog's window,
        // and the success toast is awaited before the selection is checked.
        Host.tap(defence, 598);
        Host.tap(Host.dialog().getWindow().getDecorView(), 265);
        HomeRun.until(() -> main.getString(R.string.security_alarm_deploy_success).equals(Host.toast()));
        assertTrue(selected(main, R.id.alarmAthomeTextView));
        assertFalse(selected(main, R.id.alarmDisalarmTextView));

        // Tapping the same control while already at home is expected only to show the
        // already-in-mode toast, formatted with the at-home mode's name.
        Host.tap(defence, 598);
        HomeRun.until(() -> String.format(main.getString(R.string.security_alarm_already_in_mode),
                main.getString(R.string.security_alarm_at_home_mode)).equals(Host.toast()));

        // Disarming asks for the password in a dialog held by the security fragment's child
        // fragment manager, so the fragment is looked up first. The loop keeps the last
        // SecurityFragment among the activity's fragments.
        Host.tap(defence, 601);
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof SecurityFragment ? f : tab;
        }
        Fragment security = tab;
        // The dialog appears after the tap, so it is polled for by its tag before being cast.
        HomeRun.until(() -> security.getChildFragmentManager().findFragmentByTag(PasswordDialog.TAG) != null);
        PasswordDialog password = (PasswordDialog) security.getChildFragmentManager().findFragmentByTag(PasswordDialog.TAG);
        // a wrong password is refused, and the server keeps the mode
        ((EditText) password.getDialog().findViewById(R.id.pwEditText)).setText("4321");
        Host.tap(password.getDialog().getWindow().getDecorView(), 304);
        HomeRun.until(() -> main.getString(R.string.error_password_wrong).equals(Host.toast()));
        // The server's mode still reads 1 after the refused attempt.
        assertEquals(1, run.mode());
        ((EditText) password.getDialog().findViewById(R.id.pwEditText)).setText("1234");
        // The same dialog takes a second attempt with the other password, which is accepted.
        Host.tap(password.getDialog().getWindow().getDecorView(), 304);
        HomeRun.until(() -> main.getString(R.string.security_alarm_disalarm_success).equals(Host.toast()));
        assertTrue(selected(main, R.id.alarmDisalarmTextView));
    }
}
