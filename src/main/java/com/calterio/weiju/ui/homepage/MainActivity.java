/*
 * Runs the home screen: a left drawer menu, a top action bar, a bottom tab bar and a pager of home
 * fragments, and starts the background work behind them. onCreate builds the views and fills the
 * pager. It then either auto-logs in through a login loader or goes straight to
 * loadDataAfterLogin, and it also starts a version check and an advertisement load. Loader results
 * come back through three callback objects keyed by numeric loader ids, and each onLoadFinished
 * destroys its loader before handling the result so the same id can be started again with new
 * arguments. A scanned QR code returns through onActivityResult and leads to an apartment-change
 * login or a cloud unlock. A broadcast receiver and a connection-status service start in onCreate
 * and stop in onDestroy.
 */
package com.calterio.weiju.ui.homepage;

import android.Manifest;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cynonex.voip.sdk.EVVoipCall;
import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.calterio.weiju.ConnectStatusService;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.AdvertisementLoader;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.loader.lite.ApartmentLoader;
import com.calterio.weiju.loader.lite.CloudUnlockLoader;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.loader.lite.VersionLoader;
import com.calterio.weiju.push.PushManager;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.account.AccountDetailsActivity;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.activity.LifeCycleActivity;
import com.calterio.weiju.ui.activity.WeijuCaptureActivity;
import com.calterio.weiju.ui.apartment.ApartmentAddActivity;
import com.calterio.weiju.ui.apartment.ApartmentFamilyActivity;
import com.calterio.weiju.ui.apartment.ApartmentFamilyDialog;
import com.calterio.weiju.ui.browser.CommonBrowserActivity;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.homepage.discovery.DiscoveryFragment;
import com.calterio.weiju.ui.homepage.security.SecurityFragment;
import com.calterio.weiju.ui.security.RecordActivity;
import com.calterio.weiju.ui.security.arrived.ArrivedRecordFragment;
import com.calterio.weiju.ui.security.call.CallRecordFragment;
import com.calterio.weiju.ui.widget.MainActionbar;
import com.calterio.weiju.ui.widget.MainTabhost;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.DeviceUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.QiniuUtil;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;
import com.calterio.weiju.voip.VoipManager;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Is the click listener for the action bar and the tab host, and dispatches on integer view tags;
 * it is also the callback for the empty-apartment confirm dialog.
 */
public class MainActivity extends LifeCycleActivity implements View.OnClickListener, DialogCallback {
    public static final String TAG = MainActivity.class.getCanonicalName();
    /**
     * Action strings registered in registerReceiver and built from the application class name;
     * when the receiver gets ACTION_CHANGE_APARTMENT it reruns loadDataAfterLogin.
     */
    public static final String ACTION_CHANGE_APARTMENT = WeijuApplication.class.getCanonicalName() + ".CHANGE_APARTMENT";
    public static final String ACTION_MOVE_TASK_TO_BACK = WeijuApplication.class.getCanonicalName() + ".ACTION_MOVE_TASK_TO_BACK";
    /**
     * Pager indexes used by the tab clicks and stored in mCurrentTabItem; onPageSelected only
     * refreshes a fragment whose index is below mFragmentList's size.
     */
    public final static int TAB_ITEM_SECURITY = 0;
    public final static int TAB_ITEM_LIFE = 1;
    public final static int TAB_ITEM_DISCOVER = 2;
    private MainActionbar mActionbar;
    private MainTabhost mTabhost;
    private DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;
    private HomepagePagerAdapter mPagerAdapter;
    /**
     * Holds the pager's fragments in page order; loadDataAfterLogin and refreshData walk it to
     * reach every page.
     */
    private ArrayList<HomepageBaseFragment> mFragmentList;
    private MenuFragment mMenuFragment;

    private BroadcastReceiver mUIReceiver;

    /**
     * Last known page, pushed back into the pager on every onResume and updated by both
     * updateUmentPager methods when the page changes.
     */
    private int mCurrentTabItem = TAB_ITEM_SECURITY;

    private Intent mConnectStatusServiceIntent;

    /**
     * Set to true when a scan of type "1" starts an apartment change.
     */
    private boolean mLoginFromQrcode = false;

    /**
     * Subscriptions from permission requests; onStop disposes each one so a late permission result
     * does not act on a stopped activity.
     */
    private ArrayList<Disposable> rxDisposables = new ArrayList<>();

    /**
     * 上一次退出时间
     */
    private long mExitTime = 0;

    /**
     * Callbacks for the QR-code cloud unlock under loader id 449. Creating the loader shows a
     * progress indicator keyed by the same id. Finishing dismisses it, then toasts success for a
     * local-code result or shows the result's message otherwise.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mUnlockLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle bundle) {
            if (id == 449) {
                ProgressUtility.showProgress(MainActivity.this, 449);
            }
            return new CloudUnlockLoader(MainActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult f) {
            // Destroying the finished loader means a later initLoader with this id creates a new
            // loader instead of handing back this old result.
            getLoaderManager().destroyLoader(loader.getId());

            if (loader.getId() == 449) {
                ProgressUtility.dismissProgress(449);
                // isLocalCode counts as success here and in every other result handler in this
                // class; any other result has its message shown as a toast.
                if (f.isLocalCode()) {
                    ToastUtility.showToast(MainActivity.this, R.string.common_unlock_success);
                } else {
                    ToastUtility.showToast(MainActivity.this, f.getMessage());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    /**
     * Starts a cloud unlock for a scanned code, but only when an active user exists and is marked
     * online; otherwise a toast says there is no user and no loader starts.
     */
    private void unlockQrcode(String qrcode) {
        User user = SettingsUtility.getActiveUser(this);
        if (user == null || !user.getOnline()) {
            ToastUtility.showToast(this, R.string.common_unlock_no_user);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra.unlock.qrcode", qrcode);

        // initLoader alone would reuse an existing loader with id 449 and ignore the new bundle,
        // so the old one is destroyed first to force a fresh CloudUnlockLoader carrying this code.
        getLoaderManager().destroyLoader(449);
        getLoaderManager().initLoader(449, bundle, mUnlockLoaderCallbacks);

    }

    /**
     * Callbacks for apartment-family loading: ids 3882 and 3883 get an ApartmentLoader and any
     * other id gets a CloudUnlockLoader. A finished id 449 is handled the same way as in
     * mUnlockLoaderCallbacks.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mApartmentLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle bundle) {
            if (id != 3882 && id != 3883) {
                return new CloudUnlockLoader(MainActivity.this, bundle);
            }

            return new ApartmentLoader(MainActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult f) {
            getLoaderManager().destroyLoader(loader.getId());

            if (loader.getId() == 449) {
                ProgressUtility.dismissProgress(449);
                if (f.isLocalCode()) {
                    ToastUtility.showToast(MainActivity.this, R.string.common_unlock_success);
                } else {
                    ToastUtility.showToast(MainActivity.this, f.getMessage());
                }
            } else if (loader.getId() == 3882) {
                // Only id 3882 goes on to show the family list; a finished 3883 loader is just
                // destroyed.
                handleFamilyListFromServer((ApartmentLoader) loader, f);
            }

        }

        // Dismisses the progress keyed 3882, then passes the loader's families field to
        // showFamilyList whatever the result code was.
        private void handleFamilyListFromServer(ApartmentLoader apartmentLoader, WeijuResult f) {
            ProgressUtility.dismissProgress(3882);
            List<ApartmentFamily> newFamilies = new ArrayList<>();
            if (f.isLocalCode()) {
                newFamilies.addAll(apartmentLoader.families);
            }

            showFamilyList(apartmentLoader.families);
        }

        // Stops after the empty-apartment prompt when there is no active user. A null list or more
        // than ten families opens ApartmentFamilyActivity; zero to ten families show
        // ApartmentFamilyDialog. For example, 10 families give the dialog and 11 open the
        // activity.
        private void showFamilyList(List<ApartmentFamily> families) {
            if (isApartmentEmpty()) {
                return;
            }

            // Flips the drawer before either display. The activity branch flips it again after
            // starting the activity, so on that path the drawer ends in the state it started in.
            toggleMenu();

            // 小于等于 10 条，弹框显示
            if (families == null || families.size() > 10) {
                Intent intent = new Intent(MainActivity.this, ApartmentFamilyActivity.class);
                startActivity(intent);
                if (Constants.isTransitionAnimationEnabled()) {
                    MainActivity.this.overridePendingTransition(R.anim.a1, R.anim.a2);
                }
                toggleMenu();
            } else {
                ApartmentFamilyDialog
                        .build(families)
                        .show(getSupportFragmentManager(), ApartmentFamilyDialog.TAG);
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    /**
     * Returns false when an active user exists. Otherwise it shows a confirm dialog tagged
     * "empty_apartment" with this activity as its callback and returns true so the caller stops.
     * The button labels are cancel and add-apartment.
     */
    public boolean isApartmentEmpty() {
        User user = SettingsUtility.getActiveUser(this);
        if (user != null) {
            return false;
        }
        ConfirmDialog dialog = Utility.createConfirmDialog(this, getString(R.string.account_confirm_empty_apartment), "empty_apartment");
        dialog.setCallback(this);
        dialog.show();
        dialog.setButtonText(getString(R.string.confirm_apartment_cancel), getString(R.string.confirm_apartment_add));

        return true;
    }

    /**
     * Asks for the family list of the active user under loader id 3882, with the user id in the
     * bundle under "extra.device.id". With no active user it returns and no loader starts.
     */
    public void apartmentFamilyServer() {
        User user = SettingsUtility.getActiveUser(this);
        if (user == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra.device.id", user.getUserId());

        getLoaderManager().destroyLoader(3882);
        getLoaderManager().initLoader(3882, bundle, mApartmentLoaderCallbacks);
    }

    /**
     * Only a click on view id 265 in the dialog whose data is "empty_apartment" opens
     * ApartmentAddActivity; any other view id or dialog data does nothing here.
     */
    @Override
    public void callback(View view, int viewId, Object data) {
        if ("empty_apartment".equals(data)) {
            if (viewId == 265) {
                startApartmentAddActivity();
            }
        }
    }

    /**
     * Reads an Integer from the clicked view's tag, so every view wired to this listener must
     * carry one. Tags 32 and 34 toggle the drawer; 16, 17 and 18 switch pages; 258 asks for camera
     * and storage permissions before scanning.
     */
    @Override
    public void onClick(View view) {
        int id = ((Integer) view.getTag()).intValue();
        switch (id) {
            case 32:
            case 34: {
                toggleMenu();
                break;
            }
            // 安保
            case 16: {
                // Tab clicks are ignored while the drawer is even partly visible, so the pager
                // does not move underneath an open menu.
                if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                    return;
                }
                // The true argument makes the pager scroll smoothly, and the page change then
                // reaches HomepageOnPageChangeListener, which updates the tab host.
                mViewPager.setCurrentItem(TAB_ITEM_SECURITY, true);
                break;
            }

            // 生活
            case 17: {
                if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                    return;
                }
                mViewPager.setCurrentItem(TAB_ITEM_LIFE, true);
                break;
            }

            // 发现
            case 18: {
                if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                    return;
                }
                mViewPager.setCurrentItem(TAB_ITEM_DISCOVER, true);
                break;
            }
            // 点击二维码
            case 258: {
                // RxPermissions emits one combined Boolean for the three permissions, true only
                // when all are granted. True starts the scanner; false sends the user to a
                // permission screen through ActivityManager.
                Disposable disposable = new RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    startCaptureActivity();
                                } else {
                                    ActivityManager.instance().jumpToPermissionActivity();
                                }
                            }
                        });
                // Kept so onStop can dispose the subscription if the result has not arrived yet.
                rxDisposables.add(disposable);
                break;
            }
        }
    }

    /**
     * Order matters. initView must run before initData, because initData uses mViewPager and
     * mTabhost. The receiver and the service start after the views exist, so status broadcasts
     * find mActionbar and mMenuFragment already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WeijuApplication.setDebugMode(true);
        super.onCreate(savedInstanceState);
        // Removing the window background avoids drawing a layer that the full-screen layout covers
        // anyway.
        getWindow().setBackgroundDrawable(null);

        initView();
        initData();

        registerReceiver();
        startConnectStatusService();

        // Handles a notification target carried by the launching intent; onNewIntent does the same
        // for intents that arrive later.
        checkNotification(getIntent());

        // A call that came in before this screen existed is shown now if it is still in the
        // INCOMING state; otherwise the stored call is cleared so it is not offered later.
        if (VoipManager.getInstance().getIncomingCall() != null
                && (VoipManager.getInstance().getIncomingCall().getCallState()
                == EVVoipCall.CallState.INCOMING)) {
            Logger.d("等到主页面初始化好了 可以进入来电页面", new Object[0]);
            VoipManager.getInstance().jumpToIncomingActivity();
        } else {
            Logger.d("等到主页面初始化好了 来电超时或是被其他app端接听已经失效", new Object[0]);
            VoipManager.getInstance().setIncomingCall((EVVoipCall) null);
        }
    }

    /**
     * Reads the fragment-tag extra. Only the arrived-record and call-record tags open
     * RecordActivity, with CLEAR_TOP and a flag asking it to sync from the server; a missing,
     * empty or other tag does nothing.
     */
    private void checkNotification(Intent intent) {
        String fragment = intent.getStringExtra("com.cynonex.weiju.fragment");

        if (TextUtils.isEmpty(fragment)) {
            return;
        }

        // 留影公告
        else if (fragment.equals(ArrivedRecordFragment.TAG) || fragment.equals(CallRecordFragment.TAG)) {
            Intent intentBase = new Intent(this, RecordActivity.class);
            intentBase.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentBase.putExtra("com.cynonex.weiju.sync.server", true);
            intentBase.putExtra("com.cynonex.weiju.fragment", fragment);
            startActivity(intentBase);
            if (Constants.isTransitionAnimationEnabled()) {
                overridePendingTransition(R.anim.a1, R.anim.a2);
            }
        }
    }

    /**
     * Undoes the two registrations made in onCreate: it unregisters the receiver and stops
     * ConnectStatusService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();

        stopConnectStatusService();
    }

    /**
     * Back needs two presses within 2000 ms to finish. Presses at t=0 and t=1500 finish the
     * activity; presses at t=0 and t=2500 only show the hint again. mExitTime starts at 0, so the
     * first press always shows the hint. A gap of exactly 2000 ms also finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtility.showToast(getApplicationContext(), String.format(getString(R.string.common_exit_hint),
                        getString(R.string.app_name_strings)));
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consumes the back key on both paths, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkNotification(intent);
    }

    /**
     * On each return to the foreground it clears the app's notifications, puts the pager back on
     * the saved page and redraws the account info.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtility.cancelNotifications(this);

        mViewPager.setCurrentItem(mCurrentTabItem);
        updateUmentPager(mCurrentTabItem);

        refreshView();
    }

    /**
     * Stores currentTabItem as the current page when it differs from mCurrentTabItem.
     */
    private void updateUmentPager(int currentTabItem) {
        if (mCurrentTabItem != currentTabItem) {
            mCurrentTabItem = currentTabItem;
            int current = mCurrentTabItem;
        }
    }

    /**
     * Closes the start drawer if any part of it is visible and opens it otherwise; the menu
     * buttons and showFamilyList both use it.
     */
    private void toggleMenu() {
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public void hideMenu() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Inflates the layout, points the action bar and tab host clicks at this activity, sizes the
     * drawer frame and puts a new MenuFragment into it.
     */
    private void initView() {
        setContentView(R.layout.activity_main);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mActionbar = (MainActionbar) findViewById(R.id.topActionbar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabhost = (MainTabhost) findViewById(R.id.bottomTabhost);

        mActionbar.setListner(this);
        mTabhost.setListner(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The drawer is 80% of the shorter screen side, so its width stays the same in either
        // orientation. On a 1080x1920 screen, min is 1080 and 1080*0.8 gives 864 px.
        int screenWidth = dm.widthPixels >= dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        screenWidth = (int) (screenWidth * 0.8);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.menu_frame);
        android.support.v4.widget.DrawerLayout.LayoutParams layoutParams = new android.support.v4.widget.DrawerLayout.LayoutParams(
                screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // DrawerLayout treats a child as a drawer by the gravity in its layout params, so the
        // gravity has to be set here along with the width.
        layoutParams.gravity = Gravity.LEFT;
        frameLayout.setLayoutParams(layoutParams);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mMenuFragment = new MenuFragment();
        // replace rather than add, so any menu fragment already in the frame is swapped for the
        // new instance that mMenuFragment refers to.
        fragmentTransaction.replace(R.id.menu_frame, mMenuFragment);
        fragmentTransaction.commit();
    }

    /**
     * Builds the pager with two fragments, security first and discovery second, and marks tag 16
     * on the tab host. It then logs in or loads data, and last it starts the version-check and
     * advertisement loaders.
     */
    private void initData() {
        mFragmentList = new ArrayList<HomepageBaseFragment>();
        SecurityFragment securityFragment = SecurityFragment.newInstance();
        DiscoveryFragment discoveryFragment = DiscoveryFragment.newInstance();

        mFragmentList.add(securityFragment);
        mFragmentList.add(discoveryFragment);

        mPagerAdapter = new HomepagePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setOnPageChangeListener(new HomepageOnPageChangeListener());
        mTabhost.setSelected(16);

        // The auto-login extra defaults to true, so a launch without it runs autoLogin; passing
        // false skips the login and loads data at once.
        boolean needAutoLogin = getIntent().getBooleanExtra("com.cynonex.weiju.account.auto.login", true);
        if (needAutoLogin) {
            autoLogin();
        } else {
            loadDataAfterLogin();
        }

        checkAppVersion();
        loadAdvertisement();
    }

    /**
     * Keeps the tab host, mCurrentTabItem and the fragments' data in step with pages that are
     * swiped or selected.
     */
    private class HomepageOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            updateUmentPager(i);
            switch (i) {
                case 0: {
                    mTabhost.setSelected(16);
                    break;
                }
                case 1: {
                    mTabhost.setSelected(18);
                    break;
                }
                case 2: {
                    mTabhost.setSelected(18);
                    break;
                }
            }
            // Keeps up to two pages on each side alive, so with the two fragments here neither
            // page is torn down once it has been created.
            mViewPager.setOffscreenPageLimit(2);
            // Guards the list lookup: a page index at or beyond the fragment count is not
            // refreshed.
            if (i < mFragmentList.size()) {
                HomepageBaseFragment baseFragment = mFragmentList.get(i);
                baseFragment.refreshData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        /**
         * Stores i as the current page when it differs from mCurrentTabItem.
         */
        private void updateUmentPager(int i) {
            if (mCurrentTabItem != i) {
                if (mCurrentTabItem != TAB_ITEM_SECURITY && mCurrentTabItem != TAB_ITEM_LIFE) {
                    int pre = mCurrentTabItem;
                }
                mCurrentTabItem = i;

                if (mCurrentTabItem != TAB_ITEM_SECURITY && mCurrentTabItem != TAB_ITEM_LIFE) {
                    int current = mCurrentTabItem;
                }
            }
        }
    }

    /**
     * Callbacks for the login ids 3856 (started by changeApartment) and 3866 (started by
     * autoLogin), the advertisement id 481 and the version check id 369.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public void onLoadFinished(Loader<WeijuResult> arg0, WeijuResult result) {
            getLoaderManager().destroyLoader(arg0.getId());
            switch (arg0.getId()) {
                case 3856: {
                    LoginLoader loginLoader = (LoginLoader) arg0;
                    handleAccountLogin(loginLoader, result);
                    break;
                }
                case 481: {
                    break;
                }
                case 369: {
                    VersionLoader versionLoader = (VersionLoader) arg0;
                    handleVersionCheck(versionLoader, result);
                    break;
                }
                case 3866: {
                    LoginLoader loginLoader = (LoginLoader) arg0;
                    handleAccountLogin(loginLoader, result);
                    break;
                }
                default:
                    break;
            }
        }

        // On success with a version item, compares its id with the installed versionCode, stores
        // the server id under "key.application.version" and hands the item to the application's
        // upgrade flow. On failure it stores -1 under the same key. A success without a version
        // item changes nothing.
        private void handleVersionCheck(VersionLoader versionLoader, WeijuResult result) {
            ProgressUtility.dismissProgress(369);
            if (result.isLocalCode()) {
                if (versionLoader.versionItem != null) {
                    int newVersion = versionLoader.versionItem.getVersionID();
                    int currentVersion = getCurrentVersionCode();

                    setNewVersionDisplay(newVersion, currentVersion);
                    SettingsUtility.saveMainSetting(MainActivity.this, "key.application.version", newVersion);

                    VersionListItem versionItem = versionLoader.versionItem;
                    WeijuApplication.getInstance().openUpgrade(versionItem);
                }
            } else {
                SettingsUtility.saveMainSetting(MainActivity.this, "key.application.version", -1);
                int currentVersion = getCurrentVersionCode();
                setNewVersionDisplay(-1, currentVersion);
            }
        }

        // Both login ids start VoIP on success and show a toast with the message on failure. A
        // failed apartment-change login (3856) returns before loading data. A failed auto-login
        // (3866) still reaches loadDataAfterLogin, so the pages load with whatever user is stored.
        private void handleAccountLogin(final LoginLoader loginLoader, WeijuResult result) {
            switch (loginLoader.getId()) {
                case 3856: {
                    if (result.isLocalCode()) {
                        ELOG.logInfoMessage("voip", "ACCOUNT_LOGIN");
                        WeijuApplication.getInstance().initVoip();
                    } else {
                        ToastUtility.showToast(MainActivity.this, result.getMessage());
                        return;
                    }
                    break;
                }
                case 3866: {
                    if (result.isLocalCode()) {
                        WeijuApplication.getInstance().initVoip();
                    } else {
                        ToastUtility.showToast(MainActivity.this, result.getMessage());
                    }
                    break;
                }
                default:
                    break;
            }

            loadDataAfterLogin();
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> arg0) {
        }

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle arg1) {
            switch (id) {
                case 3856: {
                    return new LoginLoader(MainActivity.this, arg1);
                }
                case 3866: {
                    return new LoginLoader(MainActivity.this, arg1);
                }
                case 481: {
                    return new AdvertisementLoader(MainActivity.this, arg1);
                }
                case 369: {
                    return new VersionLoader(MainActivity.this, arg1);
                }
                // Any other id yields null, so only these four ids can be started with
                // mLoaderCallbacks.
                default:
                    return null;
            }
        }
    };

    /**
     * Asks for an advertisement sized to the screen width and to the height left after the welcome
     * bottom container. For example, a 1920 px screen with a 300 px container asks for 1620 px.
     */
    private void loadAdvertisement() {
        // Request screen size
        WindowManager wm = getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        Resources resources = getResources();
        int height = resources
                .getDimensionPixelSize(R.dimen.welcome_bottom_container_height);

        screenHeight -= height;

        Bundle bundle = new Bundle();
        bundle.putInt("extra.width", screenWidth);
        bundle.putInt("extra.height", screenHeight);

        getLoaderManager().destroyLoader(481);
        getLoaderManager().initLoader(481, bundle,
                mLoaderCallbacks);
    }

    /**
     * Reports true only when both versions are positive and the new one is larger, so -1 from a
     * failed check or an unknown package is never treated as newer. (12, 10) gives true; (10, 10)
     * and (-1, 10) give false.
     */
    private boolean setNewVersionDisplay(int newVersion, int currentVersion) {
        boolean newVersionAvailable = false;

        if (newVersion > 0 && currentVersion > 0) {
            if (newVersion > currentVersion) {
                newVersionAvailable = true;
            }
        }

        return newVersionAvailable;
    }

    /**
     * Runs only when an account is stored. It first saves the active user as offline, which makes
     * unlockQrcode refuse until the user is marked online again. It then logs in under id 3866
     * with the screen size and the account key, token and phone number.
     */
    private void autoLogin() {
        ELOG.logError(TAG, "autoLogin()");
        Account account = SettingsUtility.getActiveAccount(this);
        if (account != null) {
            User user = SettingsUtility.getActiveUser(this);
            if (user != null) {
                user.setOnline(false);
                SettingsUtility.saveActiveUser(this, user);
            }

            // Destroying first makes initLoader build a new LoginLoader from this bundle instead
            // of reusing an old one.
            getLoaderManager().destroyLoader(3866);

            WindowManager wm = getWindowManager();
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();

            Resources resources = getResources();
            int height = resources
                    .getDimensionPixelSize(R.dimen.welcome_bottom_container_height);

            screenHeight -= height;

            Bundle bundle = new Bundle();
            bundle.putInt("extra.width", screenWidth);
            bundle.putInt("extra.height", screenHeight);
            bundle.putString("extra.account.key", account.getAccKey());
            bundle.putString("extra.account.token", account.getAccToken());
            bundle.putString("extra.account.phonenum", account.getAccPhonenum());
            getLoaderManager().initLoader(3866, bundle,
                    mLoaderCallbacks);
        }
    }

    /**
     * The URL is nested in a Bundle under "com.cynonex.weiju.bundle", not put directly on the
     * intent.
     */
    private void browseUrlStart(String url) {
        Intent intent = new Intent(this, CommonBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.cynonex.weiju.browser.url", url);
        intent.putExtra("com.cynonex.weiju.bundle", bundle);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    /**
     * Restarts the version check under id 369 with no arguments; the result reaches
     * handleVersionCheck.
     */
    private void checkAppVersion() {
        getLoaderManager().destroyLoader(369);
        getLoaderManager().initLoader(369, null,
                mLoaderCallbacks);
    }

    /**
     * Logs in again with either a scanned apartment code or an invite serial, one of them null,
     * under loader id 3856. The rest of the bundle matches autoLogin's. With no stored account
     * nothing starts.
     */
    private void changeApartment(String qrcode, String serial) {
        ELOG.logError(TAG, "changeApartment()");
        Account account = SettingsUtility.getActiveAccount(this);
        if (account == null) {
            return;
        }
        getLoaderManager().destroyLoader(3856);

        WindowManager wm = getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        Resources resources = getResources();
        int height = resources
                .getDimensionPixelSize(R.dimen.welcome_bottom_container_height);

        screenHeight -= height;

        Bundle bundle = new Bundle();
        bundle.putInt("extra.width", screenWidth);
        bundle.putInt("extra.height", screenHeight);
        bundle.putString("extra.qrcode", qrcode);
        bundle.putString("extra.invite", serial);
        bundle.putString("extra.account.key", account.getAccKey());
        bundle.putString("extra.account.token", account.getAccToken());
        bundle.putString("extra.account.phonenum", account.getAccPhonenum());
        getLoaderManager().initLoader(3856, bundle,
                mLoaderCallbacks);
    }

    /**
     * Reached after a login result, from the receiver, or directly when auto-login is off. Besides
     * starting QiNiuService with cmd 4, it registers push, redraws the account info and tells each
     * page fragment and the menu to load.
     */
    private void loadDataAfterLogin() {
        // 登录成功后向七牛云请求 Token
        Intent intent = new Intent(this, QiNiuService.class);
        intent.putExtra("com.cynonex.weiju.cmd", 4);
        startService(intent);

        User user = SettingsUtility.getActiveUser(this);
        PushManager.getInstance().registerPush(this);

        refreshView();

        for (HomepageBaseFragment baseFragment : mFragmentList) {
            baseFragment.loadDataAfterLogin();
        }
        if (mMenuFragment != null) {
            mMenuFragment.refreshView();
        }
    }

    /**
     * Refreshes every page fragment, the menu and the action bar's account info.
     */
    private void refreshData() {
        for (HomepageBaseFragment baseFragment : mFragmentList) {
            baseFragment.refreshData();
        }
        if (mMenuFragment != null) {
            mMenuFragment.refreshView();
        }
        refreshView();
    }

    private void refreshView() {
        showAccountInfo();
    }

    /**
     * The null check means repeated calls register only one receiver, and unregisterReceiver sets
     * the field back to null so the receiver can be registered again.
     */
    private void registerReceiver() {
        if (mUIReceiver == null) {
            mUIReceiver = new UIBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectStatusService.ACTION_CONNECT_STATUS);
            filter.addAction(Constants.loadDataAfterLoginAction);
            filter.addAction(ACTION_CHANGE_APARTMENT);
            filter.addAction(ACTION_MOVE_TASK_TO_BACK);
            // Registered through DeviceUtility with the four actions that UIBroadcastReceiver
            // tells apart.
            DeviceUtility.registerAppReceiver(this, mUIReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (mUIReceiver != null) {
            unregisterReceiver(mUIReceiver);
            mUIReceiver = null;
        }
    }

    /**
     * The intent is kept so onDestroy can stop the same service.
     */
    private void startConnectStatusService() {
        mConnectStatusServiceIntent = new Intent(this, ConnectStatusService.class);
        startService(mConnectStatusServiceIntent);
    }

    private void stopConnectStatusService() {
        if (mConnectStatusServiceIntent != null) {
            stopService(mConnectStatusServiceIntent);
        }
    }

    /**
     * 获取软件版本号
     */
    private int getCurrentVersionCode() {
        // Stays -1 if the package lookup fails, and setNewVersionDisplay then never reports a
        // newer version.
        int versionCode = -1;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Loads the account portrait into the action bar. It shows the user's name and nickname, or
     * the empty-apartment title and hint when there is no user. A user with an empty name leaves
     * the previous title in place.
     */
    private void showAccountInfo() {
        Account account = SettingsUtility.getActiveAccount(this);
        User user = SettingsUtility.getActiveUser(this);

        if (account != null) {
            String head = account.getAccPortrait();
            String url = QiniuUtil.largeThumbnailUrl(head);
            ImageLoaderManager.displayImage(url, mActionbar.getUserView(), ImageLoaderManager.ImageCategory.USER);
        }

        if (user != null) {
            if (!TextUtils.isEmpty(user.getUserName())) {
                mActionbar.setTitle(user.getUserName());
                mActionbar.setSubtitle(user.getUserNickname());
            }
        }

        if (user == null) {
            mActionbar.setTitle(R.string.apartment_empty_title);
            mActionbar.setSubtitle(R.string.apartment_empty_hint);
        }
    }

    public void startAccountDetailsActivity() {
        Intent intent = new Intent(this, AccountDetailsActivity.class);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    /**
     * A status action without the status extra reads as offline. The status is shown on the action
     * bar and menu and saved under "key.dvp.status".
     */
    class UIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ELOG.logError(TAG, "UIBroadcastReceiver " + intent.getAction());
            // The intent filter lets only the four registered actions through, so getAction() is
            // set when these equals checks run.
            if (intent.getAction().equals(ConnectStatusService.ACTION_CONNECT_STATUS)) {
                boolean connectStatus = intent.getBooleanExtra("extra.dvp.status", false);
                if (mActionbar != null) {
                    mActionbar.setOnLine(connectStatus);
                }

                if (mMenuFragment != null) {
                    mMenuFragment.setOnLine(connectStatus);
                }

                SettingsUtility.saveMainSetting(MainActivity.this, "key.dvp.status",
                        connectStatus);
            } else if (intent.getAction().equals(Constants.loadDataAfterLoginAction)) {
                loadDataAfterLogin();
            } else if (intent.getAction().equals(ACTION_CHANGE_APARTMENT)) {
                loadDataAfterLogin();
            } else if (intent.getAction().equals(ACTION_MOVE_TASK_TO_BACK)) {
            }
        }
    }

    /**
     * Request code 1 sends the scan result to the first branch of onActivityResult.
     */
    private void startCaptureActivity() {
        startActivityForResult(new Intent(MainActivity.this, WeijuCaptureActivity.class), 1);
    }

    /**
     * Request code 5; the "extra.hide.menu" flag in the returned data decides whether the drawer
     * closes.
     */
    private void startApartmentAddActivity() {
        Intent intentBase = new Intent(this, ApartmentAddActivity.class);
        intentBase.putExtra("com.cynonex.weiju.fragment", ApartmentAddActivity.class.getSimpleName());
        startActivityForResult(intentBase, 5);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    /**
     * A result with no data is ignored, whatever the request code. For request 1 the scanner's
     * "type" picks the action: "1" changes apartment by code, "2" unlocks, "4" changes apartment
     * by invite serial, and any other type shows an error toast followed by the raw text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (requestCode == 1) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                String type = bundle.getString("type");
                String result = bundle.getString("str");

                if ("1".equals(type)) {
                    mLoginFromQrcode = true;
                    changeApartment(result, null);
                } else if ("2".equals(type)) {
                    unlockQrcode(result);
                } else if ("4".equals(type)) {
                    changeApartment(null, result);
                } else {
                    ToastUtility.showToast(this, getString(R.string.common_error_QRcode) + result);
                }
            }
        } else if (requestCode == 5) {
            Bundle bundle = data.getExtras();
            if (bundle != null){
                if (bundle.getBoolean("extra.hide.menu")){
                   hideMenu();
                }
            }
        }
    }

    /**
     * Disposes every permission subscription before the activity stops, so a grant that arrives
     * afterwards does not start the scanner.
     */
    @Override
    public void onStop() {
        for (Disposable disposable : rxDisposables) {
            disposable.dispose();
        }
        super.onStop();
    }
}
