/*
 * Titles the screen from an optional title extra, or from a fixed string otherwise, then places
 * one list fragment in the empty container. The fragment is looked up by tag first, so after a
 * recreation the existing instance is shown rather than a second one being added.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

/**
 * 声波邀请列表界面
 */

public class InvitationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
            setTitle(intent.getStringExtra("com.cynonex.weiju.title"));
        } else {
            setTitle(R.string.discovery_invitation_title);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Finds an instance the fragment manager restored, if any.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(InvitationListFragment.TAG);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, InvitationListFragment.class.getName(), null);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.emptyContainer, fragment, InvitationListFragment.TAG);
        }
        // The commit is queued, so the fragment attaches after onCreate returns.
        transaction.commit();
    }
}
