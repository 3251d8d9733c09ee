/*
 * First reset step: the user fills in a phone number, an image code, a verification code and a new
 * password on one screen. Three loader ids on the activity's LoaderManager drive it. 3869 fetches
 * the image code, in onCreate and on tapping the image. 3864 requests a verification code once a
 * valid image code is typed, then starts a 60-second countdown. 3871 submits phone, code and
 * password, and opens login on success. Text watchers recompute which buttons are enabled after
 * every edit, and onDestroy cancels the timer and loaders.
 */
package com.calterio.weiju.ui.account;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ImgCodeLoader;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

public class ForgetPasswordVerificationFragment extends Fragment implements View.OnClickListener
{
	public static final String  TAG = ForgetPasswordVerificationFragment.class.getCanonicalName();

	private Button							mNextButton;
    private EditText						mPhoneEditText;
    private EditText						mImgeCodeEditText;
    private EditText						mVerificationEditText;
    private Button							mVerificationButton;
    
    private EditText	 					mPasswordEditText1;
    private CheckBox						mCheckBox1;
    
    private ImageView				mRefreshImgeButton;
    
    private Bundle							mBundle;
    
    private String							mMCode = "";
    /**
     * Phone number taken from the arguments, or empty when absent. It is written into the phone
     * field as the last step of onCreateView.
     */
    private String							mDefaultPhonenumber;
    
    /**
     * Expected lengths for the verification code and the image code, loaded from resources in
     * onCreate. The buttons are enabled only on an exact length match.
     */
    private int								MCODE_LENGTH;
    private int								IMG_CODE_LENGTH;
    
    
    private int				PASSWORD_MAX_LENGTH;
    private int             PASSWORD_MIN_LENGTH;
   	
   	
   	/**
   	 * False while the countdown runs. refreshVerificationButton uses it to keep the request button
   	 * disabled, even when the fields are valid, until onFinish sets it back to true.
   	 */
   	private boolean			mCountDownFinished = true;
   	
   	/**
   	 * Sends the trimmed phone and image code, with mode type 1, under id 3864. It stops with a
   	 * toast unless isImgCode accepts the image code. The phone number itself is not rechecked
   	 * here.
   	 */
   	private void getVerificationCode() {
		String phoneNumber = mPhoneEditText.getText().toString().trim();
		String imgCode = mImgeCodeEditText.getText().toString().trim();
		
		if (!isImgCode(imgCode)) {
			ToastUtility.showToast(getActivity(), R.string.common_img_mcode_error);
			return;
		}
		
		Bundle args = new Bundle();
		
		args.putString("extra.account.phonenum", phoneNumber);
		args.putString("extra.account.imgcode", imgCode);
		args.putInt("extra.account.mode.type", 1);
		
		// Destroy-then-init forces a fresh request each time instead of reusing a previous
		// loader's result.
		getActivity().getLoaderManager().destroyLoader(3864);
		getActivity().getLoaderManager().initLoader(3864, args, mXZJAccountLoaderCallbacks);
   	}
   	
   	/**
   	 * Sends empty args under id 3869. The new image is applied to the image view in
   	 * onLoadFinished.
   	 */
   	private void refreshImgCode() {
   		
   		Bundle args = new Bundle();
   		
   		getActivity().getLoaderManager().destroyLoader(3869);
   		getActivity().getLoaderManager().initLoader(3869, args, mXZJAccountLoaderCallbacks);
   	}
   	
   	/**
   	 * Enables the request button only when the phone is non-empty, the untrimmed image code has
   	 * exactly IMG_CODE_LENGTH characters and no countdown is running. During a countdown it stays
   	 * disabled whatever the fields hold.
   	 */
   	private void refreshVerificationButton() {
        String phoneNumber = mPhoneEditText.getText().toString();
        String imgeCode = mImgeCodeEditText.getText().toString();
        
        if ((phoneNumber.length() > 0) && (imgeCode.length() == IMG_CODE_LENGTH)) {
        	mVerificationButton.setEnabled(mCountDownFinished);
        } else  {
        	mVerificationButton.setEnabled(false);
        }          
   		
   	}
   	
   	/**
   	 * Accepts exactly four characters, so an empty string or "abc" returns false and "ab12"
   	 * returns true.
   	 */
   	private boolean isImgCode(String imgCode) {
   		if (!"".equals(imgCode)) {
   			if (imgCode.length() == 4) {
   				return true;
   			}
   		}
   		
   		return false;
   	}
   	
   	private boolean isValidMCode(String mCode) {
   		if (mMCode.equals(mCode)) {		
   			return false;
   		} 
   		return true;
   	}
   	
	
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<WeijuResult>()
	    {
	        @Override
	        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
	           
	        	// The two account requests show a progress indicator keyed by their id, while the
	        	// image fetch loads quietly. Any other id gets a plain AccountLoader without
	        	// progress.
	        	if (id == 3864) {
	        		ProgressUtility.showProgress(getActivity(), 3864);
	        		return new AccountLoader(getActivity(), args);	
	        	} else if (id == 3869) {
	        		return new ImgCodeLoader(getActivity(), args);	
	        	} else if (id == 3871) {
	        		ProgressUtility.showProgress(getActivity(), 3871);
	        		return	new AccountLoader(getActivity(), args);
	        	}
	        	
	            return new AccountLoader(getActivity(), args);
	        }
	        
	        @Override
	        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult middleRes) {
	        	// Each finished loader is removed, so a later tap on the same action creates a new
	        	// request.
	        	getActivity().getLoaderManager().destroyLoader(loader.getId());
	            int id = loader.getId();
	            
	            if (id == 3864) {
		            AccountLoader loaderReal = (AccountLoader) loader; 
		            ProgressUtility.dismissProgress();		
					// On success the countdown starts, which disables the request button for the
					// next 60 seconds.
					if (middleRes.isLocalCode()) {
						mVerificationCountDownTimer.start();
					} else {
						ToastUtility.showToast(getActivity(), middleRes.getMessage());
					}
				} else if (id == 3869) {
					ImgCodeLoader loaderReal = (ImgCodeLoader) loader; 
					// The image is replaced only when both the response and its byte array are
					// present; otherwise the previous image stays.
					if (loaderReal.getImgCodeResp() != null && loaderReal.getImgCodeResp().getImg() != null) {
						mRefreshImgeButton.setImageBitmap(BitmapFactory.decodeByteArray(loaderReal.getImgCodeResp().getImg(), 
		    					0, loaderReal.getImgCodeResp().getImg().length));
					}
					
				} else if (id == 3871) {
					
		            AccountLoader loaderReal = (AccountLoader) loader; 
		            ProgressUtility.dismissProgress();		
					if (middleRes.isLocalCode()) {
						// On success the user is told and sent to login with the phone field's
						// untrimmed text.
						ToastUtility.showToast(getActivity(), R.string.forget_password_success);
						WeijuApplication.getInstance().openLogin(getActivity(),mPhoneEditText.getText().toString());
					} else {
						ToastUtility.showToast(getActivity(), middleRes.getMessage());
					}	
				}
	        }
	     
	        @Override
	        public void onLoaderReset(Loader<WeijuResult> loader) {
	        }
	    };	
   	
	    /**
	     * Runs 60,000 ms in 1,000 ms steps. onTick shows whole seconds left by integer division,
	     * so 59,400 ms displays as 59.
	     */
	    CountDownTimer mVerificationCountDownTimer = new CountDownTimer(60 * 1000, 1000)
	    {
	
	        @Override
	        public void onTick(long millisUntilFinished)
	        {
	            String text = String.format(getResources().getString(R.string.common_mcode_countdown),
	                    millisUntilFinished/1000);
	            mVerificationButton.setText(text);
	            // The flag is set again on every tick, so a text-watcher refresh in between cannot
	            // re-enable the button mid-countdown.
	            mCountDownFinished = false;
	            refreshVerificationButton();
	        }
	
	        @Override
	        public void onFinish()
	        {
	        	mVerificationButton.setText(R.string.account_register_verification);
	            // Restores the label and the flag, then re-evaluates, so the button comes back
	            // only if the phone and image code are still valid.
	            mCountDownFinished = true;
	            refreshVerificationButton();
	        }
	    };
   	   	
	private TextWatcher mPasswordWatcher1 = new TextWatcher()
	{
	
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	        // The password watcher refreshes both buttons, keeping their states current after
	        // every edit.
	        refreshVerificationButton();
	        refreshNextButton();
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
     * Switches the password field between plain and masked text and keeps the cursor at the end.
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
	    
    /**
     * This watcher is attached to both the phone field and the image-code field, so editing either
     * one re-evaluates both buttons.
     */
    private TextWatcher mPhoneWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	refreshVerificationButton();
        	refreshNextButton();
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
     * Only the next button depends on the verification code.
     */
    private TextWatcher mVerificationWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	refreshNextButton();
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
   	 * Next needs a non-empty phone, a password length within [min, max] and a verification code of
   	 * exactly MCODE_LENGTH characters. If MCODE_LENGTH is 6, "12345" keeps the button disabled.
   	 * The image code is not required here.
   	 */
   	private void refreshNextButton()
	{
		String phone = mPhoneEditText.getText().toString();
	    String password = mPasswordEditText1.getText().toString();
	    String verification = mVerificationEditText.getText().toString();
	    
	    if (phone.length() > 0
	            && password.length() >= PASSWORD_MIN_LENGTH
	            && password.length() <= PASSWORD_MAX_LENGTH
	            && verification.length() == MCODE_LENGTH)
	    {
	        mNextButton.setEnabled(true);
	    }
	    else
	    {
	        mNextButton.setEnabled(false);
	    }
	}  
   	
   	/**
   	 * Sends the trimmed phone, code and password under id 3871. The result handler shows a toast
   	 * and opens login on success.
   	 */
   	private void submit() {
		String phoneNumber = mPhoneEditText.getText().toString().trim();
		String mCode = mVerificationEditText.getText().toString().trim();
		String password = mPasswordEditText1.getText().toString().trim();
		
		Bundle args = new Bundle();
		
		args.putString("extra.account.phonenum", phoneNumber);
		args.putString("extra.account.passwd", password);
		args.putString("extra.account.mcode", mCode);	
		
		getActivity().getLoaderManager().destroyLoader(3871);
   		getActivity().getLoaderManager().initLoader(3871, args, mXZJAccountLoaderCallbacks);	
   	}
   	
   	
   	
	
	private void startPasswordActivity() 	{
		Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
		intent.putExtra("com.cynonex.weiju.fragment", ForgetPasswordFragment.TAG);
		
		Bundle bundle = new Bundle();
		
		bundle.putString("com.cynonex.weiju.phonenumber", mPhoneEditText.getText().toString().trim());
		bundle.putString("com.cynonex.weiju.mcode", mVerificationEditText.getText().toString().trim());
		bundle.putString("com.cynonex.weiju.imgcode", mImgeCodeEditText.getText().toString().trim());
		
		intent.putExtra("com.cynonex.weiju.bundle", bundle);
		
		startActivity(intent);
		
		if(Constants.isTransitionAnimationEnabled()) {
			getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
		}	
	}

	
	@Override
	public void onClick(View v)
	{
	    // Tags map 280 to submit, 281 to the code request and 289 to an image refresh. Other
	    // values are ignored.
	    int tag = (Integer) v.getTag();
	    
	    switch (tag)
	    {
	        case 280:
	        	submit();
	        	break;
	        	
	        case 281:
	            getVerificationCode();
	            break;
	            
	        case 289:
	        	refreshImgCode();
	        	break;
	        	
	        default:
	            break;
	    }
	   
	}
	   	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    // Cancelling the timer stops onTick from reaching resources and views after the fragment
	    // is gone.
	    mVerificationCountDownTimer.cancel();
	    // Loaders run on the activity's manager, so they are destroyed here to keep results away from this fragment.
	    if (getActivity() != null) {
	        getActivity().getLoaderManager().destroyLoader(3864);
	        getActivity().getLoaderManager().destroyLoader(3869);
	        getActivity().getLoaderManager().destroyLoader(3871);
	    }
	    // Dismisses any progress indicator left by a request still in flight.
	    ProgressUtility.dismissProgress();
	}	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mBundle = getArguments();
		
		// The containsKey check keeps mDefaultPhonenumber at "" rather than null, because it is
		// later passed to setText.
		if (mBundle != null && mBundle.containsKey("com.cynonex.weiju.phonenumber")) {
			mDefaultPhonenumber = mBundle.getString("com.cynonex.weiju.phonenumber");
		} else {
			mDefaultPhonenumber = "";
		}
		
		MCODE_LENGTH = getResources().getInteger(R.integer.mcode_length);		
        PASSWORD_MIN_LENGTH = getResources().getInteger(R.integer.password_min_length);
        PASSWORD_MAX_LENGTH = getResources().getInteger(R.integer.password_max_length);
        IMG_CODE_LENGTH = getResources().getInteger(R.integer.img_code_length);
        
        // Requests the first image code as soon as the fragment is created, before its views
        // exist.
        refreshImgCode();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // Inflated with no parent, as in the second step.
        View view = inflater.inflate(R.layout.verification, null);
        
	    mPhoneEditText = (EditText) view.findViewById(R.id.phoneEditText);
        mVerificationEditText = (EditText) view.findViewById(R.id.verificationEditText);
        mImgeCodeEditText = (EditText) view.findViewById(R.id.imgCodeEditText);
		mVerificationButton = (Button) view.findViewById(R.id.verificationButton);
	    mNextButton = (Button) view.findViewById(R.id.nextButton);
	    
	    mRefreshImgeButton = (ImageView) view.findViewById(R.id.imgCodeButton);
	    
	    mPasswordEditText1 = (EditText) view.findViewById(R.id.passwordEditText1);
	    mCheckBox1 = (CheckBox) view.findViewById(R.id.checkBox1);	    
	    
	    
	    // The watchers are attached before any setText call, so the programmatic text changes
	    // below also run the button refreshes.
	    mPhoneEditText.addTextChangedListener(mPhoneWatcher);
        mImgeCodeEditText.addTextChangedListener(mPhoneWatcher);
        mPasswordEditText1.addTextChangedListener(mPasswordWatcher1);
        mVerificationEditText.addTextChangedListener(mVerificationWatcher);
        
	    mPasswordEditText1.setText("");
		mCheckBox1.setOnCheckedChangeListener(mCheckBoxListener1);
	    
	    // These explicit states are set after the password clear has already run the refreshes.
	    mVerificationButton.setEnabled(true);
	    mNextButton.setEnabled(false);
	    

	    // Click routing tags, read back in onClick.
	    mVerificationButton.setTag(Integer.valueOf(281));
	    mNextButton.setTag(Integer.valueOf(280));
	    mRefreshImgeButton.setTag(Integer.valueOf(289));
	    
	    mVerificationButton.setOnClickListener(this);
	    mNextButton.setOnClickListener(this);
	    mRefreshImgeButton.setOnClickListener(this);
	    
	    // Setting the prefill last fires mPhoneWatcher, which recomputes both buttons from the
	    // final field contents and so overrides the explicit states set above.
	    mPhoneEditText.setText(mDefaultPhonenumber);
	    
	    return view;
	}
	
}
