/*
 * Provides a connectivity check through the application's ConnectivityManager and a blocking HTTP
 * download that writes a URL's body to a file and reports the result as an int code. downloadFile
 * prepares the target directory and file, streams the response in 8 KB chunks, then compares the
 * bytes received with the length the server announced. Partial files are deleted on failure, so a
 * later call without force does not mistake them for finished downloads.
 */
package com.calterio.weiju.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calterio.weiju.WeijuApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtil {
    /**
     * 判断是否已经联网
     */
    public static boolean isNetworkConnected() {
        Context context = WeijuApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        // Returns true as soon as any network in the list reports CONNECTED; a null list, or a
        // list with none connected, gives false.
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    // 已存在：0，失败：-1，成功：1，长度不符：-2
    public static int downloadFile(String strUrl, String outPath, String fileName, final boolean force) {
        // Makes sure the file name is appended after a separator, e.g. outPath "dl" and fileName
        // "a.zip" become "dl/a.zip" on Android.
        if (!outPath.endsWith(File.separator))
            outPath += File.separator;

        File outFile = new File(outPath + fileName);
        File parent = outFile.getParentFile();
        if (!parent.exists()) {
            if(!parent.mkdirs()){
                ELOG.logError("Http Download", "download fail. mkdir fails. dir:" + parent.getAbsolutePath());
                return -1;
            }
        }

        // An existing file returns 0 without touching the network unless force is set; with force
        // it is deleted and downloaded again.
        if (outFile.exists()) {
            if (!force)
                return 0;

            outFile.delete();
        }
        ELOG.logInfo("Http Download", "download file:" + strUrl + ", to:" + outPath + fileName);

        InputStream is = null;
        OutputStream os = null;
        long total = 0;
        try {
            if (!outFile.exists())
                outFile.createNewFile();

            URL url = new URL(strUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            is = connection.getInputStream();
            // Starts at the announced length and is reduced by every chunk written, so after the
            // loop it holds the bytes still missing: announced 1000 and received 800 leaves 200.
            total = connection.getContentLength();

            os = new FileOutputStream(outFile);

            byte[] buffer = new byte[8192];
            int size;

            while ((size = is.read(buffer)) != -1) {
                os.write(buffer, 0, size);
                total -= size;
            }
            os.flush();
            is.close();
            // A positive remainder means the stream ended early, so the file is removed and -2
            // returned. When the server sends no length, getContentLength returns -1, total only
            // drops further below zero, and the download counts as a success.
            if(total > 0){
                outFile.delete();
                ELOG.logError("Http Download", "download total error. total=" + total);
                return -2;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Both catch paths delete the empty or partly written file created above before
            // returning -1.
            outFile.delete();
            ELOG.logError("Http Download", "download error.");
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            outFile.delete();
            ELOG.logError("Http Download", "download error.");
            return -1;
        } finally {
            // The streams are closed here on every path, including after the early return of -2.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return 1;
    }
}
