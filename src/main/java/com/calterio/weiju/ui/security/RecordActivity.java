/*
 * Shows one kind of record (alarm, arrived or call), chosen by a fragment tag in the launching
 * intent. Each kind is a vertical pager with a count page at index 0 and a record list at index 1.
 * When the pager moves from a count page to a list page, the count page's current-month data is
 * pushed into the list. The clear and read actions work on the list page shown at the time, and
 * only when it is not empty. mCurrentItem is shared by the page listener, onClear and onRead, and
 * it tracks the page index. An unknown tag leaves the pager without an adapter.
 */
package com.calterio.weiju.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynonex.weiju.R;
import com.calterio.weiju.loader.lite.SDKAlarmListLoader;
import com.calterio.weiju.loader.lite.SDKArrivedListLoader;
import com.calterio.weiju.loader.lite.SDKCallListLoader;
import com.calterio.weiju.ui.activity.DataListInterface;
import com.calterio.weiju.ui.activity.ListBaseActivity;
import com.calterio.weiju.ui.fragment.DataLoaderFragment;
import com.calterio.weiju.ui.security.alarm.AlarmCountFragment;
import com.calterio.weiju.ui.security.alarm.AlarmRecordFragment;
import com.calterio.weiju.ui.security.arrived.ArrivedCountFragment;
import com.calterio.weiju.ui.security.arrived.ArrivedRecordFragment;
import com.calterio.weiju.ui.security.call.CallCountFragment;
import com.calterio.weiju.ui.security.call.CallRecordFragment;
import com.calterio.weiju.ui.widget.viewpager.VerticalViewPager;
import com.calterio.weiju.utils.DeviceUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends ListBaseActivity implements DataListInterface {

    private RecordFragmentPager mFragmentPager;

    private VerticalViewPager mVerticalViewPager;

    /**
     * Holds the last record page that onClear or onRead found. It is kept between calls.
     */
    private DataLoaderFragment mCurrentFragment;

    private Fragment mDetailsFragment;

    /**
     * Written only by showDetails.
     */
    private String mCurrentTag;

    private String mExtraTag;

    private Bundle mBundle;

    /**
     * Starts at 0, which matches the pager's first page.
     */
    private int mCurrentItem;

    /*
     * (non-Javadoc)
     * @see com.calterio.weiju.ui.activity.ListBaseActivity#initView()
     */
    @Override
    protected void initView() {
        super.initView();
        initOperationView();

        // 添加内容的LayoutView
        addContentView();
    }

    private void addContentView() {
        // A null or unrecognised tag matches no branch below. The title then stays at its default
        // and the pager gets no adapter.
        mExtraTag = getIntent().getStringExtra("com.cynonex.weiju.fragment");

        ViewGroup view = (ViewGroup) findViewById(R.id.emptyContainer);

        LayoutInflater inflater = getLayoutInflater();
        // The parent supplies layout params, but the view is attached only at the end, after the
        // pager is set up.
        View contentView = inflater.inflate(R.layout.security_record_content_act, view, false);

        mVerticalViewPager = (VerticalViewPager) contentView.findViewById(R.id.security_record_vertical_viewpager);
        mVerticalViewPager.setOnPageChangeListener(mPageChangeListener);

        if (AlarmRecordFragment.TAG.equals(mExtraTag)) {
            setTitle(R.string.security_alarm_title);
            initAlarmRecordFragments(mVerticalViewPager);
        } else if (ArrivedRecordFragment.TAG.equals(mExtraTag)) {
            setTitle(R.string.security_arrived_title);
            initArrivedRecordFragments(mVerticalViewPager);
        } else if (CallRecordFragment.TAG.equals(mExtraTag)) {
            setTitle(R.string.security_call_title);
            initCallRecordFragments(mVerticalViewPager);
        }

        view.addView(contentView);
    }

    /**
     * 来访记录
     */
    private void initArrivedRecordFragments(VerticalViewPager pager) {
        // The order fixes the page layout: the count page at index 0, which is shown first, and
        // the record list at index 1.
        List<Fragment> fragments = new ArrayList<Fragment>();
        ArrivedCountFragment countFragment = new ArrivedCountFragment();
        fragments.add(countFragment);
        ArrivedRecordFragment recordFragment = new ArrivedRecordFragment();
        fragments.add(recordFragment);

        // A new adapter over fresh fragment instances. getItem hands back these same objects, and
        // the page listener and onClear rely on that.
        mFragmentPager = new RecordFragmentPager(fragments, getSupportFragmentManager());
        pager.setAdapter(mFragmentPager);
    }

    /**
     * 通话记录
     */
    private void initCallRecordFragments(VerticalViewPager pager) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        CallCountFragment countFragment = new CallCountFragment();
        fragments.add(countFragment);
        CallRecordFragment recordFragment = new CallRecordFragment();
        fragments.add(recordFragment);

        mFragmentPager = new RecordFragmentPager(fragments, getSupportFragmentManager());
        pager.setAdapter(mFragmentPager);
    }

    private void initAlarmRecordFragments(VerticalViewPager pager) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        AlarmCountFragment countFragment = new AlarmCountFragment();
        fragments.add(countFragment);
        AlarmRecordFragment recordFragment = new AlarmRecordFragment();
        fragments.add(recordFragment);

        mFragmentPager = new RecordFragmentPager(fragments, getSupportFragmentManager());
        pager.setAdapter(mFragmentPager);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 根据索引来判断进入哪一个

            Fragment fragment = mFragmentPager.getItem(mCurrentItem);
            // mCurrentItem still holds the previous index here. So fragment is the page being left
            // and currentFragment is the page being entered, for example 0 then 1 when swiping
            // from the count page to the list.
            Fragment currentFragment = mFragmentPager.getItem(position);

            // Count page to list page: the list receives the month data the count page has
            // selected.
            if (fragment instanceof ArrivedCountFragment && currentFragment instanceof DataLoaderFragment) {
                ArrivedCountFragment fragment1 = (ArrivedCountFragment) fragment;

                // 取出当前月份的 已读信息
                fragment1.updateSelectedReadDatas();

                // Read after updateSelectedReadDatas, so the value reflects that update.
                SDKArrivedListLoader.ArrivedMonthValue value = fragment1.getCurrentMonthDatas();

                DataLoaderFragment fragment3 = (DataLoaderFragment) currentFragment;

                fragment3.updateDataList(value);

            } else if (fragment instanceof CallCountFragment && currentFragment instanceof DataLoaderFragment) {
                CallCountFragment fragment1 = (CallCountFragment) fragment;

                // 取出当前月份的 已读信息
                fragment1.updateSelectedReadDatas();

                SDKCallListLoader.CallMonthValue value = fragment1.getCurrentMonthDatas();

                DataLoaderFragment fragment3 = (DataLoaderFragment) currentFragment;

                fragment3.updateDataList(value);
            } else if (fragment instanceof AlarmCountFragment && currentFragment instanceof DataLoaderFragment) {
                AlarmCountFragment fragment1 = (AlarmCountFragment) fragment;

                // 取出当前月份的 已读信息
                fragment1.updateSelectedReadDatas();

                SDKAlarmListLoader.AlarmMonthValue value = fragment1.getCurrentMonthDatas();

                DataLoaderFragment fragment3 = (DataLoaderFragment) currentFragment;

                fragment3.updateDataList(value);
            } else if (fragment instanceof DataLoaderFragment
                    && (currentFragment instanceof ArrivedCountFragment || currentFragment instanceof CallCountFragment)) {
                // 不操作
            } else if (fragment instanceof DataLoaderFragment && currentFragment instanceof AlarmCountFragment) {
                // 不操作
            }

            // Updated only after the comparison above, which needs the old index.
            mCurrentItem = position;
            notifyUI();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Does nothing until addContentView has created the pager.
     */
    public void setPagerScrollEnable(boolean enable) {
        if (mVerticalViewPager != null) {
            mVerticalViewPager.setEnabled(enable);
        }
    }

    private class RecordFragmentPager extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public RecordFragmentPager(List<Fragment> fragments, FragmentManager fm) {
            super(fm);
            mFragments = fragments;
        }

        /*
         * (non-Javadoc)
         * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
         */
        @Override
        public Fragment getItem(int position) {
            // Returns the held instance itself, not a new fragment.
            return mFragments.get(position);
        }

        /*
         * (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#getCount()
         */
        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mFragments == null ? 0 : mFragments.size();
        }
    }

    @Override
    protected void onClear() {
        String tag = null;
        // With no pager, or an index past the last page, tag stays null and nothing is cleared.
        if (mFragmentPager != null && mCurrentItem < mFragmentPager.getCount()) {
            Fragment fragment = mFragmentPager.getItem(mCurrentItem);

            // Only the record list pages set a tag. On a count page the tag stays null and
            // none of the branches below runs.
            if (fragment instanceof ArrivedRecordFragment) {
                tag = ArrivedRecordFragment.TAG;
                mCurrentFragment = (DataLoaderFragment) fragment;
            } else if (fragment instanceof AlarmRecordFragment) {
                tag = AlarmRecordFragment.TAG;
                mCurrentFragment = (DataLoaderFragment) fragment;
            } else if (fragment instanceof CallRecordFragment) {
                tag = CallRecordFragment.TAG;
                mCurrentFragment = (DataLoaderFragment) fragment;
            }
        }

        if (mCurrentFragment != null) {
            if (AlarmRecordFragment.TAG.equals(tag)) {
                boolean isEmpty = ((AlarmRecordFragment) mCurrentFragment).isEmpty();
                // The confirmation step is reached only when the list has entries. The string
                // resource passed in is specific to the record kind.
                if (!isEmpty) {

                    mCurrentFragment.clear(R.string.common_confirm_clear_alarm);
                }
            } else if (ArrivedRecordFragment.TAG.equals(tag)) {
                boolean isEmpty = ((ArrivedRecordFragment) mCurrentFragment).isEmpty();
                if (!isEmpty) {
                    mCurrentFragment.clear(R.string.common_confirm_clear_arrived);
                }
            } else if (CallRecordFragment.TAG.equals(tag)) {
                boolean isEmpty = ((CallRecordFragment) mCurrentFragment).isEmpty();
                if (!isEmpty) {
                    mCurrentFragment.clear(R.string.common_confirm_clear_call);
                }
            }
        }
    }

    @Override
    protected void onRead() {
        String tag = null;
        // Page lookup as in onClear; only the arrived and alarm record pages set a tag.
        if (mFragmentPager != null && mCurrentItem < mFragmentPager.getCount()) {
            Fragment fragment = mFragmentPager.getItem(mCurrentItem);

            if (fragment instanceof ArrivedRecordFragment) {
                tag = ArrivedRecordFragment.TAG;
                mCurrentFragment = (DataLoaderFragment) fragment;
            } else if (fragment instanceof AlarmRecordFragment) {
                tag = AlarmRecordFragment.TAG;
                mCurrentFragment = (DataLoaderFragment) fragment;
            }
        }

        // Call records get no read action here; for them tag stays null and no branch runs.
        if (mCurrentFragment != null) {
            if (AlarmRecordFragment.TAG.equals(tag)) {
                boolean isEmpty = ((AlarmRecordFragment) mCurrentFragment).isEmpty();
                if (!isEmpty) {
                    mCurrentFragment.read(R.string.common_confirm_read_alarm);
                }
            } else if (ArrivedRecordFragment.TAG.equals(tag)) {
                boolean isEmpty = ((ArrivedRecordFragment) mCurrentFragment).isEmpty();
                if (!isEmpty) {
                    mCurrentFragment.read(R.string.common_confirm_read_arrived);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before the base class resumes.
        DeviceUtility.cancelNotifications(this);

        if (AlarmRecordFragment.TAG.equals(mExtraTag)) {

        } else if (ArrivedRecordFragment.TAG.equals(mExtraTag)) {

        } else if (CallRecordFragment.TAG.equals(mExtraTag)) {

        }
        super.onResume();
    }

    @Override
    public void showDataList() {
        if (TextUtils.isEmpty(mExtraTag)) {
        }
    }

    @Override
    public void showDetails(Object object) {
        String tag = null;
        Class<?> detailClass = null;
        Bundle items = new Bundle();
        // A null record returns before any transaction is started.
        if (object == null) {
            return;
        }

        addViewRead();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // A fragment already registered under the tag is reused. Otherwise a new one is
        // instantiated with the items bundle.
        mDetailsFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (mDetailsFragment == null) {
            mDetailsFragment = Fragment.instantiate(this, detailClass.getName(), items);
        }
        // An added fragment is only shown again. A new one is added over the emptyContainer.
        if (mDetailsFragment.isAdded()) {
            ft.show(mDetailsFragment);
        } else {
            ft.add(R.id.emptyContainer, mDetailsFragment, tag);
        }

        ft.commit();
        // Remembers which detail fragment tag was shown last.
        mCurrentTag = tag;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to true, so the list mode is used unless the launcher passes false.
        boolean isArrived = getIntent().getBooleanExtra("com.cynonex.weiju.args", true);

        mBundle = getIntent().getExtras();

        if (isArrived) {
            // getExtras is null when the intent carries no extras. A fresh bundle gives the sync
            // flag somewhere to be stored.
            if (mBundle == null) {
                mBundle = new Bundle();
            }
            // 消息列表显示
            boolean isSyncServer = getIntent().getBooleanExtra("com.cynonex.weiju.sync.server", false);
            // Copies the sync flag into mBundle, and false is stored when it was absent.
            mBundle.putBoolean("com.cynonex.weiju.sync.server", isSyncServer);
            showDataList();
        } else {
            // 消息详情显示
            Serializable serializable = null;
            // If the key is absent, null reaches showDetails, which then returns without changing
            // the screen.
            if (mBundle.containsKey("com.cynonex.weiju.arrivedrecord")) {
                serializable = mBundle.getSerializable("com.cynonex.weiju.arrivedrecord");
            }
            showDetails(serializable);
        }
    }

}
