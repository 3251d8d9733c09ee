/*
 * Shows one registration step by placing a fragment in emptyContainer. The intent extra
 * "com.cynonex.weiju.fragment" names the step, and RegisterVerificationFragment is used when the
 * extra is empty. The step decides both the window title and which fragment class is created. All
 * of the intent's extras become that fragment's arguments.
 */
package com.calterio.weiju.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

public class RegisterActivity extends BaseActivity{

    public static final String TAG = RegisterActivity.class.getCanonicalName();

    /**
     * The fragments read these values from the "com.cynonex.weiju.cmd" argument to choose between
     * registering a new number and binding a new number.
     */
    public static final int CMD_REGISTER_NEW_PHONE_NUMBER = 1;
    public static final int CMD_BIND_NEW_PHONE_NUMBER = 2;

    private Bundle mBundle;

    private String mExtraTag;
    private String mCurrentTag;

    /**
     * Creates the fragment by class name with args and replaces whatever the container holds,
     * under the given tag.
     */
    private void updateContent(String tag, Class<?> classz, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        String className = classz.getName();
        Fragment fragment = Fragment.instantiate(this, className, args);
        transaction.replace(R.id.emptyContainer, fragment,tag);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mExtraTag = this.getIntent().getStringExtra("com.cynonex.weiju.fragment");
        // Passing every extra through lets values such as the phone number and cmd reach the
        // fragment unchanged.
        mBundle = this.getIntent().getExtras();

        if (TextUtils.isEmpty(mExtraTag)) {
            mExtraTag = RegisterVerificationFragment.TAG;
        }

        String title = "";
        Class<?> classz = null;
        if (RegisterPhoneNumberFragment.TAG.equals(mExtraTag)) {
            title = getString(R.string.account_register_title1) + "(1/2)";
            classz = RegisterPhoneNumberFragment.class;
        } else if (RegisterVerificationFragment.TAG.equals(mExtraTag)) {
            title = getString(R.string.account_register_title2) + "(2/2)";
            classz = RegisterVerificationFragment.class;
        } else if (RegisterPasswordFragment.TAG.equals(mExtraTag)) {
            title = getString(R.string.account_register_title3) + "(3/3)";
            classz = RegisterPasswordFragment.class;
        }
        setTitle(title);
        updateContent(mExtraTag, classz, mBundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
