/*
 * Opens the access monitor from home for an account with the first apartment bound and checks both
 * of its pages: the door-station list must show two devices and the camera list one. Once the VoIP
 * account is online, the test clicks the first station if it is online and otherwise the second,
 * then waits for the full-screen monitor to be started. list finds a page's list through the
 * fragment manager and devices counts its rows without the footer, yielding -1 while a list is not
 * ready so the waits keep polling.
 */
package com.calterio.weiju.ui.homepage.security;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.calterio.weiju.Host;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.ui.security.monitor.AccessIPCFragment;
import com.calterio.weiju.ui.security.monitor.AccessMonitorActivity;
import com.calterio.weiju.ui.security.monitor.AccessMonitorFragment;
import com.calterio.weiju.voip.VoipManager;
import com.calterio.weiju.voip.ui.MonitorFullScreenActivity;
import com.cynonex.voip.sdk.EVVoipAccount;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The access monitor list: the community's door stations and cameras; an online station opens the monitor screen. */
@RunWith(RobolectricTestRunner.class)
public class AccessMonitorTest {
    /**
     * Returns the inner ListView of the pull-to-refresh view in the first fragment of the given
     * type whose view exists, or null while none has one.
     */
    private static ListView list(AccessMonitorActivity monitors, Class<? extends Fragment> type) {
        for (Fragment f : monitors.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (ListView) ((com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshListView)
                        f.getView().findViewById(R.id.detailsListview)).getRefreshableView();
            }
        }
        return null;
    }

    /** Rows of a list that hold devices (the footer aside). */
    private static int devices(ListView list) {
        // The footer counts as an adapter row, so it is subtracted; -1 never matches an expected
        // count, so a missing list or adapter keeps a wait going.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsDoorStationsAndCamerasAndOpensTheMonitor() throws Exception {
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        shadowOf(run.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = HomeRun.home();
        HomeRun.until(() -> main.findViewById(R.id.accessMonitorContainer1) != null);
        Host.tap(main.findViewById(R.id.accessMonitorContainer1).getRootView(), 593);
        AccessMonitorActivity monitors = HomeRun.opened(main, AccessMonitorActivity.class);

        HomeRun.until(() -> devices(list(monitors, AccessMonitorFragment.class)) == 2
                && devices(list(monitors, AccessIPCFragment.class)) == 1);

        ListView doors = list(monitors, AccessMonitorFragment.class);
        HomeRun.until(() -> VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.ONLINE);
        int online = ((MonitorDevice) doors.getAdapter().getItem(0)).getIsOnline() ? 0 : 1;
        // performItemClick accepts a null view and still calls the list's item click listener for
        // that position.
        doors.performItemClick(null, online, online);
        HomeRun.until(() -> {
            // Each poll takes one started intent off the queue, so intents for other activities
            // are skipped until the monitor's appears.
            Intent started = shadowOf(monitors).getNextStartedActivity();
            return started != null && MonitorFullScreenActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }
}
