/*
 * ViewPager that reports taps to a single listener. The pointer-down position is recorded on both
 * the intercept path and the touch path, and a pointer-up within 10 px of it on each axis becomes
 * performClick. The listener is kept in its own field rather than handed to View, and performClick
 * invokes it before the framework's click handling. An IllegalArgumentException thrown while
 * handling an event is caught on both paths, and the event is then reported as not handled.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * viewpager 添加点击事件
 */
public class ClickViewPager extends ViewPager {

    /**
     * Receives taps; it is set only through setOnClickListener, which bypasses View's own listener
     * storage.
     */
    private OnClickListener mClickListener = null;
    /**
     * Pointer-down coordinates shared by onInterceptTouchEvent and onTouchEvent, compared against
     * the pointer-up position.
     */
    private float downX = 0;
    private float downY = 0;

    public ClickViewPager(Context context) {
        super(context);
    }

    public ClickViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try{
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap is an up within 10 px of the down point on both axes. Larger
                    // movements are left to the pager as swipes.
                    if(Math.abs(downX -event.getX()) < 10 && Math.abs(downY -event.getY()) < 10){
                        performClick();
                    }
                    break;
            }
            return super.onInterceptTouchEvent(event);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    // Same 10 px tap test as in onInterceptTouchEvent, applied to events that
                    // reach the pager's own touch handling.
                    if(Math.abs(downX -ev.getX()) < 10 && Math.abs(downY -ev.getY()) < 10){
                        performClick();
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean performClick() {
        if(mClickListener != null){
            mClickListener.onClick(this);
        }
        return super.performClick();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }
}
