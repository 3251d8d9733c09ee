/*
 * Callback pair for a download: onProgress receives rising whole percentages, and onComplete
 * receives the final result.
 */
package com.calterio.weiju.settings;

import com.calterio.weiju.error.WeijuResult;

public interface DownloadInterface
{
    public void onProgress(int progress);

    public void onComplete(WeijuResult result);
}
