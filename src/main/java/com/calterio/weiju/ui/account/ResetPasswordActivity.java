/*
 * Lets the signed-in user change their password through a form that is inflated into the base
 * layout's empty container. The first field is sent as the old password, the second as the new
 * one, and the third only has to match the second. Each text change re-checks all three fields,
 * and submit is enabled only when every trimmed value is within the configured length range and
 * the second equals the third. A submit click builds a bundle and starts an AccountLoader under id
 * 3865. When the load finishes, the activity either shows a success toast and closes, or shows the
 * result's message. onCreate must inflate the form before init() looks up its views.
 */
package com.calterio.weiju.ui.account;

import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.utils.ToastUtility;

/**
 * 设置新密码
 *
 */
public class ResetPasswordActivity extends BaseActivity {
    public static final String TAG = ResetPasswordActivity.class.getCanonicalName();

    private Bundle mBundle;
    private EditText mPasswordEditText1;
    private EditText mPasswordEditText2;
    private EditText mPasswordEditText3;
    private CheckBox mCheckBox1;
    private CheckBox mCheckBox2;
    private CheckBox mCheckBox3;
    private Button mSubmitButton;
    private int PASSWORD_MIN_LENGTH ;
    private int PASSWORD_MAX_LENGTH ;
    /**
     * Handles the password-change request. onLoadFinished destroys the finished loader straight
     * away, so the next submit makes a fresh AccountLoader instead of getting the cached result
     * again.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            return new AccountLoader(ResetPasswordActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            getLoaderManager().destroyLoader(loader.getId());
            final AccountLoader cartoonLoader = (AccountLoader) loader;

            // Only the id started by resetNewPassword is handled here. When isLocalCode() is true
            // the change is treated as a success; any other result shows the message the result
            // carries.
            if (loader.getId() == 3865) {
                if (result.isLocalCode()) {
                    ToastUtility.showToast(ResetPasswordActivity.this, R.string.common_password_reset_success);
                    finish();
                } else {
                    // 提示失败信息
                    ToastUtility.showToast(ResetPasswordActivity.this, result.getMessage());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    /**
     * 添加其他View<br>
     */
    private void addOtherView() {
        // The layout is inflated with no parent and then added by hand to emptyContainer. This
        // container must exist in the layout that BaseActivity sets up, or the cast and addView
        // fail.
        final View resetView = getLayoutInflater().inflate(R.layout.password_reset, null);
        final ViewGroup container = ((ViewGroup) findViewById(R.id.emptyContainer));
        container.addView(resetView);
    }

    private void init() {
        // The length limits come from integer resources, so they must be read here before any
        // watcher calls refreshSubmitButton.
        PASSWORD_MIN_LENGTH = getResources().getInteger(R.integer.password_min_length);
        PASSWORD_MAX_LENGTH = getResources().getInteger(R.integer.password_max_length);
        mPasswordEditText1 = ((EditText) findViewById(R.id.passwordEditText1));
        mPasswordEditText2 = ((EditText) findViewById(R.id.passwordEditText2));
        mPasswordEditText3 = ((EditText) findViewById(R.id.passwordEditText3));
        mCheckBox1 = (CheckBox) findViewById(R.id.checkBox1);
        mCheckBox2 = ((CheckBox) findViewById(R.id.checkBox2));
        mCheckBox3 = ((CheckBox) findViewById(R.id.checkBox3));
        mSubmitButton = ((Button) findViewById(R.id.submitButton));

        mPasswordEditText1.addTextChangedListener(mPasswordWatcher1);
        mPasswordEditText2.addTextChangedListener(mPasswordWatcher2);
        mPasswordEditText3.addTextChangedListener(mPasswordWatcher3);
        // The watchers are attached before the fields are cleared, so these setText calls already
        // run refreshSubmitButton and set the button's first enabled state.
        mPasswordEditText1.setText("");
        mPasswordEditText2.setText("");
        mPasswordEditText3.setText("");

        // On Android, setting a password input type switches the field to a monospace font. Each
        // setTypeface(DEFAULT) right after brings back the normal font.
        mPasswordEditText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordEditText1.setTypeface(Typeface.DEFAULT);

        mPasswordEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordEditText2.setTypeface(Typeface.DEFAULT);

        mPasswordEditText3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordEditText3.setTypeface(Typeface.DEFAULT);

        // tag identifying the submit button in onClick
        mSubmitButton.setTag(277);
        // onClick reads this Integer tag to route the click to submit().
        mSubmitButton.setOnClickListener(this);

        mCheckBox1.setOnCheckedChangeListener(mCheckBoxListener1);
        mCheckBox2.setOnCheckedChangeListener(mCheckBoxListener2);
        mCheckBox3.setOnCheckedChangeListener(mCheckBoxListener3);
    }

    /**
     * All three watchers do the same thing: any edit in any field re-checks all three fields
     * together, not just the one that changed.
     */
    private TextWatcher mPasswordWatcher1 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshSubmitButton(mPasswordEditText1.getText().toString().trim(),mPasswordEditText2.getText().toString().trim(),
                    mPasswordEditText3.getText().toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mPasswordWatcher2 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshSubmitButton(mPasswordEditText1.getText().toString().trim(),mPasswordEditText2.getText().toString().trim(),
                    mPasswordEditText3.getText().toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mPasswordWatcher3 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshSubmitButton(mPasswordEditText1.getText().toString().trim(),mPasswordEditText2.getText().toString().trim(),
                    mPasswordEditText3.getText().toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Each value is already trimmed, so leading and trailing spaces do not count toward the
     * length. For example, if the resources give a minimum of 6 and a maximum of 16, the inputs
     * "oldpass", "abc123 " and "abc123" pass: the second value trims to "abc123", it has 6
     * characters, and it equals the third. If the third were "abc124", the button would be
     * disabled.
     */
    private void refreshSubmitButton(CharSequence passwordText1, String passwordText2, String passwordText3) {
        if ((passwordText1.length() >= PASSWORD_MIN_LENGTH) && (passwordText1.length() <= PASSWORD_MAX_LENGTH) && (passwordText2.length() >= PASSWORD_MIN_LENGTH)
                && (passwordText2.length() <= PASSWORD_MAX_LENGTH)  && (passwordText3.length() >= PASSWORD_MIN_LENGTH)
                && (passwordText3.length() <= PASSWORD_MAX_LENGTH) && passwordText2.equals(passwordText3)) {
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setEnabled(false);
        }
    }

    /**
     * When the box is checked, the text is shown in clear; when unchecked, it is masked. The same
     * pattern is repeated for each field.
     */
    CompoundButton.OnCheckedChangeListener mCheckBoxListener1 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mPasswordEditText1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPasswordEditText1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            mPasswordEditText1.setSelection(mPasswordEditText1.getText().toString().length());
        }
    };

    CompoundButton.OnCheckedChangeListener mCheckBoxListener2 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mPasswordEditText2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPasswordEditText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            mPasswordEditText2.setSelection(mPasswordEditText2.getText().toString().length());

        }
    };

    CompoundButton.OnCheckedChangeListener mCheckBoxListener3 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mPasswordEditText3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPasswordEditText3.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            mPasswordEditText3.setSelection(mPasswordEditText3.getText().toString().length());
        }
    };

    /**
     * If there is no active account, the method returns without any feedback. The phone number
     * comes from that account, and the old and new passwords come from fields 1 and 2.
     */
    private void resetNewPassword() {

    	Account currAccount = SettingsUtility.getActiveAccount(this);
		if (currAccount == null){
			return;
		}
        Bundle bundle = new Bundle();
        String newPasw = mPasswordEditText2.getText().toString().trim();
        String oldPasw = mPasswordEditText1.getText().toString().trim();
        bundle.putString("extra.account.phonenum", currAccount.getAccPhonenum());
        bundle.putString("extra.account.oldpwd", oldPasw);
        bundle.putString("extra.account.passwd", newPasw);
        // initLoader would reuse a loader that already exists with this id and ignore the new
        // bundle. Destroying it first makes sure the current field values are the ones sent.
        getLoaderManager().destroyLoader(3865);
        getLoaderManager().initLoader(3865, bundle, mXZJAccountLoaderCallbacks);
    }

    private void submit() {
        resetNewPassword();
        
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed to an int. Any tag other than 277 is passed on to BaseActivity's
        // onClick.
        final int id = (Integer) v.getTag();

        switch (id) {

            case 277:
                submit();
                break;
	        default:
		        super.onClick(v);
		        break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the intent's extras bundle, stored as a field.
        mBundle = getIntent().getExtras();
        setTitle(R.string.common_password_reset_title);
        addOtherView();
        init();
        
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
