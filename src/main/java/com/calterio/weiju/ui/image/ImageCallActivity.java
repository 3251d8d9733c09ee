/*
 * Pages through call records loaded by SDKCallListLoader under id 360. initData reads the cursor
 * and the begin and end ids from the intent, and onCreate starts the loader with them.
 * handleAllData replaces the list with a non-empty result and jumps to the loader's cursorIndex.
 * Each selected page shows the call's start time, caller and a position counter in the bottom bar.
 */
package com.calterio.weiju.ui.image;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calterio.weiju.db.base.CallRecord;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.SDKCallListLoader;
import com.calterio.weiju.utils.DateUtility;
import com.zxinglib.R;

import java.util.ArrayList;
import java.util.List;

public class ImageCallActivity extends ImageBaseActivity {
    private List<CallRecord> mList;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createDataLoader copies mBeginID, mEndID and mCursor now, so they must be set before
        // this point; any left unset go to the loader as 0.
        createDataLoader();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void createDataLoader() {
        Bundle extras = new Bundle();
        // initLoader would otherwise reuse an existing loader with id 360 and ignore the new
        // bundle.
        getLoaderManager().destroyLoader(360);
        extras.putInt("extra.begin.id", mBeginID);
        extras.putInt("extra.end.id", mEndID);
        extras.putInt("extra.cursor", mCursor);
        getLoaderManager().initLoader(360, extras, mDataListLoaderCallbacks);
    }

    private void displayCallInfo(final CallRecord record) {
        TextView titleTextView = (TextView) mBottomActionbar.findViewById(R.id.titleTextView);
        TextView subtitleTextView = (TextView) mBottomActionbar.findViewById(com.cynonex.weiju.R.id.subtitleTextView);
        TextView rightTextView = (TextView) mBottomActionbar.findViewById(com.calterio.weiju2.R.id.rightTextView);
        // The subtitle is hidden but still filled; the visible counter is written to
        // mTitleTextView.
        subtitleTextView.setVisibility(View.GONE);
        if (record == null) {
            titleTextView.setText("");
            subtitleTextView.setText("");
            rightTextView.setText("");
        } else {
            titleTextView.setText(DateUtility.formatDatetime(record.getStartTime()));
            // The counter uses the pager's current item: item 0 of 4 shows "1/4".
            subtitleTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + count());
            rightTextView.setText(record.getCaller());
            mTitleTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + count());
        }
    }

    private void handleAllData(SDKCallListLoader loader, WeijuResult result) {
        // Besides needing a local code, a null or empty record list is also ignored here, so an
        // empty load keeps the pages already shown.
        if (result.isLocalCode()&&loader.records!=null&&loader.records.size()>0) {
            mList.clear();
            mList.addAll(loader.records);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(loader.cursorIndex, false);
            // Called directly so that the bottom bar is filled for the starting page as well.
            onPageSelected(loader.cursorIndex);
        }
    }

    @Override
    protected void onPageSelected(int position) {
        // Only positions below the list size are shown; an empty list does nothing.
        if (mList != null && mList.size() > position) {
            CallRecord record = mList.get(position);
            displayCallInfo(record);
        }
    }

    LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int loaderId, Bundle args) {
            // The id is not checked, so every loader made through these callbacks is a call list
            // loader.
            return new SDKCallListLoader(ImageCallActivity.this, args);
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Destroying the finished loader makes each load one-shot; the next initLoader with id
            // 360 builds a fresh loader.
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case 360:
                    handleAllData((SDKCallListLoader) loader, result);
                    break;
                default:
                    break;
            }
        }
    };

}
