// Stand-in for pulltozoomview (com.ecloud.pulltozoomview.PullToZoomListViewEx): a ListView whose header is made of
// the views written inside this tag in the layout; the first of them is the zoom view.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToZoomListViewEx extends PullToZoomBase<ListView> {
    private final ListView mRootView;
    private View mZoomView;
    private int mZoomHeight;
    private int mZoomLayoutHeight;

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootView = new ListView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views written inside this tag are moved into one FrameLayout header, and the first
        // of them becomes the zoom view, whereas the library takes its zoom view from setZoomView
        // or the zoomView layout attribute.
        FrameLayout header = new FrameLayout(getContext());
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            header.addView(child);
        }
        if (header.getChildCount() > 0) {
            mZoomView = header.getChildAt(0);
            mRootView.addHeaderView(header);
        }
        addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mZoomView != null && (mRootView.getChildCount() == 0
                || (mRootView.getFirstVisiblePosition() == 0 && mRootView.getChildAt(0).getTop() >= 0));
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        ViewGroup.LayoutParams params = mZoomView.getLayoutParams();
        if (mZoomHeight == 0) {
            mZoomHeight = mZoomView.getHeight();
            mZoomLayoutHeight = params.height;
        }
        params.height = newScrollValue == 0 ? mZoomLayoutHeight : mZoomHeight + newScrollValue;
        mZoomView.setLayoutParams(params);
    }
}
