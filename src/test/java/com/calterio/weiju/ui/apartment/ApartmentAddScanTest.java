/*
 * Taps scan on the add-apartment screen and checks that only the camera permission is requested
 * and that the started intent names no component. It then grants the permission and passes the
 * grant to the screen by hand, which starts the capture activity. A decoded text is returned from
 * that activity to the add screen, and the screen's handling ends in a toast.
 */
package com.calterio.weiju.ui.apartment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.ui.activity.WeijuCaptureActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Add apartment by scan: the camera is asked for, the scanner opens once it is granted, and its text comes back typed. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentAddScanTest {
    @Test
    public void scanAsksForCameraAndReadsTheCode() {
        ApartmentAddActivity add = Robolectric.buildActivity(ApartmentAddActivity.class).setup().get();
        Host.tap(add.getWindow().getDecorView(), 258);
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        assertNull(shadowOf(add).getNextStartedActivityForResult().intent.getComponent()); // the platform's ask, no scanner yet

        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric doesn't answer permission requests itself, so the result is delivered by
        // hand; the grant comes first, so a permission check inside the handler also passes.
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        WeijuCaptureActivity scanner = Robolectric.buildActivity(WeijuCaptureActivity.class, started.intent).setup().get();

        // The decoded text is a URL with str and type query parameters. The result the scanner
        // sets is then passed back with receiveResult.
        scanner.handleDecode("http://weiju.com?str=D00R&type=2");
        shadowOf(add).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Idling the main looper runs the add screen's posted work, so the toast exists before it
        // is read.
        ShadowLooper.idleMainLooper();
        // The toast uses a custom view, so its text is read from that view's messageTextView.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.messageTextView);
        assertEquals(add.getString(R.string.apartment_add_strcode_unlock), toast.getText().toString());
    }
}
