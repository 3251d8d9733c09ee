/*
 * Second reset step: the user enters a new password twice, and submit is enabled only when both
 * entries fall within the configured length range and match. On submit, the phone number and code
 * are taken from the fragment's arguments, which ForgetPasswordActivity forwards from its bundle
 * extra, and sent with the password to an AccountLoader under id 3865 on the activity's
 * LoaderManager. On success the app's login screen opens with the account's phone number;
 * otherwise the server message is toasted. Each checkbox switches one field between masked and
 * plain text.
 */
package com.calterio.weiju.ui.account;

import android.app.LoaderManager;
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
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

public class ForgetPasswordFragment extends Fragment implements View.OnClickListener
{
	public static final String  TAG = ForgetPasswordFragment.class.getCanonicalName();
	
    private EditText	 					mPasswordEditText1;
    private EditText	 					mPasswordEditText2;
    private CheckBox						mCheckBox1;
    private CheckBox						mCheckBox2;
    
    private Button                          mSubmitButton;
    
    /**
     * Both bounds are filled from integer resources in onCreate, before any view exists, so
     * refreshSubmitButton always compares against loaded values.
     */
    private int				PASSWORD_MAX_LENGTH;
    private int             PASSWORD_MIN_LENGTH;
    
    /**
     * The arguments bundle; submit reads the phone-number and code keys from it, so it must be
     * non-null once the button can be pressed.
     */
    private Bundle			mBundle;
	
    
    @Override
	public void onClick(View v) {
    	// The view tag must be an Integer. Only the submit button registers this listener, with
    	// tag 277.
    	int tag = (Integer)v.getTag();
    	
    	switch (tag) {
    		case 277:
    			submit();
    			break;
    		default:
    	}
		
	}
	
	private void submit() {
		
		String phoneNum = mBundle.getString("com.cynonex.weiju.phonenumber");
		String mCode = mBundle.getString("com.cynonex.weiju.mcode");
		
		// Only the first field is sent. The button that leads here is enabled only while both
		// trimmed fields are equal, so either one would serve.
		String password = mPasswordEditText1.getText().toString().trim();
		
		Bundle args = new Bundle();
		
		args.putString("extra.account.phonenum", phoneNum);
		args.putString("extra.account.passwd", password);
		args.putString("extra.account.mcode", mCode);
		
		// Destroying first discards any earlier loader under 3865, so initLoader builds a new one
		// with these args instead of handing back a cached result.
		getActivity().getLoaderManager().destroyLoader(3865);
		getActivity().getLoaderManager().initLoader(3865, args, mXZJAccountLoaderCallbacks);
	}
	
	
	/**
	 * Both trimmed strings must lie within [min, max] and be equal. With a range of 6 to 16,
	 * "abc123"/"abc123" enables the button, "abc123"/"abc124" disables it, and "abc12"/"abc12"
	 * fails on length.
	 */
	private void refreshSubmitButton(CharSequence now, String confirm) {
		if(now.length() >= PASSWORD_MIN_LENGTH 
				&& now.length() <= PASSWORD_MAX_LENGTH	
				&& confirm.length() >= PASSWORD_MIN_LENGTH
				&& confirm.length() <= PASSWORD_MAX_LENGTH
				&& now.equals(confirm)) {
			
			mSubmitButton.setEnabled(true);
		} else {
			mSubmitButton.setEnabled(false);
		}
	}
    
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks =
        new LoaderManager.LoaderCallbacks<WeijuResult>()
    {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
           
            // The progress indicator is keyed by the loader id and dismissed in onLoadFinished.
            if (id == 3865) {
            	ProgressUtility.showProgress(getActivity(), 3865);
            }
            
            return new AccountLoader(getActivity(), args);
        }
        
        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult middleRes) {
        	// The result can arrive after the fragment has detached, and without an activity
        	// neither the loader manager nor the login screen can be reached.
        	if (getActivity() == null) {
        		return;
        	}
        	// Removing the finished loader stops the manager from delivering this same result
        	// again when the id is reused or the activity restarts.
        	getActivity().getLoaderManager().destroyLoader(loader.getId()); 
        	
            int id = loader.getId();
            
            AccountLoader loaderReal = (AccountLoader) loader;

            if (id == 3865) {
            	ProgressUtility.dismissProgress();		
            	// isLocalCode is treated as success. The phone number for login comes from the
            	// loader's account, not from the arguments.
            	if (middleRes.isLocalCode()) {
            		WeijuApplication.getInstance().openLogin(getActivity(),loaderReal.account.getAccPhonenum());
            	} else {
             		ToastUtility.showToast(getActivity(), middleRes.getMessage());
            	}
            }
        }
     
        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };	
	private TextWatcher mPasswordWatcher1 = new TextWatcher()
	{
	
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	        // Both watchers read both fields instead of s, so an edit to either one re-checks the
	        // pair.
	        refreshSubmitButton(mPasswordEditText1.getText().toString().trim(), mPasswordEditText2.getText().toString().trim());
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
    
    private TextWatcher mPasswordWatcher2 = new TextWatcher()
	{
	
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	    	
	        refreshSubmitButton(mPasswordEditText1.getText().toString().trim(), mPasswordEditText2.getText().toString().trim());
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
    
    
    /**
     * Checked shows the password as plain text and unchecked masks it. The selection is then moved
     * to the end so the cursor stays after the last character when the transformation changes.
     */
    CompoundButton.OnCheckedChangeListener mCheckBoxListener1 = new CompoundButton.OnCheckedChangeListener()
    {
	
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    {
	        if (isChecked)
	        {
	            mPasswordEditText1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	        }	else {
	            mPasswordEditText1.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        }
	        mPasswordEditText1.setSelection(mPasswordEditText1.getText().toString().length());
	    }
    };
    
    CompoundButton.OnCheckedChangeListener mCheckBoxListener2 = new CompoundButton.OnCheckedChangeListener()
    {
	
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    {
	        if (isChecked)
	        {
	            mPasswordEditText2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	        }	else {
	            mPasswordEditText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        }
	        mPasswordEditText2.setSelection(mPasswordEditText2.getText().toString().length());
	    }
    };
	    
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBundle = getArguments();
		
        PASSWORD_MIN_LENGTH = getResources().getInteger(R.integer.password_min_length);
        PASSWORD_MAX_LENGTH = getResources().getInteger(R.integer.password_max_length);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    // Inflated with no parent, so the root's layout parameters are not resolved against
	    // container.
	    View view = inflater.inflate(R.layout.password_forget, null);
		
		mPasswordEditText1 = (EditText) view.findViewById(R.id.passwordEditText1);
		mPasswordEditText2 = (EditText) view.findViewById(R.id.passwordEditText2);
		mCheckBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
		mCheckBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
		mSubmitButton = (Button) view.findViewById(R.id.submitButton);
		
	    // The watchers are attached before the fields are cleared, so the setText calls run
	    // refreshSubmitButton and leave submit disabled from the start.
	    mPasswordEditText1.addTextChangedListener(mPasswordWatcher1);
	    mPasswordEditText2.addTextChangedListener(mPasswordWatcher2);
	    
	    mPasswordEditText1.setText("");
	    mPasswordEditText2.setText("");
		
		// The tag routes clicks in onClick; 277 is the only handled value.
		mSubmitButton.setTag(Integer.valueOf(277));
		mSubmitButton.setOnClickListener(this);
		
		mCheckBox1.setOnCheckedChangeListener(mCheckBoxListener1);
		mCheckBox2.setOnCheckedChangeListener(mCheckBoxListener2);
		
		
		return view;
	}
	
}
