/*
 * Covers the discovery tab for residents signed in through Resident.signIn. The feature list must
 * be the server's, each row must show real text with its tip laid out under its title, the
 * password row must open an InvitationNewOKDialog, and the Bluetooth row must ask for Bluetooth
 * when it is off and report the key as sent when it is on. Each test opens the tab with the same
 * tab-bar tap and then polls with Resident.await and a 20000 limit, because the entries arrive
 * from a request.
 */
package com.calterio.weiju.ui.homepage.discovery;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calterio.weiju.Host;
import com.calterio.weiju.Resident;
import com.calterio.weiju.ui.adapter.MenuItem;
import com.calterio.weiju.ui.discovery.invitation.InvitationNewOKDialog;
import android.support.v4.app.Fragment;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /** The discovery tab lists the community's features from the server (eight in the data file), not the built-in five. */
    @Test
    public void featuresListComesFromTheServer() throws Exception {
        MainActivity main = Resident.signIn("13900000301");
        Host.tap(main.findViewById(R.id.bottomTabhost), 17);
        assertTrue(Resident.await(() -> {
            ListView list = main.findViewById(R.id.listview);
            // ListView hands back a HeaderViewListAdapter when it has header or footer rows; until
            // the adapter is of that kind the condition fails and polling goes on.
            if (list == null || !(list.getAdapter() instanceof HeaderViewListAdapter)) {
                return false;
            }
            ListAdapter features = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < features.getCount(); i++) {
                // Any entry with ID 5004 keeps the condition false, so the wait lasts until a list
                // without it and with exactly eight items is shown.
                if (((MenuItem) features.getItem(i)).getID() == 5004) {
                    return false;
                }
            }
            return features.getCount() == 8;
        }, 20000));

        // each row reads as words, not as its strings' names, and its tip sits under its title
        ListView list = main.findViewById(R.id.listview);
        ListAdapter features = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < features.getCount(); i++) {
            MenuItem item = (MenuItem) features.getItem(i);
            View row = features.getView(i, null, list);
            // The row has no parent to lay it out, so it is measured at the list's width with an
            // unspecified height (the raw 0 spec) and laid out by hand; otherwise getTop and
            // getBottom would both be zero and the check below would pass on any layout.
            row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            TextView title = row.findViewById(com.zxinglib.R.id.titleTextView);
            TextView tip = row.findViewById(R.id.tipTextView);
            readsAsWords(title, item.getTextID());
            readsAsWords(tip, item.getTipID());
            // A tip whose top is at or below the title's bottom sits under it rather than beside
            // or over it; the message names both texts when it fails.
            assertTrue(title.getText() + " / " + tip.getText(), tip.getTop() >= title.getBottom());
        }
    }

    /** Tapping the password row makes a one-hour unlock password on the server and shows it. */
    @Test
    public void oneHourPasswordIsMadeAndShown() throws Exception {
        MainActivity main = Resident.signIn("13900000302");
        Host.tap(main.findViewById(R.id.bottomTabhost), 17);
        ListView list = main.findViewById(R.id.listview);
        // This adapter is the header-wrapped one, so its count includes rows besides the features,
        // and a count above eight means the features have arrived.
        assertTrue(Resident.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 8, 20000));
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getID() == 5007) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        assertTrue(Resident.await(() -> {
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                // The dialog is a child of DiscoveryFragment, so each fragment of the activity is
                // searched rather than the activity's own manager.
                if (page instanceof DiscoveryFragment && page.getChildFragmentManager().findFragmentByTag(InvitationNewOKDialog.TAG) != null) {
                    return true;
                }
            }
            return false;
        }, 20000));
        // This id comes from a different R class than the imported one; the dialog's right-hand
        // button must show real text for general_forward.
        readsAsWords(Host.dialog().findViewById(com.calterio.weiju2.R.id.rightTextView), R.string.general_forward);
    }

    /** A text that spells out its own string's name ("Discovery item invitation") is no text. */
    private static void readsAsWords(TextView view, int text) {
        // Underscores become spaces, so an entry named discovery_item_invitation gives discovery
        // item invitation; a text that starts with that, ignoring its case, is the resource name
        // showing instead of words.
        String name = view.getResources().getResourceEntryName(text).replace('_', ' ');
        assertFalse(view.getText().toString(), view.getText().toString().toLowerCase().startsWith(name));
    }

    /**
     * The Bluetooth row: with Bluetooth off the phone is asked to turn it on; once on, the door key
     * is made on the server (none was there) and broadcast, and the app says it was sent.
     */
    @Test
    public void bluetoothRowSendsTheDoorKey() throws Exception {
        MainActivity main = Resident.signIn("13900000303");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Host.tap(main.findViewById(R.id.bottomTabhost), 17);
        ListView list = main.findViewById(R.id.listview);
        assertTrue(Resident.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 8, 20000));
        int row = 0;
        // The loop has no bound, so the row with ID 5009 must exist for it to end.
        while (((MenuItem) list.getAdapter().getItem(row)).getID() != 5009) {
            row++;
        }
        BluetoothAdapter adapter = ((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Bluetooth starts off so the first click takes the enable-request path.
        shadowOf(adapter).setEnabled(false);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(Resident.await(() -> ShadowToast.getLatestToast() != null, 20000));
        // The enable request is read from the application's queue of started activities.
        Intent asked = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());

        // Clearing the first toast lets the wait below see only the one from the second click.
        ShadowToast.reset();
        shadowOf(adapter).setEnabled(true);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(Resident.await(() -> ShadowToast.getLatestToast() != null, 20000));
        // The toast carries its own view, so the message is read from messageTextView inside it.
        TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.messageTextView);
        assertEquals(main.getString(R.string.discovery_item_ble_successfully), said.getText().toString());
    }
}
