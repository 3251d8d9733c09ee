/*
 * Dims the screen with a translucent gray cover and cuts a clear circle through it to spotlight
 * one spot. The circle comes either from a target view's bounds or from explicit coordinates.
 * onDraw erases the circle in an offscreen bitmap and then copies that bitmap onto the view's
 * canvas.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.cynonex.weiju.R;

/**
 * 此view为遮罩层 叠层中的一层，设置颜色为灰色阴影，中间空白区域为高亮区
 * 
 *
 */
public class HighLightView extends View {
	
	private static final float DEFAULT = 100;
	private View mShowCaseView;
	private float mCircleX = DEFAULT;
	private float mCircleY = DEFAULT;
	private float mCircleRadius = DEFAULT;
	
	private Paint mPaint;
	private Bitmap mBitmap;
	private Canvas mCanvas;

	public HighLightView(Context context) {
		super(context);
	}

	public HighLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_gray); // 灰色遮罩背景图
		// Sets every pixel to alpha 100 of 255, then stretches the image to the view's current
		// size, which must be non-zero for createScaledBitmap.
		b1 = setBitmapAlpha(b1, 100);
		b1 = scaleBitmapFillScreen(b1);
		// Only the first draw paints this image into mBitmap. Later draws reuse the existing
		// cover, so circles erased earlier stay clear.
		setCoverBitmap(b1);

		caculateCircleParameters();
		mCanvas.drawCircle(mCircleX, mCircleY, mCircleRadius, mPaint);
		canvas.drawBitmap(mBitmap, 0, 0, null);
		super.onDraw(canvas);
	}
	
	/**
	 * 计算highlight 区域的位置和大小,根据设置的view的位置大小来计算
	 */
	private void caculateCircleParameters(){
		if(mShowCaseView != null){
			// Uses integer halves: a target at left 40 with width 101 gives a centre x of 90, and
			// with height 60 a radius of 50.
			mCircleX = mShowCaseView.getLeft() + mShowCaseView.getWidth()/2;
			mCircleY = mShowCaseView.getTop() + mShowCaseView.getHeight()/2;
	        mCircleRadius = Math.max(mShowCaseView.getWidth()/2, mShowCaseView.getHeight()/2);
		}
	}

	/**
	 * 按比例适配背景图片, 保证全屏
	 */
	private Bitmap scaleBitmapFillScreen(Bitmap b1) {
		b1 = Bitmap.createScaledBitmap(b1, getWidth(), getHeight(), true);
		return b1;
	}

	/**
	 * 设置背景图片的透明度
	 * 
	 * @param alpha
	 *            alpha 0~~255
	 */
	private Bitmap setBitmapAlpha(Bitmap b1, int alpha) {
		int[] mPixels = new int[b1.getWidth() * b1.getHeight()];
		b1.getPixels(mPixels, 0, b1.getWidth(), 0, 0, b1.getWidth(),
				b1.getHeight());
		for (int k = 0; k < mPixels.length; k++) {
			int srcColor = mPixels[k];
			// Keeps the RGB bits and overwrites the top byte; for example, 0xFF808080 becomes
			// 0x64808080 for alpha 100.
			mPixels[k] = alpha << 24 | (0x00FFFFFF & srcColor);
		}

		return Bitmap.createBitmap(mPixels, b1.getWidth(), b1.getHeight(),
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * 将背景设置为一个可擦除的画板，再使用画笔将前景中的新手指引区域擦掉，显示出下面layer中的指引提示
	 */
	private void setCoverBitmap(Bitmap src) {
		if (mPaint == null) {
			mPaint = new Paint();
			// With DST_IN the destination keeps its colour times this paint's alpha, so zero alpha
			// clears the circle to transparent.
			mPaint.setAlpha(0); // 使底图圆形区域被擦除
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			mPaint.setAntiAlias(true);
		}

		if (mBitmap == null) {
			mBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
		}

		if (mCanvas == null) {
			mCanvas = new Canvas();
			mCanvas.setBitmap(mBitmap);
			mCanvas.drawBitmap(src, 0, 0, null); // 新手指引的背景图片
		}
	}
	
	/**
	 * 设置需要标注的view
	 */
	public void setShowcaseView(View view){
		mShowCaseView = view;
	}

	/**
	 * 直接设置需要标高亮的区域。
	 */
	public void setShowcaseView(float centX, float CentY, float radius){
		mShowCaseView = null;
		mCircleX = centX;
		mCircleY = CentY;
		mCircleRadius = radius;
	}
}
