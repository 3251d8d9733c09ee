/*
 * Mirrors app log messages to logcat and, while WeijuSetting reports logging as enabled, also
 * appends them to one text file per day under logDirectory. Every public log method checks the
 * setting, writes to logcat, then hands a "tag : message" line to writeToFile. writeToFile opens
 * the day's file on first use or when the date changes. Opening a file first writes a block of
 * Build fields and the app's version. Writing and opening are synchronized on the class, so the
 * shared stream and stored day change under one lock.
 */
package com.calterio.weiju.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.WeijuSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ELOG {
    /**
     * Computed once when the class loads from the app storage directory, which ends in a
     * separator, so the log folder sits inside that directory as weiju-log.
     */
    public static String logDirectory = FileStorageUtility.getAppStorageDirectory() + "weiju-log";
    /**
     * Append stream for the current day's file; null until openLogFile succeeds, and null again if
     * reopening fails after the old stream was closed.
     */
    private static FileOutputStream logStream = null;
    /**
     * The yyyyMMdd day that logStream belongs to; it starts empty so the first write always opens
     * a file.
     */
    private static String currentDay = "";

    /**
     * The setting is checked here too because logDeviceInfo calls this directly, not through a
     * public method. Each line gets a timestamp and a CRLF ending and is encoded with the platform
     * default charset; an IOException is printed and that message is lost.
     */
    private static synchronized void writeToFile(String msg) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        // When the stored day no longer matches today, the old stream is closed and the new day's
        // file is opened before this message is written.
        if (!currentDay.equals(today())) {
            openLogFile();
        }
        try {
            if (logStream != null) {
                String finalMsg = formatTimestamp() + " " + msg + "\r\n";
                logStream.write(finalMsg.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String formatTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }


    public static String today() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * currentDay is set before logDeviceInfo runs, so its nested writeToFile calls see a matching
     * day and do not reopen the file; the class lock is reentrant, so those nested calls do not
     * block. The file is opened in append mode, so reopening on the same day adds another
     * device-info block to the existing file.
     */
    public static synchronized void openLogFile() {
        try {
            if (logStream != null) {
                logStream.close();
                logStream = null;
            }
            File baseDir = new File(logDirectory);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            currentDay = today();
            File logFile = new File(baseDir + File.separator + "app-" + currentDay + ".log");
            logStream = new FileOutputStream(logFile, true);
            logDeviceInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void logWarn(String tag, String msg) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.w(tag, msg);
        writeToFile(tag + " : " + msg);
    }

    public static void logWtf(String tag, String msg) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.wtf(tag, msg);
        writeToFile(tag + " : " + msg);
    }

    public static void logError(String tag, String msg) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.e(tag, msg);
        writeToFile(tag + " : " + msg);
    }

    public static void logInfoMessage(String tag, String msg) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.i(tag, msg);
        writeToFile(tag + " : " + msg);
    }

    /**
     * Writes every declared field of Build as name:value via reflection; a field whose read or
     * toString throws, for example one holding null, is skipped silently. Version name and code
     * follow only when the application instance exists, and a missing version name is written as
     * null.
     */
    private static void logDeviceInfo() {

        writeToFile("=================== Phone Info =====================");
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                writeToFile(field.getName() + ":" + field.get(null).toString());
            } catch (Exception e) {
            }
        }
        WeijuApplication app = WeijuApplication.getInstance();
        if (app != null) {
            PackageInfo pi = null;
            try {
                pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName =
                            pi.versionName == null ? "null" : pi.versionName;
                    String versionCode = pi.versionCode + "";

                    writeToFile("app version name:" + versionName);
                    writeToFile("app version code:" + versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ELOG", "an error occured when collect package info", e);
            }
        }
        writeToFile("====================================================");

    }

    public static void logVerbose(String tag, String msg) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.v(tag, msg);
        writeToFile(tag + " : " + msg);
    }

    public static void logInfo(String tag, String msg) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.i(tag, msg);
        writeToFile(tag + " : " + msg);
    }

    /**
     * From here on, the file line also carries the full stack trace text, so one entry can span
     * many lines in the file.
     */
    public static void logDebugWithException(String tag, String msg, Exception e) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.d(tag, msg, e);
        writeToFile(tag + " : " + msg + " Exception : " + Log.getStackTraceString(e));
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable e) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.e(tag, msg, e);
        writeToFile(tag + " : " + msg + " Exception : " + Log.getStackTraceString(e));
    }

    public static void logThrowable(String tag, Throwable e) {
        if (!WeijuSetting.isLogEnabled()) {
            return;
        }
        Log.e(tag, Log.getStackTraceString(e));
        writeToFile(tag + " :  Exception : " + Log.getStackTraceString(e));
    }
}
