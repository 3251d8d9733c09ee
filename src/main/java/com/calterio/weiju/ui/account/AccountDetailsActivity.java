/*
 * Shows the active account and lets the user change it. accountRefresh fills a header with the
 * stored account's nickname and portrait and the stored user's phone and name, and redraws a
 * settings list. Taps on the header and list open other screens, open confirmation dialogs or
 * start account operations. Logout, nickname update, details fetch and portrait upload all share
 * one LoaderCallbacks object, which creates an AccountLoader for each loader id and handles the
 * result by that id. Dialogs report back through callback, keyed by the string each dialog was
 * created with.
 */
package com.calterio.weiju.ui.account;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.activity.AnimationActivity;
import com.calterio.weiju.ui.activity.EntranceActivity;
import com.calterio.weiju.ui.apartment.ApartmentAddActivity;
import com.calterio.weiju.ui.apartment.ApartmentListActivity;
import com.calterio.weiju.ui.apartment.ApartmentQrcodeActivity;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.dialog.TextInputDialog;
import com.calterio.weiju.ui.localalbum.AlbumSingleSelectedActivity;
import com.calterio.weiju.ui.popupwidow.SimplePopupWindow;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.QiniuUtil;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes three kinds of events through itself: view clicks (onClick), list rows (onItemClick) and
 * dialog results (callback).
 */
public class AccountDetailsActivity extends AnimationActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogCallback {

    public static final String TAG = AccountDetailsActivity.class.getCanonicalName();

    ListView mListView;
    AccountSettingsAdapter mAdapter;
    TextView mTitleTextView;
    ImageView mBackImageView;
    ImageView mPortraitImageView;
    TextView mCommunityTextView;
    TextView mHouseTextView;
    View mAccountInfoContainer;
    /**
     * Local file path of a portrait picked in the album that is not yet uploaded or rejected.
     * While it is set, accountRefresh shows this file instead of the stored portrait. It is
     * cleared when the user cancels and after the upload loader finishes.
     */
    String mPicturePath;
    /**
     * Snapshot of the active account taken by accountRefresh. It is null when no account is
     * stored, and the actions that need the account key check it first.
     */
    Account mAccount = null;

    private long[] mHits = new long[5];

    /**
     * Built lazily on the first portrait tap and reused after that.
     */
    SimplePopupWindow mPortraitPopupWindow;
    List<String> mPortraitDatas;

    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    private static final int ALBUM_RESULT = 1;
    /**
     * Subscription of the pending permission request. It is kept so onStop can dispose it.
     */
    private Disposable disposable;
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it assigns mListView, which the next line needs.
        initView();
        mAdapter = new AccountSettingsAdapter(this);
        mListView.setAdapter(mAdapter);

        // The adapter must exist before this call, because accountRefresh ends by notifying it.
        accountRefresh();

        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker returns no intent or no extras, the current portrait state is left
        // unchanged.
        if (data == null) {
            return;
        }
        Bundle b = data.getExtras();
        if (b == null) {
            return;
        }
        switch (requestCode) {
            case ALBUM_RESULT:
                // onResume runs after onActivityResult and calls accountRefresh, so the picked
                // file is shown as a preview while the confirm dialog is still open.
                mPicturePath = b.getString("com.cynonex.weiju.url");
                modifyPortraitConfirm();
                break;
        }
    }

    private void initPopupWindow() {
        // The window and its item list are built once and kept for later taps.
        if (mPortraitPopupWindow != null) {
            return;
        }

        mPortraitDatas = new ArrayList<String>();
        // The order of entries must match the positions handled in mPortraitItemClickListener: 0
        // changes the portrait, 1 views it.
        mPortraitDatas.add(getResources().getString(R.string.account_portrait_change));
        mPortraitDatas.add(getResources().getString(R.string.account_portrait_details));
        mPortraitPopupWindow = new SimplePopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mPortraitDatas,
                LayoutInflater.from(AccountDetailsActivity.this.getApplicationContext()).inflate(R.layout.general_listview, null),
                mPortraitItemClickListener);

        // Restores full window opacity after onClick dimmed it to 0.3. This covers every way the
        // popup closes, including the dismiss after an item tap.
        mPortraitPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1.0f;
                getWindow().setAttributes(wl);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_account_details);

        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mAccountInfoContainer = findViewById(R.id.accountInfoContainer);
        mPortraitImageView = (ImageView) findViewById(R.id.portraitImageView);
        mCommunityTextView = (TextView) findViewById(R.id.communityTextView);
        mHouseTextView = (TextView) findViewById(R.id.houseTextView);
        mListView = (ListView) findViewById(R.id.listview);

        // onClick switches on these Integer tags. Any view given this click listener needs an
        // Integer tag, or the cast in onClick fails.
        mBackImageView.setTag(256);
        mPortraitImageView.setTag(275);
        mHouseTextView.setTag(-99);

        mBackImageView.setOnClickListener(this);
        mPortraitImageView.setOnClickListener(this);
        mHouseTextView.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Reads the account and the user from settings on every call, so it picks up whatever the
     * loaders or other screens have saved since the last call.
     */
    private void accountRefresh() {
        Account accountTmp = SettingsUtility.getActiveAccount(this);
        User userTmp = SettingsUtility.getActiveUser(this);
        mAccount = accountTmp;
        if (mAccount == null) {
            // With no active account, the title is blanked and the portrait is left as it was.
            mTitleTextView.setText("");
        } else {
            if (TextUtils.isEmpty(mAccount.getAccNickname())) {
                mTitleTextView.setText(R.string.account_nickname_empty_tip);
            } else {
                mTitleTextView.setText(mAccount.getAccNickname());
            }

            // A pending local pick takes priority over the stored portrait, so the user sees the
            // new image before the upload completes.
            if (!TextUtils.isEmpty(mPicturePath)) {
                ImageLoaderManager.
                        displayImage("file://" + mPicturePath, mPortraitImageView, ImageLoaderManager.ImageCategory.USER);
            } else {
                // Otherwise the stored portrait key is turned into a large-thumbnail URL and
                // loaded into the same view.
                String url = QiniuUtil.largeThumbnailUrl(accountTmp.getAccPortrait());
                ImageLoaderManager.
                        displayImage(url, mPortraitImageView, ImageLoaderManager.ImageCategory.USER);
            }

        }
        // The phone and name come from the user record, not the account, so each one is blanked on
        // its own when no user is stored.
        if (userTmp == null) {
            mCommunityTextView.setText("");
            mHouseTextView.setText("");
        } else {
            mCommunityTextView.setText(userTmp.getUserPhone());
            mHouseTextView.setText(userTmp.getUserName());
        }
        // Lets the settings list rebind its rows after the account changes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the TAG of the tapped AccountSettingsItem, not on the row position, so
        // rows can be reordered without changing this switch.
        switch (((AccountSettingsItem) parent.getItemAtPosition(position)).getTAG()) {
            case 1: {
                // Falls back to an empty prefill when there is no account. The edited text comes
                // back through callback with TextInputDialog.TAG as the data.
                String nick = "";
                if(mAccount != null){
                    nick = mAccount.getAccNickname();
                }
                Bundle bundle = new Bundle();
                bundle.putString("com.cynonex.weiju.nickname",nick);
                bundle.putString("com.cynonex.weiju.hint",getString(R.string.account_nickname_empty_tip));
                TextInputDialog dlg = TextInputDialog.newInstance(bundle);
                dlg.show(getSupportFragmentManager(),TextInputDialog.TAG);
                dlg.setCallback(this);
            }
            break;
            case 8:
                logoutConfirm();
                break;
            case 7:
                ToastUtility.showToast(this, "AccountSettingsItem.TYPE.ABOUT");
                break;
            case 2:
                startQrcodeActivity();
                break;
            case 3:
                startApartmentAccount();
                break;
            case 4:
                // With an account that has no phone number, the user is sent to register one. Any
                // other case goes to change-number, which itself returns early when mAccount is
                // null.
                if (mAccount != null && TextUtils.isEmpty(mAccount.getAccPhonenum())) {
                    startRegisterActivity();
                } else {
                    startChangePhoneNumberActivity();
                }
                break;
            case 5:
                startLinckedAccount();
                break;
            case 6:
                startResetPasswordActivity();
                break;
            case 9:
                startFaceUnlockActivity();
                break;
            case 10:
                logoffCheck();
                break;
            default:
                break;
        }
    }

    private void logoffCheck() {
        startActivity(new Intent(AccountDetailsActivity.this, LogoffCheckActivity.class));
    }

    private void startFaceUnlockActivity() {
        startActivity(new Intent(this, FaceUnlockActivity.class));
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    private void startLinckedAccount() {
        startActivity(new Intent(this, LinkedAccountActivity.class));
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    private void modifyPortrait() {
        Bundle args = new Bundle();
        // Requires a non-null mAccount and a set mPicturePath. Both come from the pick and confirm
        // flow that leads here.
        args.putString("extra.account.key", mAccount.getAccKey());
        args.putString("extra.path", mPicturePath);
        // initLoader reuses an existing loader with the same id and ignores the new arguments.
        // Destroying it first forces a fresh AccountLoader built from these args. logout,
        // updateNickname and getDetails use the same pattern.
        getLoaderManager().destroyLoader(3867);
        getLoaderManager().initLoader(3867, args, mXZJAccountLoaderCallbacks);
    }

    private void modifyPortraitConfirm() {
        // The tag "modify_portrait" is how callback recognizes this dialog's answer.
        ConfirmDialog dialog = Utility.createConfirmDialog(this, getString(R.string.account_confirm_modify_portrait), "modify_portrait");
        dialog.setCallback(this);
        dialog.show();
    }


    private void logoutConfirm() {
        ConfirmDialog dialog = Utility.createConfirmDialog(this, getString(R.string.account_confirm_logout), "logout");
        dialog.setCallback(this);
        dialog.show();
    }

    /**
     * Returns false at once when a user is stored. Otherwise it shows a dialog offering to add an
     * apartment and returns true, so the caller stops. The dialog's answer arrives in callback as
     * "empty_apartment".
     */
    public boolean isApartmentEmpty(){
        if(SettingsUtility.getActiveUser(this)!=null){
            return false;
        }
        ConfirmDialog dialog = Utility.createConfirmDialog(this, getString(R.string.account_confirm_empty_apartment), "empty_apartment");
        dialog.setCallback(this);
        dialog.show();
        // Button labels are replaced after show, overriding the defaults set by
        // createConfirmDialog.
        dialog.setButtonText(getString(R.string.confirm_apartment_cancel),getString(R.string.confirm_apartment_add));
        return true;
    }

    private void startRegisterActivity(){
        if(mAccount == null){
            return;
        }
        Intent intent = new Intent(this,RegisterActivity.class);
        Bundle bundle = new Bundle();
        // Sends RegisterActivity the fragment to open, the account key and the command value 2 in
        // one bundle.
        bundle.putString("com.cynonex.weiju.fragment", RegisterPhoneNumberFragment.TAG);
        bundle.putString("extra.account.key",mAccount.getAccKey());
        bundle.putInt("com.cynonex.weiju.cmd",2);
        intent.putExtras(bundle);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }
    private void startChangePhoneNumberActivity(){
        if(mAccount == null){
            return;
        }
        Intent intent = new Intent(this,ChangePhonenumberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra.account.key",mAccount.getAccKey());
        bundle.putString("extra.account.phonenum",mAccount.getAccPhonenum());
        // Passes the current number along with the key, and opens the password fragment of the
        // change-number flow.
        bundle.putString("com.cynonex.weiju.fragment", ChangePhoneNumberPasswordFragment.TAG);
        intent.putExtras(bundle);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    private void startResetPasswordActivity(){
        if(mAccount == null){
            return;
        }

        // A password reset needs a linked phone number. Without one, the user only sees a toast.
        if(TextUtils.isEmpty(mAccount.getAccPhonenum()) ){
            ToastUtility.showToast(this,R.string.common_phonenumber_not_yet_linked);
            return ;
        }

        Intent intent = new Intent(this,ResetPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra.account.key",mAccount.getAccKey());
        bundle.putString("extra.account.phonenum",mAccount.getAccPhonenum());
        intent.putExtras(bundle);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }


    private void startQrcodeActivity() {
        // When no user is stored, isApartmentEmpty has already shown its dialog, so nothing is
        // started here.
        if(isApartmentEmpty()){
            return;
        }
        startActivity(new Intent(AccountDetailsActivity.this, ApartmentQrcodeActivity.class));
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    @Override
    public void callback(View view, int act, Object data) {
        // The dialog's identifying string arrives as data. The act value decides whether to
        // proceed: 304 for the text dialog, 265 for the confirm dialogs.
        if (TextInputDialog.TAG.equals(data)) {
            if(act == 304 && mAccount!= null){
                // The text dialog hands back the entered nickname as a view tag rather than as
                // data.
                String nickname = (String) view.getTag(R.id.tag_first);
                updateNickname(mAccount.getAccKey(),nickname);
            }
        } else if ("logout".equals(data)) {
            if (act == 265 && mAccount != null) {
                logout(mAccount.getAccKey());
            }
        } else if ("modify_portrait".equals(data)) {
            // On 265 the upload starts. Any other act drops the pending pick.
            if (act == 265) {
                modifyPortrait();
            } else {
                mPicturePath = null;
            }
            // Runs on both branches. After a confirm, the local preview stays up while uploading;
            // after a cancel, the header reverts to the stored portrait URL.
            accountRefresh();
        }  else if("empty_apartment".equals(data)){
            if(act == 265){
                startApartmentAddActivity();
            }
        }
    }

    private void startApartmentAddActivity(){
        Intent intent = new Intent(this, ApartmentAddActivity.class);
        intent.putExtra("com.cynonex.weiju.fragment", ApartmentAddActivity.class.getSimpleName());
        // Started for a result with request code 5. On return, onResume refreshes the header,
        // which shows the newly stored user.
        startActivityForResult(intent, 5);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    private void logout(String accountKey) {
        Bundle args = new Bundle();
        // Loader id 3857 is the one onLoadFinished treats as logout.
        args.putString("extra.account.key", accountKey);
        getLoaderManager().destroyLoader(3857);
        getLoaderManager().initLoader(3857, args, mXZJAccountLoaderCallbacks);
    }

    private void updateNickname(String accountKey,String nickname){
        Bundle args = new Bundle();
        args.putString("extra.account.key", accountKey);
        // Loader id 3862 is the one onLoadFinished treats as nickname update. On success it chains
        // into getDetails.
        args.putString("extra.account.nickname", nickname);
        getLoaderManager().destroyLoader(3862);
        getLoaderManager().initLoader(3862, args, mXZJAccountLoaderCallbacks);
    }

    private void getDetails(String accountKey) {
        Bundle bundle = new Bundle();
        // Loader id 3860 is the one onLoadFinished treats as a details fetch. Its loaded account
        // is saved as the active one.
        bundle.putString("extra.account.key", accountKey);
        getLoaderManager().destroyLoader(3860);
        getLoaderManager().initLoader(3860, bundle, mXZJAccountLoaderCallbacks);
    }


    /**
     * Shared by all four account operations. The args bundle decides what AccountLoader does, and
     * the loader id decides how its result is handled.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // Only the portrait upload shows a progress indicator, keyed by its id. It is
            // dismissed in the 3867 case of onLoadFinished.
            if (id == 3867) {
                ProgressUtility.showProgress(AccountDetailsActivity.this, id);
            }

            return new AccountLoader(AccountDetailsActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Each loader is destroyed as soon as its result arrives, so it does not deliver the
            // same result again when initLoader or the activity lifecycle touches that id later.
            getLoaderManager().destroyLoader(loader.getId());
            // The cast gives access to the account field that the details fetch fills in.
            AccountLoader accountLoader = (AccountLoader) loader;
            switch (loader.getId()) {
                case 3857:
                    // Logout does not check the result. The account is always deactivated and the
                    // user is sent to the entrance screen.
                    SettingsUtility.deactivateAccount(AccountDetailsActivity.this);
                    startEntranceActivity();
                    break;
                case 3862:
                    if (result.isLocalCode()) {
                        // A nickname update does not return the updated account, so a details
                        // fetch follows: update, then fetch, then save, then refresh.
                        getDetails(mAccount.getAccKey());
                    } else {
                        ToastUtility.showToast(AccountDetailsActivity.this, result.getMessage());
                    }
                    break;
                case 3860:
                    if (result.isLocalCode()) {
                        // Saving before refreshing matters, because accountRefresh reads the
                        // account back from settings.
                        SettingsUtility.saveActiveAccount(AccountDetailsActivity.this, accountLoader.account);
                        accountRefresh();
                    } else {
                        ToastUtility.showToast(AccountDetailsActivity.this, result.getMessage());
                    }
                    break;
                case 3867:
                    ProgressUtility.dismissProgress(3867);
                    // A failure only shows a toast. In both cases the pending path is cleared, so
                    // the header goes back to the stored portrait URL.
                    if (!result.isLocalCode()) {
                        ToastUtility.showToast(AccountDetailsActivity.this, R.string.account_modify_portrait_failed);
                    }
                    mPicturePath = null;
                    accountRefresh();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }
    };

    private AdapterView.OnItemClickListener mPortraitItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {
                case 0:
                    // 启动相册
                    disposable = rxPermissions
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) {
                                        startAlbumSingleSelectedActivity();
                                    } else {
                                        // 未获取权限
                                        ActivityManager.instance().jumpToPermissionActivity();
                                    }
                                }
                            });
                    break;
                case 1:
                    // Reads the account fresh from settings, and does nothing when none is stored.
                    Account account = SettingsUtility.getActiveAccount(AccountDetailsActivity.this);
                    if (account != null) {
                        WeijuApplication.getInstance().openImage(account.getAccPortrait(), account.getAccPortrait(), ImageLoaderManager.ImageCategory.IMAGE, false);
                    }
                    break;
                default:
                    break;
            }

            // Runs for every position. The dismiss listener then restores window opacity.
            mPortraitPopupWindow.dismiss();
        }
    };

    /**
     * 跳转相册单选
     */
    private void startAlbumSingleSelectedActivity() {
        // The bundle is empty. The picker is started for a result with ALBUM_RESULT, so the chosen
        // path comes back through onActivityResult.
        Bundle args = new Bundle();
        Intent intent = new Intent(AccountDetailsActivity.this, AlbumSingleSelectedActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, ALBUM_RESULT);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    private void startApartmentAccount(){
        startActivity(new Intent(this, ApartmentListActivity.class));
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }
    private void showDeviceId() {
    }

    private void startEntranceActivity(){
        Intent intent = new Intent(this, EntranceActivity.class);
        // These flags clear the whole task, so after logout the back button cannot return to
        // account screens. finish() also removes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
        finish();
    }

    @Override
    protected void onStop(){
        // Disposing here stops a late permission result from starting the album picker after the
        // activity has stopped.
        if(disposable!=null){
            disposable.dispose();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes each time the activity comes to the front, so changes made in child screens,
        // and a just-picked portrait, appear without a manual reload.
        accountRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The tags set in initView decide the action: 256 goes back, 275 opens the portrait menu,
        // and -99 calls showDeviceId.
        switch ((Integer) v.getTag()) {
            case 256:
                onBackPressed();
                break;
            case 275:
            	initPopupWindow();
                mPortraitPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                // Moves the popup up by two item heights from the list's bottom edge. For example,
                // a 48 px item height gives an offset of -96 px.
                int winOffsetYTmp = - getResources().getDimensionPixelSize(R.dimen.account_settings_item_normal_height) * 2;
                mPortraitPopupWindow.showAsDropDown(mListView, 0, winOffsetYTmp);
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                // Dims the window to 0.3 while the popup is shown. The popup's dismiss listener
                // sets it back to 1.0.
                wl.alpha = 0.3f;
                getWindow().setAttributes(wl);
            	break;
            case -99:
            	showDeviceId();
                break;
            default:
                break;

        }
    }

}
