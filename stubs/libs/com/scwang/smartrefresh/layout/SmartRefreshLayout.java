// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pull-down refresh
// on the support library's SwipeRefreshLayout; a pull or autoRefresh() calls the listener, finishRefresh() ends it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
    }

    /** The layout's own spinner shows the refresh; a header of the library's kind is not drawn. */
    public void setRefreshHeader(RefreshHeader header) {
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Shows the refreshing state and calls the listener on the next turn of the main loop. */
    public boolean autoRefresh() {
        setRefreshing(true);
        return post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
    }

    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    private void notifyRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }
}
