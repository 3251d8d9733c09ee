/*
 * Reads a fragment tag and an argument bundle from the launching intent, maps the tag to one of
 * the two reset-step fragment classes and a screen title, and places that fragment in the
 * container. When no tag is given it starts at the verification step, and the second step reuses
 * the same title with a "(2/2)" suffix.
 */
package com.calterio.weiju.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

/**
 * Hosts the forgotten-password flow in a single container. The fragment to show is chosen by the
 * tag passed in the "com.cynonex.weiju.fragment" extra.
 */
public class ForgetPasswordActivity extends BaseActivity
{
	public final static String TAG = ForgetPasswordActivity.class.getCanonicalName();
	
    private String		mExtraTag;

    private Bundle		mBundle;
    
    /**
     * Creates the fragment by class name with args as its arguments and replaces whatever occupies
     * R.id.emptyContainer, registering it under tag. cls must not be null, since its name is read.
     * commit() schedules the change rather than running it immediately.
     */
    private void updateContent(String tag, Class<?> cls, Bundle args) {
        FragmentManager	fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = Fragment.instantiate(this, cls.getName(), args);
        ft.replace(R.id.emptyContainer, f, tag);
        ft.commit();
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);

        mExtraTag = getIntent().getStringExtra("com.cynonex.weiju.fragment");
        mBundle = getIntent().getBundleExtra("com.cynonex.weiju.bundle");
        
        // A missing or empty extra falls back to the first step, so a plain launch with no extras
        // begins at verification.
        if (TextUtils.isEmpty(mExtraTag)) {
        	mExtraTag = ForgetPasswordVerificationFragment.TAG;
        }

        String title = "";
        
        Class<?> fragmentCls = null;

        if (ForgetPasswordVerificationFragment.TAG.equals(mExtraTag)) {
            fragmentCls = ForgetPasswordVerificationFragment.class;
            title = getString(R.string.common_password_forget_title);
        } else if (ForgetPasswordFragment.TAG.equals(mExtraTag)) {
            fragmentCls = ForgetPasswordFragment.class;
            title = getString(R.string.common_password_forget_title) + "(2/2)";
        }
        
        setTitle(title);
        
        // The resolved tag is also the fragment-manager tag, so the fragment can be looked up
        // later by its own TAG constant.
        updateContent(mExtraTag, fragmentCls, mBundle);
	}
	

	    
    @Override
    protected void onPause()
    {
        super.onPause();

    }	
	  
    @Override
    protected void onResume()
    {
        super.onResume();

    }
    



}
