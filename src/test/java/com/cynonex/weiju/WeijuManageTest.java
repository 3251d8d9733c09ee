/*
 * Runs the SDK's commands against a stub cloud server started from a JSON data file. setUp points
 * the HTTP base URL at that server before any command runs, and tearDown stops it. Each test signs
 * in for an access token, then binds or queries apartments and checks what reached the callback. A
 * command executes on its own thread, which is joined. The callbacks write into a one-slot array
 * that the test reads after the join, so each command's result replaces the one before.
 */
package com.cynonex.weiju;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.apartment.BindApartmentByCodeCommand;
import com.cynonex.weiju.command.apartment.ObtainApartmentDetailCommand;
import com.cynonex.weiju.command.apartment.ObtainApartmentListCommand;
import com.cynonex.weiju.command.token.AccessTokenCommand;
import com.cynonex.weiju.http.HttpConfig;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.cynonex.weiju.info.apartment.ApartmentInfoList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import stubserver.CloudServer;

/** Commands run as the loaders run them: built, given a callback, executed on a loader thread. */
@RunWith(RobolectricTestRunner.class)
public class WeijuManageTest {
    private CloudServer server;
    private Context context;
    /**
     * Holds either a success value or a CommandError, so callers cast to the type they expect.
     */
    private final Object[] outcome = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start("/data.json");
        HttpConfig.initUrl(server.url() + "/V1.0");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Executes on a background thread, as a loader does, and returns what the callback got by then. */
    private Object run(WeijuCommand command) throws InterruptedException {
        // Cleared first, so a command whose callback never fires returns null rather than the
        // previous result.
        outcome[0] = null;
        Thread loader = new Thread(() -> WeijuManage.execute(command));
        loader.start();
        // join orders the callback's write on the loader thread before the read below.
        loader.join();
        return outcome[0];
    }

    /**
     * Stores either the info or the error in the slot. The type argument only has to match the
     * command's setCallback.
     */
    private <T> InfoCallback<T> keep() {
        return new InfoCallback<T>() {
            @Override
            public void onSuccess(T info) {
                outcome[0] = info;
            }

            @Override
            public void onFailure(CommandError error) {
                outcome[0] = error;
            }
        };
    }

    /**
     * Leaves "ok" or the CommandError in the slot. The refusal test reads the slot directly after
     * login, since run's return value is dropped here.
     */
    private void login(String secret) throws InterruptedException {
        AccessTokenCommand token = new AccessTokenCommand(context, "weiju-vendor-01", secret, "13800000001");
        token.setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(CommandError error) {
                outcome[0] = error;
            }
        });
        run(token);
    }

    @Test
    public void boundApartmentComesBackInTheList() throws Exception {
        // Every command after the token needs it, so each test logs in first.
        login("vendor-key-01");
        BindApartmentByCodeCommand bind = new BindApartmentByCodeCommand(context, "WJ-APT-10101-7f3a");
        bind.setCallback(this.<ApartmentInfo>keep());
        assertEquals("1栋1单元101", ((ApartmentInfo) run(bind)).getName());

        ObtainApartmentListCommand list = new ObtainApartmentListCommand(context);
        // Asks for the first page of up to 20 apartments, starting from cursor 0.
        list.setCount(20);
        list.setCursor(0);
        list.setStartTime(new Date());
        list.setCallback(this.<ApartmentInfoList>keep());
        ApartmentInfoList apartments = (ApartmentInfoList) run(list);
        assertEquals(1, apartments.getTotal());
        assertEquals("10101", apartments.getList().get(0).getId());
        assertEquals(-1, apartments.getNext_cursor());
    }

    @Test
    public void serverRefusalComesBackAsCommandError() throws Exception {
        login("wrong-key");
        // The wrong secret leaves a CommandError with status 10001 in place of "ok".
        assertEquals(10001, ((CommandError) outcome[0]).getStatus());

        // A proper login comes first, so the detail query's failure comes from the apartment not
        // being bound and not from the token.
        login("vendor-key-01");
        ObtainApartmentDetailCommand detail = new ObtainApartmentDetailCommand(context, "10502");
        detail.setCallback(this.<ApartmentInfo>keep());
        CommandError error = (CommandError) run(detail);
        assertEquals(10004, error.getStatus());
        assertEquals("apartment not bound: 10502", error.getMessage());
    }
}
