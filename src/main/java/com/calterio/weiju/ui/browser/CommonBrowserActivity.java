/*
 * Hosts a single BrowserFragment above a bottom bar of back, forward, reload and cancel controls,
 * and opens only when the launching intent carries the "com.cynonex.weiju.bundle" extra, which
 * becomes the fragment's arguments. onCreate either reuses a fragment already registered under
 * BrowserFragment.TAG or instantiates one, attaches a CommonBrowserListener, and then wires the
 * bar. Each bar view carries an Integer code in its tag, and onClick dispatches on that code to
 * the fragment's history and reload calls. Back and forward start disabled and are re-enabled only
 * by the listener when a page finishes loading.
 */
package com.calterio.weiju.ui.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.AnimationActivity;

public class CommonBrowserActivity extends AnimationActivity implements View.OnClickListener {
    /**
     * Codes stored as view tags so that the single onClick can tell the four bar buttons apart;
     * they only need to be distinct.
     */
    private final static int KEYCODE_GOBACK = 1;
    private final static int KEYCODE_GOFORWARD = 2;
    private final static int KEYCODE_RELOAD = 3;
    private final static int KEYCODE_CANCEL = 4;
    
    private BrowserFragment mBrowserFragment = null;
    /**
     * Created once per activity instance and handed to the fragment on every onCreate, including
     * when a restored fragment is reused.
     */
    private CommonBrowserListener mCommonBrowserListener = null;
    
    private View mGoBackView;
    private View mGoForwardView;
    private View mReloadView;
    private View mCancelView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_common);
        
        Bundle argument = null;
        Intent intent = getIntent();
        if (intent != null) {
            argument = intent.getBundleExtra("com.cynonex.weiju.bundle");
        }
        
        if (argument == null) {
            // 没有传入任何必要的参数, 退出该页面.
            finish();
            return;
        }
        
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        // After recreation the fragment manager may already hold a fragment under this tag, and
        // reusing it avoids a second browser in the same container. Anything found under the tag
        // that is not a BrowserFragment is replaced by a new instance built from the bundle.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BrowserFragment.TAG);
        if (fragment == null || !(fragment instanceof BrowserFragment)) {
            fragment = Fragment.instantiate(this, BrowserFragment.class.getName(), argument);
        }
        mBrowserFragment = (BrowserFragment) fragment;
        
        if (mCommonBrowserListener == null) {
            mCommonBrowserListener = new CommonBrowserListener();
        }
        // This is also set on a reused fragment, so page-finished events drive this instance's
        // bottom bar.
        mBrowserFragment.setBrowserListener(mCommonBrowserListener);
        
        // Only a new fragment is added, placed into the frame layout under the same tag the lookup
        // above searches for; one that is already added is just shown.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.browser_common_framelayout, fragment, BrowserFragment.TAG);
        }
        ft.commit();
        
        mGoBackView = findViewById(R.id.browser_common_bottombar_back);
        mGoForwardView = findViewById(R.id.browser_common_bottombar_forward);
        mReloadView = findViewById(R.id.browser_common_bottombar_reload);
        mCancelView = findViewById(R.id.browser_common_bottombar_cancel);
        
        mGoBackView.setTag(KEYCODE_GOBACK);
        mGoForwardView.setTag(KEYCODE_GOFORWARD);
        mReloadView.setTag(KEYCODE_RELOAD);
        mCancelView.setTag(KEYCODE_CANCEL);
        
        mGoBackView.setOnClickListener(this);
        mGoForwardView.setOnClickListener(this);
        mReloadView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        
        // There is no history yet, so back and forward stay off until onPageFinished reports
        // canGoBack and canGoForward.
        mGoBackView.setEnabled(false);
        mGoForwardView.setEnabled(false);
        
    }
    
    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in onCreate; a view without such a tag would fail here, so
        // only the four bar views should use this listener.
        int tag = (Integer) v.getTag();
        
        switch (tag) {
            case KEYCODE_GOBACK:
                if (mBrowserFragment != null && mBrowserFragment.canGoBack()) {
                    mBrowserFragment.goBack();
                }
                break;
            case KEYCODE_GOFORWARD:
                if (mBrowserFragment != null && mBrowserFragment.canGoForward()) {
                    mBrowserFragment.goForward();
                }
                break;
            case KEYCODE_RELOAD:
                if (mBrowserFragment != null) {
                    mBrowserFragment.reload();
                }
                break;
            // Cancel goes through the activity's normal back handling rather than calling finish
            // directly.
            case KEYCODE_CANCEL:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    
    /**
     * Keeps the bar in step with the page history: after each finished load it enables back and
     * forward from the fragment's current canGoBack and canGoForward.
     */
    private class CommonBrowserListener extends BrowserFragment.BrowserListener {
        
        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            
            if (mBrowserFragment == null) {
                return;
            }
            
            mGoBackView.setEnabled(mBrowserFragment.canGoBack());
            mGoForwardView.setEnabled(mBrowserFragment.canGoForward());
        }
        
    }
    
}
