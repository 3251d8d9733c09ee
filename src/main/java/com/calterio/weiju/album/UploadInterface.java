/*
 * Callbacks through which an upload reports per-image progress, its final outcome and its result.
 */
package com.calterio.weiju.album;

import com.calterio.weiju.error.WeijuResult;

public interface UploadInterface {
    public void onProgress(long localId,  String srcPath, int index, int count, int progress);

    public void onFinished(String srcPath, boolean failed, WeijuResult result);

}
