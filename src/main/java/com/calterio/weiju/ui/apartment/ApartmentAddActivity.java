/*
 * A screen for joining an apartment either by scanning a QR code or by typing an invite code. Both
 * paths end in changeApartment, which packs the screen size, the code and the active account's
 * token and phone number into a bundle and starts a LoginLoader under id 3856. When it finishes,
 * the callbacks dismiss the progress and, on success, restart the session, initialise VoIP,
 * broadcast the apartment change and finish with RESULT_OK. Buttons are told apart by integer tags
 * read in mClickListener; the camera path first asks for permission through RxPermissions, and
 * that subscription is disposed in onStop.
 */
package com.calterio.weiju.ui.apartment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.activity.WeijuCaptureActivity;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.dialog.TextInputDialog;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ApartmentAddActivity extends BaseActivity {

    private static int LOGIN_MODE_NONE = 0;
    private static int LOGIN_MODE_QRCODE = 1;
    private static int LOGIN_MODE_STRCODE = 2;
    private int mLoginMode = LOGIN_MODE_NONE;

    /**
     * A boolean extra, put as true in the result intent on a successful join.
     */
    public static final String EXTRA_HIDE_MENU = "extra.hide.menu";
    private RxPermissions rxPermissions;
    private Disposable disposable;

    private void addContentView() {
        ViewGroup emptyContainer = (ViewGroup) findViewById(R.id.emptyContainer);
        View view = getLayoutInflater().inflate(R.layout.apartment_add_content, emptyContainer, false);
        Button qrCodeButton = (Button) view.findViewById(R.id.apartment_add_qrcode_btn);
        // The tags 258 and 259 are what mClickListener switches on to pick scanning or invite-code
        // input.
        qrCodeButton.setTag(Integer.valueOf(258));
        qrCodeButton.setOnClickListener(mClickListener);
        Button inviteButton = (Button) view.findViewById(R.id.apartment_add_invite_btn);
        inviteButton.setTag(Integer.valueOf(259));
        inviteButton.setOnClickListener(mClickListener);
        // The view is inflated with attachToRoot false and then added explicitly, so it gets
        // emptyContainer's layout params.
        emptyContainer.addView(view);
    }

    /**
     * 登录过程
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mDataLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        private void handleLogin(LoginLoader loader, WeijuResult data) {
            ProgressUtility.dismissProgress();
            // 成功
            if (data.isLocalCode()) {
                User user = SettingsUtility.getActiveUser(ApartmentAddActivity.this);
                user.setUserType(Integer.parseInt(user.getUserId()));
                ELOG.logInfo(BaseActivity.TAG,"bindApartmeCodeFromXZJ2dddgggdfasdfadsfa "+SettingsUtility.getActiveUser(ApartmentAddActivity.this).getUserType());
                EvSession.startSession(SettingsUtility.getActiveAccount(ApartmentAddActivity.this), user);
                WeijuApplication.getInstance().initVoip();
                // The apartment change is announced through a broadcast with
                // MainActivity.ACTION_CHANGE_APARTMENT before this screen closes.
                sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_APARTMENT));
                Bundle extras = new Bundle();
                extras.putBoolean(EXTRA_HIDE_MENU, true);
                Intent intent = new Intent();
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
                finish();
            } else if (data.getCode() != 344) {
                ToastUtility.showToast(ApartmentAddActivity.this, data.getMessage());
            }
        }

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // Progress is shown only for the login loader id, matching the dismissProgress(3856)
            // in onLoadFinished.
            if (id == 3856) {
                ProgressUtility.showProgress(ApartmentAddActivity.this, 3856);
            }
            return new LoginLoader(ApartmentAddActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            // Destroying the loader once it finishes means a later initLoader with the same id
            // builds a fresh loader with the new bundle instead of redelivering this result.
            getLoaderManager().destroyLoader(loader.getId());
            if (loader.getId() == 3856) {
                ProgressUtility.dismissProgress(3856);
                handleLogin((LoginLoader) loader, data);
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {}
    };

    private void changeApartment(String strCode, String str) {
        Account account = SettingsUtility.getActiveAccount(ApartmentAddActivity.this);
        // Without an active account there is no token to send, so nothing happens and no message
        // is shown.
        if (account == null) {
            return;
        }
        // An existing loader with this id would be reused by initLoader along with its old bundle,
        // so it is destroyed first.
        getLoaderManager().destroyLoader(3856);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The height passed to the loader is the display height minus the bottom container
        // dimension.
        int height = wm.getDefaultDisplay().getHeight()
                - getResources().getDimensionPixelSize(R.dimen.welcome_bottom_container_height);

        Bundle bundle = new Bundle();
        bundle.putInt("extra.width", width);
        bundle.putInt("extra.height", height);
        // QR scans call with (null, str) and invite codes with (code, null), so whichever code was
        // given is sent under the same key.
        bundle.putString("extra.qrcode", str != null ? str : strCode);
        bundle.putString("extra.account.token", account.getAccToken());
        bundle.putString("extra.account.phonenum", account.getAccPhonenum());
        getLoaderManager().initLoader(3856, bundle, mDataLoaderCallbacks);
    }

    private DialogCallback mDialogCallback = new DialogCallback() {

        @Override
        public void callback(View triggerView, int id, Object data) {
            // Only callbacks with id 304 are handled; the typed text is read from the trigger
            // view's tag_first tag.
            if (304 == id) {
                String inputString = (String) triggerView.getTag(R.id.tag_first);
                // Empty or missing input shows the hint text as a toast and starts no login.
                if (inputString != null && !inputString.isEmpty()) {
                    mLoginMode = LOGIN_MODE_STRCODE;
                    changeApartment(inputString, null);
                } else {
                    ToastUtility.showToast(ApartmentAddActivity.this, R.string.apartment_add_invitecode_hide);
                }
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every view using this listener must carry an Integer tag; both buttons get one in
            // addContentView.
            int id = (Integer) v.getTag();
            switch (id) {
            case 258: // 扫描二维码
                // The Disposable is kept so onStop can drop the permission subscription; granted
                // opens the scanner, denied opens the permission screen.
                disposable = rxPermissions.request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            startCaptureActivity();
                        } else {
                            ActivityManager.instance().jumpToPermissionActivity();
                        }
                    }
                });
                break;
            case 259: // 输入邀请码
                showInviteCodeInput();
                break;
            default:
                break;
            }
        }
    };

    private void showInviteCodeInput() {
        Bundle extras = new Bundle();
        // The dialog reads its maximum length of 100 and its hint from these keys.
        extras.putInt("com.cynonex.weiju.maxlength", 100);
        extras.putString("com.cynonex.weiju.hint", getString(R.string.apartment_add_invitecode_hide));
        TextInputDialog newInstance = TextInputDialog.newInstance(extras);
        newInstance.show(getSupportFragmentManager(), TextInputDialog.TAG);
        newInstance.setCallback(mDialogCallback);
    }

    private void startCaptureActivity() {
        Intent captureIntent = new Intent(this, WeijuCaptureActivity.class);
        // Request code 1 is the one onActivityResult matches for scanner results.
        startActivityForResult(captureIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan that returns no intent, such as a cancelled one, is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String type = bundle.getString("type");
                String str = bundle.getString("str");
                ELOG.logInfo(BaseActivity.TAG,"bindApartmeCodeFromXZJ str.."+str);
                // Type "1" joins with the scanned string, type "2" only shows a message, and any
                // other type shows an error followed by the raw string.
                if ("1".equals(type)) {
                    mLoginMode = LOGIN_MODE_QRCODE;
                    changeApartment(null, str);
                } else if ("2".equals(type)) {
                    ToastUtility.showToast(this, R.string.apartment_add_strcode_unlock);
                } else {
                    ToastUtility.showToast(this, getString(R.string.common_error_QRcode) + str);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.apartment_add_title);
        addContentView();
        rxPermissions = new RxPermissions(this);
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
    protected void onStop() {
        // disposable stays null until the scan button is first pressed, hence the check before
        // disposing.
        if (disposable!=null) {
            disposable.dispose();
        }
        super.onStop();
    }
}
