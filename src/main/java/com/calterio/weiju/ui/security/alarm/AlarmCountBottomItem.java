/*
 * Compound view for one bottom row of the alarm statistics, made of an icon, a label and a count.
 * Each constructor inflates the row layout into this LinearLayout before initViews binds the three
 * child views, and updateData fills them.
 */
package com.calterio.weiju.ui.security.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.widget.CircleImageView;

public class AlarmCountBottomItem extends LinearLayout {
    private CircleImageView mItemIc;

    private TextView mItemText;

    private TextView mItemCount;

    public AlarmCountBottomItem(Context context) {
        super(context);
        LinearLayout.inflate(context, R.layout.security_alarm_count_bottom_item, this);
        initViews();
    }

    public AlarmCountBottomItem(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.security_alarm_count_bottom_item, this);
        initViews();
    }

    public AlarmCountBottomItem(Context context,
                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout.inflate(context, R.layout.security_alarm_count_bottom_item, this);
        initViews();
    }

    /**
     * Runs after inflation, so the three views are found inside this item.
     */
    private void initViews() {
        mItemIc = (CircleImageView)findViewById(R.id.secutity_alarm_count_bottom_item_ic);
        mItemText = (TextView)findViewById(R.id.secutity_alarm_count_bottom_item_text);
        mItemCount = (TextView)findViewById(R.id.secutity_alarm_count_bottom_item_count);
    }

    public void updateData(String itemTag, String countStr, int resourceId) {
        mItemIc.setImageResource(resourceId);
        mItemText.setText(itemTag);
        // Pads a one-character count with a leading zero, so "5" shows as "05" while "12" is
        // unchanged; countStr must not be null.
        if (countStr.length() == 1) {
            countStr = "0" + countStr;
        }
        mItemCount.setText(countStr);
    }

}
