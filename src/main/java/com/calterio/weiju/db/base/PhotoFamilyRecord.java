/*
 * Adds no fields or behaviour to PhotoRecord. It only forwards its constructors, which gives
 * PhotoFamilyRecordDao a distinct entity type for the photo_family table.
 */
package com.calterio.weiju.db.base;

public class PhotoFamilyRecord extends PhotoRecord {

    public PhotoFamilyRecord() {
        super();
    }

    public PhotoFamilyRecord(Long recordId) {
        super(recordId);
    }

    /**
     * Arguments follow the column order that PhotoFamilyRecordDao.readEntity reads.
     */
    public PhotoFamilyRecord(Long recordId, long remoteId, String groupId, long submitTime, String place, String description, int supports,
                             int resCount, int isPrivate, String accountJson, String resListJson, String accountKey, boolean isLike, Integer status) {
        super(recordId, remoteId, groupId, submitTime, place, description, supports, resCount, isPrivate, accountJson, resListJson, accountKey, isLike, status);
    }
}
