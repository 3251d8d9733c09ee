/*
 * Gets a sound-wave audio file for one of three uses, chosen by task id, and exposes either a
 * local file path or a remote URL through getWaveFilePath and getWaveUrl. For the per-account face
 * and key waves, refreshWaveVersion first clears the wave folder when the stored version differs
 * from the server's. A cached file in that folder is then used as is, and only on a miss are wave
 * details requested through WeijuManage, with a fetch that falls back to a create call. The
 * callbacks fill regface or invitation and set result, which the loading method tests before
 * downloading with NetUtil. The invitation wave is downloaded straight from a URL passed in args.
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
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.utils.NetUtil;

import java.io.File;

/**
 * 声波邀请，钥匙下载；
 */
public class SDKWaveResLoader extends BaseLoader {
    public static final String TAG = SDKWaveResLoader.class.getCanonicalName();

    private String waveFilePath = null; // 已下载的声波邀请文件地址
    private String waveUrl = null; // 未下载的声波邀请下载地址，此时该属性不为空
    /**
     * Key-wave details filled by fetchWaveList or createWave; loadAkeyWave reads their audio URL
     * and md5 after the fetch.
     */
    InvitationCreateResp invitation = null;
    /**
     * Face-wave details filled by fetchFaceWaveDetail or createFaceWave; loadFaceWave reads only
     * their wave URL.
     */
    UnlockRegfaceResp regface =  null;

    public SDKWaveResLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        // Ids other than 341, 342 and 343 do nothing and leave result and both path fields
        // untouched.
        switch (taskId) {
            case 342:
                loadAkeyWave();
                break;
                
            case 343:
                loadFaceWave();
                break;

            case 341:
                loadInvitationWave();
                break;

            default:
                break;
        }
    }
    
    /*
     * 刷新声波邀请版本
     */
    private void refreshWaveVersion(){
        // A missing wave response or version leaves server_ver empty.
        WavesResp waveResp = Configure.getWaves(context);
        String local_ver = SettingsUtility.getVersionPref(context, "key.version.wave");
        String server_ver = "";
        if(waveResp != null && waveResp.getWaveVersion() != null){
            server_ver = waveResp.getWaveVersion();
        }
        
        // 如果服务器上面的版本和本地版本不一致，则删除本地的声波邀请，重新下载
        if(TextUtils.isEmpty(local_ver) || (!TextUtils.isEmpty(server_ver) && !server_ver.equals(local_ver))){
            String wave_filepath = FileStorageUtility.getAppStorageDirectory() + "wave/";
            File wave_dir = new File(wave_filepath);
            // The whole wave folder is removed, so cached face, key and invitation files all have
            // to be fetched again.
            FileStorageUtility.deleteRecursively(wave_dir);
            
            SettingsUtility.saveVersionPref(context, "key.version.wave", server_ver);
        }
    }
    
    /*
     * 文件和md5是否匹配
     */
    private boolean isFileMatchingMd5(String file, String md5Str) {
        // An empty expected md5 skips the check and counts as a match; a missing file never
        // matches.
        if (TextUtils.isEmpty(md5Str))
            return true;

        File f = new File(file);
        if (f.exists() == false)
            return false;

        String _md5Str = Md5Utility.md5File(f);
        ELOG.logInfoMessage("WaveRes", "fileMd5:" + _md5Str + ", md5Str:"+md5Str);
        // Case is ignored by upper-casing both sides, so ab12 and AB12 match.
        return _md5Str.toUpperCase().equals(md5Str.toUpperCase());
    }
    
    /*
     * 下载人脸声波
     */
    private void loadFaceWave(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.wave.res.devid")) {
            result = new WeijuResult(515, "no device id.");
            return;
        }

        // Preset to a failure, so that if no callback replaces it, the isSuccess test after
        // fetchFaceWaveDetail stops the method.
        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        
        // 刷新声波邀请版本
        refreshWaveVersion();

        // 检查本地声波邀请是否存在
        String folderPath = FileStorageUtility.getAppStorageDirectory() + "wave/";
        String devId = args.getString("extra.wave.res.devid");
        Account account = SettingsUtility.getActiveAccount(context);
        // The name joins the active account key and the device id, e.g. key K and device 7 give
        // K_7_face.mp3, so each account and device pair has its own cached file.
        String fileName = account.getAccKey() + "_" + devId + "_face.mp3";
        waveFilePath = folderPath + fileName;
        File file = new File(waveFilePath);
        // A cached file ends the method early with the local path; waveUrl is not touched on this
        // path.
        if (file.exists()) {
            // 本地声波邀请文件存在，直接返回该地址
            result = new WeijuResult(1);
            return;
        }
        
        // 下载声波邀请信息
        fetchFaceWaveDetail();
        // Any result that isSuccess rejects, the preset or an error status stored by a callback,
        // ends the method here with that result.
        if (result.isSuccess() == false){
            return;
        }
  
        // 检查是否需要下载，如果手机没有sdcard，则直接用网络声波邀请地址
        if (FileStorageUtility.isExternalStorageMounted()) {
            // The current time in milliseconds is added as a query string, so each request URL
            // differs, and reload is passed as true.
            String fullWaveUrl = regface.getWaveUrl()
                    + "?" + String.valueOf(System.currentTimeMillis());
            boolean downloadResult = downloadWave(fullWaveUrl, folderPath, fileName, true);
            if(downloadResult){
                result = new WeijuResult(1);
            }else{
                // A failed download still exposes the remote URL through getWaveUrl while result
                // reports 521; the face path makes no md5 check.
                waveFilePath = null;
                waveUrl = regface.getWaveUrl();
                result = new WeijuResult(521,
                        "download wave file error.");
            }
        } else {
            // 如果手机没有sdcard，则直接用网络url地址
            waveFilePath = null;
            waveUrl = regface.getWaveUrl();
            result = new WeijuResult(1);
        }
            
    }
    
    /**
     * Null info or a non-zero status changes nothing, so the preset failure remains; a command
     * failure records its error and then tries createFaceWave, whose success overwrites that
     * error.
     */
    private void fetchFaceWaveDetail(){
        final String sessionId = EvSession.getInstance().getDeviceId();
        ObtainUnlockFaceWaveDetailCommand command = new ObtainUnlockFaceWaveDetailCommand(context, sessionId);
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                handleFaceWaveInfo((UnlockFaceWaveInfo)info);
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
                createFaceWave(sessionId);
            }
            
            public void handleFaceWaveInfo(UnlockFaceWaveInfo unlockFaceWaveInfo){
                if(unlockFaceWaveInfo != null && unlockFaceWaveInfo.getStatus() == 0){
                    regface = new  UnlockRegfaceResp();
                    // The md5 field is filled from Md5Utility.md5Hex of the audio URL string;
                    // loadFaceWave reads only the URL.
                    regface.setWaveMd5(Md5Utility.md5Hex(unlockFaceWaveInfo.getAudio_url()));
                    regface.setWaveUrl(unlockFaceWaveInfo.getAudio_url());
                    result = new WeijuResult(1);
                    isLoading = false;
                }
            }
        });
        WeijuManage.execute(command);
    }
    
    /**
     * Reached only from fetchFaceWaveDetail's failure path; null info leaves the earlier error in
     * result.
     */
    private void createFaceWave(String sessionId){
        CreateUnlockFaceWaveCommand command = new CreateUnlockFaceWaveCommand(context, sessionId);
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                handleCreatedFaceWave((CreateUnlockFaceWaveInfo)info);
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
            
            public void handleCreatedFaceWave(CreateUnlockFaceWaveInfo createUnlockFaceWaveInfo){
                if(createUnlockFaceWaveInfo != null){
                    regface = new  UnlockRegfaceResp();
                    regface.setWaveMd5(Md5Utility.md5Hex(createUnlockFaceWaveInfo.getAudio_url()));
                    regface.setWaveUrl(createUnlockFaceWaveInfo.getAudio_url());
                    result = new WeijuResult(1);
                    isLoading = false;
                }
            }
        });
        WeijuManage.execute(command);
    }

    /*
     * 下载钥匙声波
     */
    private void loadAkeyWave() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.wave.res.devid")) {
            result = new WeijuResult(515, "no device id.");
            return;
        }

        // The same failure preset as in loadFaceWave, tested after fetchWaveList.
        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        
        // 刷新声波邀请版本
        refreshWaveVersion();

        // 检查本地声波邀请是否存在
        String devId = args.getString("extra.wave.res.devid");
        Account account = SettingsUtility.getActiveAccount(context);
        String folderPath = FileStorageUtility.getAppStorageDirectory() + "wave/";
        // Key waves use the _akey.mp3 suffix, which keeps them apart from the _face.mp3 file for
        // the same account and device.
        String fileName = account.getAccKey() + "_" + devId + "_akey.mp3";
        waveFilePath = folderPath + fileName;
        File file = new File(waveFilePath);
        if (file.exists()) {
            // 本地声波邀请文件存在，直接返回该地址
            result = new WeijuResult(1);
            return;
        }
        
        // 下载声波邀请信息
        fetchWaveList();
        if (result.isSuccess() == false){
            return;
        }

        // 检查是否需要下载，如果手机没有sdcard，则直接用网络声波邀请地址
        if (FileStorageUtility.isExternalStorageMounted()) {
            String fullWaveUrl = invitation.getAudioUrl()
                    + "?" + String.valueOf(System.currentTimeMillis());
            boolean downloadResult = downloadWave(fullWaveUrl, folderPath, fileName, true);
            if(downloadResult){
                // 校验文件md5和返回的md5是否一致
                boolean isMatching = isFileMatchingMd5(waveFilePath, invitation.getAudioMd5());
                if (isMatching) {
                    result = new WeijuResult(1);
                } else {
                    // 如果不一致，则直接删除，等调用方重试
                    File downloadFile = new File(waveFilePath); 
                    // With the file gone, the next call misses the cache and requests and
                    // downloads the wave again.
                    FileStorageUtility.deleteRecursively(downloadFile);
                    result = new WeijuResult(522);
                }
            }else{
                // As on the face path, a failed download keeps the remote URL available through
                // getWaveUrl while result reports 521.
                waveFilePath = null;
                waveUrl = invitation.getAudioUrl();
                result = new WeijuResult(521,
                        "download wave file error.");
            }
        } else {
            // 如果手机没有sdcard，则直接用网络url地址
            waveFilePath = null;
            waveUrl = invitation.getAudioUrl();
            result = new WeijuResult(1);
        }
            
    }
    
    /**
     * Called from fetchWaveList when the list request fails or returns no entries; its third
     * argument, 0, matches the one passed to the list command.
     */
    final void createWave(){
        String sessionId = EvSession.getInstance().getDeviceId();
        // Null info leaves result unchanged, so the caller still sees the list error or 514.
        CreateUnlockWaveCommand command = new CreateUnlockWaveCommand(context, sessionId,0);
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                handleCreatedWave((CreateUnlockWaveInfo)info);
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
            
            public void handleCreatedWave(CreateUnlockWaveInfo createUnlockWaveInfo){
                if(createUnlockWaveInfo != null){
                    invitation =  new InvitationCreateResp();
                    invitation.setAudioUrl(createUnlockWaveInfo.getAudio_url());
                    invitation.setExpiredTime(createUnlockWaveInfo.getExpired_time());
                    invitation.setGenerateTime(createUnlockWaveInfo.getCreate_time());
                    invitation.setInvitationID(createUnlockWaveInfo.getId());
                    result = new WeijuResult(1);
                }
                // isLoading is cleared even when info is null, whereas the other callbacks clear
                // it only on success.
                isLoading = false;
            }
        });
        WeijuManage.execute(command);
    }
    
    private void fetchWaveList(){
        String sessionId = EvSession.getInstance().getDeviceId();
        // Two entries are requested from page 0, but only the first is used.
        ObtainUnlockWaveListByPageCommand command = new ObtainUnlockWaveListByPageCommand(context, sessionId,0);
        command.setPage(0);
        command.setSize(2);
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                handleWaveList((UnlockWaveInfoList)info);
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
                createWave();
            }
            
            public void handleWaveList(UnlockWaveInfoList createUnlockWaveInfoList){
                // A null response, a null list or an empty list all lead to createWave.
                if(createUnlockWaveInfoList == null || createUnlockWaveInfoList.getList() == null || createUnlockWaveInfoList.getList().size() <= 0){
                    createWave();
                }else{
                    // Entry 0 supplies the URL, times and id copied into a new invitation.
                    UnlockWaveInfo unlockWaveInfo = createUnlockWaveInfoList.getList().get(0);
                    invitation =  new InvitationCreateResp();
                    invitation.setAudioUrl(unlockWaveInfo.getAudio_url());
                    invitation.setExpiredTime(unlockWaveInfo.getExpired_time());
                    invitation.setGenerateTime(unlockWaveInfo.getCreate_time());
                    invitation.setInvitationID(unlockWaveInfo.getId());
                    result = new WeijuResult(1);
                    isLoading = false;
                }
            }
        });
        WeijuManage.execute(command);
    }

    /*
     * 下载邀请声波
     */
    private void loadInvitationWave() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // A missing key and an empty value are both rejected with 515 and the same message.
        if (!args.containsKey("extra.path")) {
            result = new WeijuResult(515,
                    "no invitation url.");
            return;
        }

        String invUrl = args
                .getString("extra.path");
        if (TextUtils.isEmpty(invUrl)) {
            result = new WeijuResult(515,
                    "no invitation url.");
            return;
        }
        
        // 设置文件路径
        String folderPath = FileStorageUtility.getAppStorageDirectory() + "wave/";
        // The name is the Java hash of the URL before the timestamp is added, so the same URL
        // reuses one file; the hash can be negative, giving names such as -1234.mp3.
        String fileName = invUrl.hashCode() + ".mp3";
        waveFilePath = folderPath + fileName;

        // reload defaults to false when the key is absent and is passed straight to
        // NetUtil.downloadFile.
        boolean reloadFromServer = false;
        if(args.containsKey("extra.res.reloadfromserver")){
           reloadFromServer = args.getBoolean("extra.res.reloadfromserver");
        }
        String fullWaveUrl = invUrl
                + "?" + String.valueOf(System.currentTimeMillis());
        boolean downloadResult = downloadWave(fullWaveUrl, folderPath, fileName, reloadFromServer);
        if(downloadResult){
            result = new WeijuResult(1);
        }else{
            // No remote URL is set on this failure, so waveUrl keeps any earlier value.
            waveFilePath = null;
            result = new WeijuResult(521,
                    "download wave file error.");
        }
    }
    
    /*
     * 下载声波邀请文件
     */
    private boolean downloadWave(String url, String dir, String fileName, boolean reload){
        // This local result shadows the loader's result field, so downloadWave reports only
        // through its return value.
        int result = NetUtil.downloadFile(url, dir, fileName, reload);
        // 返回 -2 时重试一次
        if(result == -2){
            result = NetUtil.downloadFile(url, dir, fileName, reload);
        }
        // Both 1 and 0 from NetUtil count as success; any other value, a second -2 included,
        // returns false.
        if (result == 1 || result == 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Set to null when a download fails or no external storage is mounted.
     */
    public String getWaveFilePath() {
        return waveFilePath;
    }

    /**
     * Set only when a face or key wave is served from its remote address instead of a local file.
     */
    public String getWaveUrl() {
        return waveUrl;
    }
}
