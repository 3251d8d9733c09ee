/*
 * Runs the apartment invite screen: three swipeable pages for a QR code, a phone invite and a text
 * invite code, plus a title button that opens the family list. Every request goes through one
 * LoaderManager callback, and the loader id selects both the request and its handler. On create, a
 * local load shows any cached code and then a server load refreshes it. A phone invite or a server
 * family fetch shows a progress dialog keyed by its id. The show methods swap the progress, error
 * and content views, and showContents must run before the page views are used.
 */
package com.calterio.weiju.ui.apartment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ApartmentLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.widget.ReboundViewPager;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 公寓管理，专用
 */
public class ApartmentInviteActivity extends BaseActivity {

    /* view */
    private View mProgressView;
    private View mErrorView;
    private View mContentView;
    private ReboundViewPager mViewPager;
    private ImageView mQrcodeBtn;
    private ImageView mPhoneBtn;
    private ImageView mStrcodeBtn;

    /* var params */
    private int mCurrentItem = 0;       // 用于记录当前的界面
    /**
     * Set by showContents once the pager and its pages exist. The server handler checks it, so a
     * failure after cached content has appeared only shows a toast and leaves the pages in place
     * of the error view.
     */
    private boolean isShowContent = false;
    /**
     * Last family list fetched from the server; stays null until a fetch succeeds.
     */
    private List<ApartmentFamily> mFamilies = null;

    /**
     * Page indexes. They match both the tab button tags and the order in which showContents adds
     * the pages.
     */
    private static final int ITEM_QRCODE = 0;
    private static final int ITEM_PHONE = 1;
    private static final int ITEM_STRCODE = 2;

    /* manager */
    private ApartmentInviteQrcode mInviteQrcode;
    private ApartmentInvitePhone mInvitePhone;
    private ApartmentInviteStrcode mInviteStrcode;


    /**
     * Loads the stored share data, after which handleShareFromDB always follows with a server
     * request. Nothing happens when there is no active user.
     */
    private void apartmentShareFromLocal() {
        User user = SettingsUtility.getActiveUser(this);

        if (user == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra.device.id", user.getUserId());
        // initLoader hands back an existing loader with the same id instead of starting a new one.
        // Destroying it first makes each call run a fresh load with these arguments; every request
        // method uses this pattern.
        getLoaderManager().destroyLoader(3880);
        getLoaderManager().initLoader(3880, bundle, mApartmentLoaderCallbacks);
    }

    private void apartmentShareFromServer() {
        User user = SettingsUtility.getActiveUser(this);

        if (user == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra.device.id", user.getUserId());
        getLoaderManager().destroyLoader(3879);
        getLoaderManager().initLoader(3879, bundle, mApartmentLoaderCallbacks);
    }

    /**
     * Called from the phone page. The result comes back through handleInvite, which turns the
     * loader's return code into a message.
     */
    public void apartmentInvite(String phoneNumber) {
        User user = SettingsUtility.getActiveUser(this);

        if (user == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra.device.id", user.getUserId());
        bundle.putString("extra.account.phonenum", phoneNumber);
        getLoaderManager().destroyLoader(3881);
        getLoaderManager().initLoader(3881, bundle, mApartmentLoaderCallbacks);
    }

    /**
     * This bundle carries no user id, and onLoadFinished has no case for 3883, so this result
     * reaches only the default branch.
     */
    public void apartmentFamilyLocal() {
        Bundle bundle = new Bundle();
        getLoaderManager().destroyLoader(3883);
        getLoaderManager().initLoader(3883, bundle, mApartmentLoaderCallbacks);
    }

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

    private LoaderManager.LoaderCallbacks<WeijuResult> mApartmentLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>(){
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {

            // Only the phone invite and the server family fetch show a progress dialog, keyed by
            // loader id so the matching handler can dismiss it.
            switch (id) {
                case 3881:
                case 3882:
                    ProgressUtility.showProgress(ApartmentInviteActivity.this, id);
                    break;
                default:
                    break;
            }
            return new ApartmentLoader(ApartmentInviteActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Destroyed first so this result is not delivered again when the same id is reused or
            // the activity is recreated.
            getLoaderManager().destroyLoader(loader.getId());
            ApartmentLoader aLoader = (ApartmentLoader) loader;
            switch (loader.getId()) {
                case 3879:
                    handleShareFromServer(aLoader, result);
                    break;
                case 3880:
                    handleShareFromDB(aLoader, result);
                    break;
                case 3881:
                    handleInvite(aLoader, result);
                    break;
                case 3882:
                    handleFamilyListFromServer(aLoader, result);
                    break;
                default:
                    break;
            }
        }

        private void handleShareFromServer(ApartmentLoader aLoader, WeijuResult result) {
            // On success this first makes sure the pages exist. It then prefers the bitmap held by
            // the loader and falls back to the saved image path.
            if (result.isLocalCode()) {
                String inviteCode = aLoader.getShareCode();
                if (!isShowContent) {
                    showContents();
                }

                if (aLoader.qrCodeBitmap != null) {
                    mInviteQrcode.updateQrcode(aLoader.qrCodeBitmap);
                } else {
                    String qrCodePath = aLoader.qrCodePath;
                    if (new File(qrCodePath).exists()) {
                        mInviteQrcode.updateQrcode(qrCodePath);
                    } else {
                        ELOG.logError(TAG, "qrcode loader error!! qrcode png is null!!");
                        ToastUtility.showToast(ApartmentInviteActivity.this, "Error!! 二维码图片为空！");
                    }
                }

                mInviteStrcode.updateInviteCode(inviteCode);
                // Returns the pager to the page last chosen, which the tab and page listeners keep
                // in mCurrentItem.
                mViewPager.setCurrentItem(mCurrentItem, true);

            } else {
                // The error view with its retry button appears only when no content is on screen
                // yet; the toast is shown in both cases.
                if (!isShowContent) {
                    showError(result.getMessage());
                }
                ToastUtility.showToast(ApartmentInviteActivity.this, result.getMessage());
            }
        }

        private void handleShareFromDB(ApartmentLoader aLoader, WeijuResult result) {
            User user = aLoader.user;

            // Without a stored user, the server is asked directly.
            if (user == null) {
                ToastUtility.showToast(ApartmentInviteActivity.this, "Error：用户为空！！！");
                apartmentShareFromServer();
                return;
            }

            String qrCodePath = aLoader.qrCodePath;
            String inviteCode = user.getUserKey();

            // The cached code is shown only when the image file exists and the user key is
            // non-empty. In either case the server request below then refreshes or fills the
            // pages.
            if (qrCodePath == null || !new File(qrCodePath).exists() || (inviteCode == null || inviteCode.isEmpty())) {
                // nothing
            } else {
                showContents();
                mInviteQrcode.updateQrcode(qrCodePath);
                mInviteStrcode.updateInviteCode(inviteCode);
            }
            apartmentShareFromServer();
        }

        private void handleInvite(ApartmentLoader aLoader, WeijuResult result) {

            // Dismissed before the result is read, so the dialog also closes on failure.
            ProgressUtility.dismissProgress(3881);

            if (result.isLocalCode()) {
                // Each return code from 1 down to -5 has its own message resource; any other value
                // shows the fallback message.
                switch (aLoader.getRet()) {
                    case 1:
                        ToastUtility.showToast(ApartmentInviteActivity.this,
                                R.string.apartment_invite_phone_ret_success);
                        break;
                    case -1:
                        ToastUtility.showToast(ApartmentInviteActivity.this,
                                R.string.apartment_invite_phone_ret_oneself);
                        break;
                    case -2:
                        ToastUtility.showToast(ApartmentInviteActivity.this,
                                R.string.apartment_invite_phone_ret_already);
                        break;
                    case -3:
                        ToastUtility.showToast(ApartmentInviteActivity.this,
                                R.string.apartment_invite_phone_number_error);
                        break;
                    case -4:
                        ToastUtility.showToast(ApartmentInviteActivity.this,
                                R.string.apartment_invite_phone_number_error_busy);
                        break;
                    case -5:
                        ToastUtility.showToast(ApartmentInviteActivity.this,
                                R.string.apartment_invite_phone_number_error_exc_max);
                        break;
                    default:
                        ToastUtility.showToast(ApartmentInviteActivity.this,
                                R.string.apartment_invite_phone_ret_unknow);
                        break;
                }

            } else {
                ToastUtility.showToast(ApartmentInviteActivity.this, result.getMessage());
            }
        }

        private void handleFamilyListFromServer(ApartmentLoader aLoader, WeijuResult result) {
            ProgressUtility.dismissProgress(3882);
            // On failure the old list is kept, or stays null, and showFamilyList still runs with
            // it.
            if (result.isLocalCode()) {
                if (mFamilies == null) {
                    mFamilies = new ArrayList<>();
                } else {
                    mFamilies.clear();
                }
                mFamilies.addAll(aLoader.families);
            }
            showFamilyList();
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags tell the two buttons apart: 274 is the retry button in the error view, and 626
            // is the family button added to the title bar in onCreate.
            int tag = (int)v.getTag();
            if (274 == tag) {
                showProgress();
                apartmentShareFromServer();
            } else if (626 == tag) {
                apartmentFamilyServer();
            }
        }
    };

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int)(v.getTag());
            // Keeps exactly one tab selected and records the page, so a later server refresh can
            // restore it.
            mQrcodeBtn.setSelected(position == ITEM_QRCODE);
            mPhoneBtn.setSelected(ITEM_PHONE == position);
            mStrcodeBtn.setSelected(ITEM_STRCODE == position);
            mViewPager.setCurrentItem(position, true);
            mCurrentItem = position;
        }
    };

    private void addContentView() {
        ViewGroup container = (ViewGroup)findViewById(R.id.emptyContainer);
        LayoutInflater inflater = getLayoutInflater();
        View rootView = inflater.inflate(R.layout.apartment_invite_content, container, false);

        mProgressView = rootView.findViewById(R.id.apartment_invite_progress);
        mErrorView = rootView.findViewById(R.id.apartment_invite_error);
        mContentView = rootView.findViewById(R.id.apartment_invite_content);

        TextView tryAgain = (TextView)rootView.findViewById(R.id.apartment_invite_try);
        tryAgain.setTag(274);
        tryAgain.setOnClickListener(mClickListener);

        mViewPager = (ReboundViewPager)rootView.findViewById(R.id.apartment_invite_content_viewpager);
        mQrcodeBtn = (ImageView)rootView.findViewById(R.id.apartment_invite_bottom_qrcode);
        mPhoneBtn = (ImageView)rootView.findViewById(R.id.apartment_invite_bottom_phone);
        mStrcodeBtn = (ImageView)rootView.findViewById(R.id.apartment_invite_bottom_strcode);

        // Selection starts on the QR tab, matching the pager's first page.
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        mQrcodeBtn.setTag(ITEM_QRCODE);
        mPhoneBtn.setTag(ITEM_PHONE);
        mStrcodeBtn.setTag(ITEM_STRCODE);
        mQrcodeBtn.setOnClickListener(mTabClickListener);
        mPhoneBtn.setOnClickListener(mTabClickListener);
        mStrcodeBtn.setOnClickListener(mTabClickListener);
        mQrcodeBtn.setSelected(true);
        mPhoneBtn.setSelected(false);
        mStrcodeBtn.setSelected(false);
        container.addView(rootView);
    }


    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Mirrors the tab listener, so swiping updates the buttons and mCurrentItem the same
            // way tapping does.
            mQrcodeBtn.setSelected(position == ITEM_QRCODE);
            mPhoneBtn.setSelected(ITEM_PHONE == position);
            mStrcodeBtn.setSelected(ITEM_STRCODE == position);
            mCurrentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private void showProgress() {
        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    private void showError(String errorMsg) {
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        TextView tipView = (TextView)mErrorView.findViewById(R.id.apartment_invite_tip);
        tipView.setText(errorMsg);
    }

    private void showContents() {
        // The guard stops a second call from replacing the filled pages with a new adapter and
        // blank page views.
        if (isShowContent) {
            return;
        }
        isShowContent = true;
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        mInviteQrcode = new ApartmentInviteQrcode(this);
        mInvitePhone = new ApartmentInvitePhone(this);
        mInviteStrcode = new ApartmentInviteStrcode(this);
        List<View> views = new ArrayList<View>();
        views.add(mInviteQrcode);
        views.add(mInvitePhone);
        views.add(mInviteStrcode);

        mViewPager.setAdapter(new InvitePagerAdapter(views));
    }

    private void showFamilyList() {
        // A missing list, or one longer than the dialog's limit, opens the full family activity
        // instead of the dialog; that activity gets no extras.
        if (mFamilies == null || mFamilies.size() > ApartmentFamilyDialog.DIALOG_MAX_COUNT) {
            Intent intent = new Intent(this, ApartmentFamilyActivity.class);
            startActivity(intent);
            if (Constants.isTransitionAnimationEnabled()) {
                overridePendingTransition(R.anim.a1, R.anim.a2);
            }
        } else {
            ApartmentFamilyDialog.build(mFamilies).show(getSupportFragmentManager(), ApartmentFamilyDialog.TAG);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.apartment_invite_title);
        // 626 is also the tag that mClickListener checks to fetch the family list.
        addViewButton(626, R.drawable.apartment_invite_family_ic, mClickListener);
        addContentView();
        // Starts the local-then-server share sequence.
        apartmentShareFromLocal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request code 4 carries a picked phone number in the phone_number extra, which is copied
        // into the phone page.
        if (requestCode == 4) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String phoneNum = bundle.getString("phone_number");
                mInvitePhone.updatePhoneNumber(phoneNum);
            }
        }
    }

    /**
     * Serves the fixed list of page views built in showContents; each page view is also its own
     * key object.
     */
    public class InvitePagerAdapter extends PagerAdapter {

        public List<View> mListViews;

        public InvitePagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the stored view for the position and returns that same view as its key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

    }
}
