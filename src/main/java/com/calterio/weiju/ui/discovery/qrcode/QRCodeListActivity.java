/*
 * Sets the title from an optional title extra or a default string, then puts one QR code list
 * fragment into the empty container. Reusing the fragment found by its tag keeps a recreated
 * activity from stacking a duplicate list.
 */
package com.calterio.weiju.ui.discovery.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

/**
 * 开门二维码列表界面
 */

public class QRCodeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
            setTitle(intent.getStringExtra("com.cynonex.weiju.title"));
        } else {
            setTitle(R.string.discovery_item_qrcode);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Non-null when the manager has recreated the fragment after a configuration change or
        // restore.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(QRCodeListFragment.TAG);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, QRCodeListFragment.class.getName(), null);
        }
        // Only a fragment not yet attached is added, under the same tag looked up above.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.emptyContainer, fragment, QRCodeListFragment.TAG);
        }
        transaction.commit();
    }
}
