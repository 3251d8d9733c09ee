/*
 * Drives the QR code list screen against the server that HomeRun registers an account on. setUp
 * logs in with the first apartment bound, opens the list and lets it settle. The test then makes a
 * code from the empty view, shares one as an image through a chooser, deletes one by long press
 * and confirm, and recreates the activity while a code dialog is open. okDialog and startedChooser
 * poll the list fragment's child fragments and the activity's started intents, since both show up
 * only after work in the background finishes.
 */
package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;

import com.calterio.weiju.Host;
import com.calterio.weiju.ui.discovery.invitation.InvitationNewOKDialog;
import com.calterio.weiju.ui.discovery.qrcode.QRCodeListActivity;
import com.calterio.weiju.ui.discovery.qrcode.QRCodeListFragment;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.cynonex.weiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Unlock QR codes: made on the server and drawn, shared as an image, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
    private ActivityController<QRCodeListActivity> controller;
    private QRCodeListActivity screen;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        HomeRun.loggedIn(HomeRun.FIRST_CODE);
        controller = Robolectric.buildActivity(QRCodeListActivity.class).setup();
        screen = controller.get();
        grid = screen.findViewById(R.id.invitationGridview);
        Host.waitFor(() -> false, 1000);
    }

    @Test
    public void makesSharesAndDeletesCodes() throws Exception {
        // The account is new, so the list starts empty and the empty view is what receives the tap
        // below.
        assertEquals(0, grid.getAdapter().getCount());
        Host.tap(screen.findViewById(R.id.emptyView), 274);
        ImageView code = okDialog().getView().findViewById(R.id.iconImageView);
        // The dialog's image holds a BitmapDrawable only once the code has been drawn, so the next
        // tap never lands on a blank dialog.
        HomeRun.until(() -> code.getDrawable() instanceof BitmapDrawable);
        Host.tap(okDialog().getView(), 261);

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Host.tap(okDialog().getView(), 259);
        Intent chooser = startedChooser();
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared image travels as
        // that intent's EXTRA_STREAM, a content URI whose authority must be the app's file
        // provider.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calterio.weiju2.fileProvider", image.getAuthority());
        // The list now holds three codes; the long press below removes the one at position 1, so
        // two are left.
        assertEquals(3, grid.getAdapter().getCount());

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        Host.tap(Host.dialog().getWindow().getDecorView(), 265);
        // The row goes only after the delete request returns, so the count is polled rather than
        // checked at once.
        HomeRun.until(() -> grid.getAdapter().getCount() == 2);

        // a code's dialog open while the screen turns
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        okDialog();
        // Nothing is asserted after this, so a thrown exception while the activity and its child
        // dialog are rebuilt is the only way this step fails.
        controller.recreate();
    }

    /**
     * Each getNextStartedActivity call takes an intent off the queue, so other started activities
     * are skipped in order; the result is null if no chooser is left.
     */
    private Intent startedChooser() {
        Intent started;
        do {
            started = shadowOf(screen).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_CHOOSER.equals(started.getAction()));
        return started;
    }

    /** The dialog showing a code just made. */
    private Fragment okDialog() {
        Fragment list = screen.getSupportFragmentManager().findFragmentByTag(QRCodeListFragment.TAG);
        // The dialog is shown through the list fragment's child manager after a request, and
        // getView stays null until it is attached, so all three checks must hold; the fragment is
        // looked up again afterwards because the condition can only return a boolean.
        HomeRun.until(() -> {
            Fragment dialog = list.getChildFragmentManager().findFragmentByTag(InvitationNewOKDialog.TAG);
            return dialog != null && dialog.isAdded() && dialog.getView() != null;
        });
        return list.getChildFragmentManager().findFragmentByTag(InvitationNewOKDialog.TAG);
    }
}
