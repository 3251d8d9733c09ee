/*
 * Status strip with three looks that replace each other: a default prompt, a loading state
 * (progress bar plus loading text) and an error message that falls back to the default prompt 3000
 * ms later. Its child views are looked up by id once inflation finishes, so it must be inflated
 * from a layout that contains those ids before any state method runs. The visibility of the
 * progress bar doubles as the stored state that isLoading reads.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

/**
 * 中断异常提示view
 */
public class BreakView extends RelativeLayout
{

    private TextView mLoadTextView;
    private TextView mErrorTextView;
    private ProgressBar mProgressBar;
    private TextView mLoadingTextView;

    /**
     * Posted with a delay by setError to return the view to its default look. It is kept as one
     * instance so that loading can cancel it.
     */
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public BreakView(Context context) {
        super(context);
    }

    public BreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadTextView = (TextView) findViewById(R.id.loadTextView);
        mErrorTextView = (TextView) findViewById(R.id.errorTextView);
        mProgressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
        mLoadingTextView = (TextView) findViewById(R.id.loadingTextView);
    }

    /**
     * 重置View状态，显示默认状态
     */
    public void reset(){
        mLoadTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        mLoadingTextView.setVisibility(INVISIBLE);
        mErrorTextView.setVisibility(INVISIBLE);
    }

    /**
     * 显示加载中状态
     */
    public void loading() {
        // Cancels a pending error timeout so it cannot switch the loading look back to the default
        // prompt.
        mErrorTextView.removeCallbacks(mResetRunnable);
        mProgressBar.setVisibility(VISIBLE);
        mLoadingTextView.setVisibility(VISIBLE);
        mLoadTextView.setVisibility(INVISIBLE);
        mErrorTextView.setVisibility(INVISIBLE);
    }
    /**
     * 获取view当前状态，是否再读状态中
     */
    public boolean isLoading() {
        if (mProgressBar.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 根据传入的tip message 设置 错误提示tip
     */
    public void setError(String errorMessage) {
        mErrorTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        mLoadingTextView.setVisibility(INVISIBLE);
        mLoadTextView.setVisibility(INVISIBLE);
        mErrorTextView.setText(errorMessage);
        mErrorTextView.postDelayed(mResetRunnable, 3000);
    }

}
