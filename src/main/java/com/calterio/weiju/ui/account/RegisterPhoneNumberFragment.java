/*
 * Collects a phone number and password for registration and passes them to RegisterActivity, along
 * with RegisterVerificationFragment's tag. Both text watchers call refreshNextButton on every
 * edit, so the next button is enabled only while the phone field has text and the password length
 * is within the resource bounds. The zone label opens PhoneZoneNumActivity and is filled from the
 * server domain stored in settings, both when the view is built and after any started activity
 * returns a result. onCreate runs before onCreateView, so the length bounds are loaded before any
 * watcher can fire.
 */
package com.calterio.weiju.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.xzj.resp.ServerData;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.Utility;

public class RegisterPhoneNumberFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = RegisterPhoneNumberFragment.class.getCanonicalName();

	private EditText mPhoneEditText;
	private EditText mPasswordEditText;
	private Button mNextButton;
	private CheckBox mCheckBox;
	private TextView mZoneTextView;
	private Bundle mBundle;
	/**
	 * Inclusive password length bounds, read from integer resources in onCreate before any view or
	 * watcher exists.
	 */
	private int PASSWORD_MIN_LENGTH;
	private int PASSWORD_MAX_LENGTH;
	/**
	 * Last server domain read from settings; its name labels the zone text, and it is read again
	 * after any activity result.
	 */
	private ServerData serverData;

	/**
	 * Runs on every password edit so the next button follows the current length.
	 */
	private TextWatcher mPasswordWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			refreshNextButton();
		}
	};

	private TextWatcher mPhoneWatcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			refreshNextButton();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	/**
	 * On confirm, opens LoginVerificationActivity with the trimmed phone number nested inside a
	 * bundle under the bundle extra, not as a top-level extra; any other dialog id does nothing.
	 */
	private DialogCallback mGotoVerificationLoginCallback = new DialogCallback() {

		@Override
		public void callback(View v, int id, Object object) {
			// 265: confirm button
			if (id == 265) {
				Intent intent = new Intent(getActivity(), LoginVerificationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("com.cynonex.weiju.phonenumber", mPhoneEditText.getText().toString().trim());
				intent.putExtra("com.cynonex.weiju.bundle", bundle);
				startActivity(intent);
                if (Constants.isTransitionAnimationEnabled()) {
                    getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
                }
			}
		}
	};

	/**
	 * Shows a confirm dialog whose button presses go to mGotoVerificationLoginCallback.
	 */
	private void gotoVerificationLoginConfirm() {
		// 提示用户验证码登陆
		ConfirmDialog confirmDialog = Utility.createConfirmDialog(getActivity(),
				getString(R.string.account_register_goto_verification_login),
				"login_verification");
		confirmDialog.setCallback(mGotoVerificationLoginCallback);
		confirmDialog.show();
	}

	/**
	 * Checks the raw, untrimmed text, so spaces count in both checks, and the password bound is
	 * inclusive at both ends. For example, with a minimum of 6 and a maximum of 16, a 5-character
	 * password keeps the button disabled, while a 6-character one enables it if the phone field
	 * has any text.
	 */
	private void refreshNextButton() {
		String phone = mPhoneEditText.getText().toString();
		String password = mPasswordEditText.getText().toString();
		if (!TextUtils.isEmpty(phone) && password.length() >= PASSWORD_MIN_LENGTH
				&& password.length() <= PASSWORD_MAX_LENGTH) {
			mNextButton.setEnabled(true);
		} else {
			mNextButton.setEnabled(false);
		}
	}

	private CompoundButton.OnCheckedChangeListener mCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checked shows the password as plain text; unchecked masks it again.
			if (isChecked) {
				mPasswordEditText
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				mPasswordEditText
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}

			// Puts the cursor after the last character so typing continues at the end once the
			// display mode changes.
			mPasswordEditText
					.setSelection(mPasswordEditText.getText().toString()
							.length());

		}
	};

	@Override
	public void onClick(View view) {
		// Every view routed here must carry an Integer tag; only the next button does, because the
		// zone label has its own listener.
		int id = (Integer) view.getTag();

		switch (id) {
		// 280: next button
		case 280:

			startVerificationActivity();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the fragment was created without arguments; startVerificationActivity then
		// makes a new bundle.
		mBundle = getArguments();
		PASSWORD_MIN_LENGTH = getResources().getInteger(
				R.integer.password_min_length);
		PASSWORD_MAX_LENGTH = getResources().getInteger(
				R.integer.password_max_length);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.phonenumber_register, null);

		mPhoneEditText = (EditText) view.findViewById(R.id.phoneEditText);
		mNextButton = (Button) view.findViewById(R.id.nextButton);
		mPhoneEditText.addTextChangedListener(mPhoneWatcher);
		mPasswordEditText = (EditText) view.findViewById(R.id.passwordEditText);
		mCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
		mZoneTextView=(TextView)view.findViewById(R.id.zoneText);
		mPasswordEditText.addTextChangedListener(mPasswordWatcher);
		mPasswordEditText.setText("");
		
		mCheckBox.setOnCheckedChangeListener(mCheckBoxListener);

		// Starts disabled; the watchers enable it once both fields pass refreshNextButton.
		mNextButton.setEnabled(false);
		mNextButton.setTag(280);
		mNextButton.setOnClickListener(this);
		mZoneTextView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PhoneZoneNumActivity.class);
				// Request code 0 is never checked; onActivityResult refreshes the zone for any
				// result.
				startActivityForResult(intent, 0);
                if (Constants.isTransitionAnimationEnabled()) {
                    getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
                }
			}
		});
		
		// When this is null, the zone text keeps its layout default.
		serverData = SettingsUtility.getServerDomain(getActivity());
		if(serverData!= null){
			mZoneTextView.setText(serverData.getName());
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores the request and result codes and reads settings again, so the label shows
		// whatever domain is stored now, even after a cancelled pick.
		serverData = SettingsUtility.getServerDomain(getActivity());
		if(serverData!= null){
			mZoneTextView.setText(serverData.getName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private void startVerificationActivity() {
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		// Reuses the fragment's own argument bundle when there is one, so the values below are
		// written into it too.
		if (mBundle == null) {
			mBundle = new Bundle();
		}
		String phoneNum = mPhoneEditText.getText().toString().trim();
		// The password is trimmed here but was length-checked untrimmed, so leading or trailing
		// spaces are dropped after validation.
		String password = mPasswordEditText.getText().toString().trim();
		// The phone and password keys are the ones RegisterVerificationFragment.onCreate reads
		// from its arguments; the fragment key carries that fragment's tag.
		mBundle.putString("com.cynonex.weiju.fragment", RegisterVerificationFragment.TAG);
		mBundle.putString("com.cynonex.weiju.phonenumber", phoneNum);
		mBundle.putString("com.cynonex.weiju.password",
				password);

		intent.putExtras(mBundle);
		startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
        }
	}

}
