/*
 * Pages through InvitationUsage items loaded for one invitation id under loader id 359. initData
 * reads the cursor, the begin and end ids and the invitation id from the intent, and onCreate
 * passes them all to InvitationUsageLoader. handleAllData swaps in the loaded usages and jumps to
 * the loader's cursorIndex. Selecting a page shows the usage time, the getAccessDvp() value and a
 * position counter in the bottom bar.
 */
package com.calterio.weiju.ui.image;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calterio.weiju.db.base.InvitationUsage;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.InvitationUsageLoader;
import com.calterio.weiju.utils.DateUtility;
import com.zxinglib.R;

import java.util.ArrayList;
import java.util.List;

public class ImageInvitationUsageActivity extends ImageBaseActivity {
    private List<InvitationUsage> mList;
    private int mBeginID;
    private int mEndID;
    private int mCursor;
    /**
     * Sent to the loader as extra.invitation.id; stays 0 when the extra is absent.
     */
    private int mInvitationID;

    @Override
    protected int count() {
        return mList.size();
    }

    @Override
    protected String getUrl(int position) {
        // Each page shows the usage's picture thumbnail address.
        return mList.get(position).getPicThumbUrl();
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

        if (getIntent().hasExtra("com.cynonex.weiju.id")) {
            mInvitationID = getIntent().getIntExtra("com.cynonex.weiju.id", 0);
        }
    }

    @Override
    protected boolean isLocal() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader gets the four fields as they are now, so they must be set before this; any
        // left unset go out as 0.
        createDataLoader();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void createDataLoader() {
        Bundle extras = new Bundle();
        // Destroyed first because initLoader would otherwise reuse a live loader with id 359 and
        // ignore the new bundle.
        getLoaderManager().destroyLoader(359);
        extras.putInt("extra.begin.id", mBeginID);
        extras.putInt("extra.end.id", mEndID);
        extras.putInt("extra.cursor", mCursor);
        extras.putInt("extra.invitation.id", mInvitationID);
        getLoaderManager().initLoader(359, extras, mDataListLoaderCallbacks);
    }

    private void displayInvitationUsageInfo(final InvitationUsage usage) {
        TextView titleTextView = (TextView) mBottomActionbar.findViewById(R.id.titleTextView);
        TextView subtitleTextView = (TextView) mBottomActionbar.findViewById(com.cynonex.weiju.R.id.subtitleTextView);
        TextView rightTextView = (TextView) mBottomActionbar.findViewById(com.calterio.weiju2.R.id.rightTextView);
        // The subtitle is hidden but still filled; the visible counter goes to mTitleTextView.
        subtitleTextView.setVisibility(View.GONE);
        if (usage == null) {
            titleTextView.setText("");
            subtitleTextView.setText("");
            rightTextView.setText("");
        } else {
            titleTextView.setText(DateUtility.formatDatetime(usage.getUsageDatetime()));
            // The counter uses the pager's current item: item 6 of 7 shows "7/7".
            subtitleTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + count());
            rightTextView.setText(usage.getAccessDvp());
            mTitleTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + count());
        }
    }

    private void handleAllData(InvitationUsageLoader loader, WeijuResult result) {
        result.getCode();
        // Results without a local code leave the list and the current page unchanged.
        if (result.isLocalCode()) {
            mList.clear();
            mList.addAll(loader.usages);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(loader.cursorIndex, false);
            // Called directly so that the bottom bar is filled for the starting page too.
            onPageSelected(loader.cursorIndex);
        }
    }

    @Override
    protected void onPageSelected(int position) {
        // Only positions below the list size are handled, so an empty list shows nothing.
        if (mList != null && mList.size() > position) {
            InvitationUsage usage = mList.get(position);
            displayInvitationUsageInfo(usage);
        }
    }

    LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int loaderId, Bundle args) {
            // The id is not checked; the only loader built here is InvitationUsageLoader.
            return new InvitationUsageLoader(ImageInvitationUsageActivity.this, args);
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Destroying the finished loader makes each load one-shot, so a later initLoader with
            // id 359 creates a new one.
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case 359:
                    handleAllData((InvitationUsageLoader) loader, result);
                    break;
                default:
                    break;
            }
        }
    };

}
