/*
 * Runs each job of the account details screen through its real activities against the server that
 * AccountServerSupport provides. The @Before step logs in, and most tests then open the details
 * screen with a tap on one list row. Each test follows the screen that tap starts and checks the
 * result in SettingsUtility's active account, in a toast, or in the next started intent. The
 * helpers open, type, next, waitUntil, waitForToast, picCode and smsCode, and the fields app and
 * server, come from the superclass. The PhoneCamera shadow stands in for the camera hardware in
 * the face-unlock test.
 */
package com.calterio.weiju.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calterio.weiju.EvSession;
import com.calterio.weiju.Host;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.EntranceActivity;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.TextInputDialog;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.calterio.weiju.ui.localalbum.AlbumSingleSelectedActivity;
import com.cynonex.weiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Jobs of the account details screen, for an account that logged in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AccountServerSupport {
    private static final String PHONE = "13900000001";

    /**
     * Registers the phone and password on the server before the login form is filled, so the
     * submit logs in that same account; next(login) then reads the start that follows the submit,
     * and every test begins with an active account.
     */
    @Before
    public void logIn() throws Exception {
        registerOnServer(PHONE, "secret123");
        LoginPhoneNumberActivity login = open(LoginPhoneNumberActivity.class, new Intent(app, LoginPhoneNumberActivity.class));
        type(login, R.id.phoneEditText, PHONE);
        type(login, R.id.passwordEditText, "secret123");
        login.findViewById(R.id.submitButton).performClick();
        next(login);
    }

    /** The details screen as the menu opens it, with a tap on the row at the given position. */
    private AccountDetailsActivity details(int row) {
        // Row positions, as the tests below use them: 1 nickname, 4 phone number, 5 linked
        // accounts, 6 password, 7 face unlock, 8 log-off, 9 log-out. performItemClick with a null
        // view still calls the list's item click listener with that position and id.
        AccountDetailsActivity details = open(AccountDetailsActivity.class, new Intent(app, AccountDetailsActivity.class));
        ListView list = details.findViewById(R.id.listview);
        list.performItemClick(null, row, row);
        return details;
    }

    private static void confirmLatestDialog() {
        // Clicks the right-hand text view of whichever dialog was shown last, so the caller must
        // first make the wanted confirmation dialog the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rightTextView).performClick();
    }

    @Test
    public void changesNicknameButNotToAnEmptyOne() {
        AccountDetailsActivity details = details(1);
        // Idling the main looper runs the posted fragment transaction, so the nickname dialog can
        // be found by its tag on the next line.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextInputDialog dialog = (TextInputDialog) details.getSupportFragmentManager().findFragmentByTag(TextInputDialog.TAG);
        TextView name = dialog.getDialog().findViewById(R.id.pwEditText);
        name.setText("");
        // With the field empty the confirm view is disabled, so an empty nickname can't be
        // submitted.
        assertFalse(dialog.getDialog().findViewById(R.id.rightTextView).isEnabled());
        // a pasted name loses only the characters a file name cannot hold
        name.getEditableText().insert(0, "Li:Home");
        assertEquals("LiHome", name.getText().toString());
        name.setText("Neighbour Li");
        dialog.getDialog().findViewById(R.id.rightTextView).performClick();
        TextView title = details.findViewById(R.id.titleTextView);
        // The new name reaches the title asynchronously, so the test waits for it before reading
        // the nickname from the stored account.
        waitUntil(() -> "Neighbour Li".equals(title.getText().toString()));
        assertEquals("Neighbour Li", SettingsUtility.getActiveAccount(app).getAccNickname());
    }

    @Test
    public void changesPasswordAfterAWrongOldOne() {
        AccountDetailsActivity details = details(6);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(details));
        // The new password matches in both fields and only the old one is wrong, so the error
        // toast can only come from the old-password check.
        type(reset, R.id.passwordEditText1, "notmine1");
        type(reset, R.id.passwordEditText2, "newsecret1");
        type(reset, R.id.passwordEditText3, "newsecret1");
        reset.findViewById(R.id.submitButton).performClick();
        waitForToast(reset.getString(R.string.loginAct_request_pw_error));

        // Only the old-password field is retyped; the two new-password fields keep "newsecret1"
        // from the first attempt.
        type(reset, R.id.passwordEditText1, "secret123");
        reset.findViewById(R.id.submitButton).performClick();
        waitForToast(reset.getString(R.string.common_password_reset_success));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void logsOutBackToEntrance() {
        AccountDetailsActivity details = details(9);
        confirmLatestDialog();
        // peekNextStartedActivity leaves the intent in place, so next(details) can still read it
        // on the following line.
        waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(EntranceActivity.class.getName(), next(details).getComponent().getClassName());
        // Logging out also clears the active account.
        assertNull(SettingsUtility.getActiveAccount(app));
    }

    @Test
    public void logsOffWithSmsCode() {
        AccountDetailsActivity details = details(8);
        LogoffCheckActivity check = open(LogoffCheckActivity.class, next(details));
        check.findViewById(R.id.nextButton).performClick();
        LogoffVerificationActivity logoff = open(LogoffVerificationActivity.class, next(check));
        // picCode() stays null until the verification screen has a picture code, and
        // smsCode(PHONE) stays null until the verification button has asked for an SMS, so each
        // wait comes before its code is typed.
        waitUntil(() -> picCode() != null);
        type(logoff, R.id.imgCodeEditText, picCode());
        logoff.findViewById(R.id.verificationButton).performClick();
        waitUntil(() -> smsCode(PHONE) != null);
        type(logoff, R.id.verificationEditText, smsCode(PHONE));
        logoff.findViewById(R.id.nextButton).performClick();
        // the progress dialog shows while the request runs; the log-off is done once the phone is gone
        waitUntil(() -> TextUtils.isEmpty(SettingsUtility.getActivePhone(app)));
    }

    @Test
    public void changesPhoneNumber() {
        AccountDetailsActivity details = details(4);
        ChangePhonenumberActivity step1 = open(ChangePhonenumberActivity.class, next(details));
        // The password field can be missing at first, so typing waits until findViewById returns
        // it.
        waitUntil(() -> step1.findViewById(R.id.passwordEditText1) != null);
        type(step1, R.id.passwordEditText1, "secret123");
        step1.findViewById(R.id.submitButton).performClick();
        // The password step starts a second ChangePhonenumberActivity for the new number, which
        // needs both a picture code and an SMS code sent to that new number.
        ChangePhonenumberActivity step2 = open(ChangePhonenumberActivity.class, next(step1));
        waitUntil(() -> picCode() != null && step2.findViewById(R.id.phoneEditText) != null);
        type(step2, R.id.phoneEditText, "13900000009");
        type(step2, R.id.imgCodeEditText, picCode());
        step2.findViewById(R.id.verificationButton).performClick();
        waitUntil(() -> smsCode("13900000009") != null);
        type(step2, R.id.verificationEditText, smsCode("13900000009"));
        step2.findViewById(R.id.nextButton).performClick();
        // Finishing the number step returns to the details screen, and the active account now
        // holds the new number.
        assertEquals(AccountDetailsActivity.class.getName(), next(step2).getComponent().getClassName());
        assertEquals("13900000009", SettingsUtility.getActiveAccount(app).getAccPhonenum());
    }

    @Test
    public void changesPortraitFromAnAlbumPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AccountDetailsActivity details = open(AccountDetailsActivity.class, new Intent(app, AccountDetailsActivity.class));
        details.findViewById(R.id.portraitImageView).performClick();
        // The chooser popup is held in a private field, so it is read by reflection. Its content
        // view is the list of choices: position 0 opens the album, position 1 shows the stored
        // portrait.
        Field popupField = AccountDetailsActivity.class.getDeclaredField("mPortraitPopupWindow");
        popupField.setAccessible(true);
        ListView choices = (ListView) ((PopupWindow) popupField.get(details)).getContentView();
        choices.performItemClick(null, 0, 0);
        Intent album = next(details);
        assertEquals(AlbumSingleSelectedActivity.class.getName(), album.getComponent().getClassName());

        // the gallery's one picture, tapped, comes back as the path
        Host.photo("portrait.jpg", Color.MAGENTA);
        AlbumSingleSelectedActivity picker = open(AlbumSingleSelectedActivity.class, album);
        GridView pictures = picker.findViewById(R.id.albumGridView);
        // Once the single photo is listed the adapter counts two items, and the test takes the
        // photo to be at position 1.
        waitUntil(() -> pictures.getAdapter().getCount() == 2);
        // getView builds a new cell for position 1, and clicking its selection view finishes the
        // picker with the file path in the com.cynonex.weiju.url extra.
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.selectedImageView).performClick();
        assertTrue(picker.isFinishing());
        File picture = new File(shadowOf(picker).getResultIntent().getStringExtra("com.cynonex.weiju.url"));
        // receiveResult hands the picker's result to the details screen under the album intent.
        // The screen then raises a confirmation, and accepting it leads to a portrait URL under
        // the server's /weiju-public/ path.
        shadowOf(details).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        confirmLatestDialog();
        waitUntil(() -> SettingsUtility.getActiveAccount(app).getAccPortrait() != null
                && SettingsUtility.getActiveAccount(app).getAccPortrait().startsWith(server.url() + "/weiju-public/"));
        String portrait = SettingsUtility.getActiveAccount(app).getAccPortrait();
        // The portrait is fetched back over HTTP and compared with the picked file by byte length
        // only, not by content.
        HttpURLConnection stored = (HttpURLConnection) new URL(portrait).openConnection();
        assertEquals(picture.length(), stored.getInputStream().readAllBytes().length);

        // the second choice shows the stored portrait full screen
        details.findViewById(R.id.portraitImageView).performClick();
        choices.performItemClick(null, 1, 1);
        assertEquals(portrait, next(details).getStringExtra("com.cynonex.weiju.url"));
    }

    @Test
    public void linkingQqWithoutItsServiceSaysSo() {
        // The list of linked platforms has two entries. Tapping position 0 without the QQ service
        // gives the QQ link error toast.
        AccountDetailsActivity details = details(5);
        LinkedAccountActivity linked = open(LinkedAccountActivity.class, next(details));
        ListView platforms = linked.findViewById(R.id.listview);
        assertEquals(2, platforms.getAdapter().getCount());
        platforms.performItemClick(null, 0, 0);
        waitForToast(linked.getString(R.string.common_qq_link_error));
    }

    /** The phone's front camera: it focuses, lists its focus and colour modes, and a shot is a JPEG of its picture size. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        @RealObject
        private Camera real;

        @Implementation
        protected Camera.Parameters getParameters() {
            // Adds lists of supported focus and effect values to the default parameters, so code
            // reading them finds auto and continuous-picture focus and one effect, none.
            Camera.Parameters parameters = super.getParameters();
            parameters.set("focus-mode-values", "auto,continuous-picture");
            parameters.set("effect-values", "none");
            return parameters;
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback focused) {
            // Reports a successful focus at once, on the caller's thread, with the real camera
            // object.
            focused.onAutoFocus(true, real);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Ignores the shutter and raw callbacks. It renders a blank bitmap at the current
            // picture size, compresses it to JPEG at quality 90 and passes the bytes to the jpeg
            // callback; a 640x480 picture size gives a 640x480 JPEG.
            Camera.Size size = getParameters().getPictureSize();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, frame);
            jpeg.onPictureTaken(frame.toByteArray(), real);
        }
    }

    /**
     * The shadow camera replaces Camera for this test only. Native graphics mode makes Bitmap draw
     * and compress with real rendering, which the camera's JPEG encoding uses.
     */
    @Test
    @Config(shadows = PhoneCamera.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takesFaceUnlockPhoto() throws Exception {
        // bind an apartment as the add-apartment screen does: the login loader with its QR code
        Bundle bind = new Bundle();
        bind.putString("extra.qrcode", "WJ-APT-10101-7f3a");
        bind.putString("extra.account.token", SettingsUtility.getActiveAccount(app).getAccToken());
        bind.putString("extra.account.phonenum", PHONE);
        // The loader gets the QR code, the active account's token and the phone, as the
        // add-apartment screen would pass them.
        LoginLoader loader = new LoginLoader(app, bind);
        // A listener that ignores results is registered before the load; the value 3856 is passed
        // as it stands.
        loader.registerListener(3856, (l, data) -> { });
        // loadInBackground runs on its own thread, off the main looper, and the test polls the
        // Future until it is done.
        Future<WeijuResult> bound = Executors.newSingleThreadExecutor().submit(loader::loadInBackground);
        waitUntil(bound::isDone);
        // The bind is confirmed through the session's device id, which must be "10101".
        assertEquals("10101", EvSession.getInstance().getDeviceId());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AccountDetailsActivity details = details(7);
        FaceUnlockActivity face = open(FaceUnlockActivity.class, next(details));
        // The test waits until the no-face image is visible before it taps take photo.
        waitUntil(() -> face.findViewById(R.id.noneFaceImageView).getVisibility() == View.VISIBLE);
        face.findViewById(R.id.takePhotoButton).performClick();
        Intent camera = next(face);
        assertEquals(PhotographyActivity.class.getName(), camera.getComponent().getClassName());

        // the camera screen lays out its preview once the front camera has focused; a shot is offered for use
        PhotographyActivity photography = open(PhotographyActivity.class, camera);
        View use = photography.findViewById(R.id.upload_btn);
        assertFalse(use.isShown());
        // The fake surface holder lets the test run the surface lifecycle by hand: each registered
        // callback gets surfaceCreated, then a 640x480 RGBX_8888 change, and idling the looper
        // runs whatever those callbacks posted.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) photography.findViewById(R.id.sfv_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        surface.emitSurfaceChanged(PixelFormat.RGBX_8888, 640, 480);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping tip_btn takes the shot through the shadow camera, after which the use button is
        // shown.
        photography.findViewById(R.id.tip_btn).performClick();
        assertTrue(use.isShown());
        use.performClick();
        // The camera screen's result goes back to the face unlock screen under the camera intent,
        // and the face image then becomes visible.
        shadowOf(face).receiveResult(camera, shadowOf(photography).getResultCode(), shadowOf(photography).getResultIntent());
        waitUntil(() -> face.findViewById(R.id.faceImageView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void expiredLoginAsksToLogInAgain() {
        // The API session gets a token the server rejects, so the nickname change that follows
        // fails as an expired login.
        XZJEvApiSession.instance().updateSession("expired-token");
        AccountDetailsActivity details = details(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextInputDialog dialog = (TextInputDialog) details.getSupportFragmentManager().findFragmentByTag(TextInputDialog.TAG);
        ((TextView) dialog.getDialog().findViewById(R.id.pwEditText)).setText("Neighbour Li");
        dialog.getDialog().findViewById(R.id.rightTextView).performClick();
        // confirmLatestDialog clicks whichever dialog is latest, so the test first waits until
        // that dialog is a ConfirmDialog that is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        confirmLatestDialog();
        // Confirming returns to the entrance screen with no active account.
        assertEquals(EntranceActivity.class.getName(), next(details).getComponent().getClassName());
        assertNull(SettingsUtility.getActiveAccount(app));
    }
}
