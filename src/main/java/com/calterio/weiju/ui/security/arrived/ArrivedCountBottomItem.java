/*
 * A LinearLayout that inflates its own layout and shows one month's count above a name. Callers
 * push values through updateData after construction, which pads the count to two digits, colours
 * it from a resource and puts each word of the name on its own line.
 */
package com.calterio.weiju.ui.security.arrived;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

/**
 * 到达信息月计数bottom item
 */
public class ArrivedCountBottomItem extends LinearLayout {

    private TextView mCountText;
    private TextView mNameText;


    public ArrivedCountBottomItem(Context context) {
        super(context);
        // Each constructor inflates the layout into this view before calling initViews, because
        // the finds there only succeed once the child views exist.
        inflate(context, R.layout.security_arrived_count_bottom_item, this);
        initViews();
    }

    public ArrivedCountBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.security_arrived_count_bottom_item, this);
        initViews();
    }

    public ArrivedCountBottomItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.security_arrived_count_bottom_item, this);
        initViews();
    }

    private void initViews() {
        mCountText = (TextView) findViewById(R.id.security_arrived_count_bottom_item_count);
        mNameText = (TextView) findViewById(R.id.security_arrived_count_bottom_item_name);
    }

    /**
     * update data
     *
     * @param count
     * @param name
     * @param color
     */
    public void updateData(int count, String name, int color) {
        // Counts of one character get a leading zero: 7 becomes "07", while 12 and -5 stay as they
        // are.
        String countText = Integer.toString(count);
        if (countText.length() == 1) {
            countText = "0" + countText;
        }
        mCountText.setText(countText);
        // color is a colour resource id resolved through getResources, not an ARGB value.
        mCountText.setTextColor(getResources().getColor(color));
        // Leading and trailing spaces are trimmed, then each inner space becomes a line break, so
        // "Front Door" shows as two lines.
        mNameText.setText(name.trim().replace(" ", "\n"));
    }
}
