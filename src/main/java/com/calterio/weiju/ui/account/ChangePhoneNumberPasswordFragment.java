/*
 * Provides the first step of changing the phone number: the user re-enters the account password,
 * and the step advances only if it checks out. The submit button is enabled only while the trimmed
 * password length lies within limits read from resources. A tap starts AccountLoader under id 3868
 * with the phone number and password, and the callbacks either open the verification step or show
 * a toast for the result code. It reuses the password_forget layout, hiding its second password
 * field and relabelling the button as "next".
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ToastUtility;

public class ChangePhoneNumberPasswordFragment extends Fragment implements View.OnClickListener
{
    public static final String TAG = ChangePhoneNumberPasswordFragment.class.getCanonicalName();
    
    /**
     * Read from integer resources in onCreate, which runs before onCreateView attaches the text
     * watcher that compares against them.
     */
    private int PASSWORD_MIN_LENGTH;
    
    private int PASSWORD_MAX_LENGTH;
    
    /**
     * These are the fragment arguments; ChangePhonenumberActivity passes its whole intent extras
     * bundle here, so both the phone number and the account key keys come from the launching
     * intent.
     */
    private Bundle mBundle;
    
    private CheckBox mCheckBox1;
    
    private Button mSubmitButton;
    
    private EditText mPasswordEditText1;
    
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>()
    {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args)
        {
            // The args bundle is the one built in verifyPassword, so the loader receives the phone
            // number and password under the "extra.account." keys.
            return new AccountLoader(getActivity(), args);
        }
        
        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data)
        {
            // Destroyed as soon as it delivers, so the finished loader does not stay registered
            // under 3868 and report this same result again.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            
            AccountLoader loadert = (AccountLoader) loader;
            
            int id = loader.getId();
            
            // Only responds to 3868, the id verifyPassword uses.
            if (id == 3868)
            {
                // When the result is not a local code, the message carried by the result is shown
                // as a toast instead of interpreting verifyRet.
                if (data.isLocalCode())
                {
                    int verifyRet = loadert.getVerifyRet();
                    
                    if (verifyRet == 1)
                    {
                        // success
                        next();
                    }
                    else if (verifyRet == 0)
                    {
                        // error input
                        ToastUtility.showToast(getActivity(), R.string.account_verifypwd_ret_error);
                    }
                    else if (verifyRet == -1)
                    {
                        // busy
                        ToastUtility.showToast(getActivity(), R.string.account_verifypwd_ret_busy);
                    }
                    else if (verifyRet == -2)
                    {
                        // more than error retry times
                        String retry_times_error = String.format(
                                getString(R.string.account_verifypwd_ret_more_times),
                                loadert.getRetryTime());
                        ToastUtility.showToast(getActivity(), retry_times_error);
                    }
                    else
                    {
                        // Any code outside 1, 0, -1 and -2 is shown with its numeric value
                        // formatted into the generic error string.
                        String anythingError = String.format(
                                getString(R.string.account_verifypwd_ret_unknow),
                                loadert.getVerifyRet());
                        ToastUtility.showToast(getActivity(), anythingError);
                    }
                }
                else
                {
                    ToastUtility.showToast(getActivity(), data.getMessage());
                }
            }
            
        }
        
        @Override
        public void onLoaderReset(Loader<WeijuResult> loader)
        {
            
        }
    };
    
    /**
     * Switches between showing and masking the password as the checkbox toggles.
     */
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener1 = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                mPasswordEditText1
                        .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else
            {
                mPasswordEditText1
                        .setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            
            // Swapping the transformation method can move the cursor, so it is placed back at the
            // end of the text.
            mPasswordEditText1.setSelection(mPasswordEditText1.getText().toString().length());
        }
    };
    
    private TextWatcher mPasswordWatcher1 = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Uses the trimmed text, so leading and trailing spaces do not count toward the length
            // limits; verifyPassword also trims before sending.
            refreshSubmitButton(mPasswordEditText1.getText().toString().trim());
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
            
        }
    };
    
    @Override
    public void onClick(View v)
    {
        // The only view registered with this listener in onCreateView is the submit button, which
        // carries tag 280.
        int tag = (Integer) v.getTag();
        if (tag == 280)
        {
            verifyPassword();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        
        PASSWORD_MIN_LENGTH = getResources().getInteger(R.integer.password_min_length);
        PASSWORD_MAX_LENGTH = getResources().getInteger(R.integer.password_max_length);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // the container.
        View view = inflater.inflate(R.layout.password_forget, null);
        
        View containerView2 = view.findViewById(R.id.passwordContainer2);
        mPasswordEditText1 = (EditText) view.findViewById(R.id.passwordEditText1);
        mCheckBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
        mSubmitButton = (Button) view.findViewById(R.id.submitButton);
        
        mPasswordEditText1.addTextChangedListener(mPasswordWatcher1);
        
        // This runs after the watcher is attached, so refreshSubmitButton checks the empty text
        // right away and sets the button's initial state.
        mPasswordEditText1.setText("");
        mPasswordEditText1.setHint(R.string.common_password_change_hint);
        mSubmitButton.setText(R.string.general_next);
        mSubmitButton.setTag(280);
        
        mSubmitButton.setOnClickListener(this);
        
        mCheckBox1.setOnCheckedChangeListener(mCheckBoxListener1);
        containerView2.setVisibility(View.GONE); // hide the second password input
        
        return view;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    /**
     * Starts a new ChangePhonenumberActivity whose fragment extra names the verification step,
     * passing on only the account key. The current screen is not finished here.
     */
    private void next()
    {
        String accountKey = mBundle.getString("extra.account.key");
        
        android.content.Intent intent = new Intent(getActivity(),
                ChangePhonenumberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.cynonex.weiju.fragment", ChangePhonenumberVerificationFragment.TAG);
        bundle.putString("extra.account.key", accountKey);
        intent.putExtras(bundle);
        startActivity(intent);
        
        if (Constants.isTransitionAnimationEnabled())
        {
            // The custom enter and exit animations apply only when the global transition flag is
            // on; otherwise the platform default transition is used.
            getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }
    
    /**
     * The bounds are inclusive: a length equal to either limit enables the button, and anything
     * shorter or longer disables it.
     */
    private void refreshSubmitButton(CharSequence password)
    {
        if (password.length() >= PASSWORD_MIN_LENGTH
                && password.length() <= PASSWORD_MAX_LENGTH)
        {
            mSubmitButton.setEnabled(true);
        }
        else
        {
            mSubmitButton.setEnabled(false);
        }
    }
    
    private void verifyPassword()
    {
        String account = mBundle.getString("extra.account.phonenum");
        String password = mPasswordEditText1.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("extra.account.phonenum", account);
        bundle.putString("extra.account.passwd", password);
        // Destroying first makes initLoader create a fresh loader with this new bundle. Otherwise
        // an existing loader under 3868 would be reused with its old arguments.
        getActivity().getLoaderManager().destroyLoader(3868);
        getActivity().getLoaderManager().initLoader(3868, bundle,
                mXZJAccountLoaderCallbacks);
    }
}
