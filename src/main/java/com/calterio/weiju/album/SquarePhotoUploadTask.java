/*
 * Square-album upload task that reuses the shared upload-then-submit flow and only binds loading
 * and saving to the square record table.
 */
package com.calterio.weiju.album;

import android.content.Context;

import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;

public class SquarePhotoUploadTask extends PhotoUploadTask{

  public SquarePhotoUploadTask(Context ctx, String taskID, UploadListener listener) {
    super(ctx, taskID, listener);
  }

  
  @Override
  protected void saveRecord(PhotoRecord record)
  {
    PhotoSquareRecordHelper squareRecordHelper = PhotoSquareRecordHelper.getInstance(context);
    squareRecordHelper.saveOrReplace((PhotoSquareRecord)record);
  }
  
  @Override
  protected PhotoRecord loadRecord(String taskID)
  {
    PhotoSquareRecordHelper squareRecordHelper = PhotoSquareRecordHelper.getInstance(context);
    // A task id such as "42_0" gives record id 42; an id with no underscore makes substring throw
    // before the lookup.
    long id = Long.valueOf(taskID.substring(0, taskID.indexOf("_")));
    return squareRecordHelper.findById(id);
  }
  
}
