/*
 * Draws 27 index labels in equal-height slots down the view and maps a touch's y position to a
 * slot. On a press, and on each move into a different slot, it stores the slot as the selection
 * and redraws with that label highlighted. It then passes the index to the listener.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直字母导航条：第 0 项为“#”，1..26 为 A..Z；点按或滑过某项时回调其序号，选中项高亮。
 */
public class GuideLineView extends View {
    public interface GuideChangeListener {
        void onLetterChange(int index);
    }

    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GuideChangeListener mListener;
    /**
     * Ranges 0 to 26 and starts at 0, so the first label is highlighted before any touch.
     */
    private int mSelectItem;

    public GuideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(GuideChangeListener listener) {
        mListener = listener;
    }

    public int getMSelectItem() {
        return mSelectItem;
    }

    public void setMSelectItem(int selectItem) {
        mSelectItem = selectItem;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Slot height; the text size is then capped by both the slot height and the view width.
        float height = getHeight() / (float) LETTERS.length();
        mPaint.setTextSize(Math.min(height * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length(); i++) {
            mPaint.setColor(i == mSelectItem ? getResources().getColor(com.cynonex.weiju.R.color.text_green) : Color.DKGRAY);
            // The baseline sits at 0.8 of a slot to leave room below the glyphs; slot 2 with 20px
            // slots draws at y 56.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, height * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: on a 540px view, y 100 gives 100/540*27 = 5, the label E; clamping keeps
            // touches above or below the view on the first or last label.
            int index = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() / getHeight() * LETTERS.length())));
            // A press always reports, even on the slot already selected; moves report only when
            // the slot changes.
            if (index != mSelectItem || action == MotionEvent.ACTION_DOWN) {
                setMSelectItem(index);
                if (mListener != null) {
                    mListener.onLetterChange(index);
                }
            }
        }
        // Consumes every event so that moves keep arriving after the press.
        return true;
    }
}
