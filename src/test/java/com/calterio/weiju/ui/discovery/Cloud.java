package com.calterio.weiju.ui.discovery;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.CloudServer;

/** What the tests read back: the cloud's state through its own paths. */
final class Cloud {
    private Cloud() {
    }

    /** GET of an SDK path as the logged-in app would send it. */
    static JsonElement sdk(CloudServer server, String path) {
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("weiju_sdk", 0).getString("access_token", "");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/V1.0/" + path + "?access_token=" + token).openConnection();
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

}
