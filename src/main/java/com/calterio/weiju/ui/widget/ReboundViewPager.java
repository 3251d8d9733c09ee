/*
 * Adds an edge rebound to a ViewPager: on the first or last page, a fast drag toward the missing
 * neighbour shifts the whole pager by half the finger movement instead of paging, and release
 * snaps it back. mRect holds the resting bounds from the first shift until the return, and
 * handleDefault says whether ViewPager should still get the move. preX is seeded on ACTION_DOWN
 * during interception and updated on each move, so every delta is measured from the previous
 * event.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

public class ReboundViewPager extends ViewPager {


    /**
     * Fraction of finger movement applied to the bounds; e.g. a 40 px move shifts the pager 20 px.
     */
    private static final float RATIO = 0.5f;
    /**
     * Minimum x change between two events that starts or extends a rebound; slower moves only
     * continue one already begun.
     */
    private static final float SCROLL_WIDTH=30;
    private Rect mRect = new Rect();
    /**
     * true while ViewPager's own paging gets the move; false once the pager has been shifted.
     */
    private boolean handleDefault =true;
    private float  preX =0;
    public ReboundViewPager(Context context) {
        super(context);
    }

    public ReboundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onTouchActionUp() {
        // Nothing to restore when no rebound began since the last release.
        if (mRect.isEmpty()) {
            return;
        }

        recoveryPosition();
    }

    private void recoveryPosition() {
        TranslateAnimation ta = new TranslateAnimation(getLeft(), mRect.left,
                0, 0);
        ta.setDuration(300);
        startAnimation(ta);
        // Restores the saved bounds right after starting the animation; it must run before mRect
        // is cleared because it reads from it.
        layout(mRect.left, mRect.top, mRect.right, mRect.bottom);

        mRect.setEmpty();

        handleDefault =true;
    }

    private void whetherConditionIsRight(float dx) {
        if (mRect.isEmpty()) {
            // Only the first shift records bounds, so mRect keeps the resting position across
            // several shifts.
            mRect.set(getLeft(), getTop(), getRight(), getBottom());
        }
        handleDefault=false;
        int left = getLeft() + (int) (dx * RATIO);
        int right = getRight() + (int) (dx * RATIO);
        layout(left, getTop(), right, getBottom());

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preX = ev.getX();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int index= getCurrentItem();
                // Middle pages always page normally; getAdapter must be non-null here.
                if(index!=0&&index!=getAdapter().getCount()-1)
                {
                    handleDefault=true;
                }else
                {
                    float nowX=ev.getX();
                    // Positive when the finger moved right since the previous event.
                    float scrollX= nowX-preX;
                    preX=nowX;
                    if(index==0)
                    {
                        if(scrollX>SCROLL_WIDTH)
                        {
                            whetherConditionIsRight(scrollX);
                        }else
                        {
                            if(!handleDefault)
                            {
                                int left = getLeft() + (int) (scrollX * RATIO);
                                // A slow move continues a rebound only while the left edge stays
                                // at or right of its resting place, so dragging back cannot pass
                                // the origin.
                                if(left>=mRect.left)
                                {
                                    left = getLeft() + (int) (scrollX * RATIO);
                                    int right = getRight() + (int) (scrollX * RATIO);
                                    layout(left, getTop(), right, getBottom());
                                }


                            }
                        }

                    }else if(index==getAdapter().getCount()-1)
                    {
                        if(scrollX<-SCROLL_WIDTH)
                        {
                            whetherConditionIsRight(scrollX);
                        }else
                        {
                            if(!handleDefault)
                            {
                                int right= getRight()+ (int)(scrollX*RATIO);
                                // On the last page the shift is allowed only while the right edge
                                // stays at or left of its resting place.
                                if(right<=mRect.right)
                                {
                                    int left = getLeft() + (int) (scrollX * RATIO);
                                    right=getRight()+ (int)(scrollX*RATIO);
                                    layout(left, getTop(), right, getBottom());


                                }
                            }

                        }
                    }else
                    {
                        handleDefault=true;
                    }
                }
                // Consuming the move while shifted keeps ViewPager from paging at the same time.
                if(!handleDefault)
                {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP still falls through to ViewPager afterwards, so its own release
                // handling runs.
                onTouchActionUp();
                break;

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

}
