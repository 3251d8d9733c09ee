/*
 * Opens the appliance grid for the logged-in apartment and opens the first appliance's
 * air-conditioner controls. It presses the temperature-up button, then checks both the screen and
 * the stub server. The server check reads the appliance's status over HTTP with the SDK access
 * token the app stored. This confirms the change was sent, not only displayed.
 */
package com.calterio.weiju.ui.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.calterio.weiju.ui.discovery.appliance.AirConditionActivity;
import com.calterio.weiju.ui.discovery.appliance.ApplianceListActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.cynonex.weiju.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The apartment's appliances are listed; an air conditioner opens its controls and a change reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ApplianceTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
    }

    @Test
    public void raisesTheTemperatureOfAnAirConditioner() throws Exception {
        ApplianceListActivity list = Robolectric.buildActivity(ApplianceListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.applianceGridview);
        HomeRun.until(() -> grid.getAdapter().getCount() == 2);
        // Drains intents already queued on this activity's shadow, so the next one read is the
        // controls screen started by the tap.
        while (shadowOf(list).getNextStartedActivity() != null) {
            // screens the login opened before this one
        }

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        HomeRun.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent controls = shadowOf(list).getNextStartedActivity();
        AirConditionActivity ac = Robolectric.buildActivity(AirConditionActivity.class, controls).setup().get();
        TextView temperature = ac.findViewById(R.id.temp_number);
        // The screen starts at 26 from the server's stored state. One press of up must show 27,
        // and the server's status must reach 27 once the request lands.
        HomeRun.until(() -> "26".equals(temperature.getText().toString()));

        ac.findViewById(R.id.btn_temp_up).performClick();
        HomeRun.until(() -> "27".equals(temperature.getText().toString()));
        HomeRun.until(() -> statusOfFirstAppliance().get("temperature").getAsInt() == 27);
    }

    /** The air conditioner's state as the server holds it. */
    private JsonObject statusOfFirstAppliance() {
        try {
            // Reads appliance 601 of apartment 10101 from the stub server. An IOException is
            // rethrown unchecked so the method can be called inside the wait lambda.
            HttpURLConnection c = (HttpURLConnection) new URL(run.server.url()
                    + "/V1.0/apartments/10101/appliances/601?access_token=" + sdkToken()).openConnection();
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("status");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sdkToken() {
        // The token comes from the weiju_sdk preferences opened in private mode (0).
        return run.app.getSharedPreferences("weiju_sdk", 0).getString("access_token", "");
    }
}
