/*
 * Makes an unlock sound available, either as a cached file or as a remote URL, for three actions:
 * the account wave, the face wave, or a file at a caller-supplied URL. The two prepare paths first
 * clear the cache when the wave version changes. They then reuse a file named from the account key
 * and device id, or else obtain a wave record through WeijuManage commands, creating one as a
 * fallback, and download it. Callbacks write result, pending and invitation or faceWaveResp, which
 * the prepare methods read after the fetch.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.wave.CreateUnlockFaceWaveCommand;
import com.cynonex.weiju.command.wave.CreateUnlockWaveCommand;
import com.cynonex.weiju.command.wave.ObtainUnlockFaceWaveDetailCommand;
import com.cynonex.weiju.command.wave.ObtainUnlockWaveListByPageCommand;
import com.cynonex.weiju.evapi.resp.account.WavesResp;
import com.cynonex.weiju.evapi.resp.invitation.InvitationCreateResp;
import com.cynonex.weiju.evapi.resp.unlock.UnlockRegfaceResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.unlock.CreateUnlockFaceWaveInfo;
import com.cynonex.weiju.info.unlock.CreateUnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockFaceWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.utils.NetUtil;

import java.io.File;

public class WaveLoader extends WeijuLoader {
    public static final String CLASS_NAME = WaveLoader.class.getCanonicalName();

    /**
     * Local file path of the wave. It is set to null when the file could not be kept locally, and
     * then fallbackWaveUrl holds the remote address.
     */
    private String wavePath = null;
    private String fallbackWaveUrl = null;
    /**
     * Set by fetchFirstWave or createWave from the first listed or newly created wave; prepareWave
     * reads its audio URL and MD5.
     */
    private InvitationCreateResp invitation = null;
    /**
     * Set by fetchFaceWaveDetail or createFaceWave; prepareFaceWave reads its wave URL.
     */
    private UnlockRegfaceResp faceWaveResp = null;

    public WaveLoader(Context context,
                      Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int action) {
        switch (action) {
            case 342:
                prepareWave();
                break;
            case 343:
                prepareFaceWave();
                break;
            case 341:
                downloadWaveFromPath();
                break;
        }
    }


    /**
     * Clears the cached wave files when no version has been cached yet, or when the configured
     * version is non-empty and differs from the cached one. Example: cached "3" and configured "4"
     * wipes wave/ and stores "4". Cached "3" and configured empty keeps the files. An empty cached
     * value always wipes the files and stores the configured value, even an empty one.
     */
    private void checkWaveVersion() {
        WavesResp resp = Configure.getWaves(context);
        String waveVersion = "";
        if (resp != null && resp.getWaveVersion() != null) {
            waveVersion = resp.getWaveVersion();
        }
        String waveVersionCached =
                SettingsUtility.getVersionPref(context, "key.version.wave");

        if (TextUtils.isEmpty(waveVersionCached) || (!TextUtils.isEmpty(waveVersion) && !waveVersion.equals(waveVersionCached))) {
            String directory = FileStorageUtility.getAppStorageDirectory() + "wave/";
            File waveDir = new File(directory);
            FileStorageUtility.clearDirectoryContents(waveDir);
            SettingsUtility.saveVersionPref(context, "key.version.wave", waveVersion);
        }
    }

    /**
     * Asks the server to create a wave with type argument 0. A non-null reply has its URL, times
     * and id copied into invitation. A null reply still reports success and leaves invitation
     * unchanged.
     */
    private void createWave(){
        String uid = EvSession.getInstance().getDeviceId();
        final CreateUnlockWaveCommand createUnlockWaveCommand = new CreateUnlockWaveCommand(context,uid, 0);
        createUnlockWaveCommand.setCallback(new InfoCallback<CreateUnlockWaveInfo>() {
            @Override
            public void onSuccess(CreateUnlockWaveInfo createUnlockWaveInfo) {
                if (createUnlockWaveInfo != null) {
                    invitation=new InvitationCreateResp();
                    invitation.setAudioUrl(createUnlockWaveInfo.getAudio_url());
                    invitation.setExpiredTime(createUnlockWaveInfo.getExpired_time());
                    invitation.setGenerateTime(createUnlockWaveInfo.getCreate_time());
                    invitation.setInvitationID(createUnlockWaveInfo.getId());
                }
                result = new WeijuResult(1);
                pending = false;
            }

            @Override
            public void onFailure(CommandError e) {
                result = new WeijuResult(e.getStatus());
                // A failure changes only result; pending and invitation are left as they were.
                result.setCustomMessage(e.getMessage());
            }
        });
        WeijuManage.execute(createUnlockWaveCommand);
    }
    /**
     * Downloads the wave at the URL in extra.path into the wave directory.
     * extra.res.reloadfromserver, which defaults to false, is passed to downloadWave as the force
     * flag.
     */
    private void downloadWaveFromPath(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.path")) {
            result = new WeijuResult(515, "no invitation url.");
            return;
        }

        String path = args.getString("extra.path");
        if (TextUtils.isEmpty(path)) {
            result = new WeijuResult(515, "no invitation url.");
            return;
        }
        boolean downloaded;
        String directory = null;
        String waveFileName = null;
        // The timestamp query makes each request URL distinct, but the file name comes from the
        // bare path, so repeated calls for one path use one file. String.hashCode can be negative,
        // which gives names such as -1234.mp3.
        String fullPath = path+"?"+System.currentTimeMillis();
        directory = FileStorageUtility.getAppStorageDirectory() + "wave/";
        waveFileName = path.hashCode() + ".mp3"; // file name derived from the source path
        wavePath = directory + waveFileName;
        boolean reloadFromServer = false;
        if(args.containsKey("extra.res.reloadfromserver")){
            reloadFromServer = args.getBoolean("extra.res.reloadfromserver");
        }
        downloaded = downloadWave(fullPath, directory, waveFileName,reloadFromServer);
        if (downloaded) {
            result = new WeijuResult(1);
        } else {
            // On failure no local path is reported, and this action sets no fallback URL.
            wavePath = null;
            result = new WeijuResult(521, "download wave file error.");
        }
    }

    /**
     * Lists page 0 of waves with page size 2 and type argument 0, and uses the first entry. An
     * empty or missing list, or a failed request, leads to createWave, so a wave is created only
     * when none can be read.
     */
    private void fetchFirstWave(){
        String uid = EvSession.getInstance().getDeviceId();
        ObtainUnlockWaveListByPageCommand obtainUnlockWaveListByPageCommand = new ObtainUnlockWaveListByPageCommand(context,uid, 0);
        obtainUnlockWaveListByPageCommand.setPage(0);
        obtainUnlockWaveListByPageCommand.setSize(2);
        obtainUnlockWaveListByPageCommand.setCallback(new InfoCallback<UnlockWaveInfoList>() {
            @Override
            public void onSuccess(UnlockWaveInfoList unlockWaveInfoList) {
                if (unlockWaveInfoList != null && unlockWaveInfoList.getList() != null && unlockWaveInfoList.getList().size()>0) {
                    UnlockWaveInfo createUnlockWaveInfo=unlockWaveInfoList.getList().get(0);
                    invitation=new InvitationCreateResp();
                    invitation.setAudioUrl(createUnlockWaveInfo.getAudio_url());
                    invitation.setExpiredTime(createUnlockWaveInfo.getExpired_time());
                    invitation.setGenerateTime(createUnlockWaveInfo.getCreate_time());
                    invitation.setInvitationID(createUnlockWaveInfo.getId());
                    result = new WeijuResult(1);
                    pending = false;
                } else {
                    createWave();
                }
            }

            @Override
            public void onFailure(CommandError e) {
                // The error result is recorded first; if createWave then succeeds, it overwrites
                // this result with 1.
                result = new WeijuResult(e.getStatus());
                result.setCustomMessage(e.getMessage());
                createWave();
            }
        });
        WeijuManage.execute(obtainUnlockWaveListByPageCommand);
    }

    /**
     * Resolves the account wave for the device id in extra.wave.res.devid. result is preset to
     * OPERATION_FAILED, and each later step replaces it only with the outcome it reaches.
     */
    private void prepareWave() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.wave.res.devid")) {
            result = new WeijuResult(515, "no device id.");
            return;
        }

        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);

        checkWaveVersion();

        //determine wave file path
        String directory = null;
        String waveFileName = null;
        String devid = args.getString("extra.wave.res.devid");
        Account account = SettingsUtility.getActiveAccount(context);
        directory = FileStorageUtility.getAppStorageDirectory() + "wave/";
        // Example: account key k and device d give wave/k_d_akey.mp3 under the app storage
        // directory. If that file already exists, the action ends with success and no network
        // call.
        waveFileName = account.getAccKey() + "_" + devid + "_akey.mp3";
        wavePath = directory + waveFileName;
        File wavefile = new File(wavePath);
        if (wavefile.exists()) {
            result = new WeijuResult(1);
            return;
        }

        fetchFirstWave();
        // This reads whatever result holds once fetchFirstWave returns: the preset
        // OPERATION_FAILED unless a callback replaced it with success or with the status of a
        // failed fetch or create.
        if (!result.isLocalCode()) {
            return; // error fetching invitation params.
        }
        if (invitation == null) {
            result = new WeijuResult(515, "no invitation url.");
            return;
        }
        // invitation fetched, read invitation parameters

        if (FileStorageUtility.isExternalStorageReadable()) {
            // download mp3 and save to cache directory on external storage.
            String waveUrl = invitation.getAudioUrl()+"?"+System.currentTimeMillis();
            // The download is forced, and the saved file is then checked against the invitation's
            // audio MD5; an empty expected MD5 passes the check.
            boolean downloaded = downloadWave(waveUrl, directory, waveFileName,true);
            if (downloaded) {
                if(verifyFileMd5(wavePath, invitation.getAudioMd5())){
                    result = new WeijuResult(1);
                }else{
                    // The mismatched file is deleted so that the exists check above will not
                    // accept it on a later call.
                    FileStorageUtility.deleteRecursively(new File(wavePath));
                    // invitation file is not valid (corrupted/modified).
                    result = new WeijuResult(522);
                }

            } else {
                // A failed download reports 521 but leaves the remote URL available through
                // getWaveUrl.
                wavePath = null;
                fallbackWaveUrl = invitation.getAudioUrl();
                result = new WeijuResult(521, "download wave file error.");
            }
        } else {
            // write external cache storage error, use online mp3 url as fallback.
            wavePath = null;
            fallbackWaveUrl = invitation.getAudioUrl();
            result = new WeijuResult(1);
        }
    }

    /**
     * Follows the same steps as prepareWave for the face wave, using the suffix _face.mp3 and
     * faceWaveResp in place of invitation. The downloaded file is not MD5-checked here.
     */
    private void prepareFaceWave() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.wave.res.devid")) {
            result = new WeijuResult(515, "no device id.");
            return;
        }

        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);

        checkWaveVersion();

        //determine wave file path
        String directory = null;
        String waveFileName = null;
        directory = FileStorageUtility.getAppStorageDirectory() + "wave/";
        String devid = args.getString("extra.wave.res.devid");
        Account account = SettingsUtility.getActiveAccount(context);
        waveFileName = account.getAccKey() + "_" + devid + "_face.mp3";
        wavePath = directory + waveFileName;
        File wavefile = new File(wavePath);
        if (wavefile.exists()) {
            result = new WeijuResult(1);
            return;
        }

        fetchFaceWaveDetail();
        if (!result.isLocalCode()) {
            return; // error fetching face wave params.
        }
        if (faceWaveResp == null) {
            result = new WeijuResult(515, "no face wave url.");
            return;
        }

        if (FileStorageUtility.isExternalStorageReadable()) {
            // download mp3 and save to cache directory on external storage.
            String waveUrl = faceWaveResp.getWaveUrl()+"?"+System.currentTimeMillis();
            boolean downloaded = downloadWave(waveUrl, directory, waveFileName, true);
            if (downloaded) {
                result = new WeijuResult(1);
            } else {
                wavePath = null;
                fallbackWaveUrl = faceWaveResp.getWaveUrl();
                result = new WeijuResult(521, "download wave file error.");
            }
        } else {
            // write external cache storage error, use online mp3 url as fallback.
            wavePath = null;
            fallbackWaveUrl = faceWaveResp.getWaveUrl();
            result = new WeijuResult(1);
        }
    }

    /**
     * Compares the file's MD5 with the expected one, ignoring letter case by upper-casing both. An
     * empty expected value passes without reading the file, and a missing file fails.
     */
    private boolean verifyFileMd5(String filePath, String fileMd5Str) {
        if(TextUtils.isEmpty(fileMd5Str)){ // nothing to compare against
            return true;
        }
        File file = new File(filePath);
        if(!file.exists()){
            return false;
        }
        String md5StrActual = Md5Utility.md5File(file);
        ELOG.logInfo("WaveRes","fileMd5:"+md5StrActual+", md5Str:"+fileMd5Str);
        return (md5StrActual.toUpperCase().equals(fileMd5Str.toUpperCase()));
    }

    /**
     * Only a non-null reply with status 0 fills faceWaveResp and reports success; any other reply
     * leaves result and faceWaveResp as they were. A failed request records its error and then
     * calls createFaceWave.
     */
    private void fetchFaceWaveDetail(){
        String uid = EvSession.getInstance().getDeviceId();
        final ObtainUnlockFaceWaveDetailCommand command = new ObtainUnlockFaceWaveDetailCommand(context, uid);
        command.setCallback(new InfoCallback<UnlockFaceWaveInfo>() {
            @Override
            public void onSuccess(UnlockFaceWaveInfo unlockFaceWaveInfo) {

                if(unlockFaceWaveInfo !=null && unlockFaceWaveInfo.getStatus() == 0) {
                    faceWaveResp = new UnlockRegfaceResp();
                    // The stored MD5 is computed from the URL text, not from the audio file's
                    // contents.
                    faceWaveResp.setWaveMd5(Md5Utility.md5Hex(unlockFaceWaveInfo.getAudio_url()));
                    faceWaveResp.setWaveUrl(unlockFaceWaveInfo.getAudio_url());
                    result = new WeijuResult(1);
                    pending = false;
                }
            }

            @Override
            public void onFailure(CommandError e) {
                result = new WeijuResult(e.getStatus());
                result.setCustomMessage(e.getMessage());
                createFaceWave(uid);
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * wavePath is assigned before the fetch and cleared only on a failed download or unreadable
     * storage, so callers should check result before using it.
     */
    public String getWavePath() {
        return wavePath;
    }

    /**
     * Set only when a prepare action falls back to the remote audio URL, and never cleared
     * afterwards.
     */
    public String getWaveUrl() {
        return fallbackWaveUrl;
    }

    /**
     * Returns true when NetUtil.downloadFile returns 0 or 1. A first result of -2 triggers exactly
     * one more attempt; a second -2 or any other value returns false.
     */
    private boolean downloadWave(String url, String directory, String waveFileName, boolean forceDownload) {
        int result = NetUtil.downloadFile(url, directory, waveFileName,forceDownload);
        if (result == -2) { // retry
            result = NetUtil.downloadFile(url, directory, waveFileName,forceDownload);
        }
        if (result == 1 || result == 0) {
            return true;
        }
        return false;
    }

    /**
     * Creates a face wave for the device and fills faceWaveResp the same way fetchFaceWaveDetail
     * does. A null reply changes nothing, and a failure replaces only result.
     */
    private void createFaceWave(String uid){
        CreateUnlockFaceWaveCommand command = new CreateUnlockFaceWaveCommand(context,uid);
        command.setCallback(new InfoCallback<CreateUnlockFaceWaveInfo>() {
            @Override
            public void onSuccess(CreateUnlockFaceWaveInfo createUnlockFaceWaveInfo) {
                if(createUnlockFaceWaveInfo != null) {
                    faceWaveResp = new UnlockRegfaceResp();
                    faceWaveResp.setWaveMd5(Md5Utility.md5Hex(createUnlockFaceWaveInfo.getAudio_url()));
                    faceWaveResp.setWaveUrl(createUnlockFaceWaveInfo.getAudio_url());
                    result = new WeijuResult(1);
                    pending = false;
                }
            }

            @Override
            public void onFailure(CommandError e) {
                result = new WeijuResult(e.getStatus());
                result.setCustomMessage(e.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

}
