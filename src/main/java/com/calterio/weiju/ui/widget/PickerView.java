/*
 * Draws a vertical wheel of floor labels from a FloorInfo list, with the chosen entry drawn large
 * and bold at the list's middle index and its neighbours drawn smaller above and below it.
 * Selection works by rotating the list rather than moving an index: centerPos stays fixed, and
 * dragging builds an offset that, past half a row, moves the head item to the tail or the tail to
 * the head. On release a Timer task eases the leftover offset to zero in 2 px steps every 10 ms,
 * then a main-thread handler reports the centre item to the listener. Touch handling, drawing and
 * the timer task all synchronise on the view.
 */
package com.calterio.weiju.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.elevator.FloorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    // maximum text skew factor
    private static final float TEXT_SKEW_X = 0.35f;

    // text gradually smaller on both sides
    private float maxTextSize;

    /**
     * Text size of every non-centre item, whatever its distance from the centre.
     */
    private float minTextSize;

    // text visible count
    private int visibleCount;

    // picker item size
    private int pickHeight;

    /**
     * Set in onMeasure; text is drawn at half this width, since the paint aligns text to its
     * centre.
     */
    private int pickWidth;

    // line space
    private int lineSpacing;

    /**
     * Reused for every item, so each draw sets the size, colour and typeface it needs; setColor
     * also resets the alpha left by faded neighbours.
     */
    private TextPaint paint;

    /**
     * Index of the selected item, half the list size; fixed for a data set because the list
     * rotates around it.
     */
    private int centerPos;

    /**
     * display item
     */
    private List<FloorInfo> items;

    /**
     * <p>
     * when a new item is selected, the listener receives it
     * <p>
     * using handler to callback the result
     */
    private OnItemSelectListener listener;

    /**
     * Pixel offset of the wheel from rest, positive when dragged down; scrollMoved pulls it back
     * within about half a row by rotating the list.
     */
    private float disToCenter;

    /**
     * Non-null only while a settle animation runs; a new touch cancels and clears it, and the task
     * exits once it finds it null.
     */
    private Timer timer;

    private float lastTouchY;

    private Typeface typeBold;

    private Typeface typeNormal;

    public interface OnItemSelectListener {
        void onItemSelect(FloorInfo model);
    }

    /**
     * Delivers the callback on the main thread, since the settle task runs on the Timer's thread;
     * centerPos is read when the message is handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.onItemSelect(items.get(centerPos));
            }
        }
    };

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public synchronized boolean onTouchEvent(MotionEvent event) {

        // With zero or one item there is nothing to scroll, so the touch is consumed and ignored.
        if (items.size() <= 1) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle so the finger takes over from the current
                // offset.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMoved(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
        }

        // invalidate
        postInvalidate();
        return true;
    }

    private void onTouchMoved(MotionEvent event) {
        float currentY = event.getY();
        // Moves the wheel by the finger's change since the last event; e.g. going from y 300 to
        // 312 adds 12 to the offset.
        float offset = currentY - lastTouchY;
        disToCenter += offset;
        lastTouchY = currentY;
        scrollMoved();
    }

    private void onTouchUp() {
        // A release exactly at rest reports the selection at once; otherwise the settle task
        // reports it after bringing the offset to zero.
        if (Math.abs(disToCenter) > 0) {
            ScrollTask scrollTask = new ScrollTask();
            timer = new Timer();
            timer.schedule(scrollTask, 0, 10);
        } else {
            // use handler to callback
            handler.obtainMessage().sendToTarget();
        }
    }

    private class ScrollTask extends TimerTask {
        @Override
        public void run() {
            // Runs under the view's lock, as touches and drawing do, and stops once a touch has
            // cancelled its timer.
            synchronized (PickerView.this) {
                if (timer == null) {
                    return;
                }
                // Below 2 px the offset snaps to zero, stopping the task and sending the selection
                // callback.
                if (Math.abs(disToCenter) < 2) {
                    disToCenter = 0;
                    timer.cancel();
                    timer = null;
                    // use handler
                    handler.obtainMessage().sendToTarget();
                } else {
                    // Steps 2 px toward zero from either side; e.g. 7 becomes 5, then 3, then 1,
                    // which the next run snaps.
                    disToCenter -= disToCenter / Math.abs(disToCenter) * 2;
                }

                scrollMoved();
                postInvalidate();
            }
        }
    }

    private void scrollMoved() {
        // Half a row is the switch point: with maxTextSize 40 and lineSpacing 10, an offset of 25
        // moves the head to the tail and becomes -25, bringing the item drawn just above the
        // centre into centerPos.
        if (disToCenter >= (maxTextSize + lineSpacing) * 0.5f) {
            moveHeadToTail();
            disToCenter -= (maxTextSize + lineSpacing);

        } else if (disToCenter <= -(maxTextSize + lineSpacing) * 0.5f) {
            moveTailToHead();
            disToCenter += (maxTextSize + lineSpacing);
        }
    }

    /**
     * move head to tail
     */
    private void moveHeadToTail() {
        // Rotation keeps the list a ring, so scrolling past the last floor wraps to the first.
        FloorInfo head = items.get(0);
        items.remove(0);
        items.add(head);
    }

    /**
     * move tail to head
     */
    private void moveTailToHead() {
        FloorInfo tail = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, tail);
    }

    /**
     * get current selected item
     *
     * @return selected item
     */
    public FloorInfo getSelectedItem() {
        return items.get(centerPos);
    }

    private void drawCenterItem(Canvas canvas) {
        paint.setTextSize(maxTextSize);
        paint.setShader(null);
        paint.setColor(getResources().getColor(R.color.choose_item_text_selected_color));
        paint.setTypeface(typeBold);

        // modify paint align
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting the average of the top and bottom font metrics centres the glyphs vertically
        // on the row's midline.
        float x = pickWidth / 2;
        float y = pickHeight / 2 + disToCenter - (fm.top + fm.bottom) / 2;

        canvas.drawText(items.get(centerPos).getDisplay_floor(), x, y, paint);

        drawOtherItems(canvas);
    }

    private void drawOtherItems(Canvas canvas) {

        if (items.size() <= 1) {
            return;
        }

        int alpha;
        float y;
        float x = pickWidth / 2;

        paint.setColor(getResources().getColor(R.color.choose_item_text_unselected_color));
        paint.setTypeface(typeNormal);
        canvas.save();
        // Items after centerPos are drawn above the centre, up to visibleCount / 2 of them; the
        // nearest keeps alpha 255 and each further step loses 65, e.g. 125 at distance two.
        for (int i = centerPos + 1; i < Math.min(centerPos + visibleCount / 2 + 1, items.size()); i++) {

            // The translation accumulates, so rows end up maxTextSize plus lineSpacing apart, the
            // same row height scrollMoved uses.
            canvas.translate(0, -lineSpacing);
            y = disToCenter - (i - centerPos) * maxTextSize;
            alpha = i - centerPos > 1 ? 255 - Math.abs(centerPos - i) * 65 : 255;
            paint.setAlpha(alpha);
            paint.setTextSize(minTextSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float halfPickerHeight = pickHeight / 2;
            float tempY = halfPickerHeight + y - (fm.top + fm.bottom) / 2;
            canvas.drawText(items.get(i).getDisplay_floor(), x, tempY, paint);
        }

        canvas.restore();

        canvas.save();
        paint.setColor(getResources().getColor(R.color.choose_item_text_unselected_color));

        // Items before centerPos are drawn below the centre, mirroring the loop above with
        // downward translation.
        for (int i = centerPos - 1; i >= Math.max(centerPos - visibleCount / 2, 0); i--) {

            canvas.translate(0, lineSpacing);

            y = disToCenter + maxTextSize * (centerPos - i);
            alpha = centerPos - i > 1 ? 255 - Math.abs(centerPos - i) * 65 : 255;
            paint.setAlpha(alpha);
            paint.setTextSize(minTextSize);
            Paint.FontMetrics fm = paint.getFontMetrics();

            float tempY = pickHeight / 2 + y - (fm.top + fm.bottom) / 2;
            canvas.drawText(items.get(i).getDisplay_floor(), x, tempY, paint);
        }
        canvas.restore();
    }

    /**
     * get current skewX ,like translation offset
     *
     * @return skewX
     */
    private float getCurrSkewX(float disTodrawY) {
        // Grows linearly with distance and reaches TEXT_SKEW_X at visibleCount / 2 rows; e.g.
        // visibleCount 3 and maxTextSize 40 give 0.35 at 40 px.
        float scale = (visibleCount / 2 * maxTextSize);
        return TEXT_SKEW_X * (disTodrawY / scale);
    }

    /**
     * get current textSize
     * <p>
     * 每个textSize的中线 与Y(控件)的中线越来越远,根据此距离的长短取得文字大小
     *
     * @return current textSize
     */
    private float getCurrTextSize(float disTodrawY) {
        // Shrinks linearly from maxTextSize at the centre; e.g. max 40, min 20, visibleCount 3 and
        // distance 20 give 30.
        float scale = (visibleCount / 2 * maxTextSize);
        return  maxTextSize - Math.abs(disTodrawY / scale) * (maxTextSize - minTextSize);
    }

    /**
     * set data,and current item will be the last one
     *
     * @param items model list
     */
    public void setData(List<FloorInfo> items) {

        // Works on a reversed copy, so the caller's first item lands at the last index, which
        // setDefault below rotates into centerPos.
        this.items = new ArrayList<>(items);
        Collections.reverse(this.items);
        // Must be set before setDefault, which counts rotations from it; e.g. five items give
        // centerPos 2.
        centerPos = this.items.size() / 2;

        // set default select the last item; an empty list has none
        if (!this.items.isEmpty()) {
            setDefault(this.items.size() - 1);
        }
    }

    /**
     * set default selected
     *
     * @param defaultItem select this item
     */
    public void setDefault(String defaultItem) {
        // Matches by display text, then retries with a leading zero, so "3" also finds "03"; no
        // match leaves the wheel as it was.
        int index = indexOfFloor(defaultItem);
        if (index >= 0) {
            setDefault(index);
        } else {
            index = indexOfFloor("0" + defaultItem);
            if (index >= 0) {
                setDefault(index);
            }
        }
    }

    /**
     * The index of the item that shows this floor text, or -1.
     */
    private int indexOfFloor(String displayFloor) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDisplay_floor().equals(displayFloor)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * set default selected
     *
     * @param index select the index
     */
    private void setDefault(int index) {
        // Index 4 with centerPos 2 moves the head to the tail twice, bringing item 4 to index 2.
        // No listener callback is sent.
        int correctIndex = index;
        if (correctIndex > centerPos) {
            for (int i = 0; i < correctIndex - centerPos; i++) {
                moveHeadToTail();
            }
        } else {
            for (int i = 0; i < centerPos - correctIndex; i++) {
                moveTailToHead();
            }
        }
        postInvalidate();
    }

    public void setSelectedListener(OnItemSelectListener selectedListener) {
        this.listener = selectedListener;
    }

    /**
     * set the number of displayed items
     *
     * @param visibleNumber the number of displayed items
     */
    public void setVisibleNumber(int visibleNumber) {
        // Also changes the scale used by the text-size and skew helpers, since they divide by
        // visibleCount / 2.
        this.visibleCount = visibleNumber;
        postInvalidate();
    }

    private void init() {

        maxTextSize = getResources().getDimensionPixelSize(R.dimen.picker_max_text);
        minTextSize = getResources().getDimensionPixelSize(R.dimen.picker_min_text);
        lineSpacing = getResources().getDimensionPixelSize(R.dimen.picker_line_space);

        visibleCount = 3;

        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(maxTextSize);
        typeBold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        typeNormal = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        // Starting empty lets onTouchEvent and the draw path check the size before any setData
        // call.
        items = new ArrayList<FloorInfo>();
        centerPos = items.size() / 2;

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null || items.isEmpty()) {
            return;
        }

        drawCenterItem(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        pickWidth = getMeasuredWidth();
        pickHeight = getMeasuredHeight();
    }

    public List<FloorInfo> getData() {
        // Returns the live reversed and rotated list, so its order follows the wheel, and changes
        // to it change what is drawn.
        return items;
    }
}
