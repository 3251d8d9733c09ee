/*
 * Shows a BrowserFragment titled from the launch bundle, and finishes at once when the intent
 * lacks the "com.cynonex.weiju.bundle" extra. The bundle supplies the title, falling back to a
 * default string resource, and also becomes the fragment's arguments; a fragment already under
 * BrowserFragment.TAG is reused and shown, otherwise a new one is added to R.id.emptyContainer.
 */
package com.calterio.weiju.ui.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

/**
 * 通用网页
 */
public class WeijuBrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        
        setTitle(argument.getString("com.cynonex.weiju.browser.title",getString(R.string.common_browser_title_default)));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BrowserFragment.TAG);
        // Whatever fragment the tag lookup returns is kept as is; only a null result builds a new
        // one.
        if (fragment == null) {
            fragment = Fragment.instantiate(this, BrowserFragment.class.getName(), argument);
        }
        
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.emptyContainer, fragment, BrowserFragment.TAG);
        }
        ft.commit();
    }

}
