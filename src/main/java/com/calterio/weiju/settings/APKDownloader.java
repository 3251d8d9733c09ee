/*
 * Downloads the file at a version item's URL into one fixed path under the app storage temp
 * directory, reporting whole-percent progress and a final result to an optional listener. run()
 * deletes any earlier file, creates the directory and calls download(). download() streams the
 * response in 4096-byte chunks, checks the shared cancelled flag after each read, and records its
 * outcome in the result field. run() then hands that result to onComplete once. cancel() can be
 * called from another thread because the flag is atomic.
 */
package com.calterio.weiju.settings;

import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

public class APKDownloader implements Runnable
{
	private static final String tag = APKDownloader.class.getCanonicalName();

    private static final String tempDirectory = FileStorageUtility.getAppStorageDirectory() + "temp/";

    private final static String apkFileName = "new.apk";

    /**
     * Every run deletes and rewrites this single path.
     */
    public static final String apkPath = tempDirectory + apkFileName;

    private VersionListItem versionItem;

    private DownloadInterface listener;

    /**
     * Set by download(), or by run()'s catch if an exception escapes. It is read once, when run()
     * notifies the listener.
     */
    private WeijuResult result;

    /**
     * Written by cancel() and polled by the download loop after every read that returns data.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public APKDownloader(VersionListItem versionItem, DownloadInterface listener)
    {
    	this.versionItem = versionItem;
    	this.listener = listener;
    }
    
	@Override
    public void run()
    {
        File apkFile = new File(apkPath);
        // If the connection fails before the output stream opens, no file from an earlier run is
        // left at apkPath.
        if (apkFile.exists())
        {
            apkFile.delete();
        }

        try
        {
            // Creates temp/ when missing. Any exception here, or one escaping download(), becomes
            // OPERATION_FAILED, so the listener is still called.
            apkFile.getParentFile().mkdirs();
            download();
        }
        catch (Exception e)
        {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
        if (listener != null)
        {
            listener.onComplete(result);
        }
    }

    private void download()
    {
        InputStream input = null;
        OutputStream output = null;
        try
        {
            // Starting value, kept only when the loop reaches end of stream with no cancel and no
            // exception.
            result = new WeijuResult(1);
            URL url = new URL(versionItem.getUrl());
            URLConnection connection = url.openConnection();
            // Both timeouts are 3 s. A stalled read raises SocketTimeoutException, which is mapped
            // to TIMEOUT_ERROR below.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // This is -1 when the server sends no length. In that case progress stays 0 and
            // onProgress is never called.
            int contentLength = connection.getContentLength();
            input = connection.getInputStream();
            byte[] buffer = new byte[4096];
            output = new FileOutputStream(apkPath);
            int downloaded = 0;
            int progress = 0;

            while (true)
            {
                int n = input.read(buffer);
                if (n == -1)
                    break;

                // Checked only after a read has returned data, so a blocked read is not
                // interrupted. The chunk just read is not written.
                if (cancelled.get())
                {
                    result = new WeijuResult(772);
                    break;
                }
                
                output.write(buffer, 0, n);
                downloaded += n;
                // Notify only when the whole percentage grows
                int newProgress = contentLength > 0 ? (int) (downloaded * 100L / contentLength) : 0;
                if (newProgress > progress)
                {
                	progress = newProgress;
                    if (listener != null)
                    {
                        listener.onProgress(progress);
                    }
                }
            }
            // Closed here on success. The finally block closes both again through closeQuietly,
            // which ignores any IOException from the repeat close.
            output.close();
            input.close();
        }
        catch (ConnectException e)
        {
            // ConnectException is a subclass of SocketException, so this catch must stay ahead of
            // the SocketException one.
            ELOG.logError(tag, "download ConnectException " + e.toString());
            result = new WeijuResult(773, e.toString());
        }
        catch (SocketException e)
        {
            ELOG.logError(tag, "download SocketException " + e.toString());
            result = new WeijuResult(775, e.toString());
        }
        catch (FileNotFoundException e)
        {
            // Can come from getInputStream when the server reports the resource missing, or from
            // opening apkPath for writing.
            ELOG.logError(tag, "download FileNotFoundException " + e.toString());
            result = new WeijuResult(774, e.toString());
        }
        catch (SocketTimeoutException e)
        {
            ELOG.logError(tag, "download SocketTimeoutException " + e.toString());
            result = new WeijuResult(WeijuResult.CODE.TIMEOUT_ERROR, e.toString());
        }
        catch (Exception e)
        {
            ELOG.logError(tag, "download " + e.toString());
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED, e.toString());
        }
        finally
        {
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    /**
     * Skips null and swallows IOException, so the finally block works whatever point the try had
     * reached.
     */
    private static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    public void cancel()
    {
        synchronized(cancelled)
        {
            cancelled.set(true);
        }
    }
}
