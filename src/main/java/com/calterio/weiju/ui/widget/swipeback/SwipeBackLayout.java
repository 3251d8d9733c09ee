/*
 * Lets the first child be dragged sideways from one screen edge with ViewDragHelper, and finishes
 * the hosting Activity once the child has slid a full width. Only an edge drag captures the child,
 * because tryCaptureView refuses direct touches. On release the child settles fully out if it
 * passed half the width, or back to 0 otherwise, and computeScroll drives that settling frame by
 * frame. Each move reports two fractions to the listener, and the finish happens in the same
 * callback when the fraction reaches 1.
 */
package com.calterio.weiju.ui.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑返回：从屏幕边缘拖动页面，拖过一半松手即关闭所在的 Activity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {
    public enum DragEdge {
        LEFT, RIGHT
    }

    public interface SwipeBackListener {
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    private final ViewDragHelper mDragHelper;
    private DragEdge mDragEdge = DragEdge.LEFT;
    private SwipeBackListener mSwipeBackListener;

    public SwipeBackLayout(Context context) {
        super(context);
        // Sensitivity 1.0f keeps the helper's default touch slop.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Refusing direct capture means the child moves only through onEdgeDragStarted.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                if (getChildCount() > 0) {
                    mDragHelper.captureChildView(getChildAt(0), pointerId);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat horizontal drags as valid for the child.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // LEFT keeps left within [0, width] and RIGHT within [-width, 0]. With a width of
                // 1080, a left of 1200 becomes 1080 for LEFT and 0 for RIGHT.
                return mDragEdge == DragEdge.LEFT ? Math.max(0, Math.min(left, getWidth()))
                        : Math.min(0, Math.max(left, -getWidth()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // At width 1080, left 270 gives a screen fraction of 0.25 and an anchor fraction
                // of 0.5. The anchor fraction reaches 1 at half the width.
                float fractionScreen = Math.abs(left) / (float) getWidth();
                if (mSwipeBackListener != null) {
                    mSwipeBackListener.onViewPositionChanged(Math.min(1f, fractionScreen * 2), fractionScreen);
                }
                // Reached when settling ends fully out. If the context is not an Activity, nothing
                // finishes.
                if (fractionScreen >= 1 && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Integer half width: at 1080, the page closes only when |left| is greater than
                // 540.
                boolean back = Math.abs(releasedChild.getLeft()) > getWidth() / 2;
                int finalLeft = !back ? 0 : mDragEdge == DragEdge.LEFT ? getWidth() : -getWidth();
                mDragHelper.settleCapturedViewAt(finalLeft, 0);
                invalidate();
            }
        });
        // Applies the default edge to the helper's edge tracking; a later setDragEdge replaces it.
        setDragEdge(mDragEdge);
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        mSwipeBackListener = listener;
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
        mDragHelper.setEdgeTrackingEnabled(dragEdge == DragEdge.LEFT ? ViewDragHelper.EDGE_LEFT : ViewDragHelper.EDGE_RIGHT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper even when no child
        // claimed it.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle, and the posted invalidate calls computeScroll again until
        // the settle ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
