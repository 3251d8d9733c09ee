/*
 * Downloads the file at the version item's URL to a fixed temp path under app storage, reporting
 * whole-percent progress to an optional listener and then one final result. run() removes any
 * earlier file, creates the temp directory, calls download(), and then passes the result field to
 * onFinished if a listener is set. cancel() may be called from another thread; the loop checks the
 * flag between reads. The result starts as a success code and is replaced only on cancel or on a
 * caught exception.
 */
package com.calterio.weiju.settings;

import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTask implements Runnable {
	private final static String TAG = DownloadTask.class.getCanonicalName();
	private static final String tempDir = FileStorageUtility.getAppStorageDirectory() + "temp/";
	private static final String APK_NAME = "new.apk";
	/**
	 * Public so the finished file can be read outside the task; it is the same path on every run,
	 * so each download overwrites the last.
	 */
	public static final String apkPath = tempDir + APK_NAME;
	
	private VersionListItem versionItem;
	private WeijuResult result;
	/**
	 * Atomic so a cancel from another thread is seen by the read loop.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean(false);
	private DownloadListener listener;
	
	public DownloadTask(VersionListItem item, DownloadListener listener){
		this.versionItem = item;
		this.listener = listener;
	}
	
	private void download() {
		try {
			// Stays code 1 unless cancel or an exception replaces it, so a loop that reaches end
			// of stream reports it.
			result = new WeijuResult(1);
			URL url = new URL(versionItem.getUrl());
			URLConnection conn = url.openConnection();
			// A connect or read stall over 3 s raises SocketTimeoutException, which maps to the
			// timeout code below.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			int fileSize = conn.getContentLength();
			InputStream is = conn.getInputStream();
			OutputStream os = null;
			try {
			int count = 0;
			byte buf[] = new byte[1024*4];
			int numRead = 0;
			os = new FileOutputStream(apkPath);
			int currentProgress = 0;
			int lastProgress = 0;
			do {
				numRead = is.read(buf);
				if (numRead == -1) {
					break;
				}
				// Checked after a read and before the write, so the chunk just read is dropped and
				// a partial file stays on disk.
				if(cancelled.get()){
					result = new WeijuResult(772);
					break;
				}
				os.write(buf, 0, numRead);
				count += numRead;
				// Long math avoids int overflow, e.g. count 52,000 of 200,000 gives 5,200,000 /
				// 200,000 = 26.
				currentProgress = fileSize > 0 ? (int) (count*100L / fileSize) : 0;
				// Only a rise is reported, so the listener gets at most 100 calls.
				if (currentProgress > lastProgress) {
					if(listener != null){
						listener.onProgress(currentProgress);
					}
					lastProgress = currentProgress;
				}
			} while (true);
			} finally {
				// Nested finally still closes the input stream if closing the output throws.
				try {
					if (os != null) {
						os.close();
					}
				} finally {
					is.close();
				}
			}
		} catch (ConnectException e) {
			ELOG.logError(TAG, "download ConnectException "+e.toString());
			result = new WeijuResult(773, e.toString());
		} catch (SocketException e) {
			ELOG.logError(TAG, "download SocketException "+e.toString());
			result = new WeijuResult(775, e.toString());
		} catch (FileNotFoundException e) {
			ELOG.logError(TAG, "download FileNotFoundException "+e.toString());
			result = new WeijuResult(774, e.toString());
		} catch (SocketTimeoutException e) {
			ELOG.logError(TAG, "download SocketTimeoutException "+e.toString());
			result = new WeijuResult(WeijuResult.CODE.TIMEOUT_ERROR, e.toString());
		}  catch (Exception e) {
			ELOG.logError(TAG, "download "+e.toString());
			result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED, e.toString());
		}
	}
	
	public void cancel(){
		synchronized(cancelled){
			cancelled.set(true);
		}
	}
	
	@Override
	public void run() {
		// Deleting first keeps a stale file from surviving a download that fails early.
		File apk = new File(apkPath);
		if(apk.exists()){
			apk.delete();
		}
		try {
			apk.getParentFile().mkdirs();
			download();
		} catch (Exception e) {
			result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
		}
		// Called on the thread running this task, not on the UI thread unless that is where run()
		// was invoked.
		if(listener != null){
			listener.onFinished(result);
		}
	}

}
