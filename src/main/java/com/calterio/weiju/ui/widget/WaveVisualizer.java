/*
 * Animates a row of fifteen rounded vertical bars centred on the view's horizontal midline. A
 * self-reposting runnable recomputes each bar's height and invalidates the view, and onDraw turns
 * those heights into rectangles. startVisualizer starts the loop with flat bars, startPlayer
 * switches to random heights that peak in the middle, and stopPlayer flattens them again.
 * stopVisualizer and detaching from the window remove the pending runnable, which ends the loop.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cynonex.weiju.R;

public class WaveVisualizer extends View {
      
      
    private static final int POINT_NUM = 15;
  
    private static final int INTERVAL = 6;
    
    private float[] mBytes = null;
      
    private RectF mRect = new RectF();
      
    private Paint mForePaint = new Paint();

    private boolean isPlaying = false;
    
    public WaveVisualizer(Context context) {    
        super(context);  
        initVisualizer(context);  
    }

    public WaveVisualizer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVisualizer(context);
    }  
    
    public WaveVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVisualizer(context);
    }
      
    private void initVisualizer(Context context) {
        mBytes = null;  
      
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(context.getResources().getColor(R.color.homepage_tab_wave_akey_visualizer));
        mBytes = new float[POINT_NUM];
    }  
      
    private void updateVisualizer() {  
    	
	    	for (int i = 0; i < POINT_NUM; i++) {
	    	    if(isPlaying){
	    	    	// bars get taller towards the middle
	    	    	int x = 7-Math.abs(7-i);
	    	    	if(x==0) {
	    	    		x = 1;
	    	    	}
	    	    	// Integer division runs left to right. With a height of 150: 150*3/2/15 = 15,
	    	    	// so the middle bar (x=7) gets up to 105 plus the base of 37. The end bars (x
	    	    	// forced to 1) get up to 15 plus 37.
	    	    	mBytes[i] = (float) (x*(getHeight()*3/2/POINT_NUM)*Math.random()) + getHeight()/4;
	    	    } else {
	    	    	mBytes[i] = getHeight()/4;
	    	    }
	    	}
	    	
	    	invalidate();
    } 
      
    @Override  
    protected void onDetachedFromWindow() {
    	mHandler.removeCallbacks(mInvalidateRunnable);
        super.onDetachedFromWindow();  
    } 
    
    @Override  
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);  
        if (mBytes == null) {  
            return;
        }  
        // Each slot is width/POINT_NUM wide, and INTERVAL is taken off for the gap. With a width
        // of 300, boxWidth is 14 and bar i starts at 20*i.
        int boxWidth = getWidth()/POINT_NUM-INTERVAL;
        int heightY = getHeight()/2;

        for (int i = 0; i < POINT_NUM; i++) {
            
            if (mBytes[i] < 0) {
            	mBytes[i] = getHeight()*3/2;
            }
            int left=(boxWidth)*i+i*INTERVAL;
            mRect.set(left, heightY - mBytes[i]/2, left+boxWidth, heightY + mBytes[i]/2);
            // A corner radius of half the width rounds the bar ends fully.
            canvas.drawRoundRect(mRect, boxWidth/2, boxWidth/2, mForePaint);
        } 
    } 
    
    public void startPlayer(){
    	isPlaying = true;
    }

    public void startVisualizer() {
    	// The bars stay at a quarter of the height until startPlayer sets isPlaying.
    	isPlaying = false;
    	mHandler.post(mInvalidateRunnable);
    }
    
    public void stopPlayer(){
    	isPlaying = false;
    }
    
    public void stopVisualizer() {
    	mHandler.removeCallbacks(mInvalidateRunnable);
    	isPlaying = false;
   }
    
    /**
     * The no-argument Handler uses the looper of the thread that constructs the view. The runnable
     * reposts itself, so the loop runs until removeCallbacks is called.
     */
    private Handler mHandler = new Handler();
    // refreshes the bars every 100 ms
    private Runnable mInvalidateRunnable = new Runnable() {
		
		@Override
		public void run() {
			updateVisualizer();
			mHandler.postDelayed(this, 100);
		}
	};
}
