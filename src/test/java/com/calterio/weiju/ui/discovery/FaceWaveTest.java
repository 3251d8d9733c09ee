/*
 * Presses play on the face-registration screen and waits until exactly one non-empty file ending
 * in _face.mp3 is in the app's wave folder. It then checks through the SDK path that the server
 * holds an audio URL for apartment 10101's face wave.
 */
package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertTrue;

import com.calterio.weiju.ui.discovery.face.FaceAddActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.utils.FileStorageUtility;
import com.cynonex.weiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The face registration sound is made on the server, downloaded and kept for playing. */
@RunWith(RobolectricTestRunner.class)
public class FaceWaveTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
    }

    @Test
    public void playsTheFaceRegistrationSound() {
        FaceAddActivity screen = Robolectric.buildActivity(FaceAddActivity.class).setup().get();
        screen.findViewById(R.id.discover_face_play_btn).performClick();

        File dir = new File(FileStorageUtility.getAppStorageDirectory() + "wave/");
        HomeRun.until(() -> {
            // listFiles returns null while the folder does not exist, which counts as not yet
            // downloaded.
            File[] waves = dir.listFiles((d, name) -> name.endsWith("_face.mp3"));
            return waves != null && waves.length == 1 && waves[0].length() > 0;
        });
        assertTrue(Cloud.sdk(run.server, "apartments/10101/unlocks/face/wave").getAsJsonObject().has("audio_url"));
    }
}
