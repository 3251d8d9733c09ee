package com.calterio.weiju.settings;

import com.calterio.weiju.error.WeijuResult;

public interface DownloadListener {
	/**
	 * called by download task as the download progresses
	 * @param progress 0-100;
	 */
	public void onProgress(int progress);
	public void onFinished(WeijuResult result);
}
