/*
 * Family-album upload task that reuses the shared upload-then-submit flow and only binds loading
 * and saving to the family record table.
 */
package com.calterio.weiju.album;

import android.content.Context;

import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.db.data.PhotoFamilyRecordHelper;

public class FamilyPhotoUploadTask extends PhotoUploadTask {

  public FamilyPhotoUploadTask(Context ctx, String taskID, UploadListener listener) {
    super(ctx, taskID, listener);
  }

  
  @Override
  protected void saveRecord(PhotoRecord record) {
    PhotoFamilyRecordHelper familyRecordHelper = PhotoFamilyRecordHelper.getInstance(context);
    familyRecordHelper.saveOrReplace((PhotoFamilyRecord)record);
  }
  
  @Override
  protected PhotoRecord loadRecord(String taskID) {
    // A task id such as "42_1" gives record id 42; an id with no underscore makes substring throw
    // before any lookup.
    long id = Long.valueOf(taskID.substring(0, taskID.indexOf("_")));
    PhotoFamilyRecordHelper familyRecordHelper = PhotoFamilyRecordHelper.getInstance(context);
    return familyRecordHelper.findById(id);
  }
  
}
