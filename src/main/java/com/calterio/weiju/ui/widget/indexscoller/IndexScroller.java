/*
 * Draws a SectionIndexer's labels in equal slots along a right-hand strip indexWidth wide. A press
 * or drag in that strip jumps the given ListView to the first position of the section under the
 * touch. setAdapter must run first, or there are no sections to draw or touch.
 */
package com.calterio.weiju.ui.widget.indexscoller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 列表右侧的字母索引条：宽 indexWidth，点按或滑过某个字母即跳到该组的第一行。
 */
public class IndexScroller extends View {
    private final ListView mListView;
    private final int mIndexWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer mIndexer;
    private Object[] mSections;

    public IndexScroller(Context context, ListView listView, int indexWidth) {
        super(context);
        mListView = listView;
        mIndexWidth = indexWidth;
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(SectionIndexer indexer) {
        mIndexer = indexer;
        // Sections are read once here; if the indexer's sections change, this must be called
        // again.
        mSections = indexer.getSections();
        invalidate();
    }

    private float sectionHeight() {
        // Equal share of the height for each section.
        return (float) getHeight() / mSections.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSections == null || mSections.length == 0) {
            return;
        }
        float height = sectionHeight();
        mPaint.setTextSize(Math.min(height * 0.8f, mIndexWidth * 0.5f));
        // Center of the right-hand strip; nothing is drawn over the rest of the view.
        float x = getWidth() - mIndexWidth / 2f;
        for (int i = 0; i < mSections.length; i++) {
            canvas.drawText(String.valueOf(mSections[i]), x, height * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSections == null || mSections.length == 0
                || (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < getWidth() - mIndexWidth)) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: 10 sections on a 500px view, y 260 gives section 5; y beyond either end
            // clamps to the first or last section.
            int section = Math.max(0, Math.min(mSections.length - 1, (int) (event.getY() / sectionHeight())));
            mListView.setSelection(mIndexer.getPositionForSection(section));
        }
        return true;
    }
}
