/*
 * Draws a translucent black mask over the part not yet done, from the top down, with an optional
 * centered percent label. Nothing is drawn until a progress of zero or more is set.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖直进度遮罩：未完成的部分从上往下盖一层半透明黑色，可显示百分比；进度为负时不显示。
 */
public class VerticalProgressBar extends View {
    private final Paint mMaskPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means hidden; values above 100 are clamped to 100, and any negative value hides the bar.
     */
    private int mProgress = -1;
    private boolean mTextIsDisplayable;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels, so the label follows the user's font size setting.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        mProgress = Math.min(progress, 100);
        invalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        mTextIsDisplayable = textIsDisplayable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress < 0) {
            return;
        }
        // The mask height is the undone share: at 30 percent on a 200px view it covers the top
        // 140px.
        canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - mProgress) / 100f, mMaskPaint);
        if (mTextIsDisplayable) {
            canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f, mTextPaint);
        }
    }
}
