/*
 * Keeps one in-memory record of the current call and uploads the local call-log CSV through the
 * Qiniu UploadManager. The singleton creates the log directory and the record only while
 * WeijuSetting.isCallLogEnabled() is true; the setters fill the record and do nothing while it is
 * null, so setCallerInfo or ensureRecord must come first. uploadLog stores the Context, shows
 * progress and starts the upload; the shared uploadCallback dismisses progress, on success closes
 * logStream and deletes the local file, and posts the result toast to the main thread.
 */
package com.calterio.weiju.utils.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calterio.weiju.WeijuSetting;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class CallLogHandler {
    private static final String REMOTE_DIR = "log/call/android/";
    private static final String LOG_FILE_NAME = "call-log-android.csv";
    /**
     * Built once when the class loads from the app storage directory plus "log/"; the constructor,
     * the callback and uploadLog all use it.
     */
    private static final String logDir = FileStorageUtility.getAppStorageDirectory() + "log/";

    private static CallLogHandler instance = null;

    public static CallLogHandler getInstance() {
        return instance != null ? instance : (instance = new CallLogHandler());
    }

    /**
     * 确保存在呼叫记录，并记录开始时间和对方信息
     *
     * @param beginTime        呼叫开始时间
     * @param callerNameOrPhone 对方信息，手机或用户名
     */
    public void setCallerInfo(long beginTime, String callerNameOrPhone) {
        // Values are kept only when logging is enabled, because ensureRecord leaves record null
        // otherwise.
        this.ensureRecord();
        if (record != null) {
            record.beginTime = beginTime;
            record.callerNameOrPhone = callerNameOrPhone;
        }
    }

    /**
     * 设置呼叫开始信息
     *
     * @param startCallTime  呼叫开始时间
     * @param callCreateDesc 呼叫创建时描述
     */
    public void setStartInfo(long startCallTime, String callCreateDesc) {
        // A startCallTime of 0 means not yet set, so only the first call with a non-zero time
        // sticks: setStartInfo(1000, "a") then setStartInfo(2000, "b") keeps 1000 and "a".
        if (record != null) {
            // 呼叫开始之后就不能再重新赋值
            if (record.startCallTime == 0) {
                record.startCallTime = startCallTime;
                record.callCreateDesc = callCreateDesc;
            }
        }
    }

    /**
     * 设置呼叫时长
     *
     * @param callDuration    呼叫时长
     */
    public void setDuration(long callDuration) {
        if (record != null) {
            record.callDuration = callDuration;
        }
    }

    /**
     * 设置上传凭证
     *
     * @param token
     */
    public void setUploadKey(String token) {
        if (record != null) {
            record.uploadKey = token;
        }
    }

    /**
     * Created by ensureRecord and never set back to null in this class, so one record is reused
     * across later calls.
     */
    private CallRecord2 record = null;

    private FileOutputStream logStream = null;

    private Context context = null;

    private CallLogHandler() {
        // When logging is disabled the directory is not created here.
        if (!WeijuSetting.isCallLogEnabled()) {
            return;
        }

        File path = new File(logDir);
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    /**
     * 生成一条呼叫记录（如果还没有）
     */
    public void ensureRecord() {
        if (!WeijuSetting.isCallLogEnabled()) {
            return;
        }
        if (record == null) {
            record = new CallRecord2();

            record.callInfo = "";
        }
    }

    /**
     * A new SimpleDateFormat per call, in the default time zone; the result becomes part of the
     * remote file name.
     */
    private String formatFileTime(long time) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd-HHmmss");
        return fmt.format(new Date(time));
    }

    private String formatDisplayTime(long time) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fmt.format(new Date(time));
    }

    /**
     * Starts true and is overwritten by each upload result; the posted Runnable reads it after the
     * callback has set it.
     */
    private boolean uploadSucceeded = true;

    private UpCompletionHandler uploadCallback = new UpCompletionHandler() {
        @Override
        public void complete(final String url, ResponseInfo info, JSONObject response) {
            ELOG.logInfo("CallLog", "upload url:" + url);
            ProgressUtility.dismissProgress(0);

            // Status 200 and 614 both count as success; any other status leaves the local file in
            // place.
            uploadSucceeded = (info.statusCode == 200 || info.statusCode == 614);

            if (uploadSucceeded) {
                if (logStream != null) {
                    try {
                        logStream.close();
                        logStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The file is removed only after a successful upload, and only after logStream has
                // been closed.
                File logFile = new File(logDir, LOG_FILE_NAME);
                FileStorageUtility.deleteRecursively(logFile);
            }

            if (context == null) {
                return;
            }

            // Posting to the main looper shows the toast on the UI thread whichever thread runs
            // the callback.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // On failure one failure toast is shown and the runnable returns; on success
                    // the same success message is queued five times in total.
                    ToastUtility.showToast(context, uploadSucceeded ? "上传成功！\r\n地址：http://data.upload.example/" + url : "上传失败！");
                    if (!uploadSucceeded) return;
                    ToastUtility.showToast(context, uploadSucceeded ? "上传成功！\r\n地址：http://data.upload.example/" + url : "上传失败！");
                    ToastUtility.showToast(context, uploadSucceeded ? "上传成功！\r\n地址：http://data.upload.example/" + url : "上传失败！");
                    ToastUtility.showToast(context, uploadSucceeded ? "上传成功！\r\n地址：http://data.upload.example/" + url : "上传失败！");
                    ToastUtility.showToast(context, uploadSucceeded ? "上传成功！\r\n地址：http://data.upload.example/" + url : "上传失败！");
                }
            });
        }
    };

    /**
     * Stores context for the callback, then stops with a toast if the CSV is missing or no upload
     * token is available.
     */
    public void uploadLog(Context context) {
        this.context = context;

        File logFile = new File(logDir, LOG_FILE_NAME);
        if (!logFile.exists()) {
            ToastUtility.showToast(context, "日志文件不存在！");
            return;
        }

        // The key is REMOTE_DIR plus a timestamped name such as
        // log/call/android/call-log-<yyyyMMdd-HHmmss>.csv, so each upload gets its own object.
        String key = REMOTE_DIR + "call-log-" + formatFileTime(System.currentTimeMillis()) + ".csv";
        String token = Constants.getUploadToken();
        if (TextUtils.isEmpty(token)) {
            ToastUtility.showToast(context, "上传失败！");
            return;
        }

        try {
            // Progress is shown before put and dismissed either in uploadCallback or in the catch
            // below.
            ProgressUtility.showProgress(context, 0);
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(logFile, key, token, uploadCallback, null);
        } catch (Exception e) {
            ProgressUtility.dismissProgress(0);
            e.printStackTrace();
            ToastUtility.showToast(context, "上传失败！");
        }
    }

    /**
     * Plain data holder; of its fields only beginTime, callerNameOrPhone, startCallTime,
     * callCreateDesc, callDuration, uploadKey and callInfo are written in this class.
     */
    private class CallRecord2 {
        String userId;
        String monitorName;
        String deviceId;
        long callBeginTime;
        long callEndTime;
        long callDuration;
        long connectTime;
        long beginTime;
        long startCallTime;
        String callerNameOrPhone;
        String uploadKey;
        String callCreateDesc;
        long minSignal;
        long maxSignal;
        long avgSignal;
        long totalSignal;
        int failCode;
        int callEventId;
        boolean inCall;
        String callInfo;
        String extraInfo;
    }
}
