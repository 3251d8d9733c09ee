/*
 * Obtains a wave audio file for one of three loader ids: a direct download from a given URL, or an
 * invitation or face-unlock wave fetched from the server and verified against the response's MD5.
 * The server paths clear the wave cache when the configured version changes, reuse a cached file
 * when present, and otherwise call startRequest and read the listener's stored response. Callers
 * read getWavePath for a file, or getWaveUrl when only a URL is available.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.invitation.InvitationCreateRequest;
import com.cynonex.weiju.evapi.request.unlock.UnlockRegfaceRequest;
import com.cynonex.weiju.evapi.resp.account.WavesResp;
import com.cynonex.weiju.evapi.resp.invitation.InvitationCreateResp;
import com.cynonex.weiju.evapi.resp.unlock.UnlockRegfaceResp;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.utils.NetUtil;

import java.io.File;

public class WaveResLoader extends WeijuLoader {
    InvitationCreateResp invitationResp;
    UnlockRegfaceResp unlockRegfaceResp;
    /**
     * Set to the target path before each download attempt and reset to null on download failure or
     * unreadable storage.
     */
    private String wavePath = null;
    /**
     * Set only when a server URL is known but no local file is available.
     */
    private String waveUrl = null;
    public static final String CLASS_NAME = WaveResLoader.class.getCanonicalName();

    public WaveResLoader(Context context, Bundle args) {
        super(context, args);

        invitationResp = null;
        unlockRegfaceResp = null;
    }

    /**
     * Clears the wave directory and saves the configured version when none was saved, or when the
     * configured one is non-empty and differs: saved "3" with configured "4" clears, while an
     * empty configured version keeps the cache. With both empty an empty value is saved, so the
     * clear repeats on each call.
     */
    private void checkWaveVersion() {
        WavesResp wavesResp = Configure.getWaves(context);
        String lastVersion =
                SettingsUtility.getVersionPref(context, "key.version.wave");
        String newVersion = "";
        if (wavesResp != null && wavesResp.getWaveVersion() != null) {
            newVersion = wavesResp.getWaveVersion();
        }
        if (TextUtils.isEmpty(lastVersion)
                || (!TextUtils.isEmpty(newVersion) &&
                !newVersion.equals(lastVersion))){
            String waveDir = FileStorageUtility.getAppStorageDirectory() + "wave/";
            File dirFile = new File(waveDir);
            FileStorageUtility.clearDirectoryContents(dirFile);
            SettingsUtility.saveVersionPref(context, "key.version.wave", newVersion);
        }
    }

    /**
     * Downloads the URL in extra.path into the wave directory, named by the URL's hash code plus
     * ".mp3", so one URL always maps to one file (a negative hash gives a leading "-").
     * extra.res.reloadfromserver defaults to false.
     */
    private void downloadWaveFromPath()
    {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.path"))
        {
            result = new WeijuResult(515,
                    "no invitation url." );
            return;
        }
        String url = args.getString("extra.path");
        if (TextUtils.isEmpty(url)) {
            result = new WeijuResult(515,
                    "no invitation url." );
            return;
        }
        String dir = FileStorageUtility.getAppStorageDirectory() + "wave/";
        String fileName = url.hashCode() + ".mp3";

        wavePath = dir + fileName;

        boolean isReload = false;
        if (args.containsKey("extra.res.reloadfromserver")) {
            isReload = args.getBoolean("extra.res.reloadfromserver");
        }
        // The timestamp query makes each request URL distinct while the file name stays keyed on
        // the bare URL.
        String newUrl = url + "?" + String.valueOf(System.currentTimeMillis());
        if (downloadFile(newUrl, dir, fileName, isReload)) {

            result = new WeijuResult(1);
        } else {
            wavePath = null;
            result = new WeijuResult(521,
                    "download wave file error.");
        }
    }

    /**
     * Gets the invitation wave for a device, stored as <accKey>_<deviceId>_akey.mp3, so key K and
     * device D give K_D_akey.mp3. A cached file is returned as is; otherwise an invitation is
     * created and its audio downloaded with reload forced.
     */
    private void loadWaveByInvitation() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.wave.res.devid"))
        {
            result = new WeijuResult(515,
                    "no device id." );
            return;
        }
        // Preset to failure so result stays failed unless the listener replaces it with code 1.
        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);

        // Runs before the existence check so a version change removes stale cached files first.
        checkWaveVersion();

        final String deviceId = args.getString("extra.wave.res.devid");
        Account account = SettingsUtility.getActiveAccount(context);
        String dir = FileStorageUtility.getAppStorageDirectory() + "wave/";
        String fileName = account.getAccKey() + "_" + deviceId + "_akey.mp3";
        wavePath = dir + fileName;
        File file = new File(wavePath);
        if (file.exists()) {
            result = new WeijuResult(1);
            return;
        }

        InvitationCreateRequest request = new InvitationCreateRequest(true);
        request.addRequestListener(new InvitationCreateListener(this, request));
        startRequest(request);
        if (!result.isLocalCode()) {
            return;
        }

        if (FileStorageUtility.isExternalStorageReadable()) {
            String newUrl =
                    invitationResp.getAudioUrl() + "?" + String.valueOf(System.currentTimeMillis());
            boolean isReload = true;
            if (downloadFile(newUrl, dir, fileName, isReload)) {
                // A mismatched file is deleted with code 522, so the next call fetches it again
                // rather than reusing it.
                if (!isFileMatchMd5(wavePath, invitationResp.getAudioMd5())) {
                    FileStorageUtility.deleteRecursively(new File(wavePath));
                    result = new WeijuResult(522);
                } else {
                    result = new WeijuResult(1);
                }
            } else {
                wavePath = null;
                waveUrl = invitationResp.getAudioUrl();
                result = new WeijuResult(521,
                        "download wave file error." );
            }

        }
        else {
            // Unreadable storage still counts as success: the caller gets waveUrl to use in place
            // of a file.
            wavePath = null;
            waveUrl = invitationResp.getAudioUrl();
            result = new WeijuResult(1);
        }
    }

    /**
     * Same flow as loadWaveByInvitation for the face-unlock wave, named
     * <accKey>_<deviceId>_face.mp3 and checked against the response's wave MD5.
     */
    private void loadWaveByFace() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.wave.res.devid"))
        {
            result = new WeijuResult(515,
                    "no device id." );
            return;
        }
        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);

        checkWaveVersion();

        String dir = FileStorageUtility.getAppStorageDirectory() + "wave/";
        final String deviceId = args.getString("extra.wave.res.devid");
        Account account = SettingsUtility.getActiveAccount(context);
        String fileName = account.getAccKey() + "_" + deviceId + "_face.mp3";
        wavePath = dir + fileName;
        File file = new File(wavePath);
        if (file.exists()) {
            result = new WeijuResult(1);
            return;
        }

        UnlockRegfaceRequest request = new UnlockRegfaceRequest();
        request.addRequestListener(new UnlockRegfaceListener(this, request));
        startRequest(request);
        if (!result.isLocalCode()) {
            return;
        }

        if (FileStorageUtility.isExternalStorageReadable()) {
            String newUrl =
                    unlockRegfaceResp.getWaveUrl() + "?" + String.valueOf(System.currentTimeMillis());
            boolean isReload = true;
            if (downloadFile(newUrl, dir, fileName, isReload)) {

                if (!isFileMatchMd5(wavePath, unlockRegfaceResp.getWaveMd5())) {
                    FileStorageUtility.deleteRecursively(new File(wavePath));
                    result = new WeijuResult(522);
                } else {
                    result = new WeijuResult(1);
                }

            } else {
                wavePath = null;
                waveUrl = unlockRegfaceResp.getWaveUrl();
                result = new WeijuResult(521,
                        "download wave file error." );
            }
        }
        else {
            wavePath = null;
            waveUrl = unlockRegfaceResp.getWaveUrl();
            result = new WeijuResult(1);
        }
    }


    /**
     * Path from the last operation; null after a download failure or unreadable storage.
     */
    public String getWavePath() {
        return wavePath;
    }

    public String getWaveUrl() {
        return waveUrl;
    }

    /**
     * Each id runs one fetch path; other ids do nothing.
     */
    @Override
    public void dispatch(int loader_id) {
        switch (loader_id)
        {
            case 341:
                downloadWaveFromPath();
                break;
            case 342:
                loadWaveByInvitation();
                break;
            case 343:
                loadWaveByFace();
                break;
            default:
                break;
        }
    }


    /**
     * True when no expected MD5 is given, false when the file is missing, otherwise a
     * case-insensitive compare, so "AB12" matches "ab12".
     */
    private boolean isFileMatchMd5(String filePath, String md5Str)
    {
        if (TextUtils.isEmpty(md5Str)) {
            return true;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        String fileMd5 = Md5Utility.md5File(file);
        ELOG.logInfo("WaveRes", "fileMd5:" + fileMd5 + ", md5Str:" + md5Str);
        if (fileMd5.toUpperCase().equals(md5Str.toUpperCase()))
        {
            return true;
        }
        return false;
    }

    /**
     * Codes 1 and 0 count as success; for example -2 then 0 gives true, while -2 twice or any
     * other code gives false.
     */
    private boolean downloadFile(String url, String path, String fileName, boolean reload) {
        int ret = NetUtil.downloadFile(url, path, fileName, reload);
        // retry once when the first attempt reports -2
        if (-2 == ret) {
            ret = NetUtil.downloadFile(url, path, fileName, reload);
        }
        if (1 == ret
                || 0 == ret) {
            return true;
        }
        return false;
    }

}
