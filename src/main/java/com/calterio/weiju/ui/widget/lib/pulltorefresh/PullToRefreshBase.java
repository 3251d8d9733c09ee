/*
 * Adds a pull-down header above a content view that a subclass builds. When the content shows its
 * first row and the finger moves down, the layout takes over the touch stream. The header then
 * grows by half the drag distance, and on release the listener is called if the header reached the
 * refresh height. onInterceptTouchEvent and onTouchEvent share mStartY and mPulling, so a pull can
 * begin in either one. mCurrentMode stays PULL_FROM_START from the refresh until
 * onRefreshComplete() sets it back to DISABLED and collapses the header, and canPull refuses new
 * pulls in the meantime.
 */
package com.calterio.weiju.ui.widget.lib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

/**
 * 下拉刷新：内容在顶部时向下拉出提示头，拉够高度松手即刷新，onRefreshComplete() 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Header label. Its layout-params height is the current pull height, starts at 0, and is read
     * back on release to decide whether to refresh.
     */
    private final TextView mHeaderView;
    private final T mRefreshableView;
    /**
     * The refresh threshold, 56 dp in pixels (112 px at density 2.0). It is also the height the
     * header is held at while refreshing.
     */
    private final int mRefreshHeight;
    /**
     * mMode only switches pulling on or off; mCurrentMode marks a refresh in progress.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.DISABLED;
    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * -1 means no gesture has started. canPull needs a value of 0 or more, and UP/CANCEL resets
     * it.
     */
    private float mStartY = -1;
    private boolean mPulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshHeight = Math.round(56 * getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Called from the base constructor before the subclass constructor body runs, so an
        // override must not rely on the subclass's own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True while the content shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mCurrentMode = Mode.DISABLED;
        setHeaderHeight(0);
    }

    /**
     * The label switches to the release text once the height reaches the threshold: at 112 px, 111
     * shows the pull text and 112 the release text.
     */
    private void setHeaderHeight(int height) {
        mHeaderView.getLayoutParams().height = height;
        mHeaderView.setText(height >= mRefreshHeight ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
        mHeaderView.requestLayout();
    }

    /**
     * Every condition must hold: pulling is enabled, no refresh is running, a down was recorded,
     * the finger is below its start point (moving down), and the content is at its top.
     */
    private boolean canPull(MotionEvent event) {
        return mMode != Mode.DISABLED && mCurrentMode == Mode.DISABLED && mStartY >= 0
                && event.getY() > mStartY && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mPulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once this returns true, the child gets a cancel and the later moves arrive in this
            // class's onTouchEvent.
            mPulling = canPull(event);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                // Claiming the down when the content is at its top keeps later moves coming here
                // even if no child consumed the down.
                return mMode != Mode.DISABLED && isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (mPulling || canPull(event)) {
                    mPulling = true;
                    // Half the drag distance, clamped at 0 when the finger goes back above its
                    // start. A 230 px drag gives a 115 px header, which passes a 112 px threshold.
                    setHeaderHeight(Math.round(Math.max(0, event.getY() - mStartY) / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                if (mPulling) {
                    mPulling = false;
                    // Without a listener the header just collapses, even if it was pulled far
                    // enough.
                    if (mHeaderView.getLayoutParams().height >= mRefreshHeight && mOnRefreshListener != null) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        // This order matters: setHeaderHeight sets the release label, and the next
                        // line overrides it with the refreshing label.
                        setHeaderHeight(mRefreshHeight);
                        mHeaderView.setText(R.string.pull_to_refresh_refreshing);
                        mOnRefreshListener.onRefresh(this);
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
