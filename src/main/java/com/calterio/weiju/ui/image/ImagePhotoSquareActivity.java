/*
 * Variant of the photo page that loads through PhotoSquareLoader and adds an account key to the
 * loader arguments. initData extends the parent's reading with the key, and createDataLoader is
 * overridden so that this class's own callbacks field is used. A private handleAllData does the
 * same list swap as the parent for the square loader's result. Paging and the bottom-bar display
 * come unchanged from ImagePhotoFamilyActivity.
 */
package com.calterio.weiju.ui.image;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.PhotoSquareLoader;

public class ImagePhotoSquareActivity extends ImagePhotoFamilyActivity {
    private String mAcccountKey;

    @Override
    public void createDataLoader() {
        // Keeps the parent's id 356; destroying it first lets the new bundle, including the
        // account key, take effect.
        getLoaderManager().destroyLoader(356);
        Bundle extras = new Bundle();
        extras.putLong("extra.id", mID);
        extras.putInt("extra.offset", mOffset);
        extras.putString("extra.account.key", mAcccountKey);
        // Names this class's mDataListLoaderCallbacks, the one that builds PhotoSquareLoader, not
        // the parent's field.
        getLoaderManager().initLoader(356, extras, mDataListLoaderCallbacks);
    }

    @Override
    protected void initData() {
        // The parent reads the id and offset first; the key is added after.
        super.initData();
        mAcccountKey = "";
        if (getIntent().hasExtra("com.cynonex.weiju.account.key")) {
            // getStringExtra returns null when the extra is absent, so it is read only when
            // present and the "" set above is kept otherwise.
            mAcccountKey = getIntent().getStringExtra("com.cynonex.weiju.account.key");
        }
    }

    // Hides the parent's callbacks so the square loader is used instead of the family one
    protected LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int loaderId, Bundle args) {
            return new PhotoSquareLoader(ImagePhotoSquareActivity.this, args);
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case 356:
                    handleAllData((PhotoSquareLoader) loader, result);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A separate copy because the parent's version is private and takes a PhotoFamilyLoader.
     */
    private void handleAllData(PhotoSquareLoader loader, WeijuResult result) {
        if (result.isLocalCode()) {
            mList.clear();
            mList.addAll(loader.displayItems);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(loader.displayPosition, false);
            onPageSelected(loader.displayPosition);
        }
    }

}
