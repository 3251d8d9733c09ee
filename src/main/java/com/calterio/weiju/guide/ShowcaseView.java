/*
 * Draws a translucent black veil over its area with one highlighted spot, then draws its children
 * on top. The spot is the showcase drawable scaled into a rectangle centred on centerX and centerY
 * with the given width and height. Callers set these through the chaining setters before drawing;
 * any value not set stays 0.
 */
package com.calterio.weiju.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cynonex.weiju.R;

public class ShowcaseView extends RelativeLayout {
    private Paint paint;
    private Bitmap bitmap;
    private int centerX;
    private int centerY;
    private int width;
    private int height;

    protected ShowcaseView(Context context) {
        this(context, null);
    }

    public ShowcaseView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        initPaint();
    }

    protected ShowcaseView(Context c, AttributeSet attrs) {
        super(c, attrs);
        initPaint();
    }

    private void initPaint() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.showcase);
        // XOR keeps only non-overlapping coverage, so the veil becomes much thinner wherever the
        // showcase bitmap is opaque, leaving the see-through spot.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        paint = new Paint();
        // 0xffffff has a zero alpha byte, so the setAlpha(255) call that follows is what makes the
        // paint opaque for the bitmap draw.
        paint.setColor(0xffffff);
        paint.setAlpha(255);
        paint.setXfermode(xfermode);
        paint.setAntiAlias(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(0xcc000000);
        // Half sizes use integer division, so an odd size loses a pixel. For example, width 41 at
        // centerX 100 spans x = 80 to 120.
        RectF rectF = new RectF(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        canvas.drawBitmap(bitmap, null, rectF, paint);
        // Children are drawn after the veil and the spot, so they stay fully visible above it.
        super.dispatchDraw(canvas);
    }

    public ShowcaseView setCenterY(int centerY) {
        this.centerY = centerY;
        return this;
    }

    public ShowcaseView setCenterX(int centerX) {
        this.centerX = centerX;
        return this;
    }

    public ShowcaseView setHeight(int height) {
        this.height = height;
        return this;
    }

    public ShowcaseView setWidth(int width) {
        this.width = width;
        return this;
    }
}
