package com.calterio.weiju;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.weiju.ui.account.AccountDetailsActivity;
import com.calterio.weiju.ui.account.AccountSettingsItem;
import com.calterio.weiju.ui.account.LoginPhoneNumberActivity;
import com.calterio.weiju.ui.apartment.ApartmentAddActivity;
import com.calterio.weiju.ui.activity.WeijuCaptureActivity;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.Md5Utility;
import com.cynonex.weiju.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.CloudServer;

/**
 * A new resident from the app's start, as a person gets there: privacy accepted on the welcome
 * screen, an account registered and signed in on the login screen, apartment 1栋1单元101 bound by
 * scanning its code, and the home screen opened, which signs in again (VoIP, push registration).
 */
public final class Resident {
    private Resident() {
    }

    public static MainActivity signIn(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity welcome = Host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // the startup ad's three seconds, then the privacy dialog
        assertTrue(Host.waitFor(() -> {
            Host.pass(Duration.ofMillis(500));
            return Host.dialog() != null;
        }, 20000));
        Host.tap(Host.dialog().getWindow().getDecorView(), 265);
        Activity entrance = Host.next(welcome);

        register(HostApplication.server, phone, "secret123");
        entrance.findViewById(R.id.loginButton).performClick();
        LoginPhoneNumberActivity login = (LoginPhoneNumberActivity) Host.next(entrance);
        ((TextView) login.findViewById(R.id.phoneEditText)).setText(phone);
        ((TextView) login.findViewById(R.id.passwordEditText)).setText("secret123");
        login.findViewById(R.id.submitButton).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));

        ApartmentAddActivity add = Robolectric.buildActivity(ApartmentAddActivity.class).setup().get();
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host.tap(add.getWindow().getDecorView(), 258);
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        WeijuCaptureActivity scanner = Robolectric.buildActivity(WeijuCaptureActivity.class, scan.intent).setup().get();
        scanner.handleDecode("http://weiju.com?str=WJ-APT-10101-7f3a&type=1");
        shadowOf(add).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(Host.waitFor(add::isFinishing, 20000));

        // the home screen's wave ring animates for ever: frames come only as the phone's clock goes on
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // its own sign-in (VoIP, push binding) and version check are let finish
        assertTrue(await(() -> main.getLoaderManager().getLoader(3866) == null
                && main.getLoaderManager().getLoader(369) == null, 20000));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens opened on the way are done with
        }
        return main;
    }

    /**
     * Lets the phone run until the condition holds: its clock goes on in small steps, so the
     * frames the home screen waits for come, and timers fire, while background work goes on.
     */
    public static boolean await(BooleanSupplier done, long millis) {
        return Host.waitFor(() -> {
            Host.pass(Duration.ofMillis(50));
            return done.getAsBoolean();
        }, millis);
    }

    /** Signs out from the account screen's sign-out row, confirmed. */
    public static void signOut() {
        AccountDetailsActivity account = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        ListView list = account.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AccountSettingsItem) list.getAdapter().getItem(i)).getTAG() == 8) {
                list.performItemClick(null, i, i);
            }
        }
        Host.tap(Host.dialog().getWindow().getDecorView(), 265);
    }

    /** The next screen of this kind the app asked for; others it opened meanwhile are passed over. */
    public static Intent started(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        assertTrue(screen.getSimpleName(), await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    /** Registers on the stand-in cloud as the register screens do: picture code, SMS code, hashed password. */
    public static void register(CloudServer server, String phone, String password) throws Exception {
        call(server, "GET", "custom/verify/getPic?len=4", null);
        String pic = (String) server.store.get("account.picCode");
        call(server, "POST", "role/base/sendVerifyCode", "{\"phone\":\"" + phone + "\",\"code\":\"" + pic + "\",\"type\":\"0\"}");
        @SuppressWarnings("unchecked")
        String sms = ((Map<String, String>) server.store.get("account.smsCodes")).get(phone);
        call(server, "POST", "role/user/register", "{\"phone\":\"" + phone + "\",\"password\":\""
                + Md5Utility.md5ShortSafe(password) + "\",\"verifyCode\":\"" + sms + "\"}");
    }

    private static void call(CloudServer server, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        c.getInputStream().readAllBytes();
    }
}
