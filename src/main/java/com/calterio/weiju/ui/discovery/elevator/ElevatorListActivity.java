/*
 * Hosts ElevatorListFragment in the emptyContainer view, titled from the caller's extra or the
 * default elevator title. The fragment manager is searched by the fragment's TAG first, so a
 * fragment that is already present is shown rather than added a second time.
 */
package com.calterio.weiju.ui.discovery.elevator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

/**
 * 电梯控制界面
 */

public class ElevatorListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 获取参数 */
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
            String extra = intent.getStringExtra("com.cynonex.weiju.title");
            setTitle(extra);
        } else {
            setTitle(R.string.discovery_elevator_title);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ElevatorListFragment.TAG);

        // A new fragment is created only when none is registered under the TAG. It is then added
        // with that TAG so later lookups find it.
        if (fragment == null) {
            fragment = Fragment.instantiate(this, ElevatorListFragment.class.getName(), null);
        }

        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.emptyContainer, fragment, ElevatorListFragment.TAG);
        }
        transaction.commit();
    }
}
