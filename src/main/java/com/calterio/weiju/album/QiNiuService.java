/*
 * Android service that takes album upload commands through start intents, turns each into a task
 * id and runs the matching upload task on one background thread. Commands add ids to
 * pendingTaskIds and post a message. ServiceHandler then takes the first id on the main thread,
 * and startTask hands a family or square task to a shared one-thread executor, so tasks run one
 * after another. As every task's listener, the service rebroadcasts progress and completion as
 * intents, and after each completion it posts again so the next queued id starts.
 */
package com.calterio.weiju.album;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.token.QiniuTokenCommand;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.QiuniutTokenInfo;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.db.data.PhotoFamilyRecordHelper;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class QiNiuService extends Service implements UploadListener
{
  /**
   * Read from the "com.cynonex.weiju.cmd" extra; an intent without that extra is treated as
   * CMD_SUBMIT_PHOTOS.
   */
  public static final int CMD_SUBMIT_PHOTOS = 1;
  public static final int CMD_QUEUE_TASK = 2;
  public static final int CMD_UPDATE_TASK = 3;
  public static final int CMD_CANCEL_ALL = 4;
  
  public static final String TAG = QiNiuService.class.getCanonicalName();
  
  /**
   * Broadcast actions sent by onTaskProgress and onTaskFinished.
   */
  public static String actionAlbumUpdateProgress = "Weiju.ALBUM.ACTION_ALBUM_UPDATE_PROGRESS";
  public static String actionAlbumUpdateComplete = "Weiju.ALBUM.ACTION_ALBUM_UPDATE_COMPLETE";
  
  private static final int SOURCE_FAMILY = 1;
  private static final int SOURCE_SQUARE = 2;

  /**
   * Chooses the record table; submitPhotos turns family into isPrivate 1 and square into 0, and
   * that value becomes the task id suffix.
   */
  public static final int TYPE_FAMILY = 1;
  public static final int TYPE_SQUARE = 2;
  
  /**
   * This is only the task most recently handed to the executor.
   */
  private PhotoUploadTask currentTask;
  /**
   * Tasks handed to the executor since the last CMD_CANCEL_ALL, which flags every one of them.
   */
  private final List<PhotoUploadTask> startedTasks = new ArrayList<PhotoUploadTask>();
  /**
   * The same list object is passed to the handler as msg.obj; the handler takes ids from its front
   * while holding the list's lock.
   */
  private List<String> pendingTaskIds;
  private ServiceHandler handler;


  
  @Override
  public void onCreate() {
    super.onCreate();
    
    pendingTaskIds = new ArrayList<String>();
    // Created on the main thread in onCreate, so the handler runs messages on the main looper.
    handler = new ServiceHandler(this);
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    // Returns null, so the service is only started through intents and never bound.
    return null;
  }
  
  private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
    private final AtomicInteger counter = new AtomicInteger(1);
    
    public Thread newThread(Runnable r) {
      return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
    }
  };
  
  /**
   * One thread, so upload tasks and token fetches run strictly in submission order; being static,
   * it is shared by every instance of the service in the process.
   */
  private static final Executor EXECUTOR = Executors.newFixedThreadPool(1, THREAD_FACTORY);

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent or missing extras does nothing beyond the default handling.
    if(intent == null){
      return super.onStartCommand(intent, flags, startId);
    }
    
    Bundle extras = intent.getExtras();
    
    if(extras == null){
      return super.onStartCommand(intent, flags, startId);
    }
    
    int cmd = extras.getInt("com.cynonex.weiju.cmd", CMD_SUBMIT_PHOTOS);
    if (cmd == CMD_CANCEL_ALL) {
      pendingTaskIds.clear();
      // Cancelling only flags each task, and a running task notices only at its next checkpoint.
      for (PhotoUploadTask task : startedTasks) {
        task.cancel();
      }
      startedTasks.clear();
      // 登录后请求七牛上传 Token，在上传线程中先于之后的任务完成
      EXECUTOR.execute(new Runnable() {
        public void run() {
          QiniuTokenCommand command = new QiniuTokenCommand(QiNiuService.this);
          command.setCallback(new InfoCallback<QiuniutTokenInfo>() {
            public void onSuccess(QiuniutTokenInfo info) {
              Constants.setUploadToken(info.getToken());
            }

            public void onFailure(CommandError error) {
              ELOG.logError(TAG, "qiniu token: " + error.getMessage());
            }
          });
          WeijuManage.execute(command);
        }
      });
    }
    else if (cmd == CMD_SUBMIT_PHOTOS) {
      ArrayList<String> urls = extras.getStringArrayList("com.cynonex.weiju.urls");
      // Family passes 1 and square passes 0 as the type; any other value submits nothing.
      int addType = extras.getInt("com.cynonex.weijukey.add.photo", TYPE_FAMILY);
      String description = extras.getString("com.cynonex.weiju.description", "");
      String place_name = extras.getString("com.cynonex.weiju.place", "");
      if (addType == TYPE_FAMILY) {
        submitPhotos(urls, description, place_name, 1);
      }
      else if (addType == TYPE_SQUARE) {
        submitPhotos(urls, description, place_name, 0);
      }
    }
    else if (cmd == CMD_QUEUE_TASK) {
      String taskID = extras.getString("com.cynonex.weiju.task_id", "");
      // Queued as given; the empty default is skipped later by the handler's isEmpty check.
      pendingTaskIds.add(taskID);
      notifyHandler();
    }
    else if(cmd == CMD_UPDATE_TASK){
      String taskID = extras.getString("com.cynonex.weiju.task_id", "");
      int type = extras.getInt("com.cynonex.weijukey.add.photo", TYPE_FAMILY);
      if (type == TYPE_FAMILY) {
        PhotoFamilyRecordHelper familyRecordHelper = PhotoFamilyRecordHelper.getInstance(this);
        PhotoFamilyRecord record = familyRecordHelper.findById(Long.valueOf(taskID.substring(0, taskID.indexOf("_"))));
        // Resets the stored record to status 4 before the same id is queued again.
        record.setStatus(Integer.valueOf(4));
        familyRecordHelper.saveOrReplace(record);
      }
      else if (type == TYPE_SQUARE) {
        PhotoSquareRecordHelper squareRecordHelper = PhotoSquareRecordHelper.getInstance(this);
        PhotoSquareRecord record = squareRecordHelper.findById(Long.valueOf(taskID.substring(0, taskID.indexOf("_"))));
        record.setStatus(Integer.valueOf(4));
        squareRecordHelper.saveOrReplace(record);
      }
      pendingTaskIds.add(taskID);
      notifyHandler();
    }

    
    return super.onStartCommand(intent, flags, startId);
  }
  
  /**
   * Builds a new record from local image paths, inserts it into the family or square table, queues
   * its task id and wakes the handler.
   */
  private void submitPhotos(ArrayList<String> urls, String description, String placeName, int type)
  {
    List<PhotoRecordResListItem> photoRecordResListItems = new ArrayList<PhotoRecordResListItem>();
    for (String path : urls) {
      PhotoRecordResListItem item = new PhotoRecordResListItem();
      item.setResType("photo");
      // The local path goes in resFileUrl; resUrl stays empty until uploadOriginals assigns the
      // remote URL.
      item.setResFileUrl(path);
      item.setResUrl("");
      photoRecordResListItems.add(item);
    }
    
    
    PhotoRecord photoRecord = null;
    if (TYPE_FAMILY == type) {
      photoRecord = new PhotoFamilyRecord();
    }
    else {
      photoRecord = new PhotoSquareRecord();
    }
    
    // A null id lets the insert assign one; remote id -1 and status 4 mark the post as not yet on
    // the server.
    photoRecord.setRecordId((Long)null);
    photoRecord.setRemoteId(-1L);
    photoRecord.setGroupId("");
    photoRecord.setStatus(Integer.valueOf(4));
    photoRecord.setIsPrivate(type);
    photoRecord.setDescription(description);
    photoRecord.setPlace(placeName);
    photoRecord.setResCount(photoRecordResListItems.size());
    photoRecord.setResListResp(photoRecordResListItems);
    photoRecord.setSupports(0);
    photoRecord.setLike(false);
    
    // Submit time in whole seconds; the same value is used below to find the inserted row.
    long now = System.currentTimeMillis() / 1000;
    photoRecord.setSubmitTime(now);
    
    Account account = SettingsUtility.getActiveAccount(this);
    AccountDetailResp accountResp = new AccountDetailResp();
    accountResp.setAccountKey(account.getAccKey());
    accountResp.setAccountNickname(account.getAccNickname());
    accountResp.setAccountPortrait(account.getAccPortrait());
    photoRecord.setAccountResp(accountResp);
    photoRecord.setAccountKey(account.getAccKey());
    
    if (TYPE_FAMILY == type)
    {
      PhotoFamilyRecordHelper familyRecordHelper = PhotoFamilyRecordHelper.getInstance(this);
      familyRecordHelper.insert((PhotoFamilyRecord) photoRecord);
      // The insert does not return the new id, so the row is read back by submit time. With id 42
      // the task id is "42_1"; if no row is found, nothing is queued.
      PhotoRecord record = familyRecordHelper.findByDate(now);
      if (record != null) {
        pendingTaskIds.add(record.getRecordId() + "_" + record.getIsPrivate());
      }
      
      
    }
    else {
      PhotoSquareRecordHelper squareRecordHelper = PhotoSquareRecordHelper.getInstance(this);
      squareRecordHelper.insert((PhotoSquareRecord)photoRecord);
      PhotoRecord record = squareRecordHelper.findByDate(now);
      if (record != null) {
        pendingTaskIds.add(record.getRecordId() + "_" + record.getIsPrivate());
      }

    }
    
    notifyHandler();
  }
  
  /**
   * Static nested class holding an explicit service reference instead of an implicit outer one.
   */
  private static class ServiceHandler extends Handler
  {
    QiNiuService service;
    public ServiceHandler(QiNiuService service)
    {
      super();
      this.service = service;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      if (msg.what == 1)
      {
        List<String> taskIDs = (List<String>)msg.obj;
        if (taskIDs != null && taskIDs.size() > 0)
        {
          String taskID = null;
          // The size is checked again under the lock because the earlier check ran without it.
          synchronized (taskIDs) {
            if (taskIDs.size() > 0)
            {
              taskID = taskIDs.get(0);
              taskIDs.remove(taskID);
            }
          }
          // Empty ids are dropped without starting a task.
          if (!TextUtils.isEmpty(taskID)) {
            service.startTask(taskID);
          }
          
        }
      }
    }
  }
  
  /**
   * Each message starts at most one task; every enqueue and every finished task posts one message.
   */
  private void notifyHandler()
  {
    Message msg = handler.obtainMessage();
    msg.what = 1;
    msg.obj = pendingTaskIds;
    handler.sendMessage(msg);
  }
  
  private synchronized void startTask(String taskID) {
    ELOG.logInfo(TAG, "taskID " + taskID);
    
    // task ids are "<record id>_1" for family records and "<record id>_0" for square records
    if (taskID.endsWith("_1")) {
      // Both subclasses run the same upload flow and differ only in which record table they read
      // and write.
      currentTask = new FamilyPhotoUploadTask(this, taskID, this);
    }
    else if(taskID.endsWith("_0")){
      currentTask = new SquarePhotoUploadTask(this, taskID, this);
    }
    if (currentTask != null) {
      startedTasks.add(currentTask);
      EXECUTOR.execute(currentTask);
    }
  }

  @Override
  public void onTaskFinished(String taskID, boolean failed, WeijuResult result) {
    Intent intent = new Intent();
    intent.putExtra("com.cynonex.weiju.task_id", taskID);
    intent.putExtra("com.cynonex.weiju.failed", failed);
    intent.putExtra("com.cynonex.weiju.result.code", result.getCode()); 
    intent.setAction(QiNiuService.actionAlbumUpdateComplete);
    sendBroadcast(intent);
    notifyHandler();
  }

  @Override
  public void onTaskProgress(long id, String taskID, int index,
      int totalCount, int percent) {
    Intent intent = new Intent();
    intent.putExtra("com.cynonex.weiju.id", id);
    intent.putExtra("com.cynonex.weiju.task_id", taskID);
    intent.putExtra("com.cynonex.weiju.index", index);
    intent.putExtra("com.cynonex.weiju.count", totalCount);
    intent.putExtra("com.cynonex.weiju.progress", percent);
    intent.setAction(QiNiuService.actionAlbumUpdateProgress);
    sendBroadcast(intent);
    
  }
}
