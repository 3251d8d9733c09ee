/*
 * Drives the apartment flow against the stub server. It logs in with the first invite code, then
 * adds a second apartment by typing its code into the text-input dialog. It then opens the
 * apartment list through the account details screen, switches the active apartment and deletes the
 * other one with a long press. The two helpers reach rows through the adapter rather than laid-out
 * children. Each step waits on the result of the previous one before acting.
 */
package com.calterio.weiju.ui.apartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.account.AccountDetailsActivity;
import com.calterio.weiju.ui.account.AccountSettingsItem;
import com.calterio.weiju.ui.dialog.TextInputDialog;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Apartments: one added by its typed invite code, both listed, switched between, and one removed. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentsTest {
    /**
     * Inflates the row fresh from the adapter with no convert view, so it works even if the
     * ListView has never laid out its children. It returns the subtitle text, which the test
     * compares with the house label.
     */
    private static String house(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.subtitleTextView)).getText().toString();
    }

    /** Taps the account details row of the given kind. */
    static void tapRow(AccountDetailsActivity details, int kind) {
        ListView rows = details.findViewById(R.id.listview);
        // Walks the adapter items and clicks the first whose TAG equals kind, or fails the test if
        // none does. For example, kind 3 is the row that leads to ApartmentListActivity below.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((AccountSettingsItem) rows.getAdapter().getItem(i)).getTAG() == kind) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + kind);
    }

    @Test
    public void addByInviteCodeListSwitchAndRemove() throws Exception {
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        MainActivity main = HomeRun.home();

        GridView menu = main.findViewById(R.id.menuItemGridView);
        menu.performItemClick(null, 0, 0);
        // The menu's first cell starts the add screen for a result. Robolectric does not launch
        // it, so the test builds that activity from the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ApartmentAddActivity add = Robolectric.buildActivity(ApartmentAddActivity.class, started.intent).setup().get();
        Host.tap(add.getWindow().getDecorView(), 259);
        // The dialog fragment attaches asynchronously, so the lookup by TAG is retried until it
        // exists before its EditText is filled.
        HomeRun.until(() -> add.getSupportFragmentManager().findFragmentByTag(TextInputDialog.TAG) != null);
        DialogFragment input = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag(TextInputDialog.TAG);
        ((EditText) input.getDialog().findViewById(R.id.pwEditText)).setText(HomeRun.SECOND_CODE);
        Host.tap(input.getDialog().getWindow().getDecorView(), 304);
        HomeRun.until(add::isFinishing);
        // Adding counts as done only if the screen finishes with RESULT_OK and the active user
        // becomes the one tied to the second code.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("10502", SettingsUtility.getActiveUser(run.app).getUserId());

        Host.tap(main.findViewById(R.id.menu_frame), 1);
        AccountDetailsActivity details = HomeRun.opened(main, AccountDetailsActivity.class);
        tapRow(details, 3);
        ApartmentListActivity list = HomeRun.opened(details, ApartmentListActivity.class);
        ListView rows = list.findViewById(R.id.apartment_list_listview);
        HomeRun.until(() -> rows.getAdapter().getCount() == 2);
        // The list order is not fixed, so the first apartment's index is found by its label and
        // the other row is 1 - first. For example, first = 1 makes row 0 the one deleted.
        int first = "1栋1单元101".equals(house(rows, 0)) ? 0 : 1;

        rows.performItemClick(null, first, first);
        // Clicking the first apartment's row switches back to it, which shows as the active user
        // id changing to 10101.
        HomeRun.until(() -> "10101".equals(SettingsUtility.getActiveUser(run.app).getUserId()));

        // The long-click listener is called directly and must report the event consumed. It raises
        // a confirmation dialog, which is confirmed on the next line.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1 - first, 1 - first));
        Host.tap(Host.dialog().getWindow().getDecorView(), 265);
        HomeRun.until(() -> rows.getAdapter().getCount() == 1);
        // Only the apartment switched to remains.
        assertEquals("1栋1单元101", house(rows, 0));
    }
}
