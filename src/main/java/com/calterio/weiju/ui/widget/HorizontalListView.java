/*
 * Lays adapter views out in one horizontal row inside a scroll view, and rebuilds the whole row
 * whenever the adapter reports a change or an item is clicked. A click stores that item's position
 * as the selection, which getSelectedItemPosition reads back.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各项从左到右排成一行，可横向滚动；点击某项即选中它。
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    /**
     * Stays -1 until an item is clicked.
     */
    private int mSelectedPosition = -1;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter so its changes stop rebuilding this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        populate();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    private void populate() {
        mRow.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // No view is passed for reuse, so each rebuild asks the adapter for fresh views.
            View child = mAdapter.getView(i, null, mRow);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPosition = position;
                    // Rebuilds the row after every click, even on the item already selected.
                    populate();
                }
            });
            mRow.addView(child);
        }
    }
}
