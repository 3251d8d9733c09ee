/*
 * Static logger in which each level method does nothing unless setDebugEnable(true) was called;
 * otherwise it writes to Android Log and passes "tag : msg" to appendLog. File output starts only
 * after setCollectPath gets a non-empty directory. The file opens on demand: mCurrentLogRecDay
 * starts empty, so the first appendLog sees a changed day and calls resetLogging. Each day gets
 * its own file, evapi-yyyyMMdd.log, opened for append and headed by device and app details.
 */
package com.cynonex.weiju.evapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EvApiLog {
    private static String mLogFilePath = null;
    private static FileOutputStream mLogbuf = null;
    /**
     * Day of the open file as yyyyMMdd; when it differs from today, the file is reopened.
     */
    private static String mCurrentLogRecDay = "";
    private static Context mContext = null;
    
    private static boolean mWite2File = false;
    private static boolean mDebugEnable = false;

    public static void setDebugEnable(boolean debugEnable) {
        mDebugEnable = debugEnable;
    }

    /**
     * Synchronized so lines from several threads don't interleave; the lock is re-entrant, which
     * allows the nested calls made through resetLogging and appendPhoneInfo.
     */
    private static synchronized void appendLog(String msg) {
        if ( !mWite2File ) {
            return;
        }

        // A changed day, including the first write after setCollectPath, switches to that day's
        // file before writing.
        if ( !mCurrentLogRecDay.equals(getDateDay())) {
            //new day, so reset log file name.
            resetLogging();
        }

        try {
                msg += "\r\n";
                // Each line reads "yyyy-MM-dd HH:mm:ss tag : msg" and ends with CRLF.
                msg = getCurrentTime () + " " + msg;
                // Null when opening the file failed, and the line is then dropped.
                if ( mLogbuf != null ) {
                    mLogbuf.write(msg.getBytes());
                }
        } catch (IOException e) {
            e.printStackTrace();
            //ignore, cannot write log
        }
    }

    public static void d(String tag, String msg){
        if (!mDebugEnable) return;
        Log.i(tag, msg);
        appendLog(tag + " : "+msg);
    }

    public static void v(String tag, String msg) {
        if (!mDebugEnable) return;
        Log.v(tag, msg);
        appendLog(tag +  " : "+ msg);
    }

    public static void wtf(String tag, String msg) {
        if (!mDebugEnable) return;
        Log.wtf(tag, msg);
        appendLog(tag +  " : "+ msg);
    }

    public static void i(String tag, String msg) {
        if (!mDebugEnable) return;
        Log.i(tag, msg);
        appendLog(tag +  " : "+ msg);
    }

    public static void d(String tag, String msg, Exception e) {
        if (!mDebugEnable) return;
        Log.d(tag, msg, e);
        appendLog(tag +  " : "+ msg + " Exception : " + Log.getStackTraceString(e));
    }


    public static void w(String tag, String msg) {
        if (!mDebugEnable) return;
        Log.w(tag, msg);
        appendLog(tag +  " : "+ msg);
    }

    public static void e(String tag, String msg) {
        if (!mDebugEnable) return;
        Log.e(tag, msg);
        appendLog(tag +  " : "+ msg);
    }

    public static void e(String TAG, String msg, Throwable e) {
        if (!mDebugEnable) return;
        Log.e(TAG, msg,e);
        appendLog(TAG +  " : "+ msg + " Exception : " + Log.getStackTraceString(e));
    }



    public static void e(String TAG, Throwable e) {
        if (!mDebugEnable) return;
        Log.e(TAG, Log.getStackTraceString(e));
        appendLog(TAG +  " :  Exception : " + Log.getStackTraceString(e));
    }

    /**
     * close & open new log file
     */
    public static void resetLogging() {
        // Without a path from setCollectPath there is no file to open.
        if ( mLogFilePath == null ) {
            return;
        }

        try {
            if ( mLogbuf != null ) {
                mLogbuf.close();
                mLogbuf = null;
            }

            File logFilePath = new File(mLogFilePath);
            if ( !logFilePath.exists() ) {
                logFilePath.mkdirs();
            }
            
            // Set before appendPhoneInfo, so its appendLog calls see the current day and don't
            // trigger another reset.
            mCurrentLogRecDay = getDateDay();
            String logFileName = logFilePath + File.separator +"evapi-"+mCurrentLogRecDay+".log";

            File file = new File(logFileName);

            // Append mode keeps earlier lines when the same day's file is reopened.
            mLogbuf = new FileOutputStream(file,true);
            appendPhoneInfo();
        } catch (IOException e) {
            e.printStackTrace();
            //ignore, cannot write log
        }
    }

    private static String getCurrentTime () {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public static String getDateDay () {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    private static void appendPhoneInfo(){
        appendLog("=================== Phone Info =====================");
        // Reads each static field of Build by reflection; fields that throw or hold null fail in
        // get or toString and are skipped.
        for (Field field : Build.class.getDeclaredFields()){
            try {
                field.setAccessible(true);
                String name = field.getName();
                Object value = field.get(null);
                appendLog(name + ":" + value.toString());
            } catch (Exception e) {
                //ignore all append info exception.
            }
        }

        if ( mContext != null ) {
            try {
                PackageManager pm = mContext.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "null" : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    appendLog("app version name:" + versionName);
                    appendLog("app version code:" + versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ELOG", "an error occured when collect package info", e);
            }
        }

        appendLog("====================================================");
    }

    public static void setCollectPath(Context context,String logFilePath) {
        if ( TextUtils.isEmpty(logFilePath)) {
            return;
        }

        // Only turns writing on; the file itself opens on the next appendLog.
        mWite2File = true;
        mContext = context;
        mLogFilePath = logFilePath;
    }
}
