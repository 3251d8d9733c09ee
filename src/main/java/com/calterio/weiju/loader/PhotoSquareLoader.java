/*
 * Keeps the local photo-square store in step with the server and builds display data and
 * per-account totals from it, choosing the task by the action code. Two server paths feed the same
 * merge. syncSquare pages through PhotoSquareListRequest responses that SquareListListener puts in
 * listResp, and fetchAccountDetail sends a PhotoDetailRequest whose PhotoDetailListener fills
 * detailResp. Both hand the response to saveSquareRecords, which upserts by group ID and sets
 * nextCursor and newRecordCount. loadSquarePhotos flattens stored records into per-photo items,
 * and loadAccountStats sums one account's stored records.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.photo.PhotoDetailRequest;
import com.cynonex.weiju.evapi.request.photo.PhotoSquareListRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListByAccountResp;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListItem;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListResp;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.image.PhotoRecordDisplayItem;
import com.calterio.weiju.utils.FileStorageUtility;

import java.util.ArrayList;
import java.util.List;

public class PhotoSquareLoader extends WeijuLoader {

	private static final String TAG = PhotoFamilyLoader.class.getCanonicalName();

	public List<PhotoSquareRecord> squareRecords;
	PhotoRecordListResp listResp;
	/**
	 * Written by PhotoDetailListener and read by fetchAccountDetail after startRequest.
	 */
	PhotoRecordListByAccountResp detailResp;
	public long newRecordCount;

	/**
	 * These totals are filled by loadAccountStats from one account's stored records.
	 */
	public int groupCount;
	public int resCount;
	public int supportCount;

	private int nextCursor = 0;

	public List<PhotoRecordDisplayItem> displayItems;
	public long albumId;
	public int displayPosition;

	public PhotoSquareLoader(Context context, Bundle args) {
		super(context, args);
	}

	private void loadSquarePhotos() {
		if (null == args) {
			result = new WeijuResult(516);
			return;
		}

		albumId = args.getLong("extra.id", 0);
		int offset = args.getInt("extra.offset", 0);
		String accKey = args.getString("extra.account.key", "");

		PhotoSquareRecordHelper helper = PhotoSquareRecordHelper.getInstance(context);
		// An empty or missing extra.account.key shows all visible records; otherwise only the
		// records listByGroup returns for that key are shown.
		if (TextUtils.isEmpty(accKey)) {
			squareRecords = helper.listVisible();
		} else {
			squareRecords = helper.listByGroup(accKey);
		}
		displayItems = new ArrayList<>();
		for (PhotoSquareRecord item : squareRecords) {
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
				// displayPosition becomes the flat index of photo offset within record albumId,
				// and it is left unchanged when nothing matches.
				if ((item.getRecordId() == albumId) && (index == offset)) {
					displayPosition = displayItems.size();
				}

				displayItems.add(photo);
				index++;
			}
		}

		result = new WeijuResult(1);
	}

	/**
	 * When extra.sync_server is true, refreshes from the server first and returns on a non-local
	 * result, leaving the totals unchanged. Otherwise it works from stored data only.
	 */
	private void loadAccountStats() {
		if (null == args) {
			result = new WeijuResult(516);
			return;
		}

		String accKey = args.getString("extra.account.key", "");
		boolean syncLocal = args.getBoolean("extra.sync_server", false);

		if (syncLocal) {
			fetchAccountDetail(accKey);
		} else {
			result = new WeijuResult(1);
		}

		if (!result.isLocalCode()) {
			return;
		}

		squareRecords = PhotoSquareRecordHelper.getInstance(context).listByGroup(accKey);
		groupCount = squareRecords.size();
		resCount = 0;
		supportCount = 0;
		// Example: two records with resCount 3 and 2 and supports 5 and 0 give groupCount 2,
		// resCount 5 and supportCount 5.
		for (PhotoSquareRecord item : squareRecords) {
			resCount += item.getResCount();
			supportCount += item.getSupports();
		}
	}

	private void requestSquareList() {

		PhotoSquareListRequest req = new PhotoSquareListRequest(nextCursor, -1);
		req.addRequestListener(new SquareListListener(this, req));
		startRequest(req);
	}

	private void syncSquare() {

		User activeUser = SettingsUtility.getActiveUser(context);
		if (activeUser == null) {
			result = new WeijuResult(3);
			return;
		}

		// Uses the same stored-point stop rule as the family sync: the loop stops at the end of
		// paging or once the cursor is at or below the stored ID, then saves the newest remote ID,
		// or 0.
		String key = "key.album.sync.res.id." + activeUser.getUserId();
		long begin = (Long) SettingsUtility.getMainSetting(context, key);
		nextCursor = 0;
		while (nextCursor != -1) {
			requestSquareList();
			if (!result.isLocalCode()) {
				break;
			}
			saveSquareRecords(listResp);
			// Clearing listResp means a round with no new response ends the loop through
			// saveSquareRecords(null) instead of saving the old page twice.
			listResp = null;

			if (nextCursor == -1 || nextCursor <= begin) {
				PhotoRecord record = PhotoSquareRecordHelper.getInstance(context).findLatest();
				long id = 0;
				if (record != null) {
					id = record.getRemoteId();
				}
				SettingsUtility.saveMainSetting(context, key, id);
				break;
			}

		}

		// A failure after a page that added records still reports code 1, since newRecordCount
		// holds only the last saved page's count.
		if (!result.isLocalCode()) {
			if (newRecordCount > 0) {
				result = new WeijuResult(1);
			}
		}

		squareRecords = PhotoSquareRecordHelper.getInstance(context).listVisible();
	}

	private void loadSquareRecords() {

		squareRecords = PhotoSquareRecordHelper.getInstance(context).listVisible();

		result = new WeijuResult(1);
	}

	private void fetchAccountDetail(final String accKey) {
		// Marked pending before the request starts; PhotoDetailListener clears it on success.
		pending = true;
		PhotoDetailRequest req = new PhotoDetailRequest(accKey);
		req.addRequestListener(new PhotoDetailListener(this, req));
		startRequest(req);
		if (!result.isLocalCode()) {
			return;
		}

		// Stores the server's group, resource and support totals under per-account keys, then
		// merges the returned records. detailResp is accepted as a PhotoRecordListResp, so this
		// also resets newRecordCount and moves nextCursor.
		if (detailResp != null) {
			SettingsUtility.saveAccountOtherInfo(context, "key.photo.group.count.", accKey, detailResp.getTotal());
			SettingsUtility.saveAccountOtherInfo(context, "key.photo.res.count.", accKey, detailResp.getResCount());
			SettingsUtility.saveAccountOtherInfo(context, "key.photo.support.count.", accKey, detailResp.getSupportsCount());
			saveSquareRecords(detailResp);
		}
	}

	/**
	 * Upserts a page by group ID. New records start with a null local ID, like false and status 1,
	 * and raise newRecordCount; existing ones take the server fields and keep their like flag and
	 * status. A null page only sets nextCursor to -1.
	 */
	private void saveSquareRecords(PhotoRecordListResp resp) {

		if (resp == null) {
			nextCursor = -1;
			return;
		}

		int count = resp.getCount();
		newRecordCount = 0;
		if (count > 0) {
			PhotoSquareRecordHelper helper = PhotoSquareRecordHelper.getInstance(context);

			List<PhotoRecordListItem> list = resp.getDataList();

			List<PhotoSquareRecord> saveList = new ArrayList<>();

			for (PhotoRecordListItem item : list) {
				PhotoSquareRecord record = (PhotoSquareRecord) helper.findByCode(item.getGroupId());
				if (record == null) {
					record = new PhotoSquareRecord();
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

		// A next cursor of 0 or less becomes the stop value -1.
		if (resp.getNextCursor() <= 0) {
			nextCursor = -1;
		} else {
			nextCursor = resp.getNextCursor();
		}

	}

	/**
	 * Selects the task by the action argument: 1 sync, 356 display items, 3 stored records, 466
	 * account totals; any other code does nothing.
	 */
	@Override
	public void dispatch(int action) {
		switch (action) {
			case 1:
				syncSquare();
				break;
			case 356:
				loadSquarePhotos();
				break;
			case 3:
				loadSquareRecords();
				break;
			case 466:
				loadAccountStats();
				break;
		}
	}
}
