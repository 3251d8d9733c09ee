/*
 * Upload task for square photos: it loads the record by a local id taken from srcPath, saves it
 * through PhotoSquareRecordHelper, and leaves the uploading to UploadRunnable.
 */
package com.calterio.weiju.album;

import android.content.Context;

import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;

public class PhotoSquareRunnable extends UploadRunnable {
    public PhotoSquareRunnable(Context context, String srcPath, UploadInterface listener) {
        super(context, srcPath, listener);
    }

    @Override
    protected PhotoRecord findRecord(String srcPath) {
        // The id is the text before the first "_", so "42_img.jpg" gives 42.
        long localId = Long.valueOf(srcPath.substring(0, srcPath.indexOf("_")));
        return PhotoSquareRecordHelper.getInstance(context).findById(localId);
    }

    @Override
    protected void saveRecord(PhotoRecord photoRecord) {
        PhotoSquareRecordHelper.getInstance(context).saveOrReplace((PhotoSquareRecord) photoRecord);
    }
}
