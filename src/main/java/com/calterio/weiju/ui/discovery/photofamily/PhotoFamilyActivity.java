/*
 * Opens a screen that sets its title from the intent, or uses a default title, and puts a
 * PhotoFamilyFragment into the empty container. Clear requests are passed on to that fragment.
 */
package com.calterio.weiju.ui.discovery.photofamily;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.ListBaseActivity;

/**
 * 家的相册
 *
 */
public class PhotoFamilyActivity extends ListBaseActivity
{
    
    Fragment mAlbumUploadFragment;
    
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
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        addOtherView();
        
        Intent intent = getIntent();
        
        // A title extra, if present, overrides the default album title.
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title"))
        {
            setTitle(intent.getStringExtra("com.cynonex.weiju.title"));
        }
        else
        {
            setTitle(R.string.discovery_album_title);
        }
        
        Bundle bundle = new Bundle();
        
        updateContent(PhotoFamilyFragment.TAG, PhotoFamilyFragment.class, bundle);
        
    }
    
    private void addOtherView()
    {
        
    }
    
    @Override
    protected void initView()
    {
        super.initView();
    }
    
    @Override
    protected void onClear()
    {
        // Before updateContent runs, the field is null, and the instanceof test then skips the
        // clear.
        if (mAlbumUploadFragment instanceof PhotoFamilyFragment)
            ((PhotoFamilyFragment) mAlbumUploadFragment).clear(R.string.common_confirm_clear_album);
    }
    
    public void updateContent(String tag, Class<?> clss, Bundle bundle)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each call builds a new fragment instance and replaces whatever is in emptyContainer
        // under the given tag.
        mAlbumUploadFragment = Fragment.instantiate(this, clss.getName(), bundle);
        transaction.replace(R.id.emptyContainer, mAlbumUploadFragment, tag);
        transaction.commit();
    }
}
