/*
 * Syncs the family photo album from the server into the local database and loads it back for
 * display, with the work chosen by the loader id. Sync pages through the server list with a
 * cursor. For each page, the listener callback fills mListResp and mWorkResult, and saveResponse
 * upserts that page by group id and advances mCursor. The loop stops at the last page or once the
 * cursor reaches the record id stored for the active account. The photo task flattens every stored
 * record's resources into one display list and finds the position of a requested photo, leaving
 * results in public fields and mWorkResult.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.photo.PhotoFamilyListRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListItem;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListResp;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.PhotoFamilyRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.image.PhotoRecordDisplayItem;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;

import java.util.ArrayList;
import java.util.List;

public class PhotoFamilyListLoader extends BaseLoader
{

    private static final String TAG = PhotoFamilyListLoader.class.getCanonicalName();

    /**
     * Last page delivered by the listener in requestPage; it is cleared after each save so the
     * same page is not saved twice.
     */
    PhotoRecordListResp mListResp;

    /**
     * Paging cursor sent with each request; 0 starts at the first page and -1 marks that paging is
     * over.
     */
    private int mCursor = 0;

    public List<PhotoFamilyRecord> records;

    public List<PhotoRecordDisplayItem> displayItems;

    public long mID;

    /**
     * Number of rows inserted, not updated, by the most recent saveResponse call; it is reset at
     * the start of each call, so it covers one page only.
     */
    public long newRecordCount;

    /**
     * Position in displayItems of the photo picked by extra.id and extra.offset; it keeps its
     * previous value when no photo matches.
     */
    public int selectedIndex;

    public PhotoFamilyListLoader(Context context, Bundle args)
    {
        super(context, args);
    }

    @Override
    public void runTask(int taskId)
    {
        // Dispatches on the loader's own id from getId(), not on the taskId argument.
        switch (getId())
        {
            case 1:
                syncFromServer();
                break;
            case 3:
                loadRecordsFromDb();
                break;
            case 356:
                loadAllPhotos();
                break;
            default:
                break;
        }
    }

    private void syncFromServer()
    {
        final User user = SettingsUtility.getActiveUser(mContext);
        if (user == null)
        {
            mWorkResult = new WeijuResult(3);
            return;
        }

        // The last synced record id is stored per account, so each user keeps a separate sync
        // point.
        String key = "key.album.sync.res.id." + user.getAccount();
        long latestResId = (Long) SettingsUtility.getMainSetting(mContext, key);
        // Each sync restarts at the first page; the stored id only decides when to stop.
        mCursor = 0;


        while (mCursor != -1)
        {
            requestPage();
            // A failed request leaves mWorkResult failing and ends the loop before anything from
            // that page is saved.
            if (!mWorkResult.isSuccess()) break;

            saveResponse(mListResp);
            mListResp = null;

            // stop once paging is finished or reaches already synced records
            if (mCursor == -1 || mCursor <= latestResId)
            {
                // The new sync point is the record id of the row returned by getLatest, or 0 when
                // there is none, in which case the next sync pages to the end.
                PhotoFamilyRecord newpost = PhotoFamilyRecordHelper.getInstance(mContext).getLatest();
                long newResId = newpost != null ? newpost.getRecordId() : 0;
                SettingsUtility.saveMainSetting(mContext, key, newResId);
                break;
            }
        }

        // A failure is reported as code 1 when the last saved page inserted rows; e.g. page 1
        // inserts 2 rows and page 2 fails, so newRecordCount is still 2 and the result becomes 1.
        if (!mWorkResult.isSuccess() && newRecordCount > 0)
        {
            mWorkResult = new WeijuResult(1);
        }

        // loadRecordsFromDb always sets code 1, so the sync result is kept around that call and
        // restored afterwards.
        WeijuResult syncResult = mWorkResult;
        loadRecordsFromDb();
        mWorkResult = syncResult;
    }

    private void requestPage()
    {
        PhotoFamilyListRequest request = new PhotoFamilyListRequest(mCursor, -1L);
        request.addRequestListener(request.new RequestListener()
        {
            @Override
            public void onResponseSuccess(Object responseObj)
            {
                storeResponse((PhotoRecordListResp) responseObj);
            }

            public void storeResponse(PhotoRecordListResp resp)
            {
                mListResp = resp;

                mWorkResult = new WeijuResult(1);
                mLoading = false;
            }

        });
        // The listener fills mListResp and sets code 1 only on success, and the sync loop reads
        // those fields right after this call.
        startRequest(request);
    }

    private void loadRecordsFromDb()
    {
        records = PhotoFamilyRecordHelper.getInstance(mContext).getAll();
        mWorkResult = new WeijuResult(1);
    }
    
    private void loadAllPhotos()
    {
        if (mArgs == null)
        {
            mWorkResult = new WeijuResult(516);
            return;
        }

        // Both extras default to 0, so without them the first photo of a record whose id is 0 is
        // the one selected.
        mID = mArgs.getLong("extra.id", 0);
        int offset = mArgs.getInt("extra.offset", 0);
        ELOG.logInfoMessage("loadAllPhotos", "loadAllPhotos mID " + mID + " offset " + offset);
        records = PhotoFamilyRecordHelper.getInstance(mContext).getAll();

        List<PhotoRecordDisplayItem> items = new ArrayList<PhotoRecordDisplayItem>();
        displayItems = items;
        // Each resource of each record becomes one display item carrying the record's description,
        // submit time and poster nickname, plus its index and the total count within that record.
        for (PhotoFamilyRecord record : records)
        {
            List<PhotoRecordResListItem> rl = record.getResList();
            int index = 0;
            for (PhotoRecordResListItem pr : rl)
            {
                PhotoRecordDisplayItem di = new PhotoRecordDisplayItem();
                di.setDescription(record.getDescription());
                di.setSubmitTime(record.getSubmitTime());
                di.setNickname(record.getAccount().getAccountNickname());
                di.setTotal(rl.size());
                di.setIndex(index);
                di.setPath(FileStorageUtility.resolvePhotoUrl(pr));

                // With record A holding 3 photos and record B holding 2, extra.id set to B's id
                // and offset 1: A adds items 0 to 2, and B's second photo is reached when
                // items.size() is 4, so selectedIndex is 4.
                if ((record.getId() == mID) && (index == offset))
                {
                    selectedIndex = items.size();
                }
                
                items.add(di);
                index ++;
            }
        }
        
        mWorkResult = new WeijuResult(1);
    }

    private void saveResponse(PhotoRecordListResp listResp)
    {
        // A null page ends paging without touching the database.
        if (listResp == null)
        {
            mCursor = -1;
            return;
        }

        int count = listResp.getCount();
        newRecordCount = 0;
        PhotoFamilyRecordHelper dbHelper = PhotoFamilyRecordHelper.getInstance(mContext);
        if (count > 0)
        {
            List<PhotoRecordListItem> list = listResp.getDataList();
            List<PhotoFamilyRecord> records = new ArrayList<PhotoFamilyRecord>();
            for (PhotoRecordListItem dataItem : list)
            {
                // Rows are matched by group id, so a group seen again updates its existing row
                // instead of adding a second one.
                PhotoFamilyRecord data = dbHelper.findByGroupId(dataItem.getGroupId());
                if (data == null)
                {
                    // New rows start with a null id, unsupported and status 1, and each one is
                    // counted in newRecordCount.
                    data = new PhotoFamilyRecord();
                    data.setId(null);
                    data.setRecordId(dataItem.getId());
                    data.setGroupId(dataItem.getGroupId());
                    data.setSubmitTime(dataItem.getSubmitTime());
                    data.setPlace(dataItem.getPlace());
                    data.setDescription(dataItem.getDescription());
                    data.setSupports(dataItem.getSupports());
                    data.setResCount(dataItem.getResCount());
                    data.setIsPrivate(dataItem.getIsPrivate());
                    data.setAccountKey(dataItem.getAccountResp().getAccountKey());
                    data.setSupported(false);
                    data.setAccount(dataItem.getAccountResp());
                    data.setResList(dataItem.getResListResp());
                    data.setStatus(Integer.valueOf(1));
                    newRecordCount ++;
                }
                else
                {
                    // Updates overwrite the server fields but keep the row's local supported flag
                    // and status.
                    data.setRecordId(dataItem.getId());
                    data.setGroupId(dataItem.getGroupId());
                    data.setSubmitTime(dataItem.getSubmitTime());
                    data.setPlace(dataItem.getPlace());
                    data.setDescription(dataItem.getDescription());
                    data.setSupports(dataItem.getSupports());
                    data.setResCount(dataItem.getResCount());
                    data.setIsPrivate(dataItem.getIsPrivate());
                    data.setAccountKey(dataItem.getAccountResp().getAccountKey());
                    data.setAccount(dataItem.getAccountResp());
                    data.setResList(dataItem.getResListResp());
                    data.setSupported(data.isSupported());
                    data.setStatus(data.getStatus());
                }

                records.add(data);
            }
            // The whole page is written in one saveAll call after all its rows are built.
            dbHelper.saveAll(records);
        }

        // 处理分页
        if (listResp.getNextCursor() <= 0)
        {
            // A next cursor of 0 or below means there are no more pages, and it is mapped to -1 so
            // the sync loop ends.
            mCursor = -1;
        }
        else
        {
            mCursor = listResp.getNextCursor();
        }

    }
}
