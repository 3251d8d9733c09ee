/*
 * Each scan goes round the whole result path: the action bar tap starts the scanner for a result,
 * the capture activity is built from that intent and fed the decoded text through handleDecode,
 * and its result is handed back to the home screen. An unknown apartment code must be refused with
 * a toast and leave user 10101 active; the second apartment's code must switch the title and the
 * active user to 10502; a type 2 door code must report a successful unlock.
 */
package com.calterio.weiju.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.WeijuCaptureActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Scanning from the home action bar: an apartment code binds it, a door code opens the door, a bad code is refused. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private MainActivity main;

    /** Taps the scan button, and the scanner (the zxing stand-in) reads the given text. */
    private void scan(String text) {
        Host.tap(main.findViewById(R.id.topActionbar), 258);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        WeijuCaptureActivity capture = Robolectric.buildActivity(WeijuCaptureActivity.class, request.intent).setup().get();
        capture.handleDecode(text);
        // receiveResult passes the capture activity's result code and intent to the home screen as
        // the result of the original request, which Robolectric does not do on its own.
        shadowOf(main).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scannedCodesBindTheApartmentOrOpenTheDoor() throws Exception {
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = HomeRun.home();
        TextView title = main.findViewById(R.id.topActionbar).findViewById(R.id.titleTextView);
        HomeRun.until(() -> "1栋1单元101".equals(title.getText().toString()) && main.getLoaderManager().getLoader(3866) == null);

        scan("http://qrcode.example?type=1&str=WJ-APT-00000-bad0");
        HomeRun.until(() -> Host.toast() != null);
        assertEquals(main.getString(R.string.error_not_find_user_apartment), Host.toast());
        // The refused code must not change the active apartment.
        assertEquals("10101", SettingsUtility.getActiveUser(main).getUserId());

        scan("http://qrcode.example?type=1&str=" + HomeRun.SECOND_CODE);
        HomeRun.until(() -> "1栋1单元502".equals(title.getText().toString()));
        assertEquals("10502", SettingsUtility.getActiveUser(main).getUserId());

        // Clearing the first toast lets the wait below see only the unlock message.
        ShadowToast.reset();
        scan("http://qrcode.example?type=2&str=door-code-1");
        HomeRun.until(() -> Host.toast() != null);
        assertEquals(main.getString(R.string.common_unlock_success), Host.toast());
    }
}
