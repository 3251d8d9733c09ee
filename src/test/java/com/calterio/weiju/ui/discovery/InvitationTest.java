package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.calterio.weiju.Host;
import com.calterio.weiju.ui.discovery.invitation.InvitationListActivity;
import com.calterio.weiju.ui.discovery.invitation.InvitationListFragment;
import com.calterio.weiju.ui.discovery.invitation.InvitationNewOKDialog;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.cynonex.weiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sound-wave visitor passes: made on the server with their sound downloaded, shared, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    private InvitationListActivity screen;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        HomeRun.loggedIn(HomeRun.FIRST_CODE);
        screen = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        grid = screen.findViewById(R.id.invitationGridview);
        Host.waitFor(() -> false, 1000);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens the login opened before this one
        }
    }

    @Test
    public void makesSharesAndDeletesPasses() throws Exception {
        // no pass yet: the empty list offers to make one
        assertEquals(0, grid.getAdapter().getCount());
        Host.tap(screen.findViewById(R.id.emptyView), 274);
        // its sound asked for, then the dialog closed before the sound arrives
        okDialog().getView().findViewWithTag(273).performClick();
        Host.tap(okDialog().getView(), 261);
        Host.waitFor(() -> false, 1000);

        // the first cell makes another; its dialog forwards the pass's sound to a chooser
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        String url = ((InvitationNewOKDialog) okDialog()).getmInvitation().getAudioUrl();
        Host.tap(okDialog().getView(), 259);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        while (chooser.getComponent() != null) {
            // the first-time guide the list opens once it holds a pass
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(3, grid.getAdapter().getCount());

        // a long press deletes a pass once confirmed
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        Host.tap(Host.dialog().getWindow().getDecorView(), 265);
        HomeRun.until(() -> grid.getAdapter().getCount() == 2);
    }

    /** The dialog the list shows once a pass is made, after it is made. */
    private Fragment okDialog() {
        Fragment list = screen.getSupportFragmentManager().findFragmentByTag(InvitationListFragment.TAG);
        HomeRun.until(() -> {
            Fragment dialog = list.getChildFragmentManager().findFragmentByTag(InvitationNewOKDialog.TAG);
            return dialog != null && dialog.isAdded() && dialog.getView() != null;
        });
        return list.getChildFragmentManager().findFragmentByTag(InvitationNewOKDialog.TAG);
    }
}
