/*
 * Callbacks by which an upload task reports per-item progress and its final outcome.
 */
package com.calterio.weiju.album;

import com.calterio.weiju.error.WeijuResult;

public interface UploadListener {
  public void onTaskFinished(String taskID, boolean failed, WeijuResult result);
  public void onTaskProgress(long id, String taskID, int index, int total, int percent);
  
}
