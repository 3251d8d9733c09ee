/*
 * Hosts the photo square homepage: it sets the title and, on first creation only, places a
 * PhotoSquareHomepageFragment in the emptyContainer view.
 */
package com.calterio.weiju.ui.discovery.photosquare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.ListBaseActivity;

public class PhotoSquareHomepageActivity extends ListBaseActivity {
    public static final String TAG = PhotoSquareHomepageActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.discovery_photo_square_homepage);
        // This runs only on first creation; on recreation the restored fragment stays in
        // the container.
        if (savedInstanceState == null) {
            updateContent(PhotoSquareHomepageFragment.TAG, PhotoSquareHomepageFragment.class, new Bundle());
        }
    }

    /**
     * Replaces whatever fragment is in emptyContainer with a new instance of cls built from args
     * and registered under tag. Commit is asynchronous, so the fragment is not yet attached when
     * this returns.
     */
    public void updateContent(String tag, Class<?> cls, Bundle args) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.emptyContainer,
                Fragment.instantiate(this, cls.getName(), args), tag);
        ft.commit();
    }
}
