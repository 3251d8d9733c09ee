/*
 * Handles the password step, both for a new registration and for binding a new phone number. The
 * submit button is enabled only while the password length is inside the configured bounds.
 * Submitting starts loader 3858 when cmd is register and loader 3862 when cmd is bind. A single
 * callbacks object dispatches on loader id, chaining 3858 into the 3856 auto-login and then into
 * EntranceActivity, or 3862 into the 3860 account fetch and then back to AccountDetailsActivity.
 * Every loader is destroyed before it is started and again when it delivers a result.
 */
package com.calterio.weiju.ui.account;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cynonex.weiju.R;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.EntranceActivity;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.voip.VoipManager;

@SuppressWarnings("deprecation")
public class RegisterPasswordFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = RegisterPasswordFragment.class.getCanonicalName();

    private CheckBox mCheckBox;
    private EditText mPasswordEditText;
    private Button mSubmitButton;
    private Bundle mBundle;
    /**
     * Loaded from integer resources in onCreate; the text watcher compares against both bounds.
     */
    private int PASSWORD_MIN_LENGTH;
    private int PASSWORD_MAX_LENGTH;

    /**
     * Shared by all four loader ids. Id 3856 builds a LoginLoader and every other id builds an
     * AccountLoader; only 3858 shows the progress dialog.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public void onLoaderReset(Loader<WeijuResult> weijuResultLoader) {
        }

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            Loader<WeijuResult> loader = null;
            if (id == 3856) {
                loader = new LoginLoader(getActivity(), args);
            } else if (id == 3858) {
                ProgressUtility.showProgress(getActivity(), 3858);
                loader = new AccountLoader(getActivity(), args);
            } else {
                loader = new AccountLoader(getActivity(), args);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            // Destroying the loader on its first result stops the LoaderManager from delivering
            // the same data again and firing a second navigation.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            int id = loader.getId();
            if (id == 3856) { //自动登录获取租户信息返回
                ProgressUtility.dismissProgress();
                // Starts the session with the account and user currently stored in settings.
                EvSession.startSession(SettingsUtility.getActiveAccount(getActivity()),
                        SettingsUtility.getActiveUser(getActivity()));
                Intent intent = new Intent(getActivity(), EntranceActivity.class);
                intent.putExtra("com.cynonex.weiju.jump.mainactivity", true);
                // When isLocalCode() is true, the auto-login extra is false. Otherwise it is true,
                // except that codes 265, 326 and 283 open a plain EntranceActivity and log out
                // VoIP, returning without finishing this activity.
                if (data.isLocalCode()) {
                    intent.putExtra("com.cynonex.weiju.account.auto.login", false);
                } else {
                    intent.putExtra("com.cynonex.weiju.account.auto.login", true);
                    if (data.getCode() == 265 || data.getCode() == 326
                            || data.getCode() == 283) {
                        startActivity(new Intent(getActivity(), EntranceActivity.class));
                        VoipManager.getInstance().logoutAccount();
                        return;
                    }
                }
                // The main-activity jump is started before finishing, so the registration screen
                // leaves the back stack.
                getActivity().startActivity(intent);
                getActivity().finish();
            } else if (id == 3858) { //注册返回
                if (data.isLocalCode()) {
                    // The progress dialog stays up during the login request and is dismissed when
                    // loader 3856 finishes.
                    autoLogin();
                } else {
                    ProgressUtility.dismissProgress();
                    if (data.getCode() == 324) { //已经注册
                        ToastUtility.showToast(getActivity(), R.string.account_register_registered);
                        // The phone number from this fragment's arguments pre-fills the login
                        // screen.
                        String phoneNumber = mBundle.getString("com.cynonex.weiju.phonenumber");

                        WeijuApplication.getInstance().openLogin(getActivity(), phoneNumber); //直接跳转到登录页面
                    } else {
                        ToastUtility.showToast(getActivity(), data.getMessage());
                    }
                }
            } else if (id == 3860) { //获取租户信息返回
                // The data is not inspected here; any result from 3860 navigates back.
                backToAccountDetailsActivity();
            } else if (id == 3862) { //更改手机号返回

                if (data.isLocalCode()) {
                    String key = mBundle.getString("extra.account.key");//登录时accountKey
                    // The account key comes from the arguments, not from settings.
                    getAccountDetail(key); //获取租户信息，重新更新列表
                } else { //失败提示
                    ToastUtility.showToast(getActivity(), data.getMessage());
                }
            }
        }
    };
    /**
     * Enables submit only when the untrimmed length lies within the inclusive bounds. For example,
     * with bounds 6 and 16, 5 characters disable it and 6 enable it.
     */
    private TextWatcher mPasswordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= PASSWORD_MIN_LENGTH && s.length() <= PASSWORD_MAX_LENGTH) {
                mSubmitButton.setEnabled(true);
            } else {
                mSubmitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private CompoundButton.OnCheckedChangeListener mCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor to the end of the text after the transformation is swapped.
            mPasswordEditText.setSelection(mPasswordEditText.getText().toString().length());
        }
    };

    /**
     * Returns silently when no active account is stored. Otherwise it sends the display width, the
     * display height minus the bottom container height, the phone number, and the account key and
     * token.
     */
    private void autoLogin() {
        Account currentAccount = SettingsUtility.getActiveAccount(getActivity());
        if (currentAccount == null) {
            return;
        }

        String phoneNumber = mBundle.getString("com.cynonex.weiju.phonenumber");

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight()
                - this.getResources().getDimensionPixelSize(R.dimen.welcome_bottom_container_height);
        Bundle args = new Bundle();
        args.putInt("extra.width", width);
        args.putInt("extra.height", height);
        args.putString("extra.account.phonenum", phoneNumber);
        args.putString("extra.account.key", currentAccount.getAccKey());
        args.putString("extra.account.token", currentAccount.getAccToken());

        // Destroying first forces a fresh loader with these args; initLoader alone would reuse an
        // existing loader with this id and ignore the new args.
        getActivity().getLoaderManager().destroyLoader(3856);
        getActivity().getLoaderManager().initLoader(3856, args, mXZJAccountLoaderCallbacks);
    }

    private void backToAccountDetailsActivity() {
        Intent intent = new Intent(getActivity(), AccountDetailsActivity.class);
        // CLEAR_TOP brings an existing AccountDetailsActivity to the front and closes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    private void getAccountDetail(String key) {
        Bundle args = new Bundle();
        args.putString("extra.account.key", key);
        getActivity().getLoaderManager().destroyLoader(3860);
        getActivity().getLoaderManager().initLoader(3860, args, mXZJAccountLoaderCallbacks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the intent extras that RegisterActivity passed in as arguments.
        mBundle = getArguments();
        PASSWORD_MIN_LENGTH = getResources().getInteger(R.integer.password_min_length);
        PASSWORD_MAX_LENGTH = getResources().getInteger(R.integer.password_max_length);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.password, null);
        mPasswordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        mSubmitButton = (Button) view.findViewById(R.id.submitButton);

        mPasswordEditText.addTextChangedListener(mPasswordWatcher);

        // Setting the text triggers the watcher, so the button starts disabled whenever the
        // minimum is above zero.
        mPasswordEditText.setText("");
        // onClick identifies the submit button by this tag.
        mSubmitButton.setTag(277);
        mSubmitButton.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(mCheckBoxListener);
        return view;
    }

    private void registerAccount() {
        String phoneNumber = mBundle.getString("com.cynonex.weiju.phonenumber");
        // Surrounding whitespace is trimmed before the password is sent.
        String password = mPasswordEditText.getText().toString().trim();
        String mcode = mBundle.getString("com.cynonex.weiju.mcode");
        Bundle args = new Bundle();
        args.putString("extra.account.phonenum", phoneNumber);
        args.putString("extra.account.passwd", password);
        args.putString("extra.account.mcode", mcode);

        getActivity().getLoaderManager().destroyLoader(3858);
        getActivity().getLoaderManager().initLoader(3858, args, mXZJAccountLoaderCallbacks);
    }

    private void updatePhonenumber() {

        String key = mBundle.getString("extra.account.key");//登录时accountKey
        String phoneNumber = mBundle.getString("com.cynonex.weiju.phonenumber");
        String password = mPasswordEditText.getText().toString().trim();

        Bundle args = new Bundle();
        args.putString("extra.account.key", key);
        args.putString("extra.account.phonenum", phoneNumber);
        args.putString("extra.account.passwd", password);

        getActivity().getLoaderManager().destroyLoader(3862);
        getActivity().getLoaderManager().initLoader(3862, args, mXZJAccountLoaderCallbacks);
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer tag that was set in onCreateView.
        int viewTag = (int) v.getTag();
        switch (viewTag) {
            case 277:

                // A missing cmd defaults to registration; any value other than the two constants
                // does nothing.
                int cmd = mBundle.getInt("com.cynonex.weiju.cmd", RegisterActivity.CMD_REGISTER_NEW_PHONE_NUMBER);

                if (cmd == RegisterActivity.CMD_REGISTER_NEW_PHONE_NUMBER) {
                    registerAccount();
                } else if (cmd == RegisterActivity.CMD_BIND_NEW_PHONE_NUMBER) {
                    updatePhonenumber();
                }

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
