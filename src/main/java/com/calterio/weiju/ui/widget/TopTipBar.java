/*
 * Shows short messages in a colored bar that starts hidden, and hides it on a click or, for the
 * AUTO type, after a fixed delay. Both setters go through show, which cancels any pending hide
 * first so that a new message gets its full delay.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cynonex.weiju.R;

/**
 * 列表顶部提示条：显示新消息条数或错误信息，AUTO 类型过几秒自动收起，点击也会收起。
 */
public class TopTipBar extends TextView {
    public enum Type {
        AUTO
    }

    /**
     * Milliseconds before an AUTO tip hides.
     */
    private static final long AUTO_HIDE_DELAY = 3000;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public TopTipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHideRunnable.run();
            }
        });
    }

    public void setNewCount(long count, String from, boolean fromPush, Type type) {
        // Zero or negative counts leave the bar as it is.
        if (count <= 0) {
            return;
        }
        show(getResources().getString(R.string.top_tip_new_count, count), getResources().getColor(R.color.text_green), type);
    }

    public void setError(String message) {
        // Null or empty errors are ignored.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        show(message, getResources().getColor(R.color.text_red), Type.AUTO);
    }

    private void show(String text, int color, Type type) {
        // Without this, an older pending hide could close the new message early.
        removeCallbacks(mHideRunnable);
        setText(text);
        setBackgroundColor(color);
        setTextColor(Color.WHITE);
        setVisibility(View.VISIBLE);
        // A null type shows the tip until it is clicked.
        if (type == Type.AUTO) {
            postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
    }
}
