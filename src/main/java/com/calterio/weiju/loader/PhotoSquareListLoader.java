/*
 * Syncs the public photo square from the server into its own local table and serves four tasks
 * chosen by taskId: full sync, loading stored rows, a flattened photo list optionally limited to
 * one account, and per-account totals. Sync pages with mCursor. Each listener callback fills a
 * response field and mWorkResult, and saveResponse upserts rows by group id and advances the
 * cursor. The stats task can first fetch one account's detail, store its counters in settings
 * under the account key and its records through the same saveResponse. It then sums resource and
 * support counts from the local rows.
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
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.image.PhotoRecordDisplayItem;
import com.calterio.weiju.utils.FileStorageUtility;

import java.util.ArrayList;
import java.util.List;

public class PhotoSquareListLoader extends BaseLoader
{

    private static final String TAG = PhotoFamilyListLoader.class.getCanonicalName();

    /**
     * Last page delivered by the listener in requestPage; it is cleared after each save so the
     * same page is not saved twice.
     */
    PhotoRecordListResp mListResp;

    /**
     * Account detail set by the listener in fetchAccountDetail and read right after startRequest
     * returns.
     */
    PhotoRecordListByAccountResp mDetailResp;

    /**
     * Paging cursor sent with each request; 0 starts at the first page and -1 marks that paging is
     * over.
     */
    private int mCursor = 0;

    public List<PhotoSquareRecord> records;

    public List<PhotoRecordDisplayItem> displayItems;

    /**
     * Rows inserted by the most recent saveResponse call only, since that method resets it to 0
     * first.
     */
    public long newRecordCount;

    /**
     * Position in displayItems of the photo picked by extra.id and extra.offset; it keeps its
     * previous value when nothing matches.
     */
    public int selectedIndex;

    public long mID;

    /**
     * Totals filled by loadAccountStats from the local rows of one account; recordCount is the
     * number of those rows.
     */
    public int recordCount;

    public int totalResCount;

    public int totalSupports;

    public PhotoSquareListLoader(Context context, Bundle args)
    {
        super(context, args);
    }

    @Override
    public void runTask(int taskId)
    {
        // Unlike the family loader, this dispatches on the taskId argument.
        switch (taskId)
        {
            case 1:
                syncFromServer();
                break;
            case 356:
                loadPhotosForAccount();
                break;
            case 3:
                loadRecordsFromDb();
                break;
            case 466:
                loadAccountStats();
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

        // This is the same settings key the family album sync reads and writes for the account, so
        // both syncs share one stored sync point.
        String key = "key.album.sync.res.id." + user.getAccount();
        long latestResId = (Long) SettingsUtility.getMainSetting(mContext, key);
        mCursor = 0;


        while (mCursor != -1)
        {
            requestPage();
            // A failed request ends the loop before anything from that page is saved.
            if (!mWorkResult.isSuccess()) break;

            saveResponse(mListResp);
            mListResp = null;

            // stop once paging is finished or reaches already synced records
            if (mCursor == -1 || mCursor <= latestResId)
            {
                // The new sync point is the record id of the row returned by getLatest, or 0 when
                // the table has none, so the next sync pages to the end.
                PhotoSquareRecord newpost = PhotoSquareRecordHelper.getInstance(mContext).getLatest();
                long newResId = newpost != null ? newpost.getRecordId() : 0;
                SettingsUtility.saveMainSetting(mContext, key, newResId);
                break;
            }
        }

        // A failure after the last saved page inserted rows is turned into code 1.
        if (!mWorkResult.isSuccess() && newRecordCount > 0)
        {
            mWorkResult = new WeijuResult(1);
        }

        // loadRecordsFromDb sets mWorkResult to code 1, replacing whatever the sync loop left
        // there.
        loadRecordsFromDb();
    }

    private void requestPage()
    {
        PhotoSquareListRequest request = new PhotoSquareListRequest(mCursor, -1L);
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
        records = PhotoSquareRecordHelper.getInstance(mContext).getAll();
        mWorkResult = new WeijuResult(1);
    }

    private void loadPhotosForAccount()
    {
        if (mArgs == null)
        {
            mWorkResult = new WeijuResult(516);
            return;
        }

        // Both extras default to 0 when absent.
        mID = mArgs.getLong("extra.id", 0);
        int offset = mArgs.getInt("extra.offset", 0);

        String selectedKey = mArgs.getString("extra.account.key", "");

        PhotoSquareRecordHelper helper = PhotoSquareRecordHelper.getInstance(mContext);
        // An empty or missing extra.account.key loads every row; otherwise only that account's
        // rows are loaded, so selectedIndex counts positions within that filtered list.
        if (TextUtils.isEmpty(selectedKey))
        {
            records = helper.getAll();
        }
        else
        {
            records = helper.findByAccountKey(selectedKey);
        }

        List<PhotoRecordDisplayItem> items = new ArrayList<PhotoRecordDisplayItem>();
        displayItems = items;
        for (PhotoSquareRecord record : records)
        {
            // Each resource becomes one display item with its index and the total within its
            // record, in record order.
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
                // and offset 1: A fills items 0 to 2, so B's second photo lands at 4 and
                // selectedIndex is 4.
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

    private void loadAccountStats()
    {
        if (mArgs == null)
        {
            mWorkResult = new WeijuResult(516);
            return;
        }
        String accountKey = mArgs.getString("extra.account.key", "");
        // extra.sync_server decides whether to refresh this account from the server first; without
        // it, the totals come only from rows already stored.
        boolean sync = mArgs.getBoolean("extra.sync_server", false);

        if (sync)
        {
            fetchAccountDetail(accountKey);
        }
        else
        {
            mWorkResult = new WeijuResult(1);
        }

        // A failed fetch returns before the totals are recomputed, leaving the public fields with
        // their previous values.
        if(!mWorkResult.isSuccess())
        {
            return;
        }
        records = PhotoSquareRecordHelper.getInstance(mContext).findByAccountKey(accountKey);

        recordCount = records.size();
        totalResCount = 0;
        totalSupports = 0;

        // Rows with 3 and 2 resources and 5 and 0 supports give recordCount 2, totalResCount 5 and
        // totalSupports 5.
        for (PhotoSquareRecord rec : records)
        {
            totalResCount += rec.getResCount();
            totalSupports += rec.getSupports();
        }
    }

    private void fetchAccountDetail(final String accountKey)
    {
        // mLoading is raised before the request starts and is cleared by the listener only on
        // success.
        mLoading = true;
        PhotoDetailRequest request = new PhotoDetailRequest(accountKey);
        request.addRequestListener(request.new RequestListener()
        {
            @Override
            public void onResponseSuccess(Object responseObj)
            {
                storeAccountResponse((PhotoRecordListByAccountResp) responseObj);
            }

            public void storeAccountResponse(PhotoRecordListByAccountResp resp)
            {
                mDetailResp = resp;

                mWorkResult = new WeijuResult(1);
                mLoading = false;
            }

        });
        startRequest(request);

        // Without a success response nothing is written to settings or the database.
        if (!mWorkResult.isSuccess() || mDetailResp == null)
        {
            return;
        }

        // store some attributes for local fast loading
        SettingsUtility.saveAccountOtherInfo(mContext, "key.photo.group.count.", accountKey,
                mDetailResp.getTotal());

        SettingsUtility.saveAccountOtherInfo(mContext, "key.photo.res.count.", accountKey,
                mDetailResp.getResCount());

        SettingsUtility.saveAccountOtherInfo(mContext, "key.photo.support.count.", accountKey,
                mDetailResp.getSupportsCount());

        // The detail response is passed in as a PhotoRecordListResp, so its records are upserted
        // into the same square table as sync pages; the cursor this call sets is not used by the
        // stats task.
        saveResponse(mDetailResp);

    }

    private void saveResponse(PhotoRecordListResp listResp)
    {
        if (listResp == null)
        {
            // A null page ends paging without touching the database.
            mCursor = -1;
            return;
        }

        int count = listResp.getCount();
        newRecordCount = 0;
        PhotoSquareRecordHelper dbHelper = PhotoSquareRecordHelper.getInstance(mContext);
        if (count > 0)
        {
            List<PhotoRecordListItem> list = listResp.getDataList();
            List<PhotoSquareRecord> records = new ArrayList<PhotoSquareRecord>();
            for (PhotoRecordListItem dataItem : list)
            {
                // Rows are matched by group id, so a group seen again updates its existing row
                // rather than adding another.
                PhotoSquareRecord data = dbHelper.findByGroupId(dataItem.getGroupId());
                if (data == null)
                {
                    // New rows start with a null id, unsupported and status 1, and each one is
                    // counted in newRecordCount.
                    data = new PhotoSquareRecord();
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
