/*
 * Runs the welcome screen from a fresh start up to its privacy dialog and checks both answers.
 * Accepting starts the entrance screen with its register and login buttons and finishes the
 * welcome screen; refusing finishes it with nothing started.
 */
package com.calterio.weiju.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.calterio.weiju.Host;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

    private Dialog privacyDialogAfterAd(Activity welcome) {
        // The wait's condition never holds, so it just spends its 1000 limit; Host.pass then moves
        // time on four seconds, giving the ad its time before the dialog is looked up.
        Host.waitFor(() -> false, 1000);
        Host.pass(Duration.ofSeconds(4));
        Dialog dialog = Host.dialog();
        // No dialog yet means the ad is still up, so the skip button is clicked and the dialog
        // looked up again; the assertion fails the test if there is still none.
        if (dialog == null) {
            // the ad did not end loading: the user skips it
            welcome.findViewById(R.id.skipButton).performClick();
            dialog = Host.dialog();
        }
        assertNotNull("privacy dialog", dialog);
        return dialog;
    }

    @Test
    public void freshStartReachesEntranceOncePrivacyIsAccepted() {
        Activity welcome = Robolectric.buildActivity(WelcomActivity.class, new Intent()).setup().get();
        Dialog dialog = privacyDialogAfterAd(welcome);
        Host.tap(dialog.getWindow().getDecorView(), 265);

        Activity entrance = Host.next(welcome);
        assertTrue(entrance instanceof EntranceActivity);
        assertTrue(welcome.isFinishing());
        assertEquals(entrance.getString(R.string.register), ((Button) entrance.findViewById(R.id.registerButton)).getText().toString());
        assertEquals(entrance.getString(R.string.login), ((Button) entrance.findViewById(R.id.loginButton)).getText().toString());
    }

    @Test
    public void refusingPrivacyClosesTheWelcomeScreen() {
        Activity welcome = Robolectric.buildActivity(WelcomActivity.class, new Intent()).setup().get();
        Dialog dialog = privacyDialogAfterAd(welcome);
        Host.tap(dialog.getWindow().getDecorView(), 263);

        assertTrue(welcome.isFinishing());
        // Host.next gives null because refusing starts no activity.
        assertEquals(null, Host.next(welcome));
    }
}
