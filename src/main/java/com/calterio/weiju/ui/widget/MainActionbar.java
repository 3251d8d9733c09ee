/*
 * Wraps an inflated action bar layout: once inflation finishes it finds its child views, gives the
 * toggle, title, avatar and optional add button Integer tags, and routes clicks from the toggle,
 * avatar and add button through itself to the one listener from setListner. The setters assume
 * onFinishInflate has already found their views.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

public class MainActionbar extends RelativeLayout implements View.OnClickListener {
    private ImageView mToggleImageView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private CircleImageView mUserCircleView;
    private ImageView mStatusView;
    private ImageView mAddImageView;

    /**
     * Single receiver of forwarded clicks; while null, clicks on the tagged children do nothing
     * beyond this class.
     */
    private OnClickListener mOnClickListner;

    public MainActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainActionbar(Context context) {
        super(context);
    }

    public ImageView getUserView() {
        return mUserCircleView;
    }

    @Override
    public void onClick(View v) {
        // Unboxing the tag requires the clicked view to carry an Integer tag, which
        // onFinishInflate gives every view it registers this listener on.
        int tag = ((Integer) v.getTag()).intValue();

        if (mOnClickListner != null) {
            mOnClickListner.onClick(v);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mToggleImageView = (ImageView) findViewById(R.id.toggleImageView);
        mTitleTextView = (TextView) findViewById(com.zxinglib.R.id.titleTextView);
        mSubtitleTextView = (TextView) findViewById(R.id.subtitleTextView);
        mUserCircleView = (CircleImageView) findViewById(R.id.userCircleView);
        mStatusView = (ImageView) findViewById(R.id.statusView);
        mAddImageView = (ImageView) findViewById(R.id.addImageView);

        // The forwarded listener tells the views apart by these tags; the title is tagged but
        // never registered for clicks, so 33 is not forwarded from here.
        mToggleImageView.setTag(Integer.valueOf(32));
        mTitleTextView.setTag(Integer.valueOf(33));
        mUserCircleView.setTag(Integer.valueOf(34));

        mToggleImageView.setOnClickListener(this);
        mUserCircleView.setOnClickListener(this);

        // The add button may be absent from the layout, so it is tagged 258 and wired only when
        // found; every other lookup assumes its view exists.
        if (mAddImageView != null) {
            mAddImageView.setTag(Integer.valueOf(258));
            mAddImageView.setOnClickListener(this);
        }
    }

    public void setListner(OnClickListener listner) {
        mOnClickListner = listner;
    }

    public void setOnLine(boolean flag) {
        if (flag) {
            mStatusView.setImageResource(R.drawable.ic_online_big);
        } else {
            mStatusView.setImageResource(R.drawable.ic_offline_big);
        }
    }

    public void setSubtitle(int resId) {
        mSubtitleTextView.setText(resId);
    }

    public void setSubtitle(CharSequence title) {
        mSubtitleTextView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleTextView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

}
