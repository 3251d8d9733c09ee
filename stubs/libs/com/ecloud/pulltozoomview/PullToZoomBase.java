// Stand-in for pulltozoomview (com.ecloud.pulltozoomview.PullToZoomBase): a vertical layout whose zoom view
// grows while its content, at its top, is pulled down, and springs back on release.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToZoomBase<T extends View> extends LinearLayout {
    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    private OnPullZoomListener mOnPullZoomListener;
    private float mStartY = -1;
    private boolean isZooming;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mOnPullZoomListener = listener;
    }

    /** The zoom view grows in place; no parallax scrolling is drawn. */
    public void setParallax(boolean parallax) {
    }

    /** True while the content shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Grows the zoom view by the given pulled distance (0 restores it). */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            isZooming = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mStartY >= 0) {
            isZooming = event.getY() > mStartY && isReadyForPullStart();
        }
        return isZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (isZooming || (mStartY >= 0 && event.getY() > mStartY && isReadyForPullStart())) {
                    isZooming = true;
                    int value = Math.round(Math.max(0, event.getY() - mStartY) / 2);
                    pullHeaderToZoom(value);
                    if (mOnPullZoomListener != null) {
                        mOnPullZoomListener.onPullZooming(-value);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                if (isZooming) {
                    isZooming = false;
                    pullHeaderToZoom(0);
                    if (mOnPullZoomListener != null) {
                        mOnPullZoomListener.onPullZoomEnd();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
