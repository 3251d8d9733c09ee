package com.calterio.weiju;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start command (README): does the host's part only. HostApplication has started the stand-in
 * cloud and pointed the app's saved domain at it; this launches the manifest's launcher activity,
 * follows the screens the app opens, accepts the privacy dialog as a new user would, and saves each
 * screen under target/screens/ with its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Host.open(launch);
        int shot = 0;
        for (int step = 0; step < 20 && screen != null; step++) {
            Host.waitFor(() -> false, 1500);
            Host.save(screen.getWindow().getDecorView(), String.format("%02d-%s", ++shot, screen.getClass().getSimpleName()));
            Host.pass(Duration.ofSeconds(4));
            Dialog dialog = Host.dialog();
            if (dialog != null) {
                Host.save(dialog.getWindow().getDecorView(), String.format("%02d-%s-dialog", ++shot, screen.getClass().getSimpleName()));
                Host.tap(dialog.getWindow().getDecorView(), 265);
            }
            Activity next = Host.next(screen);
            if (next == null && dialog == null) {
                break;
            }
            if (next != null) {
                screen = next;
            }
        }
    }
}
