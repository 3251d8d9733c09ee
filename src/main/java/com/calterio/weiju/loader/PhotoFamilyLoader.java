/*
 * Keeps the local family photo store in step with the server and turns it into display data,
 * choosing the task by the loader's own ID. syncPhotos pages through PhotoFamilyListRequest
 * responses that FamilyListListener puts into listResp. It merges each page with saveRecords and
 * takes nextCursor from the response, stopping when paging ends or reaches the point saved by the
 * previous sync. loadAllPhotos flattens the stored visible records into one list of photos, and
 * loadFamilyRecords only reloads the visible records.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.photo.PhotoFamilyListRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListItem;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListResp;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.PhotoFamilyRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.image.PhotoRecordDisplayItem;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;

import java.util.ArrayList;
import java.util.List;

public class PhotoFamilyLoader extends WeijuLoader {

	private static final String TAG = PhotoFamilyLoader.class.getCanonicalName();

	public List<PhotoFamilyRecord> familyRecords;
	PhotoRecordListResp listResp;
	public long newRecordCount;

	private int nextCursor = 0;

	public List<PhotoRecordDisplayItem> displayItems;
	public long albumId;
	/**
	 * Index in displayItems of the photo to show first. loadAllPhotos never resets it, so when
	 * nothing matches it keeps its previous value, which is 0 on a new loader.
	 */
	public int displayPosition;

	public PhotoFamilyLoader(Context context, Bundle args) {
		super(context, args);
	}

	private void loadAllPhotos() {
		if (null == args) {
			result = new WeijuResult(516);
			return;
		}

		albumId = args.getLong("extra.id", 0);
		int offset = args.getInt("extra.offset", 0);
		ELOG.logError("loadAllPhotos", "loadAllPhotos mID " + albumId + " offset " + offset);

		familyRecords = PhotoFamilyRecordHelper.getInstance(context).listVisible();
		displayItems = new ArrayList<>();
		// Each photo resource becomes one display item that repeats its record's description, time
		// and poster nickname, and carries its own index and the record's photo count.
		for (PhotoFamilyRecord item : familyRecords) {
			List<PhotoRecordResListItem> resList = item.getResListResp();
			int index = 0;
			PhotoRecordDisplayItem photo;
			for (PhotoRecordResListItem res : resList) {
				photo = new PhotoRecordDisplayItem();
				photo.setDescription(item.getDescription());
				photo.setTime(item.getSubmitTime());
				photo.setNickname(item.getAccountResp().getAccountNickname());
				photo.setCount(resList.size());
				photo.setIndex(index);
				photo.setUrl(FileStorageUtility.resolvePhotoUrl(res));
				// Example: a first record with 3 photos followed by record albumId with 2 photos
				// and offset 1 gives displayPosition 3 + 1 = 4.
				if ((item.getRecordId() == albumId) && (index == offset)) {
					displayPosition = displayItems.size();
				}

				displayItems.add(photo);
				index++;
			}
		}

		result = new WeijuResult(1);
	}

	private void syncPhotos() {

		User activeUser = SettingsUtility.getActiveUser(context);
		if (activeUser == null) {
			result = new WeijuResult(3);
			return;
		}

		// A per-user key holds the remote ID reached by the last completed sync; the cast and
		// unboxing need getMainSetting to return a Long for it.
		String key = "key.album.sync.res.id." + activeUser.getUserId();
		long begin = (Long) SettingsUtility.getMainSetting(context, key);
		nextCursor = 0;
		while (nextCursor != -1) {
			requestFamilyList();
			if (!result.isLocalCode()) {
				break;
			}
			saveRecords(listResp);
			// Clearing listResp means a round whose listener sets nothing passes null to
			// saveRecords. That sets nextCursor to -1 and ends the loop instead of saving the old
			// page again.
			listResp = null;

			// Example: with a stored point of 120, cursor 150 continues and cursor 100 stops. On
			// stopping, the newest record's remote ID is stored, or 0 when there is none.
			if (nextCursor == -1 || nextCursor <= begin) {
				PhotoRecord record = PhotoFamilyRecordHelper.getInstance(context).findLatest();
				long id = 0;
				if (record != null) {
					id = record.getRemoteId();
				}
				SettingsUtility.saveMainSetting(context, key, id);
				break;
			}
		}

		// A failed request still reports code 1 when the last saved page added records, because
		// newRecordCount is reset for each page. For example, page one adds 3 and page two fails,
		// so result becomes 1.
		if (!result.isLocalCode()) {
			if (newRecordCount > 0) {
				result = new WeijuResult(1);
			}
		}

		familyRecords = PhotoFamilyRecordHelper.getInstance(context).listVisible();
	}

	private void loadFamilyRecords() {

		familyRecords = PhotoFamilyRecordHelper.getInstance(context).listVisible();

		result = new WeijuResult(1);
	}

	private void requestFamilyList() {

		PhotoFamilyListRequest req = new PhotoFamilyListRequest(nextCursor, -1);
		req.addRequestListener(new FamilyListListener(this, req));
		startRequest(req);
	}


	/**
	 * Upserts one page keyed by group ID. New records get a null local ID, like false and status
	 * 1, and raise newRecordCount; existing ones take the server fields but keep their like flag
	 * and status.
	 */
	private void saveRecords(PhotoRecordListResp resp) {

		if (resp == null) {
			nextCursor = -1;
			return;
		}

		int count = resp.getCount();
		newRecordCount = 0;
		if (count > 0) {
			PhotoFamilyRecordHelper helper = PhotoFamilyRecordHelper.getInstance(context);

			List<PhotoRecordListItem> list = resp.getDataList();

			List<PhotoFamilyRecord> saveList = new ArrayList<>();

			for (PhotoRecordListItem item : list) {
				PhotoFamilyRecord record = (PhotoFamilyRecord) helper.findByCode(item.getGroupId());
				if (record == null) {
					record = new PhotoFamilyRecord();
					record.setRecordId((Long) null);
					record.setRemoteId(item.getId());
					record.setGroupId(item.getGroupId());
					record.setSubmitTime(item.getSubmitTime());
					record.setPlace(item.getPlace());
					record.setDescription(item.getDescription());
					record.setSupports(item.getSupports());
					record.setResCount(item.getResCount());
					record.setIsPrivate(item.getIsPrivate());
					record.setAccountKey(item.getAccountResp().getAccountKey());
					record.setLike(false);
					record.setAccountResp(item.getAccountResp());
					record.setResListResp(item.getResListResp());
					record.setStatus(Integer.valueOf(1));

					newRecordCount++;
				} else {
					record.setRemoteId(item.getId());
					record.setGroupId(item.getGroupId());
					record.setSubmitTime(item.getSubmitTime());
					record.setPlace(item.getPlace());
					record.setDescription(item.getDescription());
					record.setSupports(item.getSupports());
					record.setResCount(item.getResCount());
					record.setIsPrivate(item.getIsPrivate());
					record.setAccountKey(item.getAccountResp().getAccountKey());
					record.setAccountResp(item.getAccountResp());
					record.setResListResp(item.getResListResp());
					record.setLike(record.isLike());
					record.setStatus(record.getStatus());
				}
				saveList.add(record);
			}
			helper.saveAll(saveList);
		}

		// A next cursor of 0 or less becomes -1, so the sync loop stops.
		if (resp.getNextCursor() <= 0) {
			nextCursor = -1;
		} else {
			nextCursor = resp.getNextCursor();
		}

	}

	/**
	 * Loader ID 1 syncs, 356 builds display items and 3 reloads records; any other ID does
	 * nothing.
	 */
	@Override
	public void dispatch(int action) {
		// selects the work by the loader id, not by the action argument
		switch (getId()) {
			case 1:
				syncPhotos();
				break;
			case 356:
				loadAllPhotos();
				break;
			case 3:
				loadFamilyRecords();
				break;
		}
	}
}
