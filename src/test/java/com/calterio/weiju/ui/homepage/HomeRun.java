package com.calterio.weiju.ui.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.HostApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.loader.lite.AlarmModeLoader;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.Resident;
import com.cynonex.weiju.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import stubserver.CloudServer;

/**
 * The run's side of the home and security tests: an account registered on the stand-in server (the
 * one HostApplication points the app at) as the register screens would, and the app's own login
 * loader (3856) logging in and binding apartments by their codes.
 */
public final class HomeRun {
    public static final String PASSWORD = "secret1";
    /** Bind codes of the data file's two apartments. */
    public static final String FIRST_CODE = "WJ-APT-10101-7f3a";
    public static final String SECOND_CODE = "WJ-APT-10502-c41d";

    public final CloudServer server = HostApplication.server;
    public final Application app = RuntimeEnvironment.getApplication();
    /** A phone number of its own for each run, since the server lives as long as the process. */
    public final String phone = String.format("137%08d", new java.util.Random().nextInt(100000000));

    /** Logs in through the app's login loader; with a code it also binds that apartment. */
    public WeijuResult login(String phone, String password, String code) throws Exception {
        Bundle args = new Bundle();
        args.putString("extra.account.phonenum", phone);
        args.putString("extra.account.passwd", password);
        args.putString("extra.qrcode", code);
        return load(new LoginLoader(app, args), 3856);
    }

    /** A new account logged in with the given apartments bound, the last one chosen. */
    public static HomeRun loggedIn(String... codes) throws Exception {
        HomeRun run = new HomeRun();
        Resident.register(run.server, run.phone, PASSWORD);
        run.login(run.phone, PASSWORD, null);
        for (String code : codes) {
            run.login(run.phone, PASSWORD, code);
        }
        return run;
    }

    /** The home screen as the app opens it after login, once its start (the stored login renewed) is over. */
    public static MainActivity home() {
        // The unlock ring animates for ever: the display draws a frame only when the run lets time
        // pass (until() does, a frame at a time), or idling the main looper would never end.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TextView title = main.findViewById(R.id.topActionbar).findViewById(R.id.titleTextView);
        until(() -> title.length() > 0 && main.getLoaderManager().getLoader(3866) == null);
        ShadowToast.reset();
        return main;
    }

    /** A screen that another one started, opened as the system would (a started-for-result one too). */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(type.getSimpleName() + " not started");
        }
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs a loader as its LoaderManager would, on a thread of its own, idling the main looper meanwhile. */
    public WeijuResult load(WeijuLoader loader, int id) throws Exception {
        loader.registerListener(id, (l, data) -> { });
        return waitFor(loader::loadInBackground);
    }

    /** The defence mode the server holds for the chosen apartment, as the app's mode loader (433) reads it. */
    public int mode() throws Exception {
        AlarmModeLoader loader = new AlarmModeLoader(app, null);
        load(loader, 433);
        return loader.modeResp.getCurrentModeKey();
    }

    public static <T> T waitFor(Callable<T> work) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        Future<T> result = thread.submit(work);
        until(result::isDone);
        thread.shutdown();
        return result.get();
    }

    /**
     * Lets the phone run, a display frame at a time, while loaders and requests go on in the
     * background, until the condition holds; fails after thirty seconds.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Host.pass(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the QR code an image view shows. */
    public static String readQr(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

}
