/*
 * Exercises the unlock ring on the security tab under Robolectric. With storage granted, a tap
 * fetches the sound key into a per-account file and starts the ring animation. A further tap shows
 * a QR code dialog whose decoded content is checked. The second test refuses storage once, expects
 * the permission screen to be started, then grants storage and taps again. Both tests register the
 * sound file's path with ShadowMediaPlayer before opening the home screen, because the shadow
 * player needs media info for a data source before it can prepare it.
 */
package com.calterio.weiju.ui.homepage.security;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.calterio.weiju.Host;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.settings.PermissionActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.FileStorageUtility;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The unlock ring of the security tab: the one-key sound plays, and the owner's unlock QR code shows. */
@RunWith(RobolectricTestRunner.class)
public class UnlockRingTest {
    /**
     * Returns the first SecurityFragment among the activity's fragments, or null when none is
     * attached.
     */
    private static SecurityFragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecurityFragment) return (SecurityFragment) f;
        }
        return null;
    }

    @Test
    public void playsTheOneKeySoundAndShowsTheOwnerCode() throws Exception {
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        // Both storage permissions are granted before the home screen starts, so the first tap
        // goes straight to fetching and playing.
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The path combines the app's storage directory, the active account's key and the
        // apartment id. It must match where the app writes the file, or the wait below never sees
        // its length grow.
        File wave = new File(FileStorageUtility.getAppStorageDirectory() + "wave/"
                + SettingsUtility.getActiveAccount(run.app).getAccKey() + "_10101_akey.mp3");
        // Registers a clip of 1000 ms with no preparation delay for that path, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wave.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = HomeRun.home();
        HomeRun.until(() -> main.findViewById(R.id.unlockContainer) != null);

        Host.tap(main.findViewById(R.id.unlockContainer), 602);
        // the sound key is fetched from the server, kept, and the ring plays
        HomeRun.until(() -> wave.length() > 0 && main.findViewById(R.id.ringImageView1).getAnimation() != null);

        // The next tap is expected to open the QR code dialog inside the security fragment's child
        // fragment manager, found by its tag.
        Host.tap(main.findViewById(R.id.unlockContainer), 604);
        HomeRun.until(() -> tab(main).getChildFragmentManager().findFragmentByTag(QRCodeDialog.TAG) != null);
        QRCodeDialog dialog = (QRCodeDialog) tab(main).getChildFragmentManager().findFragmentByTag(QRCodeDialog.TAG);
        // The code image is set after the dialog appears, so the drawable is awaited before it is
        // decoded.
        HomeRun.until(() -> ((ImageView) dialog.getDialog().findViewById(R.id.iconImageView)).getDrawable() != null);
        // Only the prefix of the decoded content is checked.
        assertTrue(HomeRun.readQr((ImageView) dialog.getDialog().findViewById(R.id.iconImageView)).startsWith("http://qrcode.example?str="));
    }

    /** Refusing storage once sends the user to the permission screen; once granted, a tap plays the sound again. */
    @Test
    public void playsTheOneKeySoundAfterStorageWasRefusedOnce() throws Exception {
        // Storage is not granted in this test, so the first tap has to ask for it.
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        File wave = new File(FileStorageUtility.getAppStorageDirectory() + "wave/"
                + SettingsUtility.getActiveAccount(run.app).getAccKey() + "_10101_akey.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wave.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = HomeRun.home();
        HomeRun.until(() -> main.findViewById(R.id.unlockContainer) != null);

        Host.tap(main.findViewById(R.id.unlockContainer), 602);
        // Waits for a permission request whose first entry is the read permission, then answers it
        // with both permissions denied, as a user refusing would.
        HomeRun.until(() -> shadowOf(main).getLastRequestedPermission() != null
                && shadowOf(main).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // getNextStartedActivity removes each intent it returns, so each poll moves past earlier
        // starts until one targets PermissionActivity.
        HomeRun.until(() -> {
            Intent next = shadowOf(run.app).getNextStartedActivity();
            return next != null && PermissionActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // With storage now granted, the same tap must start the ring; the file itself is not
        // checked this time.
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.tap(main.findViewById(R.id.unlockContainer), 602);
        HomeRun.until(() -> main.findViewById(R.id.ringImageView1).getAnimation() != null);
    }
}
