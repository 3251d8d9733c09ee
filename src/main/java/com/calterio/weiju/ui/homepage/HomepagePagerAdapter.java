/*
 * Serves the homepage tab fragments by position from a list the caller supplies, with the list
 * size as the page count.
 */
package com.calterio.weiju.ui.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页各标签页的适配器。
 */
public class HomepagePagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept as given, not copied, so page order and count follow the caller's list.
     */
    private final List<HomepageBaseFragment> mFragmentList;

    public HomepagePagerAdapter(FragmentManager fm, List<HomepageBaseFragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
