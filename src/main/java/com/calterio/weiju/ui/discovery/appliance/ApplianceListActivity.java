/*
 * Shows the appliance list by placing ApplianceListFragment into emptyContainer, with the title
 * from the "com.cynonex.weiju.title" extra or a default string.
 */
package com.calterio.weiju.ui.discovery.appliance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

/**
 * Hosts ApplianceListFragment. The title comes from the "com.cynonex.weiju.title" extra, with a
 * default string otherwise.
 */
public class ApplianceListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
            setTitle(intent.getStringExtra("com.cynonex.weiju.title"));
        } else {
            setTitle(R.string.discovery_appliance_control);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is looked up by tag first, so when the fragment manager has restored it
        // after recreation it is shown again instead of a second copy being added.
        Fragment fragment
            = fragmentManager.findFragmentByTag(ApplianceListFragment.TAG);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, ApplianceListFragment.class.getName(), null);
        }
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.emptyContainer, fragment, ApplianceListFragment.TAG);
        }

        fragmentTransaction.commit();
    }

}
