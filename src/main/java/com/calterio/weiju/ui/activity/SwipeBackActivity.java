/*
 * Routes every setContentView call through a new SwipeBackLayout. That layout wraps the given
 * content and reports drags to this activity, which adjusts the window dim as the page slides.
 */
package com.calterio.weiju.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.calterio.weiju.ui.widget.swipeback.SwipeBackLayout;

/**
 * 左右滑动出发Activity切换效果的基类
 * @see #setDragEdge(SwipeBackLayout.DragEdge)
 */
public class SwipeBackActivity extends LifeCycleActivity implements SwipeBackLayout.SwipeBackListener {
    private SwipeBackLayout mSwipeBackLayout;

    private View getContainer() {
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.setOnSwipeBackListener(this);
        return mSwipeBackLayout;
    }

    /**
     * Returns null before the first setContentView, and setDragEdge likewise needs that call to
     * have happened.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
        // Dim is cleared when fractionScreen reaches exactly 1 and is kept at 0.5 for any other
        // position.
        if (fractionScreen == 1) {
            this.getWindow().setDimAmount(0);
        } else {
            this.getWindow().setDimAmount(0.5f);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(getContainer());
        // Inflating with a null parent drops the layout_ attributes of the layout's root view.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        mSwipeBackLayout.addView(view);
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        mSwipeBackLayout.setDragEdge(dragEdge);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(getContainer());
        mSwipeBackLayout.addView(view);
    }


}
