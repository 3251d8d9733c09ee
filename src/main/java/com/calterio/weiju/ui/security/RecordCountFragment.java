/*
 * Shows one month of records at a time in a WebView chart, with arrows to step back through the
 * last MAX_MOUTH_COUNT months, while subclasses supply the page URL, the per-month loading and the
 * unread count. After the host activity is created, initData loads the chart page, and the first
 * page-finished event calls loadDatas. loadDatas turns the position into a year and month, shows
 * the progress bar and passes that month's time range to loadDataByMonth. A subclass must end each
 * load with loadDatasFinish, which hides the progress bar and pushes getDataURL into the page.
 * Arrow clicks change mCurrentPosition and run loadDatas again.
 */
package com.calterio.weiju.ui.security;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.DateUtility;

import java.util.Calendar;

public class RecordCountFragment extends Fragment implements View.OnClickListener {
    /**
     * Number of months the arrows can reach; the default getCount returns it, so positions run
     * from 0 to 11.
     */
    public static final int MAX_MOUTH_COUNT = 12;

    /**
     * Index of the shown month: getCount()-1 is the current calendar month and each step down goes
     * one month further back.
     */
    protected int mCurrentPosition = 0;

    /**
     * Year and month (1-12) last computed by loadDatas; notifyDataSetChanged shows them as the
     * title "year.month" with no zero padding.
     */
    protected int mCurrentYear = 0;

    protected int mCurrentMonth = 0;

    protected RecordActivity mRecordActivity = null;

    private ProgressBar mProgressBar;

    protected View mTitleContent;

    protected ImageView mPrivImageView;

    protected ImageView mNextImageView;

    protected TextView mTitleTextView;

    private WebView mWebView; // 展示web

    protected RelativeLayout mUnreadcontent;

    protected TextView mUnreadText;

    protected ImageView mUnreadIc;

    private boolean mIsLoadingCount = false; // 是否在读取数据

    /**
     * Cleared on the first page-finished event, so only that event starts a data load; later
     * page-finished events only refresh the views.
     */
    private boolean mFirstAdd = true;

    protected int getCurrentPosition() {
        return mCurrentPosition;
    }

    protected void initData() {
        // Starts on the newest position, the current month.
        setCurrentPosition(MAX_MOUTH_COUNT - 1);
        // 初始化web
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(getURL());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                notifyDataSetChanged(); // 加载完毕，展示数据
                if (mFirstAdd) {
                    mFirstAdd = false;
                    loadDatas();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });
    }

    protected void loadDatas() { // 用于读取将要展示的数据的方法
        if (getActivity() == null) {
            return;
        }

        setLoading(true);
        int cp = getCurrentPosition();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        // maxcp is how many months before the current one to show. Example in March (month 3): cp
        // 9 gives maxcp 2, so month becomes 1 in the same year; cp 8 gives maxcp 3, month is not
        // greater, so maxcp becomes 0, year drops by 1 and month is 12; cp 0 gives maxcp 11, which
        // becomes 8, year drops by 1 and month is 4.
        int maxcp = getCount() - cp - 1;
        if (month > maxcp)
            month -= maxcp;
        else {
            maxcp -= month;
            year -= (maxcp / 12 + 1);
            month = 12 - maxcp % 12;
        }
        mCurrentYear = year;
        mCurrentMonth = month;

        // Start is midnight on the 1st and end is midnight on the 1st of the following month, both
        // divided by 1000, so the range spans the whole month.
        long monthStart = DateUtility.getTimeMillis(year, month, 1, 0, 0, 0) / 1000;
        int monthMax = DateUtility.getDaysOfMonth(year, month);

        int nextMonth = month + 1;
        int nextYear = year;
        // December rolls over to January of the next year.
        if (nextMonth > 12) {
            nextYear++;
            nextMonth = 1;
        }

        long monthEnd = DateUtility.getTimeMillis(nextYear, nextMonth, 1, 0, 0, 0) / 1000;

        // Refreshes the title and arrows for the new month before the load runs.
        notifyDataSetChanged();
        loadDataByMonth(monthStart, monthEnd, monthMax, cp); // 读取该月数据
    }

    protected void loadDatasFinish() { // 本月内数据读取完毕，展示
        setLoading(false);
        mWebView.loadUrl(getDataURL());
        notifyDataSetChanged();
    }

    /**
     * Does nothing here; an override must fetch the range and call loadDatasFinish, or the
     * progress bar stays visible.
     */
    protected void loadDataByMonth(long monthStart, long monthEnd, int monthMaxDay,
                                   int pos) { // 读取Web展示数据方法
    }

    protected void notifyDataSetChanged() {

        if (getActivity() == null) {
            return;
        }

        // When the position is past getCount() or there are no months, the chart, arrows and title
        // are hidden instead.
        if (getCurrentPosition() <= getCount() && getCount() != 0) {
            mWebView.setVisibility(View.VISIBLE);
            setUnreadCount(getUnreadCount());
            setTitle(mCurrentYear + "." + mCurrentMonth);
            mPrivImageView.setVisibility(View.VISIBLE);
            mNextImageView.setVisibility(View.VISIBLE);
            // At the oldest month there is no previous arrow and at the newest no next arrow; with
            // a getCount() of 1 only the previous arrow is hidden.
            if (getCurrentPosition() == 0) {
                mPrivImageView.setVisibility(View.INVISIBLE);
            } else if (getCurrentPosition() == getCount() - 1) {
                mNextImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            mPrivImageView.setVisibility(View.INVISIBLE);
            mNextImageView.setVisibility(View.INVISIBLE);

            mTitleTextView.setText("");
            mWebView.setVisibility(View.INVISIBLE);
        }
    }

    // 关联Activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RecordActivity, or this cast throws ClassCastException.
        mRecordActivity = (RecordActivity)activity;
    }

    // 调用Activity onCreate后，初始化数据。
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the WebView and the other views already exist.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Tags are set in onCreateView: 279 steps back and 280 steps forward, and the position is
        // kept within 0..getCount()-1.
        int tag = ((Integer)v.getTag()).intValue();
        int cp = getCurrentPosition();
        switch (tag) {
            case 279:
                if (cp > 0) {
                    cp--;
                    setCurrentPosition(cp);
                }
                break;
            case 280:
                if (cp < getCount() - 1) {
                    cp++;
                    setCurrentPosition(cp);
                }
                break;
            default:
                break;
        }
        // Runs for any click, including one that leaves the position unchanged.
        loadDatas();
    }

    // 生成Fragment视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.security_base_count_fragment, container, false);

        mWebView = (WebView)result.findViewById(R.id.webview);
        // 0 is a fully transparent colour, so the layout behind shows through the page.
        mWebView.setBackgroundColor(0); // 设置背景色
        mProgressBar = (ProgressBar)result.findViewById(R.id.security_base_count_progress);
        mTitleContent = result.findViewById(R.id.security_base_count_title_content);
        mTitleTextView = (TextView)result.findViewById(R.id.security_base_count_title);
        mPrivImageView = (ImageView)result.findViewById(R.id.security_base_count_prov);
        mNextImageView = (ImageView)result.findViewById(R.id.security_base_count_next);

        mUnreadcontent = (RelativeLayout)result.findViewById(R.id.security_base_count_unread_content);
        mUnreadIc = (ImageView)result.findViewById(R.id.security_base_count_unread_ic);
        mUnreadText = (TextView)result.findViewById(R.id.security_base_count_unread_text);

        mPrivImageView.setOnClickListener(this);
        mNextImageView.setOnClickListener(this);

        // 标记上一月/下一月按钮
        mPrivImageView.setTag(279);
        mNextImageView.setTag(280);
        return result;
    }

    protected void setCurrentPosition(int cp) {
        mCurrentPosition = cp;
    }

    protected void setLoading(boolean isLoading) {
        mIsLoadingCount = isLoading;
        if (mIsLoadingCount) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    protected void setUnreadCount(int count) {
        // Zero shows the plain prompt with its icon on a transparent background; any other count
        // fills the getCountBottomTips() format string, shown in white on a coloured background
        // without the icon.
        if (count == 0) {
            mUnreadcontent.setVisibility(View.VISIBLE);
            mUnreadcontent.setBackgroundColor(0);
            mUnreadIc.setVisibility(View.VISIBLE);
            mUnreadText.setText(R.string.security_count_base_bottom_prompt);
            mUnreadText.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            mUnreadcontent.setVisibility(View.VISIBLE);
            mUnreadcontent.setBackgroundColor(getResources().getColor(R.color.security_count_base_bottom_color));
            mUnreadIc.setVisibility(View.GONE);
            mUnreadText.setText(String.format(getString(getCountBottomTips()), count));
            mUnreadText.setTextColor(getResources().getColor(com.zxinglib.R.color.white));
        }
    }

    /**
     * Defaults for subclasses to override: the unread count, the data URL and the page URL.
     */
    protected int getUnreadCount() {
        return 0;
    }

    protected String getDataURL() {
        return "";
    }

    protected int getCount() {
        return MAX_MOUTH_COUNT;
    }

    protected String getURL() {
        return "";
    }

    protected int getCountBottomTips() {
        return R.string.security_count_base_bottom_count_prompt;
    }

}
