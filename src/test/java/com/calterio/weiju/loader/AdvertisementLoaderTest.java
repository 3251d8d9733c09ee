/*
 * Checks the startup-ad loader end to end against an in-process CloudServer loaded from a JSON
 * data file. Each test points EvApiInterface at that server, runs loadInBackground off the main
 * thread, and inspects both the returned WeijuResult and the ad URL the loader keeps. The server
 * is started in loaderAgainst and stopped in tearDown, so every test must call loaderAgainst
 * first.
 */
package com.calterio.weiju.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.calterio.weiju.Host;
import com.calterio.weiju.error.WeijuResult;
import com.cynonex.weiju.evapi.EvApiInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stubserver.CloudServer;

/** The startup ad (loader 481) through XZJEvApiBaseRequest, the stand-in server and back to the loader's result. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementLoaderTest {
    private CloudServer server;

    private AdvertisementLoader loaderAgainst(String dataFile) throws Exception {
        server = CloudServer.start(dataFile);
        EvApiInterface.instance().init(RuntimeEnvironment.getApplication());
        // The API base is the server root plus "/api/", so the loader's requests reach this test's
        // server.
        EvApiInterface.instance().setCloudInfo(server.url() + "/api/", 0);
        AdvertisementLoader loader = new AdvertisementLoader(RuntimeEnvironment.getApplication(), new Bundle());
        // A listener for id 481 is registered before loading, but its callback does nothing; the
        // result is read from loadInBackground instead.
        loader.registerListener(481, (l, data) -> { });
        return loader;
    }

    /** Runs the loader on its own thread, idling the main looper that Volley delivers on. */
    private WeijuResult load(AdvertisementLoader loader) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        // loadInBackground blocks, so it runs on a separate thread while this thread polls isDone
        // for up to 30 seconds.
        Future<WeijuResult> result = thread.submit(loader::loadInBackground);
        Host.waitFor(result::isDone, 30000);
        thread.shutdown();
        return result.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startupAdComesBackWithTheImageTheServerServes() throws Exception {
        AdvertisementLoader loader = loaderAgainst("/data.json");
        WeijuResult result = load(loader);

        assertTrue(result.isSuccess());
        assertEquals(server.url() + "/files/startup_ad.png", loader.getAdUrl());
        // Opens a real HTTP connection to the returned URL, so the test checks that the server
        // actually serves a PNG there, not only that the string matches.
        HttpURLConnection image = (HttpURLConnection) new URL(loader.getAdUrl()).openConnection();
        assertEquals("image/png", image.getContentType());
    }

    @Test
    public void serverErrorBecomesTheResultAndItsText() throws Exception {
        AdvertisementLoader loader = loaderAgainst("/no-records.json");
        WeijuResult result = load(loader);

        assertFalse(result.isSuccess());
        assertEquals(WeijuResult.SYS_CODE.SERVER_10001, result.getCode());
        // With /no-records.json the server's code comes through unchanged, and the message is that
        // code inside "(Unknown code = ...)".
        assertEquals("(Unknown code = " + WeijuResult.SYS_CODE.SERVER_10001 + ")", result.getMessage());
        assertNull(loader.getAdUrl());
    }
}
