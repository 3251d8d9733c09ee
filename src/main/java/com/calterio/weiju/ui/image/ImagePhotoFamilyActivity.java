/*
 * Pages through photo display items loaded by PhotoFamilyLoader under id 356, starting from an id
 * and an offset taken from the intent. onCreate calls createDataLoader, which a subclass may
 * override to add arguments and use its own callbacks. handleAllData fills the list and moves the
 * pager to the loader's displayPosition. Each page shows the item's time, nickname and its own
 * index and count.
 */
package com.calterio.weiju.ui.image;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.PhotoFamilyLoader;
import com.calterio.weiju.utils.DateUtility;
import com.zxinglib.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePhotoFamilyActivity extends ImageBaseActivity {
    /**
     * Protected so that ImagePhotoSquareActivity can fill and read the same list and loader
     * arguments.
     */
    protected List<PhotoRecordDisplayItem> mList;
    protected long mID;
    protected int mOffset;

    @Override
    protected int count() {
        return mList.size();
    }

    /**
     * Reads this class's mDataListLoaderCallbacks, because fields are not overridden; a subclass
     * that wants other callbacks must override this method as well.
     */
    public void createDataLoader() {
        // Destroyed first because initLoader would otherwise reuse a live loader with id 356 and
        // ignore the new id and offset.
        getLoaderManager().destroyLoader(356);
        Bundle extras = new Bundle();
        extras.putLong("extra.id", mID);
        extras.putInt("extra.offset", mOffset);
        getLoaderManager().initLoader(356, extras, mDataListLoaderCallbacks);
    }

    @Override
    protected String getUrl(int position) {
        return mList.get(position).getUrl();
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        super.initData();
        if (getIntent().hasExtra("com.cynonex.weiju.id")) {
            // Read as a long, unlike the int ids of the other image pages; stays 0 when absent.
            mID = getIntent().getLongExtra("com.cynonex.weiju.id", 0);
        }

        if (getIntent().hasExtra("com.cynonex.weiju.offset")) {
            mOffset = getIntent().getIntExtra("com.cynonex.weiju.offset", 0);
        }
    }

    @Override
    protected boolean isLocal() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDataLoader();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void displayAlbumInfo(final PhotoRecordDisplayItem item) {
        TextView titleTextView = (TextView) mBottomActionbar.findViewById(R.id.titleTextView);
        TextView subtitleTextView = (TextView) mBottomActionbar.findViewById(com.cynonex.weiju.R.id.subtitleTextView);
        TextView rightTextView = (TextView) mBottomActionbar.findViewById(com.calterio.weiju2.R.id.rightTextView);
        subtitleTextView.setVisibility(View.GONE);
        if (item == null) {
            titleTextView.setText("");
            subtitleTextView.setText("");
            rightTextView.setText("");
        } else {
            titleTextView.setText(DateUtility.formatDatetime(item.getTime()));
            // The counter comes from the item rather than the pager: an item with index 4 and
            // count 20 shows "5/20".
            subtitleTextView.setText((item.getIndex() + 1) + "/" + item.getCount());
            rightTextView.setText(item.getNickname());
            mTitleTextView.setText((item.getIndex() + 1) + "/" + item.getCount());
        }
    }

    private void handleAllData(PhotoFamilyLoader loader, WeijuResult result) {
        result.getCode();
        // Results without a local code leave the list and the current page unchanged.
        if (result.isLocalCode()) {
            mList.clear();
            mList.addAll(loader.displayItems);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(loader.displayPosition, false);
            // Called directly so that the bottom bar is filled for the starting page as well.
            onPageSelected(loader.displayPosition);
        }
    }

    @Override
    protected void onPageSelected(int position) {
        // Only positions below the list size are handled, so an empty list does nothing.
        if (mList != null && mList.size() > position) {
            PhotoRecordDisplayItem item = mList.get(position);
            displayAlbumInfo(item);
        }
    }

    protected LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int loaderId, Bundle args) {
            return new PhotoFamilyLoader(ImagePhotoFamilyActivity.this, args);
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Destroying the finished loader makes each load one-shot, so the next
            // createDataLoader builds a fresh loader.
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case 356:
                    handleAllData((PhotoFamilyLoader) loader, result);
                    break;
                default:
                    break;
            }
        }
    };

}
