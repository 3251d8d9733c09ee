/*
 * Opens the usage screen for pass 700 and waits for its two visit rows. It clicks the first
 * visit's snapshot and checks that the full-screen viewer receives the pass id and pages over two
 * images. Rows are counted and found through the adapter, skipping day-heading items, so layout
 * and scroll position do not matter.
 */
package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.calterio.weiju.Host;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.db.base.InvitationUsage;
import com.calterio.weiju.ui.discovery.invitation.InvitationUsageActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.image.ImageInvitationUsageActivity;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshListView;
import com.cynonex.weiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The door stations' records of a pass are listed with their snapshots, which open full screen. */
@RunWith(RobolectricTestRunner.class)
public class InvitationUsageTest {

    @Before
    public void setUp() throws Exception {
        HomeRun.loggedIn(HomeRun.FIRST_CODE);
    }

    @Test
    public void listsVisitsOfAPassAndOpensTheirSnapshots() {
        // Times are in seconds, so now - 3600 to now + 3600 gives a pass valid for an hour either
        // side of the test's start.
        long now = System.currentTimeMillis() / 1000;
        Bundle args = new Bundle();
        args.putSerializable("com.cynonex.weiju.args", new Invitation(700, now - 3600, now + 3600, "", true, 1));
        Intent intent = new Intent().putExtra("com.cynonex.weiju.bundle", args);
        InvitationUsageActivity screen = Robolectric.buildActivity(InvitationUsageActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.swipeListview)).getRefreshableView();
        Host.pass(Duration.ofMillis(100));
        HomeRun.until(() -> usageRows(list) == 2);

        View snapshot = row(list).findViewById(R.id.iconImageView);
        snapshot.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // Other activities may be queued before the viewer, so intents are skipped until one names
        // ImageInvitationUsageActivity.
        while (!ImageInvitationUsageActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(screen).getNextStartedActivity();
        }
        // The viewer is given the pass's id, 700, not the visit's.
        assertEquals(700, open.getIntExtra("com.cynonex.weiju.id", 0));
        ImageInvitationUsageActivity viewer = Robolectric.buildActivity(ImageInvitationUsageActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        HomeRun.until(() -> pager.getAdapter().getCount() == 2);
    }

    private static int usageRows(ListView list) {
        int rows = 0;
        // The adapter is null until the list is first filled, which counts as zero rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (isVisit(list.getAdapter().getItem(i))) rows++;
        }
        return rows;
    }

    /** A visit's row, not the day heading (status 7) the list puts above it. */
    private static boolean isVisit(Object item) {
        return item instanceof InvitationUsage && ((InvitationUsage) item).getStatus() == 1;
    }

    /**
     * Returns the first visit row, inflated fresh from the adapter, and fails the test if no item
     * has status 1.
     */
    private static View row(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (isVisit(list.getAdapter().getItem(i))) return list.getAdapter().getView(i, null, list);
        }
        throw new AssertionError("no visit row");
    }
}
