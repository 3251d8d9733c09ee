/*
 * Shows the photo square list screen: it sets the title, then places a PhotoSquareFragment into
 * the empty container, passing on whether to sync with the server. It adds an account button to
 * the toolbar. Clicks on that button open PhotoSquareHomepageActivity, and every other click goes
 * to the base class.
 */
package com.calterio.weiju.ui.discovery.photosquare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.ListBaseActivity;
import com.calterio.weiju.utils.Constants;

// 发布列表类
public class PhotoSquareActivity extends ListBaseActivity {

    /**
     * The title comes from the "com.cynonex.weiju.title" extra when present; otherwise the default
     * square title is used.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
        	setTitle(intent.getStringExtra("com.cynonex.weiju.title"));
        } else {
            setTitle(R.string.discovery_item_square);
        }
		// The sync flag defaults to true when the launching intent does not carry it, and it
		// reaches the fragment as its argument bundle.
		Bundle argBundle = new Bundle();
		argBundle.putBoolean("com.cynonex.weiju.sync.server", getIntent().getBooleanExtra("com.cynonex.weiju.sync.server", true));
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing fragment itself.
        if (bundle == null) {
            updateContent(PhotoSquareFragment.TAG, PhotoSquareFragment.class, argBundle);
        }
    }
    
    @Override
    protected void initView() {
    	super.initView();
    	addViewAccout();
    }
    
    /**
     * The button is created with tag 1 and this activity as listener, and onClick matches it by
     * that tag.
     */
    protected ImageView addViewAccout() {
    	return addViewButton(1, R.drawable.ic_account, this);
    }
    
    public void updateContent(String tag, Class<?> clzz, Bundle arg) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment newFragment = Fragment.instantiate(this, clzz.getName(), arg);
        // Replacing under the given tag swaps out any fragment already in the container.
        ft.replace(R.id.emptyContainer, newFragment, tag);
		ft.commit();
    }
    
    @Override
    public void onClick(View v) {
    	// Every view routed here must carry an Integer tag, since the tag is unboxed into an int.
    	int tag = (Integer)v.getTag();
    	switch (tag) {
		case 1:
			startActivity(new Intent(this, PhotoSquareHomepageActivity.class));
			if (Constants.isTransitionAnimationEnabled()) {
		    	overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
			}
			break ;
		default:
			super.onClick(v);
			break;
		}
    }
}
