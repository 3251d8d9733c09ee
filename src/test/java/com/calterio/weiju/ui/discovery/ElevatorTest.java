/*
 * Covers the elevator screens: the community's elevator list, the floor-picking call screen opened
 * from the first cell, and the call stored on the stub server. The first test calls with equal
 * start and end floors and expects the refusal toast. It then drags the end wheel and expects the
 * success toast and a stored direction other than stop. The second test only builds the call
 * screen with an empty floor list and draws it, passing if nothing throws.
 */
package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.calterio.weiju.Host;
import com.calterio.weiju.ui.discovery.elevator.ElevatorActivity;
import com.calterio.weiju.ui.discovery.elevator.ElevatorListActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.cynonex.weiju.R;
import com.cynonex.weiju.info.elevator.FloorInfo;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The elevators of the apartment's community are listed, their floors picked and one called. */
@RunWith(RobolectricTestRunner.class)
public class ElevatorTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
    }

    @Test
    public void callsAnElevatorBetweenTwoFloors() throws Exception {
        ElevatorListActivity list = Robolectric.buildActivity(ElevatorListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.elevatorGridView);
        HomeRun.until(() -> grid.getAdapter().getCount() == 2);

        // Drains intents queued before this screen, so the next one read comes from the icon
        // click.
        while (shadowOf(list).getNextStartedActivity() != null) {
            // screens the login opened before this one
        }
        // Clicks the icon view inside a freshly inflated first cell rather than performing an item
        // click on the grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iconImageView).performClick();
        HomeRun.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent floors = shadowOf(list).getNextStartedActivity();
        ElevatorActivity call = Robolectric.buildActivity(ElevatorActivity.class, floors).setup().get();

        // both wheels start on the same floor, which the screen refuses to call
        call.findViewById(R.id.text_call).performClick();
        HomeRun.until(() -> call.getString(R.string.discovery_elevator_start_end_diff).equals(Host.toast()));

        drag(call.findViewById(R.id.pick_end));
        call.findViewById(R.id.text_call).performClick();
        HomeRun.until(() -> call.getString(R.string.discovery_elevator_calling_success).equals(Host.toast()));
        // Reads the server's raw stored data directly: community 1's first elevator.
        JsonObject elevator = run.server.data.getAsJsonObject("sdk").getAsJsonObject("communities")
                .getAsJsonObject("1").getAsJsonArray("elevators").get(0).getAsJsonObject();
        // Any direction other than stop shows the call reached the server.
        assertNotEquals("stop", elevator.get("direct").getAsString());
    }

    @Test
    public void showsAnElevatorThatHasNoFloors() {
        // An empty floor list passed through extras, with elevator id 1.
        Intent floors = new Intent(run.app, ElevatorActivity.class)
                .putExtra("extra.id", 1).putExtra("extra.list", new ArrayList<FloorInfo>());
        ElevatorActivity call = Robolectric.buildActivity(ElevatorActivity.class, floors).setup().get();

        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Drawing the start picker onto a 200x200 bitmap is the whole check: it passes if no
        // exception is thrown.
        call.findViewById(R.id.pick_start).draw(new Canvas(frame));
    }

    /**
     * Simulates a downward drag of 100 pixels at x 10: down at y 100, ten moves in 10-pixel steps,
     * then up at y 200. All events share one timestamp.
     */
    private static void drag(android.view.View picker) {
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int y = 110; y <= 200; y += 10) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
    }
}
