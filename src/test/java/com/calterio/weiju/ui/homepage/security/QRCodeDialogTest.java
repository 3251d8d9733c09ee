/*
 * Shows QRCodeDialog in a bare FragmentActivity with info parsed from JSON, runs the main looper
 * so the dialog gets built, then reads its image's pixels back with zxing's QR reader. The decoded
 * text must be the unlock address holding the content c0de-7 with type 3; the id 7 does not appear
 * in it.
 */
package com.calterio.weiju.ui.homepage.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The unlock QR code dialog shows a code that a reader turns back into the code's address. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeDialogTest {
    @Test
    public void showsReadableUnlockCode() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QRCodeDialog dialog = new QRCodeDialog();
        dialog.setInfo(new Gson().fromJson("{\"id\":7,\"content\":\"c0de-7\"}", UnlockQrcodeInfo.class));
        dialog.show(activity.getSupportFragmentManager(), QRCodeDialog.TAG);
        // show only schedules the fragment transaction; idling the main looper runs it, so
        // getDialog and its views exist below.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView image = dialog.getDialog().findViewById(R.id.iconImageView);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills ARGB ints row after row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance values into the black and white grid that
        // QRCodeReader decodes.
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("http://qrcode.example?str=c0de-7&type=3", new QRCodeReader().decode(read).getText());
    }
}
