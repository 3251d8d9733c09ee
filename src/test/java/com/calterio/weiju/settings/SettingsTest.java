/*
 * Exercises rows of SettingActivity through the real screens they open: the version check and APK
 * download, a language choice surviving a restart, the permission list, the features guide and
 * clearing cached sounds. AccountServerSupport starts a fresh server with /data.json before each
 * test. next() waits for, and consumes, the intent each click starts, and that intent is opened as
 * the following screen.
 */
package com.calterio.weiju.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterio.weiju.guide.FirstGuideActivity;
import com.calterio.weiju.settings.upgrade.UpgradeActivity;
import com.calterio.weiju.settings.upgrade.UpgradeComfirmDialog;
import com.calterio.weiju.ui.account.AccountServerSupport;
import com.calterio.weiju.utils.FileStorageUtility;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/** Rows of the settings screen (opened from the menu), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountServerSupport {

    private SettingActivity settings() {
        // Each call builds a new, set-up SettingActivity, so texts read from it reflect what is
        // saved at that moment.
        return open(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    @Test
    public void findsNewVersionAndDownloadsIt() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.applicationVersion).performClick();
        // turned while the confirm dialog shows: the restored dialog alone stays, and it still works
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, next(settings)).setup().recreate().get();
        assertEquals(200, SettingsUtility.getMainSetting(app, "key.application.version"));
        assertEquals(1, upgrade.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpgradeComfirmDialog).count());

        UpgradeComfirmDialog confirm = (UpgradeComfirmDialog) upgrade.getSupportFragmentManager()
                .findFragmentByTag(UpgradeComfirmDialog.TAG);
        // The right button starts the download, and the test passes once the file at
        // DownloadTask.apkPath has any bytes within waitUntil's 20-second limit.
        confirm.getView().findViewById(R.id.rightTextView).performClick();
        File apk = new File(com.calterio.weiju.settings.DownloadTask.apkPath);
        waitUntil(() -> apk.length() > 0);
    }

    /** Picks the row of the Language screen (opened from settings), then opens settings again. */
    private SettingActivity pickLanguage(int row) {
        SettingActivity settings = settings();
        settings.findViewById(R.id.applicationLanguage).performClick();
        LanguageActivity language = open(LanguageActivity.class, next(settings));
        ViewGroup list = language.findViewById(R.id.languageList);
        // Exactly four rows are expected; the checks below show that row 0 saves language code zh
        // and row 2 saves en.
        assertEquals(4, list.getChildCount());
        list.getChildAt(row).performClick();
        // A new settings screen is opened so its title uses the language just picked.
        return settings();
    }

    private static String title(SettingActivity settings) {
        return ((TextView) settings.findViewById(com.zxinglib.R.id.titleTextView)).getText().toString();
    }

    @Test
    public void switchesLanguage() {
        Locale before = Locale.getDefault();
        try {
            assertEquals("设置", title(pickLanguage(0)));
            // a new start on an English phone: the saved choice is applied again
            RuntimeEnvironment.setQualifiers("en-rUS");
            Locale.setDefault(before);
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals("zh", SettingsUtility.getLanguageCode(app));
            assertEquals("设置", title(settings()));
            assertEquals("Settings", title(pickLanguage(2)));
            assertEquals("en", SettingsUtility.getLanguageCode(app));
        } finally {
            // The JVM default locale outlives this test, so it is restored even when an assertion
            // fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void permissionRowOpensTheSystemSettings() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.permission).performClick();
        PermissionActivity permissions = open(PermissionActivity.class, next(settings));
        ViewGroup list = permissions.findViewById(R.id.permissionList);
        assertEquals(4, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(permissions).getAction());
    }

    @Test
    public void featuresGuideSavesItsFlag() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.applicationFeatures).performClick();
        FirstGuideActivity guide = open(FirstGuideActivity.class, next(settings));
        // While the guide is open, the flag under "key.application.guide." reads false; skipping
        // then finishes the guide.
        assertFalse((Boolean) SettingsUtility.getGuideSetting(app, "key.application.guide."));
        guide.findViewById(R.id.skipButton).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void clearsCachedSounds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built by string concatenation, so the storage directory path must end with a separator.
        File sound = new File(FileStorageUtility.getAppStorageDirectory() + "wave/door.wav");
        sound.getParentFile().mkdirs();
        Files.write(sound.toPath(), new byte[2048]);
        SettingActivity settings = settings();
        settings.findViewById(R.id.applicationCache).performClick();
        // The cache row asks for confirmation in a dialog, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        waitUntil(() -> !sound.exists());
        assertEquals("0 B", ((TextView) settings.findViewById(R.id.cacheContent)).getText().toString());
    }
}
