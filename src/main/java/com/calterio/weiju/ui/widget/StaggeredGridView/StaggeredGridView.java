/*
 * Rebuilds a two-column layout inside a vertical scroll view each time the adapter is set or
 * reports a change. Items are placed in order, each into the column whose measured total height is
 * lowest, with ties going to the left column. Heights are measured at half the view width when
 * each item is placed, so the column choice is made before the framework's own measure pass.
 */
package com.calterio.weiju.ui.widget.StaggeredGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 瀑布流：两列，每一项放进当前最矮的一列，数据变化时重新排列。
 */
public class StaggeredGridView extends ScrollView {
    /**
     * Changing this also changes the width each item is measured at.
     */
    private static final int COLUMN_COUNT = 2;
    private final LinearLayout mColumnsLayout;
    private final LinearLayout[] mColumns = new LinearLayout[COLUMN_COUNT];
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColumnsLayout = new LinearLayout(context);
        mColumnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            mColumns[i] = new LinearLayout(context);
            mColumns[i].setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 splits the row equally between the columns.
            mColumnsLayout.addView(mColumns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(mColumnsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // A null adapter is allowed and leaves both columns empty.
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    /** Items show their own pressed state; the grid draws no selector of its own. */
    public void setSelector(int resID) {
    }

    private void populate() {
        // Running height per column, restarted at zero on each rebuild.
        int[] heights = new int[COLUMN_COUNT];
        for (LinearLayout column : mColumns) {
            column.removeAllViews();
        }
        if (mAdapter == null) {
            return;
        }
        // Before the first layout getWidth is 0, so the screen width is used instead; a 1080px
        // screen gives 540 per column.
        int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / COLUMN_COUNT;
        for (int position = 0; position < mAdapter.getCount(); position++) {
            int shortest = 0;
            for (int i = 1; i < COLUMN_COUNT; i++) {
                // Strict less-than keeps ties on the lower index: with heights 300 and 300 the
                // item goes left, and with 300 and 200 it goes right.
                if (heights[i] < heights[shortest]) {
                    shortest = i;
                }
            }
            View child = mAdapter.getView(position, null, mColumns[shortest]);
            mColumns[shortest].addView(child);
            // Measured here because the tally needs the height right away; an unspecified height
            // lets the item take its natural height at the column width.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heights[shortest] += child.getMeasuredHeight();
        }
    }
}
