package com.calterio.weiju.ui.discovery;

import android.app.Application;
import android.os.Bundle;

import com.calterio.weiju.Host;
import com.calterio.weiju.HostApplication;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.utils.Md5Utility;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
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
        resident.http("GET", "api/custom/verify/getPic?width=100&height=40&len=4", null);
        String picCode = (String) resident.server.store.get("account.picCode");
        resident.http("POST", "api/role/base/sendVerifyCode", "phone=" + resident.phone + "&code=" + picCode + "&type=0");
        @SuppressWarnings("unchecked")
        String sms = ((Map<String, String>) resident.server.store.get("account.smsCodes")).get(resident.phone);
        resident.http("POST", "api/role/user/register", "phone=" + resident.phone + "&password="
                + URLEncoder.encode(Md5Utility.md5ShortSafe("secret1"), "UTF-8") + "&verifyCode=" + sms);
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

    private void http(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        c.getInputStream().readAllBytes();
    }
}
