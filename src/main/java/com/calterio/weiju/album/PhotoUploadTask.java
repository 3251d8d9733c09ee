/*
 * Runs one photo post as a background job: it loads a stored record, uploads each local image to
 * Qiniu storage one at a time, then sends an add request to the server and stores the outcome in
 * the record. run drives these steps in order. The Qiniu callbacks and request listeners share
 * fields with the worker thread: the volatile uploading flag makes the worker wait for each
 * callback, while failed, responseInfo and result carry the outcome. Subclasses supply loadRecord
 * and saveRecord for their record table; the base versions load and save nothing, so run on the
 * base class stops at the null-record check.
 */
package com.calterio.weiju.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiInterface;
import com.cynonex.weiju.evapi.EvApiRequestCodes;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.photo.PhotoAddRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListItem;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ExifUtility;
import com.calterio.weiju.utils.FileStorageUtility;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONObject;

public class PhotoUploadTask implements Runnable {

  private static final String TEMP_FILE_NAME = "temp.jpg";
  private static final String TEMP_DIR = FileStorageUtility.getAppStorageDirectory() + "temp/";
  private static final String TEMP_FILE_PATH = TEMP_DIR + TEMP_FILE_NAME;
  /**
   * Every thumbnail is written to this one fixed path before its upload, so each file replaces the
   * previous one.
   */
  private static final String THUMB_FILE_PATH = TEMP_DIR + "temp_thumbnail.jpg";
  public static final String TAG = PhotoUploadTask.class.getCanonicalName();
  
  private int maxWidth = 1280;
  private int maxHeight = 1280;
  /**
   * Bounds handed to compressBitmap when a thumbnail is saved.
   */
  private int thumbWidth = 512;
  private int thumbHeight = 512;

  protected Context context;

  protected String taskId;
  protected PhotoRecord photoRecord;
  protected PhotoRecordListItem addResponse = null;
  /**
   * -1 until uploading starts, then the position of the item in flight, which progress events
   * report; itemCount is the size of resItems.
   */
  private int uploadIndex = -1;
  private int itemCount = 0;
  protected List<PhotoRecordResListItem> resItems;
  
  UploadListener listener;
  
  WeijuResult result;
  
  /**
   * Set true just before each upload or server request and cleared by its callback or by a caught
   * failure; the worker thread polls it, so it must be volatile.
   */
  volatile boolean uploading = false;
  /**
   * Set by cancel from the service thread; run checks it only before the uploads and before the
   * server submit, so an upload already in flight is not stopped.
   */
  private boolean cancelled = false;
  boolean failed = false;
  
  /**
   * Last Qiniu response, used to tell a broken network from other failures when the result code is
   * chosen.
   */
  ResponseInfo responseInfo;

  public PhotoUploadTask(Context ctx, String taskID, UploadListener listener) {
    this.context = ctx;
    this.taskId = taskID;
    this.listener = listener;
  }
  
  private UpCompletionHandler completeHandler = new UpCompletionHandler()
  {

    public void complete(String key, ResponseInfo info, JSONObject response) {
      int statusCode = info.statusCode;
      // 614 means the key already exists on the server
      if ((statusCode != 200) && (statusCode != 614)) {
        failed = true;
      }
      responseInfo = info;

      // Clearing the flag last means the waiting loop resumes only after failed and responseInfo
      // are already set.
      uploading = false;
    }
  };
  
  private UpProgressHandler progressHandler = new UpProgressHandler()
  {

    public void progress(String key, double percent) {
      if (listener != null)
      {
        // Qiniu reports a fraction from 0 to 1; for example 0.375 becomes 37 percent for the item
        // at uploadIndex.
        listener.onTaskProgress(photoRecord.getRecordId(), taskId, uploadIndex, itemCount, (int)(percent * 100));
      }
    }
  };
  
  /**
   * Uploads each item's local file in list order under a key built by originalKey, waiting for
   * each completion callback before starting the next. It stops at the first failure, then
   * persists the item list through saveRecord.
   */
  private void uploadOriginals() {
    if (failed) {
      if (responseInfo != null && responseInfo.isNetworkBroken())
      {
        result = new WeijuResult(WeijuResult.CODE.NETWORK_ERROR);
      }
      else {
        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
      }
      return;
    }

    // On success the loop leaves uploadIndex equal to itemCount; after a failure at item k it
    // leaves k + 1.
    uploadIndex = 0;
    // 七牛的空间域名与上传区域来自应用配置
    AppConfigBean.QiNiu qiniu = Configure.getQiNiuConfig(context);
    String domain = qiniu.getDomain();
    UploadManager uploadManager = new UploadManager(new Configuration.Builder()
        .zone(new FixedZone(new String[]{qiniu.getZone()})).build());
    // Each phase starts clean, so a failure here is from this phase only.
    failed = false;
    
    while (uploadIndex < itemCount && !failed) {
      uploading = true;
      String name = originalKey(resItems.get(uploadIndex).getResFileUrl());
      String token = Constants.getUploadToken();

      // The remote URL is set before put is called, so every item the loop reaches carries it,
      // even when its upload then fails.
      resItems.get(uploadIndex).setResUrl(domain+name);
      
      ELOG.logInfoMessage(TAG, "uploadOrignal: key " + name);
      
      if (!TextUtils.isEmpty(token)) {
        try {
          // The completion handler clears uploading, and the progress handler reports this item's
          // percentage.
          uploadManager.put(resItems.get(uploadIndex).getResFileUrl(), name, token, completeHandler, new UploadOptions(null, null, false, progressHandler, null));
          
        } catch (Exception e) {
          e.printStackTrace();
          uploading = false;
          failed = true;
        }
      } else {
        // 没有上传 Token 时不会有回调，直接失败
        uploading = false;
        failed = true;
      }

      // Blocks this worker thread until the callback clears uploading. It sleeps 40 ms per round
      // only when Constants.isSleepWhileAwaitingUpload() returns true.
      while (uploading) {
        boolean completed = Constants.isSleepWhileAwaitingUpload();
        if (completed) {
          try {
            Thread.sleep(40);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
      uploadIndex++;
    }
    
    // A failed upload gives status 6; in both cases the item list, with the URLs set above, is
    // written back as JSON and saved.
    if (failed) {
      photoRecord.setStatus(Integer.valueOf(6));
    }
    photoRecord.setResListJson(EvApiInterface.instance().jsonObj2Str(resItems));
    saveRecord(photoRecord);

  }
  
  
  /**
   * Uploads a reduced JPEG of each item, starting at the item after uploadIndex, using the same
   * wait-per-item loop and the same failure and save handling as uploadOriginals.
   */
  private void uploadThumbnails() {
    uploadIndex += 1;
    UploadManager uploadManager = new UploadManager();
    
    File tempDir = new File(TEMP_DIR);
    if(!tempDir.exists())
    {
      tempDir.mkdirs();
    }

    failed = false;
    
    while (uploadIndex < itemCount && !failed) {
      uploading = true;
      String name = thumbnailKey(resItems.get(uploadIndex).getResFileUrl());
      String token = Constants.getUploadToken();

      ELOG.logInfoMessage(TAG, "uploadThumbnail: key " + name);
      
      if (!TextUtils.isEmpty(token)) {
        try {
          FileInputStream inputStream = new FileInputStream(resItems.get(uploadIndex).getResFileUrl());
          long fileLength = new File(resItems.get(uploadIndex).getResFileUrl()).length();
          // 缩放图片防止OOM
          int scale = (int) Math.ceil(fileLength / 409600L);
          
          // Integer division sets the sample size: a 1,000,000-byte file gives 1000000 / 409600 =
          // 2, so the decoder keeps about every second pixel on each side. Files under 409600
          // bytes give 0, which the decoder treats like 1.
          BitmapFactory.Options opts = new BitmapFactory.Options();
          
          opts.inSampleSize = scale;
          Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
          // Applies the source file's EXIF orientation so the thumbnail is upright.
          bitmap = ExifUtility.rotateBitmapByExif(bitmap, resItems.get(uploadIndex).getResFileUrl());
          ELOG.logInfoMessage(TAG, "bitmap uploadThumbnail " + bitmap.getWidth() + "  " + bitmap.getHeight());
          inputStream.close();
          compressBitmap(bitmap, THUMB_FILE_PATH, 30, thumbWidth, thumbHeight);
          // The file written to THUMB_FILE_PATH just above is what gets uploaded, under the
          // thumbnail key.
          uploadManager.put(THUMB_FILE_PATH, name, token, completeHandler, new UploadOptions(null, null, false, null, null));
        } catch (Exception e) {
          e.printStackTrace();
          uploading = false;
          failed = true;
        }
      }

      while (uploading) {
        boolean completed = Constants.isSleepWhileAwaitingUpload();
        if (completed) {
          try {
            Thread.sleep(40);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }

      uploadIndex += 1;
    }
    
    if (failed) {
      photoRecord.setStatus(Integer.valueOf(6));
    }
    photoRecord.setResListJson(EvApiInterface.instance().jsonObj2Str(resItems));
    saveRecord(photoRecord);
  }

  /**
   * Entry point on the executor thread. It loads the record, uploads originals, submits the post,
   * then reports completion.
   */
  public void run() {
    
    photoRecord = loadRecord(taskId);
    if (photoRecord == null) {
      result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED, "null PhotoRecord");
      return;
    }
    if (photoRecord.getResListResp() == null || photoRecord.getResListResp() == null || photoRecord.getResListResp().isEmpty())
    {
      result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED, "null res_list");
      return;
    }
    
    
    // Default outcome; later steps replace it on network errors, request errors or success.
    result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
    
    
    uploadIndex = -1;
    
    resItems = photoRecord.getResListResp();
    itemCount = resItems.size();
    
    if (itemCount > 0) {
      if(listener != null){
        // First progress event uses -1 as the id, index 0 and 0 percent.
        listener.onTaskProgress(-1, this.taskId, 0, itemCount, 0);
      }
    
      if (cancelled) {
        
        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        return;
      }
    
      failed = false;
      uploadOriginals();
    
      if (cancelled) {
        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        return;
      }
    
      // Still called after a failed upload; it then picks the result code from responseInfo and
      // returns without sending a request.
      submitToServer();
    }
    
    // Reached only when nothing above returned early, so a missing record, an empty list or a
    // cancellation ends the task without onTaskFinished and without a completion broadcast.
    if(listener != null){
      listener.onTaskFinished(taskId, failed, result);
    }
  }
  
  /**
   * Sends the post, with the res list JSON that uploadOriginals filled with remote URLs, as a
   * PhotoAddRequest. The success listener stores the response and the error listener sets failed
   * and result. After doRequest returns, the record status is chosen from whatever those listeners
   * have set.
   */
  private void submitToServer() {

    if (failed) {
      if (responseInfo != null && responseInfo.isNetworkBroken())
      {
        result = new WeijuResult(WeijuResult.CODE.NETWORK_ERROR);
      }
      else {
        result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
      }
      return;
    }
    
    PhotoAddRequest request = new PhotoAddRequest(photoRecord.getPlace(), photoRecord.getDescription(), photoRecord.getResCount(), photoRecord.getIsPrivate(), photoRecord.getResListJson());
    uploading = true;
    request.addRequestListener(new AddRequestListener(request));
    request.addRequestErrorListener(new XZJEvApiBaseRequest.RequestErrorListener() {
      
      @Override
      public void onResponseError(EvApiRequestCodes.ERROR_TYPE error, Object reason) {
        // System errors are mapped from their reason object; all other error types are mapped from
        // the type itself.
        if (error == EvApiRequestCodes.ERROR_TYPE.SYSERROR_ERROR) {
          result = new WeijuResult(WeijuResult.codeFromSysError(reason));
        }
        else {
          result = new WeijuResult(WeijuResult.codeFromErrorType(error));
        }

        failed = true;
        uploading = false;
      }
    });
    request.doRequest();
    
    // Error listener fired gives status 5; a stored response gives status 1, result code 1 and
    // server fields copied in; neither gives status 6.
    if (failed) {
      photoRecord.setStatus(Integer.valueOf(5));
    }
    else if(addResponse != null){
      result = new WeijuResult(1);
      
      photoRecord.setRemoteId((long)addResponse.getId());
      photoRecord.setGroupId(addResponse.getGroupId());
      photoRecord.setSubmitTime(addResponse.getSubmitTime());
      photoRecord.setPlace(addResponse.getPlace());
      photoRecord.setDescription(addResponse.getDescription());
      photoRecord.setSupports(addResponse.getSupports());
      photoRecord.setResCount(addResponse.getResCount());
      photoRecord.setIsPrivate(addResponse.getIsPrivate());
      photoRecord.setAccountKey(addResponse.getAccountResp().getAccountKey());
      photoRecord.setAccountJson(EvApiInterface.instance().jsonObj2Str(addResponse.getAccountResp()));
      photoRecord.setResListJson(EvApiInterface.instance().jsonObj2Str(addResponse.getResListResp()));
      
      photoRecord.setStatus(Integer.valueOf(1));
    }
    else {
      photoRecord.setStatus(Integer.valueOf(6));
    }
    
    
    ELOG.logInfoMessage(TAG, "addListToServer " + photoRecord.toString());
    saveRecord(photoRecord);
    
  }
  

  /**
   * Stores the server's answer and releases the uploading flag. request.super() supplies the
   * enclosing request instance that the inner RequestListener superclass needs.
   */
  class AddRequestListener extends XZJEvApiBaseRequest<PhotoRecordListItem>.RequestListener {

    AddRequestListener(PhotoAddRequest request) {
      request.super();
    }

    @Override
    public void onResponseSuccess(PhotoRecordListItem response) {
      addResponse = response;
      uploading = false;
    }

  }


  /**
   * Delegates to ExifUtility.saveBitmapAsJpeg with the target path, the w and h bounds and a fixed
   * argument of 20, and returns its result.
   */
  public boolean compressBitmap(Bitmap image, String path, int limitSize, int w,
        int h) {
    return ExifUtility.saveBitmapAsJpeg(image, path, 20, w, h);
  }
  
  /**
   * Only raises the flag; run reads it at its checkpoints.
   */
  protected void cancel()
  {
    cancelled = true;
  }
  
  /**
   * For account key "abc", the key is "album/photo/abc_" plus the path's hashCode plus ".jpg".
   * Paths with equal hash codes under one account map to the same key, which the 614 status
   * tolerates.
   */
  protected String originalKey(String imagePath)
  {
    return "album/photo/" + photoRecord.getAccountKey() + "_"
        + imagePath.hashCode() + ".jpg";
  }
  
  protected String thumbnailKey(String imagePath)
  {
    return "album/photo/" + photoRecord.getAccountKey() + "_"
        + imagePath.hashCode() + "_thumb.jpg";
  }
 
  /**
   * Hook for subclasses; the base version stores nothing.
   */
  protected void saveRecord(PhotoRecord photoRecord)
  {
    
  }
  
  /**
   * Hook for subclasses; null here makes run fail with "null PhotoRecord".
   */
  protected PhotoRecord loadRecord(String taskID)
  {
    return null;
  }
}
