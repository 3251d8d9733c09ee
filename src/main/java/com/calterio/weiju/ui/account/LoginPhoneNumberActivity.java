/*
 * Logs in with a phone number and password. The submit button is enabled only while the trimmed
 * phone is non-empty and the trimmed password length lies within the resource bounds. The fields
 * are prefilled from an incoming bundle, or else from the saved phone and its saved password.
 * Submit runs LoginLoader under id 3856 with the credentials and a usable screen size. A success,
 * or an access token failure, sets up VoIP and opens EntranceActivity. The zone text opens a
 * picker; on return, the name of the saved server domain is shown again.
 */
package com.calterio.weiju.ui.account;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.xzj.resp.ServerData;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.activity.EntranceActivity;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

public class LoginPhoneNumberActivity extends BaseActivity {
    public final static String TAG = LoginPhoneNumberActivity.class.getCanonicalName();
    private int PHONE_NUMBER_LENGTH;
    /**
     * Password length bounds, read from integer resources in init; both are inclusive in
     * isValidPassword.
     */
    private int PASSWORD_MIN_LENGTH;
    private int PASSWORD_MAX_LENGTH;

    private EditText mPhoneEditText;
    private EditText mPasswordEditText;
    private CheckBox mCheckBox;
    private TextView mForgetPWTextView;
    private TextView mVerificationTextView;
    private TextView mZoneTextView;
    private Button mSubmitButton;
    /**
     * The optional bundle from the starting intent; a phone number in it takes precedence over the
     * saved one.
     */
    private Bundle mBundle;
    private String mDefaultPhonenumber;
    private String mDefaultPassword;
    /**
     * The saved server domain whose name labels the zone text; it is read again after the picker
     * returns.
     */
    private ServerData serverData;

    private LoaderManager.LoaderCallbacks<WeijuResult> mAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle bundle) {
            // Shows a progress dialog only for the login id; onLoadFinished dismisses it.
            if (3856 == id) {
                ProgressUtility.showProgress(LoginPhoneNumberActivity.this, 3856);
            }
            return new LoginLoader(LoginPhoneNumberActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Destroys the finished loader so its result is not delivered again and the next
            // submit creates a new loader with new credentials.
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case 3856: // 登录
                    ProgressUtility.dismissProgress();
                    // A success and an access token failure both fall through to the entrance
                    // screen; any other result shows its message and stays here.
                    if (result.isLocalCode()) {
                        // do nothing
                    } else if (result.isAccessTokenFailed()) {
                        // do nothing，点击登录的情况和token失效一样
                    } else {
                        ToastUtility.showToast(LoginPhoneNumberActivity.this, result.getMessage());
                        return;
                    }

                    // Sets up VoIP before leaving, then opens the entrance screen with the flags
                    // to jump to the main screen and not to auto-login.
                    WeijuApplication.getInstance().initVoip();
                    Intent intent = new Intent(LoginPhoneNumberActivity.this, EntranceActivity.class);
                    intent.putExtra("com.cynonex.weiju.jump.mainactivity", true);
                    intent.putExtra("com.cynonex.weiju.account.auto.login", false);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }

    };

    private TextWatcher mPhoneWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both watchers recheck both fields, because the button depends on the pair and not
            // only on the field that changed.
            refreshLoginSubmitButton(mPhoneEditText.getText().toString().trim(), mPasswordEditText.getText().toString()
                    .trim());
        }
    };

    private TextWatcher mPasswordWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshLoginSubmitButton(mPhoneEditText.getText().toString().trim(), mPasswordEditText.getText().toString()
                    .trim());
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 解析数据，此处不作异常处理，开发时务必注意数据包一致性

        mBundle = getIntent().getBundleExtra("com.cynonex.weiju.bundle");

        // A phone number passed in the bundle comes with an empty password; otherwise the saved
        // phone and the password saved for it are used.
        if (mBundle != null && mBundle.containsKey("com.cynonex.weiju.phonenumber")) {
            mDefaultPhonenumber = mBundle.getString("com.cynonex.weiju.phonenumber");
            mDefaultPassword = "";
        } else {
            mDefaultPhonenumber = SettingsUtility.getActivePhone(this);
            mDefaultPassword = SettingsUtility.getActivePassword(this, mDefaultPhonenumber);
        }

        // addOtherView must run before init, because init finds views inside the layout it
        // inflates; the default values must already be set, because init writes them into the
        // fields.
        setTitle(R.string.welcome_login);
        addOtherView();
        init();

        mZoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginPhoneNumberActivity.this,PhoneZoneNumActivity.class);
				// The request code and result are not checked; onActivityResult simply reads the
				// saved domain again.
				startActivityForResult(intent, 0);
				
                if (Constants.isTransitionAnimationEnabled()) {
                    overridePendingTransition(R.anim.a1, R.anim.a2);
                }
			}
		});
        
        // If no domain is saved, the zone text keeps its layout text.
        serverData = SettingsUtility.getServerDomain(this);
        if (serverData != null) {
			mZoneTextView.setText(serverData.getName());
		} 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Runs on every return, even a cancel, so the label always matches whatever domain is
    	// saved in settings.
    	serverData = SettingsUtility.getServerDomain(this);
        if (serverData != null) {
			mZoneTextView.setText(serverData.getName());
		} 
    }
    
    /**
     * 添加其他布局设置
     */
    private void addOtherView() {
        // Inflates the login form and adds it to the emptyContainer of the base layout, which the
        // base activity must provide.
        View view = getLayoutInflater().inflate(R.layout.activity_login_phonenumber, null);
        ViewGroup continerLayout = (ViewGroup) findViewById(R.id.emptyContainer);
        continerLayout.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始和设置控件状态
     */
    private void init() {
        // Reads the bounds before the fields are filled, since setText below fires the watchers,
        // which use them.
        PHONE_NUMBER_LENGTH = getResources().getInteger(R.integer.phone_number_length);
        PASSWORD_MIN_LENGTH = getResources().getInteger(R.integer.password_min_length);
        PASSWORD_MAX_LENGTH = getResources().getInteger(R.integer.password_max_length);

        mPhoneEditText = (EditText) findViewById(R.id.phoneEditText);
        mPasswordEditText = (EditText) findViewById(R.id.passwordEditText);
        mCheckBox = (CheckBox) findViewById(R.id.checkBox);
        mForgetPWTextView = (TextView) findViewById(R.id.forgetPWTextView);
        mVerificationTextView = (TextView) findViewById(R.id.verificationTextView);
        mSubmitButton = (Button) findViewById(R.id.submitButton);
        
        mZoneTextView = (TextView)findViewById(R.id.zoneText);
        // The watchers are attached before setText, so prefilling the fields also sets the initial
        // enabled state of the submit button.
        mPhoneEditText.addTextChangedListener(mPhoneWatcher);
        mPasswordEditText.addTextChangedListener(mPasswordWatcher);
        mPhoneEditText.setText(mDefaultPhonenumber);
        mPasswordEditText.setText(mDefaultPassword);
        mCheckBox.setOnCheckedChangeListener(mCheckBoxListener);
        // The tags are the action codes that onClick switches on: 576 forgot password, 577
        // verification login, 277 submit.
        mForgetPWTextView.setTag(Integer.valueOf(576));
        mVerificationTextView.setTag(Integer.valueOf(577));
        mSubmitButton.setTag(Integer.valueOf(277));
        mForgetPWTextView.setOnClickListener(this);
        mVerificationTextView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    CheckBox.OnCheckedChangeListener mCheckBoxListener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean state) {
            // Checked shows the password as plain text; unchecked masks it again.
            if (state) {
                mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end after the display mode changes.
            mPasswordEditText.setSelection(mPasswordEditText.getText().toString().length());
        }
    };

    /**
     * 条件没达到，颜色该灰
     *
     * @param phonenumber
     * @param password
     */
    private void refreshLoginSubmitButton(CharSequence phonenumber, CharSequence password) {
        // For example, with bounds 6 and 16, a phone "138" and a five-character password leave the
        // button disabled, and a sixth character enables it.
        if (isValidPhoneNumber(phonenumber) && isValidPassword(password)) {
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setEnabled(false);
        }
    }

    private boolean isValidPhoneNumber(CharSequence phonenumber) {
        if (null == phonenumber) {
            return false;
        }
        // Any non-empty text passes; the number's length and digits are not checked here.
        return phonenumber.length() > 0? true:false;
    }

    private boolean isValidPassword(CharSequence password) {
        if (null == password) {
            return false;
        }
        if (password.length() >= PASSWORD_MIN_LENGTH && password.length() <= PASSWORD_MAX_LENGTH) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener must carry an Integer tag; untagged clicks would fail
        // on unboxing.
        int action = (Integer) v.getTag();
        switch (action) {
            case 277: // 提交
                submit();
                break;

            case 576: // 忘记密码
                startForgetPasswordActivity();
                break;

            case 577: // 验证码登录
                startLoginVerificationActivity();
                break;

            default:
                // Actions not handled here go to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    /**
     * 跳转
     */
    private void startForgetPasswordActivity() {
        Intent intent = new Intent(LoginPhoneNumberActivity.this, ForgetPasswordActivity.class);
        Bundle bundle = new Bundle();
        String phonenumber = mPhoneEditText.getText().toString().trim();
        // The phone is forwarded only when it is non-empty; the bundle is attached either way, so
        // the next screen always gets one.
        if (isValidPhoneNumber(phonenumber)) {
            bundle.putString("com.cynonex.weiju.phonenumber", phonenumber);
        }
        intent.putExtra("com.cynonex.weiju.bundle", bundle);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    /**
     * 跳转
     */
    private void startLoginVerificationActivity() {
        Intent intent = new Intent(this, LoginVerificationActivity.class);
        Bundle bundle = new Bundle();
        String phonenumber = mPhoneEditText.getText().toString().trim();
        // Same rule as for forgot password: only a non-empty trimmed phone is passed on.
        if (isValidPhoneNumber(phonenumber)) {
            bundle.putString("com.cynonex.weiju.phonenumber", phonenumber);
        }
        intent.putExtra("com.cynonex.weiju.bundle", bundle);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Both values are trimmed, matching what the watchers checked when they enabled the
        // button.
        String phoneNumber = mPhoneEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();

        // 把宽高带过去
        WindowManager windowManager = getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        // The height passed on is the screen height minus the welcome bottom container height,
        // e.g. 1920 minus 150 gives 1770.
        int height = windowManager.getDefaultDisplay().getHeight()
                - getResources().getDimensionPixelSize(R.dimen.welcome_bottom_container_height);

        Bundle bundle = new Bundle();
        bundle.putInt("extra.width", width);
        bundle.putInt("extra.height", height);
        bundle.putString("extra.account.phonenum", phoneNumber);
        bundle.putString("extra.account.passwd", password);
        // Destroys any earlier login loader so this submit runs with the current credentials
        // rather than reusing an old loader.
        getLoaderManager().destroyLoader(3856);
        getLoaderManager().initLoader(3856, bundle, mAccountLoaderCallbacks);
    }
}
