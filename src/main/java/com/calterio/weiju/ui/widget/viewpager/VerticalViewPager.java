/*
 * Turns ViewPager's horizontal paging into vertical paging. Touch coordinates are swapped before
 * the parent class sees them, and a page transformer cancels the sideways slide and shifts each
 * page by its own height instead. When the view is disabled, both interception and touch handling
 * return false.
 */
package com.calterio.weiju.ui.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的 ViewPager：页面上下排列，上下滑动翻页；setEnabled(false) 时不能翻页。
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 抵消横向移动，改为按页高竖直移动
                page.setTranslationX(page.getWidth() * -position);
                // Position 1 is the next page, so it sits one page height below; -1 sits one
                // height above.
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    /** Swaps x and y, so a vertical drag pages as a horizontal one would. */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth(), height = getHeight();
        // The axes are scaled so the full height maps to the full width. On a 1080x1920 view, y =
        // 960 becomes x = 540.
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapping a second time restores the original coordinates, because the same event object
        // goes on to the children when it is not intercepted.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && super.onTouchEvent(swapXY(event));
    }
}
