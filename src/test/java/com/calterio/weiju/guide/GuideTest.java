/*
 * Opens each guide screen in turn. It checks that the saved flag starts true, turns false once the
 * screen is set up, and that a click on the given view finishes the screen. Overlay guides close
 * from their root view, paged ones from a skip button.
 */
package com.calterio.weiju.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.settings.SettingsUtility;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each guide overlay shows its text, saves its shown flag, and a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private static void showsAndSaves(Class<? extends Activity> guide, String key, int tapId) {
        Context app = RuntimeEnvironment.getApplication();
        WeijuApplication.setDebugMode(true);
        assertEquals(true, SettingsUtility.getGuideSetting(app, key));
        // setup runs create, start and resume; after that the flag must already be saved as false.
        Activity activity = Robolectric.buildActivity(guide, new Intent(app, guide)).setup().get();
        assertEquals(false, SettingsUtility.getGuideSetting(app, key));
        activity.findViewById(tapId).performClick();
        assertTrue(guide.getSimpleName(), activity.isFinishing());
    }

    @Test
    public void overlayGuides() {
        // Each guide has its own key, so one guide's saved flag can't change the next one's
        // starting value.
        showsAndSaves(AlarmGuideActivity.class, "key.alarm.guide.", R.id.rootView);
        showsAndSaves(BulletinGuideActivity.class, "key.bulletin.guide.", R.id.rootView);
        showsAndSaves(MonitorGuideActivity.class, "key.monitor.guide.", R.id.rootView);
    }

    @Test
    public void pagedGuides() {
        showsAndSaves(HomeGuideActivity.class, "key.home.guide.", R.id.skipButton);
        showsAndSaves(InvitationGuideActivity.class, "key.invitation.guide.", R.id.skipButton);
    }
}
