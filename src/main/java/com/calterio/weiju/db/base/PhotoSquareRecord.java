/*
 * Adds no fields or behaviour to PhotoRecord; both constructors only forward to it, giving the
 * photo_square DAO its own entity type with the same column-ordered constructor.
 */
package com.calterio.weiju.db.base;

/**
 * 相片空间数据切片
 */
public class PhotoSquareRecord extends PhotoRecord {

    public PhotoSquareRecord() {
        super();
    }

    public PhotoSquareRecord(Long recordId, long remoteId, String groupId, long submitTime, String place, String description, int supports, int resCount, int isPrivate,
            String accountJson, String resListJson, String accountKey, boolean isLike, Integer status) {
        super(recordId, remoteId, groupId, submitTime, place, description, supports, resCount, isPrivate, accountJson, resListJson, accountKey, isLike, status);
    }

}
