/*
 * Shows one image or a list of images whose addresses come in the starting intent, using
 * ImageBaseActivity's pager. initData fills the address list, moves the pager to the requested
 * index and refreshes the adapter. After that, count() and getUrl() feed the pager from that list.
 * The bottom action bar is disabled and is hidden again on every page change.
 */
package com.calterio.weiju.ui.image;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends ImageBaseActivity {
    private List<String> mList;
    private List<String> mThumbnailList;
    private int mInitPosition = 0;
    private boolean mIsLocal;

    @Override
    protected int count() {
        return mList.size();
    }

    @Override
    protected String getUrl(int position) {
        return mList.get(position);
    }

    @Override
    protected void initData() {
        // The lists exist before super.initData() runs, so count() returns 0 instead of failing if
        // it is called during that call.
        mList = new ArrayList<>();
        mThumbnailList = new ArrayList<>();
        super.initData();
        // A single "url" extra wins; the "urls" list is read only when no single address is given.
        if (getIntent().hasExtra("com.cynonex.weiju.url")) {
            String url = getIntent().getStringExtra("com.cynonex.weiju.url");
            String thumbnailUrl = getIntent().getStringExtra("com.cynonex.weiju.thumbnail.url");
            mList.add(url);
            mThumbnailList.add(thumbnailUrl);
        } else if (getIntent().hasExtra("com.cynonex.weiju.urls")) {
            mList.addAll(getIntent().getStringArrayListExtra("com.cynonex.weiju.urls"));
            mThumbnailList.addAll(getIntent().getStringArrayListExtra("com.cynonex.weiju.thumbnail.urls"));
        }

        if (getIntent().hasExtra("com.cynonex.weiju.index")) {
            // 作为中心位置
            mInitPosition = getIntent().getIntExtra("com.cynonex.weiju.index", 0);
            mViewPager.setCurrentItem(mInitPosition, false);
        }
        // Without this extra the images are treated as local, because the default passed here is
        // true.
        mIsLocal = getIntent().getBooleanExtra("com.cynonex.weiju.is.local", true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isLocal() {
        return mIsLocal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean enableBottomActionbar() {
        return false;
    }

    @Override
    protected void onPageSelected(int position) {
        mBottomActionbar.setVisibility(View.INVISIBLE);
    }
}
