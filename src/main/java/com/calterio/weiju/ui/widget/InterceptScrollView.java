/*
 * ScrollView that sits inside a scrolling parent and passes touch control back and forth with it.
 * While a finger is down it blocks the parent from intercepting. On each move it hands control
 * back to the parent when the content is already at the top and the finger moves down, or at the
 * bottom and the finger moves up. It also reports top, centre or bottom to a listener after each
 * scroll change, and can scroll a child view near the top and later undo that exact offset.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InterceptScrollView extends ScrollView{

	private ScrollStateListener mScrollStateListener = null;
	private ScrollState mCurScrollState = ScrollState.SCROLL_TOP;
	/**
	 * Clamped distance applied by scrollTo(View); resume scrolls back by its negation and clears
	 * it.
	 */
	private int lastScrollDelta  = 0;
	
	public InterceptScrollView(Context context) {
		super(context);
	}

	public InterceptScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    /**
     * 上次滑动的事件y的位置
     */
    int currentY;
    /**
     * 滚动到指定view时顶部预留的距离
     */
    int mTop = 10;

	/**
	 * 设置父视图是否可以滚动
	 */
	private void setParentScrollAble(boolean parentableScroll) {
		// Passing true to the parent stops it intercepting this gesture, so passing true here lets
		// the parent take events again.
		getParent().requestDisallowInterceptTouchEvent(!parentableScroll);
	}
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// 按下时记录当前的坐标
    	if(ev.getAction() == MotionEvent.ACTION_DOWN){
    		currentY = (int) ev.getY();
    		setParentScrollAble(false);// 当手指触到此视图的时候，让父视图交出ontouch事件
    		return super.onInterceptTouchEvent(ev);
    	}else if (ev.getAction() == MotionEvent.ACTION_UP){
    		setParentScrollAble(true);
    	}else {
    		ev.getAction();
		}
    	return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    	
    	View view = (View) getChildAt(0);
    	// Bottom is tested first, so content no taller than this view reports SCROLL_BOTTOM even
    	// at scrollY 0. The listener is called on every scroll change, not only when the state
    	// differs.
    	if (view != null && view.getMeasuredHeight() <= getScrollY() + getHeight()) {
            // 滚到底部
    		mCurScrollState = ScrollState.SCROLL_BOTTOM;
        } else if (getScrollY() == 0) {
            // 滚到顶部
        	mCurScrollState = ScrollState.SCROLL_TOP;
        } else {
        	mCurScrollState = ScrollState.SCROLL_CENTER;
		}
    	if(mScrollStateListener != null){
    		mScrollStateListener.onScrollStateChange(mCurScrollState);
    	}
    }
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = (View) getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                /** * 获取子控件的高度 */
                int childHeight = child.getMeasuredHeight();
                // Largest scroll offset; a scrollY at or past it means the content is at its
                // bottom.
                int scrollHeight = childHeight - this.getMeasuredHeight(); 
                int scrollY = getScrollY();
                // 移动的y坐标
                int y = (int) ev.getY();
                // A larger y than last time means the finger moved down, pulling the content
                // towards its top.
                if (currentY < y) { 
                	// 向下滑动的时候，如果滑到顶端，将事件交给父view。做个平滑的过渡
                	if (scrollY <= 0) { 
                		// 设置父类，可以获取焦点
                		setParentScrollAble(true);
                		return false;
                	} else {
                		// 设置父类不可以获取焦点，这时自己消耗掉事件了
                		setParentScrollAble(false);
                	}
                } else if (currentY > y) {
                	// 向上滑动的时候，如果滑到底端，将事件交给父view
                    if (scrollY >= scrollHeight) { 
                    	setParentScrollAble(true);
                    	return false;
                    } else {
                    	// 设置父类不可以获取焦点，这时自己消耗掉事件了
                    	setParentScrollAble(false);
                    }
                }
                currentY = y;// 记录上次的位置，用于比较
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
    
    public void scrollTo(View v){
    	// 计算滚动到该view所需的距离
    	int scrollY = getScrollY();
    	lastScrollDelta  = v.getTop() - mTop - scrollY;
    	// Clamps so that the final offset stays between 0 and the scroll range. For example,
    	// scrollY 50, target top 300, mTop 10 and range 200 give 240, which is cut to 150 and ends
    	// at 200.
    	lastScrollDelta  = Math.max(-scrollY, Math.min(lastScrollDelta, getScrollRange() - scrollY));
    	int dx=0;
    	overScrollBy(dx, lastScrollDelta, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
    }
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0,
                    child.getHeight() - (getHeight()));
        }
        return scrollRange;
    }
    public void resume(){
    	// Undoes the last scrollTo offset; with zero overscroll allowed, overScrollBy keeps the
    	// result within the current range.
    	overScrollBy(0, -lastScrollDelta, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
    	lastScrollDelta  = 0;
    }
	
	public void setScrollStateListener(ScrollStateListener listener){
		this.mScrollStateListener = listener;
	}
	
	public ScrollState getScrollState() {
		return this.mCurScrollState;
	}
	
	public enum ScrollState {
        SCROLL_TOP, SCROLL_CENTER, SCROLL_BOTTOM;
    }
	
	public interface ScrollStateListener{
		public void onScrollStateChange (ScrollState state);
	}
}
