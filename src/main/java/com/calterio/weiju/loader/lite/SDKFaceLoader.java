/*
 * Reads, creates and updates the session user's face record, uploading a local photo first for
 * create and update. runTask picks one of three operations by task code. createFace and updateFace
 * call uploadPhoto, which reads the path and upload settings and then calls uploadFile; uploadFile
 * starts an upload with UploadManager and spins on the inherited isLoading flag until
 * uploadCompletionHandler clears it and records any failure in uploadFailed. The returned key,
 * prefixed with the configured domain, is sent as a one-element URL list in a face command whose
 * callback stores faceInfo and sets result.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.face.CreateFaceCommand;
import com.cynonex.weiju.command.face.ObtainFaceCommand;
import com.cynonex.weiju.command.face.UpdateFaceCommand;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.face.FaceInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SDKFaceLoader extends BaseLoader {
    static final String             logTag              = BaseLoader.class
            .getCanonicalName();
    /**
     * Holds the face record from the last successful load, create or update callback.
     */
    FaceInfo                        faceInfo;

    /**
     * Shared by uploadFile and uploadCompletionHandler; reset to false when each upload starts,
     * and set true by the handler, by an exception from put, or by a missing upload token.
     */
    boolean                         uploadFailed        = false;

    public SDKFaceLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskCode) {
        // Any other code does nothing.
        switch (taskCode) {
            case 577:
                loadFace();
                break;
            case 578:
                createFace();
                break;
            case 579:
                 updateFace();
                 break;
        }
    }

    /**
     * Reads no args; only the session token is needed.
     */
    private void loadFace() {
        String access_token = EvSession.getInstance().getAccessToken();
        ObtainFaceCommand command = new ObtainFaceCommand(context, access_token);
        command.setCallback(new InfoCallback() {

            public void onSuccess(Object info) {
                FaceInfo faceInfo = (FaceInfo) info;
                ELOG.logInfo(logTag, "success");
                SDKFaceLoader.this.faceInfo = faceInfo;
                result = new WeijuResult(1);
            }

            public void onFailure(CommandError error) {
                ELOG.logInfo(logTag, error.getStatus() + error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * The photo upload runs before the command is built, so this call blocks for the whole upload.
     */
    private void createFace() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        String url = uploadPhoto();
        if (TextUtils.isEmpty(url)) {
            result = new WeijuResult(515, "url is null.");
            return;
        }
        ELOG.logInfo(logTag, "url:" + url);
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        String access_token = EvSession.getInstance().getAccessToken();
        // The uploaded URL is the only element of the list passed to the command.
        CreateFaceCommand command = new CreateFaceCommand(context,
                access_token, urls, "");
        command.setCallback(new InfoCallback() {

            public void onSuccess(Object info) {
                FaceInfo faceInfo = (FaceInfo) info;
                ELOG.logInfo(logTag, "success");
                SDKFaceLoader.this.faceInfo = faceInfo;
                result = new WeijuResult(1);
            }

            public void onFailure(CommandError error) {
                ELOG.logInfo(logTag, error.getStatus() + error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * Same steps as createFace but sends UpdateFaceCommand; a successful response also replaces
     * faceInfo.
     */
    private void updateFace() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        String url = uploadPhoto();
        if (TextUtils.isEmpty(url)) {
            result = new WeijuResult(515, "url is null.");
            return;
        }
        ELOG.logInfo(logTag, "url:" + url);
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        String access_token = EvSession.getInstance().getAccessToken();
        UpdateFaceCommand command = new UpdateFaceCommand(context,
                access_token, urls, "");
        command.setCallback(new InfoCallback() {

            public void onSuccess(Object info) {
                FaceInfo faceInfo = (FaceInfo) info;
                ELOG.logInfo(logTag, "success");
                SDKFaceLoader.this.faceInfo = faceInfo;
                result = new WeijuResult(1);
            }

            public void onFailure(CommandError error) {
                ELOG.logInfo(logTag, error.getStatus() + error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * Returns null, with result set, when args, "extra.path" or the upload configuration is
     * missing. Otherwise it blocks until the upload ends and returns the domain joined to the key,
     * or null when the upload failed.
     */
    private String uploadPhoto() {
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }

        if (args.containsKey("extra.path") == false) {
            result = new WeijuResult(515, "no path");

            return null;
        }

        // The upload settings come from Configure; a null config stops here before any file name
        // is made or upload started.
        AppConfigBean.QiNiu qnConfig = Configure.getQiNiuConfig(context);

        if (qnConfig == null) {
            result = new WeijuResult(515, "no QN Domain");
            ELOG.logError(logTag, "uploadPhoto");
            return null;
        }

        String path = args.getString("extra.path");

        String key = uploadFile(path, qnConfig.getAccessKey(),
                qnConfig.getSecretKey(), qnConfig.getBucketName(), qnConfig
                        .getZone());
        if (key == null) {
            return null;
        }

        // Domain and key are joined with no separator added, so the domain must already end with
        // any separator it needs; a key such as "<millis>_<n>.jpg" is appended directly.
        return qnConfig.getDomain() + key;

    }

    /**
     * Runs when UploadManager finishes. Status 200 or 614 counts as success and any other status
     * marks the upload failed. isLoading is cleared in every case, which releases the wait loop in
     * uploadFile.
     */
    private UpCompletionHandler     uploadCompletionHandler = new UpCompletionHandler() {
                                                                @Override
                                                                public void complete(
                                                                        String key,
                                                                        ResponseInfo info,
                                                                        JSONObject response) {
                                                                    // Logs only when debug reporting is on.
                                                                    if (Constants.isDebugReporting()) {
                                                                        ELOG.logInfo(logTag,
                                                                                "AccountLoader complete "
                                                                                        + key
                                                                                        + " "
                                                                                        + info.statusCode
                                                                                        + " ");
                                                                    }

                                                                    if (info.statusCode != 200
                                                                            && info.statusCode != 614) {
                                                                        uploadFailed = true;
                                                                    }

                                                                    isLoading = false;
                                                                }
                                                            };

    /**
     * Only logs progress as a whole percentage, truncated: 0.375 logs 37. It changes neither
     * isLoading nor uploadFailed.
     */
    private UpProgressHandler       uploadProgressHandler   = new UpProgressHandler() {
                                                                @Override
                                                                public void progress(
                                                                        String key,
                                                                        double percent) {
                                                                    if (Constants
                                                                            .isDebugReporting()) {
                                                                        ELOG.logInfo(logTag,
                                                                                "AccountLoader progress "
                                                                                        + key
                                                                                        + " "
                                                                                        + (int) (percent * 100));
                                                                    }
                                                                }
                                                            };

    /**
     * Blocks the calling thread until the upload ends, then returns the generated key or null on
     * failure, setting result to 1 or OPERATION_FAILED to match.
     */
    private String uploadFile(String path, String accessKey, String secretKey,
                              String bucketName, String zone) {

        UploadManager uploadManager = new UploadManager();
        // Both flags are reset before put, so the loop below waits for this upload and a previous
        // failure does not carry over.
        uploadFailed = false;
        isLoading = true;
        String key = newFileName(path);

        // Without a token no upload starts; both flags are set at once so the loop below ends
        // immediately with failure.
        String token = Constants.getUploadToken();
        ELOG.logInfo(logTag, "TOKEN:" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (TextUtils.isEmpty(token) == false) {
            try {

                // The UploadOptions carries only the progress handler; its other arguments are
                // null or false.
                uploadManager.put(path, key, token, uploadCompletionHandler,
                        new UploadOptions(null, null, false,
                                uploadProgressHandler, null));

            } catch (Exception e) {
                // A throwing put marks failure and clears isLoading here so the wait loop below
                // ends.
                e.printStackTrace();
                uploadFailed = true;
                isLoading = false;
            }
        } else {
            uploadFailed = true;
            isLoading = false;
        }
        // wait until the completion handler clears isLoading
        while (isLoading) {
            // Sleeps 40 ms per check only when Constants enables it; otherwise the loop re-reads
            // isLoading with no pause. An interrupt is printed and the wait goes on.
            if (Constants.isSleepWhileAwaitingUpload()) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // This reflects the upload alone. In createFace and updateFace it is overwritten, by the
        // face command that follows or, when the upload failed, by 515.
        if (uploadFailed) {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
            return null;
        } else {
            result = new WeijuResult(1);
        }

        return key;
    }

    /**
     * Builds "<current millis>_<0..999>.jpg": millis 1234 with random value 56 gives
     * "1234_56.jpg".
     */
    private String newFileName(String path) {

        String filename = System.currentTimeMillis() + "_"
                + new Random().nextInt(1000);
        filename = filename.replace(".", "0");
        return filename + ".jpg";
    }
    
    /**
     * Null until a face callback has succeeded once.
     */
    public FaceInfo getFaceInfo(){
        return this.faceInfo;
    }
}
