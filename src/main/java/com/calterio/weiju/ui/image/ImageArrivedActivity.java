/*
 * Pages through arrived records whose thumbnails come from a loader rather than from the intent.
 * initData reads the cursor and the begin and end ids from the intent, and onCreate then starts
 * the list loader (id 358) with them. handleAllData swaps in the loaded records and jumps to the
 * loader's cursorIndex. Each page selection shows the record in the bottom bar and starts a read
 * loader (id 258) for an unread record. One callback object serves both loaders and picks the
 * loader type and handler by id.
 */
package com.calterio.weiju.ui.image;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ArrivedRecordLoader;
import com.calterio.weiju.loader.lite.SDKArrivedListLoader;
import com.calterio.weiju.utils.DateUtility;
import com.zxinglib.R;

import java.util.ArrayList;
import java.util.List;

public class ImageArrivedActivity extends ImageBaseActivity {
    private List<ArrivedRecord> mList;
    /**
     * Sent to the list loader as extra.begin.id and extra.end.id; both stay 0 when the extras are
     * absent.
     */
    private int mBeginID;
    private int mEndID;
    private int mCursor;

    @Override
    protected int count() {
        return mList.size();
    }

    @Override
    protected String getUrl(int position) {
        return mList.get(position).getThumbUrl();
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        super.initData();

        if (getIntent().hasExtra("com.cynonex.weiju.cursor")) {
            mCursor = getIntent().getIntExtra("com.cynonex.weiju.cursor", 0);
        }

        if (getIntent().hasExtra("com.cynonex.weiju.begin.id")) {
            mBeginID = getIntent().getIntExtra("com.cynonex.weiju.begin.id", 0);
        }

        if (getIntent().hasExtra("com.cynonex.weiju.end.id")) {
            mEndID = getIntent().getIntExtra("com.cynonex.weiju.end.id", 0);
        }

    }

    @Override
    protected boolean isLocal() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Hands the starting intent back with RESULT_OK, so the caller gets its own extras
        // returned.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader takes mBeginID, mEndID and mCursor as they are at this point, so they must
        // already be set; any left unset go out as 0.
        createDataLoader();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void createDataLoader() {
        Bundle extras = new Bundle();
        // initLoader reuses an existing loader with the same id and ignores the new bundle, so
        // destroying it first makes these arguments take effect.
        getLoaderManager().destroyLoader(358);
        extras.putInt("extra.begin.id", mBeginID);
        extras.putInt("extra.end.id", mEndID);
        extras.putInt("extra.cursor", mCursor);
        getLoaderManager().initLoader(358, extras, mDataListLoaderCallbacks);
    }

    private void displayArrivedInfo(final ArrivedRecord record) {
        TextView titleTextView = (TextView) mBottomActionbar.findViewById(R.id.titleTextView);
        TextView subtitleTextView = (TextView) mBottomActionbar.findViewById(com.cynonex.weiju.R.id.subtitleTextView);
        TextView rightTextView = (TextView) mBottomActionbar.findViewById(com.calterio.weiju2.R.id.rightTextView);
        // The subtitle is hidden but still filled; the visible page counter goes to mTitleTextView
        // instead.
        subtitleTextView.setVisibility(View.GONE);
        if (record == null) {
            titleTextView.setText("");
            subtitleTextView.setText("");
            rightTextView.setText("");
        } else {
            titleTextView.setText(DateUtility.formatDatetime(record.getArrivedDatetime()));
            // The counter comes from the pager's current item, not from the record: item 2 of 10
            // shows "3/10".
            subtitleTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + count());
            rightTextView.setText(record.getArrivedFile());
            mTitleTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + count());
        }
    }

    private void handleAllData(SDKArrivedListLoader loader, WeijuResult result) {
        // Any result that is not a local code leaves the current list and page untouched.
        if (result.isLocalCode()) {
            mList.clear();
            mList.addAll(loader.records);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(loader.cursorIndex, false);
            // Called directly so that the bottom bar and the read step also run for the starting
            // page.
            onPageSelected(loader.cursorIndex);
        }
    }

    @Override
    protected void onPageSelected(int position) {
        // Only positions below the list size are handled, so an empty list or a page beyond it
        // does nothing.
        if (mList != null && mList.size() > position) {
            ArrivedRecord record = mList.get(position);
            displayArrivedInfo(record);
            createReadDataLoader(position);
        }
    }

    /**
     * 创建对指定记录进行读取的任务
     */
    protected void createReadDataLoader(int position) {
        // With 5 records, position 5 is past the last index 4 and returns here.
        if (position > count() - 1) {
            return;
        }
        ArrivedRecord record = mList.get(position);
        // Records already marked read start no loader.
        if (record.getIsRead()) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putSerializable("extra.object.record", record);
        // Destroying 258 first replaces the previous record's read loader with one for this
        // record.
        getLoaderManager().destroyLoader(258);
        getLoaderManager().initLoader(258, extras, mDataListLoaderCallbacks);
    }

    private void handleRead(ArrivedRecordLoader loader, WeijuResult result) {
        // The result is not inspected; the adapter is only refreshed so the pages redraw after the
        // read.
        mAdapter.notifyDataSetChanged();
    }

    LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int loaderId, Bundle args) {
            Loader<WeijuResult> loader = null;
            switch (loaderId) {
                case 358:
                    loader = new SDKArrivedListLoader(ImageArrivedActivity.this, args);
                    break;
                case 258:
                    loader = new ArrivedRecordLoader(ImageArrivedActivity.this, args);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Each load is one-shot: the loader is destroyed when it finishes, so the next
            // initLoader with that id builds a new one.
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case 358:
                    handleAllData((SDKArrivedListLoader) loader, result);
                    break;
                case 258:
                    handleRead((ArrivedRecordLoader) loader, result);
                    break;
                default:
                    break;
            }

        }
    };

}
