/*
 * Implements a three-tab bar: after inflation it finds each tab's container, icon and label, tags
 * the containers 16, 17 and 18, fills in the icons and texts, and listens for container clicks. A
 * click highlights the tapped tab's icon and label through setSelected, then forwards the same
 * view to the listener from setListner, which can read the tag to tell which tab was hit.
 * setSelected clears all three tabs before marking one, so at most one stays highlighted.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

public class MainTabhost extends LinearLayout implements View.OnClickListener {
    /* 申明各主页面图标和文字的容器 */
    private View mIndicatorView1, mIndicatorView2, mIndicatorView3;

    /* 申明 图标 */
    private ImageView mIndicatorImageView1, mIndicatorImageView2, mIndicatorImageView3;

    /* 申明 文字 */
    private TextView mIndicatorTextView1, mIndicatorTextView2, mIndicatorTextView3;

    /**
     * Receives each tab click after the highlight has changed; may stay null, in which case only
     * the highlight changes.
     */
    private OnClickListener mOnClickListner;

    public MainTabhost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabhost(Context context) {
        super(context);
    }

    /* 点击事件回调 */
    @Override
    public void onClick(View v) {
        // Unboxing assumes an Integer tag; only the three containers reach this method, and each
        // gets its tag in onFinishInflate.
        int tag = ((Integer) v.getTag()).intValue();
        // Only tags 16 to 18 change the highlight before forwarding; any other tag is forwarded
        // with the highlight unchanged.
        switch (tag) {
            case 16:
            case 17:
            case 18:
                // 菜单选中状态显示
                setSelected(tag);
                break;
        }

        if (mOnClickListner != null) {
            mOnClickListner.onClick(v);
        }

    }

    // 初始化
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        /* 各控件布局 */
        mIndicatorView1 = findViewById(R.id.indicatorContainer1);
        mIndicatorView2 = findViewById(R.id.indicatorContainer2);
        mIndicatorView3 = findViewById(R.id.indicatorContainer3);

        /* 各控件图片 */
        mIndicatorImageView1 = (ImageView) findViewById(R.id.indicatorImageView1);
        mIndicatorImageView2 = (ImageView) findViewById(R.id.indicatorImageView2);
        mIndicatorImageView3 = (ImageView) findViewById(R.id.indicatorImageView3);

        /* 各控件文字 */
        mIndicatorTextView1 = (TextView) findViewById(R.id.indicatorTextView1);
        mIndicatorTextView2 = (TextView) findViewById(R.id.indicatorTextView2);
        mIndicatorTextView3 = (TextView) findViewById(R.id.indicatorTextView3);

        /* 回调TAG */
        mIndicatorView1.setTag(Integer.valueOf(16));
        mIndicatorView2.setTag(Integer.valueOf(17));
        mIndicatorView3.setTag(Integer.valueOf(18));

        mIndicatorView1.setOnClickListener(this);
        mIndicatorView2.setOnClickListener(this);
        mIndicatorView3.setOnClickListener(this);

        // Icons and labels are set in code, replacing whatever the layout gave these views.
        updateIconAndText();
    }

    public void setListner(OnClickListener listner) {
        mOnClickListner = listner;
    }

    /* 选中后的图片和文字 */
    public void setSelected(int tag) {
        mIndicatorTextView1.setSelected(false);
        mIndicatorTextView2.setSelected(false);
        mIndicatorTextView3.setSelected(false);

        mIndicatorImageView1.setSelected(false);
        mIndicatorImageView2.setSelected(false);
        mIndicatorImageView3.setSelected(false);

        switch (tag) {
            case 16:
                mIndicatorTextView1.setSelected(true);
                mIndicatorImageView1.setSelected(true);
                break;
            case 17:
                mIndicatorTextView2.setSelected(true);
                mIndicatorImageView2.setSelected(true);
                break;
            case 18:
                mIndicatorTextView3.setSelected(true);
                mIndicatorImageView3.setSelected(true);
                break;
        }
    }

    /* 未被选中时的图片和文字 */
    public void updateIconAndText() {
        mIndicatorImageView1.setImageResource(R.drawable.ic_homepage_security);
        mIndicatorImageView2.setImageResource(R.drawable.ic_homepage_life);
        mIndicatorImageView3.setImageResource(R.drawable.ic_homepage_discovery);

        mIndicatorTextView1.setText(R.string.homepage_tabhost_security);
        mIndicatorTextView2.setText(R.string.homepage_tabhost_life);
        mIndicatorTextView3.setText(R.string.homepage_tabhost_discovery);
    }
}
