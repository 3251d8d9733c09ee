package com.calterio.weiju.ui.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.db.account.AccountDatabase;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.Resident;
import com.cynonex.weiju.evapi.EvApiInterface;
import com.cynonex.weiju.evapi.resp.xzj.resp.ServerData;
import com.cynonex.weiju.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.CloudServer;

/** The stand-in server in-process, the app's own server settings pointed at it, and waits on loaders. */
public abstract class AccountServerSupport {
    protected CloudServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        server = CloudServer.start("/data.json");
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a fresh install: the databases the app keeps open in singletons start empty
        AccountDatabase.resetInstance(app, AccountDatabase.DATABASE_NAME);
        AccountHelper.resetInstance(app);
        UserHelper.resetInstance(app);
        WeijuApplication.setDebugMode(true);
        // What the country picker stores once a country is chosen
        ServerData domain = new ServerData("China", "CN", server.url() + "/api/", server.url() + "/V1.0");
        SettingsUtility.saveDomain(app, domain);
        HttpConfig.initUrl(domain.getWeijuSDKAddress());
        EvApiInterface.instance().setCloudInfo(domain.getSaasAddress(), 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper (where Volley delivers) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        Host.waitFor(condition, 20000);
        assertTrue("timed out; last toast: " + Host.toast(), condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(Host.toast()));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity starts, once it has started one. */
    protected static Intent next(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String picCode() {
        return (String) server.store.get("account.picCode");
    }

    @SuppressWarnings("unchecked")
    protected String smsCode(String phone) {
        return ((Map<String, String>) server.store.get("account.smsCodes")).get(phone);
    }

    /** Registers an account on the server as the register screen does (codes, then the hashed password). */
    protected void registerOnServer(String phone, String password) throws Exception {
        Resident.register(server, phone, password);
        server.store.remove("account.picCode");
    }

}
