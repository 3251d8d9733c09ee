package com.calterio.weiju.ui.discovery;

import android.app.Application;
import android.os.Bundle;

import com.calterio.weiju.Host;
import com.calterio.weiju.HostApplication;
import com.calterio.weiju.loader.lite.LoginLoader;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import stubserver.CloudServer;

/**
 * A new resident of the data file's first apartment: registered on the stand-in server with the
 * codes it makes, as the register screens do, then logged in and bound through the app's own login
 * loader (3856), as the login and scan screens do.
 */
final class Resident {
    static final String APARTMENT_CODE = "WJ-APT-10101-7f3a";
    private static int count = 0;

    final CloudServer server = HostApplication.server;
    final Application app = RuntimeEnvironment.getApplication();
    final String phone = String.format("137%08d", ++count);

    static Resident loggedIn() throws Exception {
        Resident resident = new Resident();
        com.calterio.weiju.Resident.register(resident.server, resident.phone, "secret1");
        resident.login(null);
        resident.login(APARTMENT_CODE);
        return resident;
    }

    private void login(String code) throws Exception {
        Bundle args = new Bundle();
        args.putString("extra.account.phonenum", phone);
        args.putString("extra.account.passwd", "secret1");
        args.putString("extra.qrcode", code);
        LoginLoader loader = new LoginLoader(app, args);
        loader.registerListener(3856, (l, data) -> { });
        ExecutorService thread = Executors.newSingleThreadExecutor();
        Future<?> done = thread.submit(loader::loadInBackground);
        Host.waitFor(done::isDone, 20000);
        thread.shutdown();
        done.get();
    }

    /** Runs the main looper until the condition holds (loaders and requests run meanwhile), or fails. */
    static void until(BooleanSupplier condition) {
        if (!Host.waitFor(condition, 15000)) throw new AssertionError("timed out");
    }

}
