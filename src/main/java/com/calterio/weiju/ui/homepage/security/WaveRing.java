/*
 * Layout that runs the unlock button's animations and passes taps on its children to an outside
 * listener. When inflation finishes, onFinishInflate looks up the child views, loads every
 * animation and starts a loop in which two phases on the bling, small, middle and big views each
 * start the other when they end. It also tags three clickable children with integer codes and
 * sends their clicks through onClick to the listener given to setListner. startPlayAnimation plays
 * a one-off ripple across three ring views started a third of the click duration apart, hiding the
 * middle view and clearing the big view's background until the last ring ends. Every view field is
 * assigned in onFinishInflate, so the layout must contain all these ids.
 */
package com.calterio.weiju.ui.homepage.security;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynonex.weiju.R;

public class WaveRing extends RelativeLayout implements View.OnClickListener
{

    private View mQRcodeHelpView;

    private View mUnlockHelpView;

    private View mUnlockSmallView;

    private View mBlingImageView;

    /**
     * The three ring views ripple in turn during startPlayAnimation.
     */
    private View mRingImageView1;

    private View mRingImageView2;

    private View mRingImageView3;

    private View mUnlockMiddleView;

    private ImageView mUnlockBigView;

    /**
     * Each ring gets its own Animation loaded from the same resource: an Animation keeps its own
     * start time, so sharing one instance would restart it on the other views.
     */
    private Animation mRingAnimation1;

    private Animation mRingAnimation2;

    private Animation mRingAnimation3;

    private Animation mBlingAnimation1;

    private Animation mBlingAnimation2;

    /**
     * Only the two small-view animations carry listeners, so they alone decide when the loop
     * switches phase.
     */
    private Animation mSmallAnimation1;

    private Animation mSmallAnimation2;

    private Animation mMiddleAnimation1;

    private Animation mMiddleAnimation2;

    private Animation mBigAnimation1;

    private Animation mBigAnimation2;

    /**
     * Receives the child view that was tapped; while it is null, taps are ignored.
     */
    private View.OnClickListener mOnClickListner;

    public WaveRing(Context context)
    {
        super(context);
    }

    public WaveRing(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WaveRing(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v)
    {
        if (mOnClickListner != null)
        {
            mOnClickListner.onClick(v);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mUnlockHelpView = findViewById(R.id.helpImageView);
        mQRcodeHelpView = findViewById(R.id.qrcodeImageView);
        mRingImageView1 = findViewById(R.id.ringImageView1);
        mRingImageView2 = findViewById(R.id.ringImageView2);
        mRingImageView3 = findViewById(R.id.ringImageView3);
        mBlingImageView = findViewById(R.id.blingImageView);
        mUnlockSmallView = findViewById(R.id.unlockSmallImageView1);
        mUnlockMiddleView = findViewById(R.id.unlockMiddleImageView2);
        mUnlockBigView = (ImageView) findViewById(R.id.unlockBigImageView3);
        mRingAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_click);
        mRingAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_click);
        mRingAnimation3 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_click);
        mBlingAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_small_1);
        mBlingAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_small_2);
        mSmallAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_small_1);
        mSmallAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_small_2);
        mMiddleAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_middle_1);
        mMiddleAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_middle_2);
        mBigAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_big_1);
        mBigAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.unlock_big_2);

        // The two animation phases alternate: each one starts the other when it ends
        mSmallAnimation1.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Phase 2 starts on all four views when the small view's phase 1 ends. If another
                // view's phase 1 animation is longer, it is cut short here.
                mBlingImageView.startAnimation(mBlingAnimation2);
                mUnlockSmallView.startAnimation(mSmallAnimation2);
                mUnlockMiddleView.startAnimation(mMiddleAnimation2);
                mUnlockBigView.startAnimation(mBigAnimation2);
            }
        });

        mSmallAnimation2.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mBlingImageView.startAnimation(mBlingAnimation1);
                mUnlockSmallView.startAnimation(mSmallAnimation1);
                mUnlockMiddleView.startAnimation(mMiddleAnimation1);
                mUnlockBigView.startAnimation(mBigAnimation1);
            }
        });

        // Starts phase 1. After this, the two listeners keep the loop going, and this class has no
        // call that stops it.
        mBlingImageView.startAnimation(mBlingAnimation1);
        mUnlockSmallView.startAnimation(mSmallAnimation1);
        mUnlockMiddleView.startAnimation(mMiddleAnimation1);
        mUnlockBigView.startAnimation(mBigAnimation1);

        // The integer tags let one shared listener identify which of the three clickable views was
        // tapped.
        mUnlockHelpView.setTag(Integer.valueOf(603));
        mUnlockSmallView.setTag(Integer.valueOf(602));
        mQRcodeHelpView.setTag(Integer.valueOf(604));
        mQRcodeHelpView.setOnClickListener(this);
        mUnlockHelpView.setOnClickListener(this);
        mUnlockSmallView.setOnClickListener(this);
    }

    public void setListner(View.OnClickListener listner)
    {
        mOnClickListner = listner;
    }

    public void startPlayAnimation()
    {
        // Used below as the delay unit for postDelayed, so it is read as milliseconds.
        int time = getResources().getInteger(R.dimen.unlock_click_duration);
        // setAnimationListener replaces any earlier listener, so calling this method again does
        // not stack callbacks.
        mRingAnimation1.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // While the ripple plays, the middle view is made fully transparent and the big
                // view's background is cleared to transparent.
                mUnlockMiddleView.setAlpha(0f);
                mUnlockBigView.setBackgroundColor(0x00000000);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }
        });

        // The normal look is restored only when the third ring, the last to start, ends.
        mRingAnimation3.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mUnlockMiddleView.setAlpha(1f);
                mUnlockBigView.setBackgroundResource(R.drawable.bg_security_unlock_ring);
            }
        });

        // The first ring starts at once, and the other two follow after delays.
        mRingImageView1.startAnimation(mRingAnimation1);
        mRingImageView2.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                mRingImageView2.startAnimation(mRingAnimation2);
            }
        }, time / 3 * 1);
        mRingImageView3.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                mRingImageView3.startAnimation(mRingAnimation3);
            }
        }, time / 3 * 2);
    }

}
