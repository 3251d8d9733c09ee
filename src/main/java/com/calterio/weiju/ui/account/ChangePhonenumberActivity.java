/*
 * Reads the fragment name and all extras from the launching intent, and falls back to the password
 * step when no name is given. It sets the screen title to the phone-change string plus a step
 * counter, then places the chosen fragment into emptyContainer with the full extras bundle as its
 * arguments. The password step launches a second instance of this activity carrying the
 * verification fragment's name.
 */
package com.calterio.weiju.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

/**
 * Hosts one of the two phone-number change steps. The step is chosen by the
 * "com.cynonex.weiju.fragment" extra.
 */
public class ChangePhonenumberActivity extends BaseActivity
{
    public static final String TAG = ChangePhonenumberActivity.class.getCanonicalName();
    
    private Bundle mBundle;
    
    private String mCurrentTag;
    
    private String mExtraTag;
    
    /**
     * Uses replace rather than add, so any fragment already in emptyContainer is removed. The tag
     * lets the fragment be found later by name.
     */
    private void updateContent(String tag, Class<?> fragmentClass, Bundle bundle)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f = Fragment.instantiate(this, fragmentClass.getName(), bundle);
        ft.replace(R.id.emptyContainer, f, tag);
        ft.commit();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mExtraTag = getIntent().getStringExtra("com.cynonex.weiju.fragment");
        mBundle = getIntent().getExtras();
        
        // A missing or empty extra both fall back to the password step, so a plain launch with no
        // extras starts at step 1.
        if (TextUtils.isEmpty(mExtraTag))
        {
            mExtraTag = ChangePhoneNumberPasswordFragment.TAG;
        }
        
        Class<?> fragmentClass = null;
        
        String title = "";
        if (ChangePhoneNumberPasswordFragment.TAG.equals(mExtraTag))
        {
            fragmentClass = ChangePhoneNumberPasswordFragment.class;
            title = getString(R.string.common_phonenumber_change);
            // The counter is appended as literal text, for example the title string followed by
            // "(1/2)".
            title += "(1/2)";
        }
        else if (ChangePhonenumberVerificationFragment.TAG.equals(mExtraTag))
        {
            fragmentClass = ChangePhonenumberVerificationFragment.class;
            title = getString(R.string.common_phonenumber_change);
            title += "(2/2)";
        }
        
        setTitle(title);
        // The whole intent extras bundle becomes the fragment's arguments, which is how the
        // "extra.account." values reach each step.
        updateContent(mExtraTag, fragmentClass, mBundle);
    }
    
}
