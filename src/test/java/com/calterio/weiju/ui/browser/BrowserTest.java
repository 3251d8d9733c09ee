/*
 * Starts the shared browser screen with a URL nested in a bundle extra. It checks that the page
 * loads into the WebView the screen adds to its frame, that back starts disabled, and that the
 * cancel control finishes the activity.
 */
package com.calterio.weiju.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calterio.weiju.Host;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The browser opens the page it is given, keeps its bottom bar in step with the history, and closes on cancel. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Test
    public void opensTheGivenPage() throws Exception {
        HomeRun run = HomeRun.loggedIn();
        HomeRun.home();
        // A file served by the stub server, so loading needs no outside network.
        String page = run.server.url() + "/files/arrived_1.png";
        Bundle bundle = new Bundle();
        bundle.putString("com.cynonex.weiju.browser.url", page);
        CommonBrowserActivity browser = Robolectric.buildActivity(CommonBrowserActivity.class,
                new Intent().putExtra("com.cynonex.weiju.bundle", bundle)).setup().get();
        ViewGroup frame = browser.findViewById(R.id.browser_common_framelayout);
        // The WebView is added to the frame after setup, so the test waits for a first child
        // before casting it.
        HomeRun.until(() -> frame.getChildCount() > 0);

        WebView web = (WebView) frame.getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // With only the first page loaded there is no history, so back must be off.
        assertFalse(browser.findViewById(R.id.browser_common_bottombar_back).isEnabled());

        Host.tap(browser.getWindow().getDecorView(), 4);
        assertTrue(browser.isFinishing());
    }
}
