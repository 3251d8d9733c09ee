/*
 * Hosts a WebView created in code and configured from optional fragment arguments, and forwards
 * each finished page load to a listener that may be set at any time. The navigation helpers
 * delegate to the same WebView, which exists only after onCreateView has run.
 */
package com.calterio.weiju.ui.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页：在 WebView 里打开参数中的网址，页面加载完成时通知 BrowserListener。
 */
public class BrowserFragment extends Fragment {
    public static final String TAG = BrowserFragment.class.getCanonicalName();

    /** Callbacks of the page; override what is needed. */
    public static class BrowserListener {
        public void onPageFinished(String url) {
        }
    }

    private WebView mWebView;
    /**
     * May stay null; page-finished events are then dropped.
     */
    private BrowserListener mBrowserListener;

    public void setBrowserListener(BrowserListener listener) {
        mBrowserListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments are treated as an empty bundle so the defaults below apply.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Both viewport flags default to true when their argument is absent.
        mWebView.getSettings().setUseWideViewPort(args.getBoolean("com.cynonex.weiju.browser.viewport", true));
        mWebView.getSettings().setLoadWithOverviewMode(args.getBoolean("com.cynonex.weiju.browser.overviewmode", true));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Read at callback time, so a listener set after creation still receives later
                // loads.
                if (mBrowserListener != null) {
                    mBrowserListener.onPageFinished(url);
                }
            }
        });
        String url = args.getString("com.cynonex.weiju.browser.url");
        // Without a url the view is returned blank and nothing loads.
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    public boolean canGoBack() {
        // Answers false before the view exists rather than touching a null field.
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        // Expects onCreateView to have run; check canGoBack first.
        mWebView.goBack();
    }

    public boolean canGoForward() {
        return mWebView != null && mWebView.canGoForward();
    }

    public void goForward() {
        mWebView.goForward();
    }

    public void reload() {
        mWebView.reload();
    }
}
