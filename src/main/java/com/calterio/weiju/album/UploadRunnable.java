/*
 * Uploads each image in a photo record's resource list to storage through the Qiniu UploadManager,
 * then registers the record with the server through PhotoAddRequest. run drives the steps in
 * order: findRecord, uploadOriginals, addToServer, then listener.onFinished. Subclasses supply
 * findRecord and saveRecord for their own record table. Each put is asynchronous, so the run
 * thread polls the volatile uploading flag that the completion handler clears, while failed,
 * responseInfo and result carry the outcome from one step to the next.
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
import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ExifUtility;
import com.calterio.weiju.utils.FileStorageUtility;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Uploads the images of a photo record and adds the record to the server; can be cancelled.
 */
public class UploadRunnable implements Runnable {
    private final static String TEMP_FILE_NAME = "temp.jpg";
    private final static String TEMP_DIR = FileStorageUtility.getAppStorageDirectory() + "temp/";
    private final static String TEMP_IMAGE_PATH = TEMP_DIR + TEMP_FILE_NAME;
    private final static String THUMBNAIL_PATH = TEMP_DIR + "temp_thumbnail.jpg";

    public final static String TAG = UploadRunnable.class.getCanonicalName();

    protected Context context;
    protected String path;
    protected PhotoRecord photoRecord;
    protected List<PhotoRecordResListItem> resList;

    UploadInterface listener;
    WeijuResult result;

    private int maxWidth = 1280;
    private int maxHeight = 1280;

    private int thumbWidth = 512;
    private int thumbHeight = 512;

    /**
     * Item the server returns for the created record; it stays null until the success listener
     * sets it.
     */
    protected PhotoRecordListItem addedItem = null;

    /**
     * Index of the image being uploaded; the progress handler reads it to report which image is
     * moving.
     */
    int currentIndex = -1;
    int total = 0;
    /**
     * Set before each put and cleared by the completion handler or the catch block; volatile so
     * the polling loop sees the handler's write.
     */
    volatile boolean uploading = false;

    private boolean cancelled = false;
    boolean failed = false;

    /**
     * Last completion info; isNetworkBroken on it decides between result 257 and 514.
     */
    ResponseInfo responseInfo;


    public UploadRunnable(Context context, String path, UploadInterface listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        photoRecord = findRecord(path);

        // With no record, or an empty resource list, the task ends with 514 and never calls
        // onFinished.
        if (photoRecord == null) {
            result = new WeijuResult(514, "null PhotoRecord");
            return;
        } else if (photoRecord.getResList() == null || photoRecord.getResList() == null || photoRecord.getResList().isEmpty()) {
            result = new WeijuResult(514, "null res_list");
            return;
        }


        // 514 stays the result unless addToServer gets a created item back.
        result = new WeijuResult(514);
        currentIndex = -1;
        resList = photoRecord.getResList();
        total = resList.size();
        if (total > 0) {
            if (listener != null) {
                // The first progress report uses -1 as the local id and 0 as both the index and
                // the percent.
                listener.onProgress(-1L, path, 0, total, 0);
            }

            // Cancellation is checked only here and after uploadOriginals. Returning at either
            // point skips onFinished, and an upload already running is not interrupted.
            if (cancelled) {
                result = new WeijuResult(514);
                return;
            }

            // Reset so uploadOriginals starts with a clear flag.
            failed = false;
            uploadOriginals();

            if (cancelled) {
                result = new WeijuResult(514);
                return;
            }

            // addToServer runs even after an upload failure; it turns the failure into result and
            // returns early.
            addToServer();
        }

        if (listener != null) {
            listener.onFinished(path, failed, result);
        }
    }


    private void uploadThumbnails() {
        currentIndex++;
        UploadManager uploadManager = new UploadManager();

        File file = new File(TEMP_DIR);
        if (!file.exists())
            file.mkdirs();


        failed = false;
        while (currentIndex < total && !failed) {
            uploading = true;

            PhotoRecordResListItem item = resList.get(currentIndex);
            String key = buildThumbnailKey(item.getResFileUrl());

            String token = Constants.getUploadToken();
            ELOG.logInfo(TAG, "uploadThumbnail: key " + key);

            if (!TextUtils.isEmpty(token)) {
                try {
                    FileInputStream fis = new FileInputStream(item.getResFileUrl());
                    long size = new File(item.getResFileUrl()).length();
                    int scale = (int) Math.ceil(size / (100 * 1024 * 4));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = scale;
                    Bitmap srcImage = BitmapFactory.decodeStream(fis, null, options);
                    Bitmap bitmap = ExifUtility.rotateBitmapByExif(srcImage, item.getResFileUrl());
                    ELOG.logInfo(TAG, "bitmap uploadThumbnail " + bitmap.getWidth() + "  " + bitmap.getHeight());
                    fis.close();
                    saveCompressed(bitmap, THUMBNAIL_PATH, 30, thumbWidth, thumbHeight);

                    UploadOptions uploadOptions = new UploadOptions(null, null, false, null, null);

                    uploadManager.put(THUMBNAIL_PATH, key, token, completionHandler, uploadOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                    uploading = false;
                }
            }

            // Sleeps 40 ms per poll only when Constants.isSleepWhileAwaitingUpload() is true. Otherwise it
            // spins.
            while (uploading) {
                if (Constants.isSleepWhileAwaitingUpload()) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            currentIndex++;
        }

        if (failed) {
            photoRecord.setUploadStatus(6);
        }
        photoRecord.setResListJson(EvApiInterface.instance().jsonObj2Str(resList));
        saveRecord(photoRecord);
    }

    private void uploadOriginals() {
        if (failed) {
            if (responseInfo != null && responseInfo.isNetworkBroken()) {
                result = new WeijuResult(257);
            } else {
                result = new WeijuResult(514);
            }
            return;
        }

        currentIndex = 0;
        UploadManager uploadManager = new UploadManager();
        // Storage domain that is put in front of each key to form the resource URL.
        String imgPrefix = Configure.getStorageServerInfo(context).getDomain();

        failed = false;
        // The loop stops at the first failed item, and later items are not attempted.
        while (currentIndex < total && !failed) {
            uploading = true;

            PhotoRecordResListItem item = resList.get(currentIndex);
            String key = buildOriginalKey(item.getResFileUrl());

            String token = Constants.getUploadToken();
            // The URL is set before the put, so it is saved even for an item whose upload fails.
            item.setResUrl(imgPrefix + key);

            ELOG.logInfo(TAG, "uploadOrignal: key " + key);
            // An empty token counts as a failure without trying the put, and it clears uploading
            // so the wait below ends at once.
            if (!TextUtils.isEmpty(token)) {
                try {
                    UploadOptions uploadOptions = new UploadOptions(null, null, false, progressHandler, null);
                    uploadManager.put(item.getResFileUrl(), key, token, completionHandler, uploadOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                    uploading = false;
                }
            } else {
                failed = true;
                uploading = false;
            }
            //等待上传
            while (uploading) {
                // Spins until the completion handler clears uploading, sleeping 40 ms per poll
                // only when the Constants flag is set; an interrupt is printed and polling goes
                // on.
                if (Constants.isSleepWhileAwaitingUpload()) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            currentIndex++;
        }

        // Status 6 marks a failed upload. The resource list JSON, with its new URLs, is saved
        // either way.
        if (failed) {
            photoRecord.setUploadStatus(6);
        }
        photoRecord.setResListJson(EvApiInterface.instance().jsonObj2Str(resList));
        saveRecord(photoRecord);
    }

    private void addToServer() {
        // After failed uploads only the result is set here; uploadOriginals already saved the
        // record with status 6.
        if (failed) {
            if (responseInfo != null && responseInfo.isNetworkBroken()) {
                result = new WeijuResult(257);
            } else {
                result = new WeijuResult(514);
            }
            return;
        }


        // The request carries the resource JSON that uploadOriginals just rewrote, so the server
        // receives the storage URLs.
        PhotoAddRequest photoAddRequest = new PhotoAddRequest(photoRecord.getGroupId(), photoRecord.getPlace(),
                photoRecord.getDescription(), photoRecord.getIsPrivate(), photoRecord.getResListJson());
        // The listeners below clear uploading, but nothing here waits on it; the branches after
        // doRequest see whatever addedItem and failed hold when it returns.
        uploading = true;
        photoAddRequest.addRequestListener(photoAddRequest.new RequestListener() {
            @Override
            public void onResponseSuccess(Object dataObj) {
                handleAddResult((PhotoRecordListItem) dataObj);
            }
            public void handleAddResult(PhotoRecordListItem data) {
                addedItem = data;
                uploading = false;

            }
        });
        photoAddRequest.addRequestErrorListener(new XZJEvApiBaseRequest.RequestErrorListener() {
            @Override
            public void onResponseError(EvApiRequestCodes.ERROR_TYPE errorType, Object dataObj) {
                // A system error carries a server code in its payload, and any other error type
                // maps to a code by its type.
                if (errorType == EvApiRequestCodes.ERROR_TYPE.SYSERROR_ERROR) {
                    result = new WeijuResult(WeijuResult.parseErrorCode(dataObj));
                } else {
                    result = new WeijuResult(WeijuResult.errorCodeOf(errorType));
                }
                failed = true;
                uploading = false;
            }
        });
        photoAddRequest.doRequest();

        // The upload status becomes 5 after an error response, 1 when the server returned the
        // created item, and 6 when neither listener has reported.
        if (failed) {
            photoRecord.setUploadStatus(5);
        } else if (addedItem != null) {
            result = new WeijuResult(1);

            // The server's copy replaces the local fields, including its id and its resource JSON,
            // so the saved record matches the server.
            photoRecord.setServerId((long) addedItem.getId());
            photoRecord.setGroupId(addedItem.getGroupId());
            photoRecord.setSubmitTime(addedItem.getSubmitTime());
            photoRecord.setPlace(addedItem.getPlace());
            photoRecord.setDescription(addedItem.getDescription());
            photoRecord.setSupports(addedItem.getSupports());
            photoRecord.setResCount(addedItem.getResCount());
            photoRecord.setIsPrivate(addedItem.getIsPrivate());
            photoRecord.setAccountKey(addedItem.getAccountResp().getAccountKey());

            photoRecord.setAccountJson(EvApiInterface.instance().jsonObj2Str(addedItem.getAccountResp()));
            photoRecord.setResListJson(EvApiInterface.instance().jsonObj2Str(addedItem.getResListResp()));

            photoRecord.setUploadStatus(1);
        } else {
            photoRecord.setUploadStatus(6);
        }
        ELOG.logInfo(TAG, "addListToServer " + photoRecord.toString());
        saveRecord(photoRecord);
    }

    private UpCompletionHandler completionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
            // Status 614 counts as success along with 200, and any other code marks failure.
            // responseInfo is stored before uploading is cleared, so the polling thread can read
            // it once the wait ends.
            if (info.statusCode != 200 && info.statusCode != 614) {
                failed = true;
            }
            responseInfo = info;
            uploading = false;
        }
    };

    private UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            if (listener != null) {
                // percent arrives as a fraction, so 0.375 is reported as 37 after the int cast.
                listener.onProgress(photoRecord.getLocalId(), path, currentIndex, total, (int) (percent * 100));
            }
        }
    };

    public boolean saveCompressed(Bitmap bmp, String path, int quality,  int maxWidth, int maxHeight) {
        return ExifUtility.saveBitmapAsJpeg(bmp, path, 20, maxWidth, maxHeight);
    }

    /**
     * Sets the flag that run checks between its steps.
     */
    protected void cancel() {
        cancelled = true;
    }


    /**
     * A key joins the record's account key with the hash of the local path, so account "abc" with
     * hash -123 gives "album/photo/abc_-123.jpg". The same file for the same account gets the same
     * key each time.
     */
    protected String buildOriginalKey(String path) {
        return "album/photo/" + photoRecord.getAccountKey() + "_" + path.hashCode() + ".jpg";
    }

    protected String buildThumbnailKey(String path) {
        return "album/photo/" + photoRecord.getAccountKey() + "_" + path.hashCode() + "_thumb.jpg";
    }

    /**
     * By default no record is found, so run ends with 514; subclasses load the record from their
     * own table.
     */
    protected PhotoRecord findRecord(String path){
        return null;
    }

    /**
     * By default nothing is persisted; subclasses store the record.
     */
    protected void saveRecord(PhotoRecord photoRecord) {

    }
}
