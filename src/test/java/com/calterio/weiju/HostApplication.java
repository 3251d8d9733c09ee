package com.calterio.weiju;

import com.calterio.weiju.settings.SettingsUtility;
import com.cynonex.weiju.evapi.resp.xzj.resp.ServerData;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;

import stubserver.CloudServer;

/**
 * The host's part of a run: the stand-in cloud runs on this machine, and before the app starts its
 * own server-address setting (the saved domain) points at it, as a domain chosen on an earlier run
 * would; its shared storage is mounted. Named in robolectric.properties, so every test and the start command run the app this way.
 */
public class HostApplication extends WeijuApplication {
    public static CloudServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = CloudServer.start("/data.json");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // a phone's shared storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsUtility.saveDomain(this, new ServerData("local", "86", server.url() + "/api/", server.url() + "/V1.0"));
        super.onCreate();
    }
}
