/*
 * Asks for the current password before a phone-number change. The submit button is enabled only
 * while the trimmed password length lies within resource-defined bounds. Pressing it runs an
 * AccountLoader under id 3868 with the phone number from the fragment arguments and the typed
 * password. The verify code from the loader decides the outcome: 1 opens ChangePhonenumberActivity
 * set up for ChangePhonenumberVerificationFragment with the account key, and any other value shows
 * a matching message. A checkbox toggles the password between masked and plain text.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ToastUtility;

public class ChangePhonenumbersPasswordFragment extends Fragment implements OnClickListener {

    public static final String TAG = ChangePhonenumbersPasswordFragment.class.getCanonicalName();

    private EditText mPasswordEditText1;

    private CheckBox mCheckBox1;

    private Button mSubmitButton;

    /**
     * Inclusive bounds read from resources in onCreate; a length equal to either bound enables
     * submit.
     */
    private int PASSWORD_MIN_LENGTH;

    private int PASSWORD_MAX_LENGTH;

    private Bundle mBundle;
    
    /**
     * Only id 3868 is started here, and onCreateLoader builds an AccountLoader for any id.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            return new AccountLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Destroying the finished loader lets the next verifyPassword run a fresh request with
            // the newly typed password.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            final AccountLoader accountLoader = (AccountLoader) loader;
            switch (loader.getId()) {

                case 3868: {
                    if (result.isLocalCode()) {
                        // Verify-code mapping: 1 moves on, 0 shows the error message, -1 the busy
                        // message, -2 the retry-limit message with the loader's retry time
                        // formatted in, and any other value is formatted into the unknown-result
                        // message.
                        final int type = accountLoader.getVerifyRet();
                      
                        if (type == 1) {
                            next();
                        } else if (type == 0) {
                            ToastUtility.showToast(getActivity(),
                                    R.string.account_verifypwd_ret_error);
                        } else if (type == -1) {
                            ToastUtility.showToast(getActivity(),
                                    R.string.account_verifypwd_ret_busy);
                        } else if (type == -2) {
                            String msg = String.format(
                                    getString(R.string.account_verifypwd_ret_more_times),
                                    accountLoader.getRetryTime());
                            ToastUtility.showToast(getActivity(), msg);
                        } else {
                            String msg = String
                                    .format(getString(R.string.account_verifypwd_ret_unknow),
                                            accountLoader.getVerifyRet());
                            ToastUtility.showToast(getActivity(), msg);
                        }
                    } else {
                        // The request itself failed, so the server message is shown and the verify
                        // code is not examined.
                        ToastUtility.showToast(getActivity(), result.getMessage());
                    }
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    private TextWatcher mPasswordWatcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshSubmitButton(mPasswordEditText1.getText().toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    private OnCheckedChangeListener mCheckBoxListener1 = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // HideReturnsTransformationMethod shows the text in plain form;
                // PasswordTransformationMethod masks it again.
                mPasswordEditText1.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                mPasswordEditText1.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            // 切换后将EditText光标置于末尾
            mPasswordEditText1.setSelection(mPasswordEditText1.getText().toString().length());
        }
    };
    
    private void next() {
        String accountKey = mBundle.getString("extra.account.key");
        // The intent names the verification fragment by its TAG and passes the account key under
        // the same key name that fragment reads from its arguments.
        Intent i = new Intent(getActivity(), ChangePhonenumberActivity.class);
        Bundle phonenumberBundle = new Bundle();
        phonenumberBundle.putString("com.cynonex.weiju.fragment", ChangePhonenumberVerificationFragment.TAG);
        phonenumberBundle.putString("extra.account.key", accountKey);
        i.putExtras(phonenumberBundle);
        startActivity(i);
        
        //特色8增加切换动画
        if (Constants.isTransitionAnimationEnabled()) {
            // Custom enter and exit animations replace the default transition;
            // overridePendingTransition must follow startActivity to apply to it.
            getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
        }
   }

    private void refreshSubmitButton(CharSequence password) {
        if (password.length() >= PASSWORD_MIN_LENGTH && password.length() <= PASSWORD_MAX_LENGTH) {
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setEnabled(false);
        }
    }
    
    private void verifyPassword() {
        // The phone number comes from the fragment arguments, not from input; the password is
        // trimmed, matching the length check in the watcher.
        String phonenum = mBundle.getString("extra.account.phonenum");
        String password = mPasswordEditText1.getText().toString().trim();
        Bundle accountBundle = new Bundle();
        accountBundle.putString("extra.account.phonenum", phonenum);
        accountBundle.putString("extra.account.passwd", password);
        getActivity().getLoaderManager().destroyLoader(3868);
        getActivity().getLoaderManager().initLoader(3868, accountBundle, mXZJAccountLoaderCallbacks);
    }

    @Override
    public void onClick(View view) {
        // Only tag 280, the submit button, triggers an action; any other tag is ignored.
        switch ((Integer) view.getTag()) {
            case 280: {
                verifyPassword();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getArguments();

        PASSWORD_MIN_LENGTH = getResources().getInteger(R.integer.password_min_length);
        PASSWORD_MAX_LENGTH = getResources().getInteger(R.integer.password_max_length);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View passwordView = inflater.inflate(R.layout.password_forget, null);

        View passwordContainer2 = passwordView.findViewById(R.id.passwordContainer2);
        mPasswordEditText1 = (EditText) passwordView.findViewById(R.id.passwordEditText1);
        mCheckBox1 = (CheckBox) passwordView.findViewById(R.id.checkBox1);
        mSubmitButton = (Button) passwordView.findViewById(R.id.submitButton);

        mPasswordEditText1.addTextChangedListener(mPasswordWatcher1);

        // Because the watcher was added just above, this setText recomputes the submit button
        // state from the empty text.
        mPasswordEditText1.setText("");
        mPasswordEditText1.setHint(R.string.common_password_change_hint);
        mSubmitButton.setText(R.string.general_next);

        mSubmitButton.setTag(280);
        mSubmitButton.setOnClickListener(this);

        mCheckBox1.setOnCheckedChangeListener(mCheckBoxListener1);

        // Only the first password field is used here, so the second container is hidden.
        passwordContainer2.setVisibility(View.GONE);

        return passwordView;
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
