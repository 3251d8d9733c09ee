/*
 * Runs the second registration step for the phone number and password passed in as arguments. A
 * captcha image is fetched once the activity exists. Tapping the verification button sends the
 * phone number and the typed image code through loader 3872. When that succeeds, the code either
 * starts a countdown that locks the button or, if the loader's loaded flag is set, offers
 * verification login instead. Once the typed code has exactly MCODE_LENGTH characters the next
 * button unlocks, and tapping it submits phone, password and code through loader 3858, which opens
 * login on success. All requests share one callbacks object, and each loader is destroyed when it
 * finishes so that every tap starts a fresh load.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.loader.lite.ImgCodeLoader;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;

public class RegisterVerificationFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = RegisterVerificationFragment.class.getCanonicalName();

	private Bundle mBundle;
	/**
	 * Empty by default; onCreate overwrites these from the arguments, where a missing key gives
	 * null.
	 */
	private String mPhoneNumber = "";
	private String mPassword = "";
	private String mMCode = "";
	private TextView mTipTextView;
	private TextView mPhoneTextView;
	private EditText mVerificationEditText;
	private EditText mImgeCodeEditText;
	private Button mVerificationButton;
	private Button mNextButton;
	private ImageView mRefreshImgeButton;
	private int PHONE_NUMBER_LENGTH;
	private int MCODE_LENGTH;
	/**
	 * True while no countdown is running; the timer callbacks set it, and
	 * refreshVerificationButton copies it into the button's enabled state.
	 */
	private boolean mCountDownFinished = true;

	// loader ids: 3858 register, 3870 image code, 3872 verification code
	private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
		// Only the verification-code request shows a progress indicator; any id other than the
		// three listed falls back to an AccountLoader.
		public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {

			if (id == 3872) {
				ProgressUtility.showProgress(getActivity(), 3872);
				return new AccountLoader(getActivity(), args);
			} else if (id == 3870) {
				return new ImgCodeLoader(getActivity(), args);
			} else if (id == 3858) {
				return new AccountLoader(getActivity(), args);
			}

			return new AccountLoader(getActivity(), args);
		}

		public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
			// Destroying the loader here means a later initLoader with the same id builds a new
			// loader instead of handing back this cached result.
			getActivity().getLoaderManager().destroyLoader(loader.getId());
			// Runs for every id, not only 3872.
			ProgressUtility.dismissProgress(3872);
			int id = loader.getId();
			switch (id) {
			case 3858: {
				// isLocalCode() is treated as success; otherwise the result's message is shown as
				// a toast.
				if (result.isLocalCode()) {
					ToastUtility.showToast(getActivity(), R.string.register_success);
					WeijuApplication.getInstance().openLogin(getActivity(),mPhoneNumber);
				} else {
					ProgressUtility.dismissProgress();
					ToastUtility.showToast(getActivity(), result.getMessage());
				}

			}
				break;
			case 3872: {
				AccountLoader accountLoader = (AccountLoader) loader;
				if (result.isLocalCode()) {
					// The flag is read and then cleared on the loader; when it was set, the user
					// is offered verification login and the countdown is not started.
					boolean registered = accountLoader.loaded;
					accountLoader.loaded = false;
					if (registered) {
						ProgressUtility.dismissProgress();
						gotoVerificationLoginConfirm();
					} else {
						mVerificationCountDownTimer.start();
					}
				} else {
					ProgressUtility.dismissProgress();
					ToastUtility.showToast(getActivity(), result.getMessage());
				}

			}
				break;
			case 3870:
				ImgCodeLoader imgCodeLoader = (ImgCodeLoader) loader;
				// A null response or a null image leaves the previous captcha on screen.
				if (imgCodeLoader.getImgCodeResp() != null && imgCodeLoader.getImgCodeResp().getImg() != null) {
					mRefreshImgeButton.setImageBitmap(BitmapFactory.decodeByteArray(imgCodeLoader.getImgCodeResp()
							.getImg(), 0, imgCodeLoader.getImgCodeResp().getImg().length));
				}
				break;
			default:
				break;
			}
		}

		public void onLoaderReset(Loader<WeijuResult> loader) {
		}
	};

	/**
	 * Runs for 120 * 500 = 60000 ms and ticks every 1000 ms. Each tick shows the whole seconds
	 * left (for example, 45300 ms remaining is shown as 45) and keeps the verification button
	 * disabled. On finish, the label changes to resend and the button is enabled again.
	 */
	CountDownTimer mVerificationCountDownTimer = new CountDownTimer(120 * 500, 1000) {
		public void onFinish() {
			mVerificationButton.setText(R.string.account_register_verification_resend);
			mCountDownFinished = true;
			refreshVerificationButton();
		}

		public void onTick(long millisUntilFinished) {
			String countDown = String.format(getResources().getString(R.string.common_mcode_countdown),
					millisUntilFinished / 1000);
			mVerificationButton.setText(countDown);
			mCountDownFinished = false;
			refreshVerificationButton();
		}
	};

	/**
	 * Checks the next button again on every edit of the code field.
	 */
	private TextWatcher mVerificationWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			refreshNextButton(mVerificationEditText.getText().toString());
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * On confirm, opens LoginVerificationActivity with the phone number from the arguments nested
	 * inside the bundle extra; any other id does nothing.
	 */
	private DialogCallback mGotoVerificationLoginCallback = new DialogCallback() {

		@Override
		public void callback(View v, int id, Object object) {
			// 265: confirm button
			if (id == 265) {
				Intent intent = new Intent(getActivity(), LoginVerificationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("com.cynonex.weiju.phonenumber", mPhoneNumber);
				intent.putExtra("com.cynonex.weiju.bundle", bundle);
				startActivity(intent);
                if (Constants.isTransitionAnimationEnabled()) {
                    getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
                }
			}
		}
	};

	private void gotoVerificationLoginConfirm() {
		// 提示用户验证码登陆
		ConfirmDialog confirmDialog = Utility.createConfirmDialog(getActivity(),
				getString(R.string.account_register_goto_verification_login),
				"login_verification");
		confirmDialog.setCallback(mGotoVerificationLoginCallback);
		confirmDialog.show();
	}

	/**
	 * Sends mode type 0 with the phone number and the untrimmed image code; destroying the loader
	 * first forces a new request even if an earlier 3872 loader still exists.
	 */
	private void getVerificationCode() {
		// request verification code
		String imgCode = mImgeCodeEditText.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putString("extra.account.phonenum", mPhoneNumber);
		bundle.putString("extra.account.imgcode", imgCode);
		bundle.putInt("extra.account.mode.type", 0);
		getActivity().getLoaderManager().destroyLoader(3872);
		getActivity().getLoaderManager()
				.initLoader(3872, bundle, mXZJAccountLoaderCallbacks);
	}

	/**
	 * The empty bundle carries no parameters; destroying and then initialising the loader makes
	 * every tap on the image fetch a new captcha.
	 */
	private void refreshImgCode() {
		// request image code
		Bundle bundle = new Bundle();
		getActivity().getLoaderManager().destroyLoader(3870);
		getActivity().getLoaderManager().initLoader(3870, bundle,
				mXZJAccountLoaderCallbacks);
	}

	/**
	 * Accepts any non-blank code; the exact-length rule is enforced earlier by refreshNextButton,
	 * which gates the button.
	 */
	private boolean isValidMCode(String code) {
		return !"".equals(code.trim());
	}

	/**
	 * Submits the trimmed code together with the stored phone number and password under id 3858.
	 */
	private void registerByPhoneNumber() {
		String vcode = mVerificationEditText.getText().toString().trim();
		Bundle bundle = new Bundle();
		bundle.putString("extra.account.phonenum", mPhoneNumber);
		bundle.putString("extra.account.passwd", mPassword);
		bundle.putString("extra.account.mcode", vcode);
		getActivity().getLoaderManager().destroyLoader(3872);
		getActivity().getLoaderManager()
				.initLoader(3858, bundle, mXZJAccountLoaderCallbacks);
	}

	private void refreshVerificationButton() {
		mVerificationButton.setEnabled(mCountDownFinished);
	}

	/**
	 * Requires the raw length, spaces included, to match exactly: with an MCODE_LENGTH of 6, five
	 * or seven characters keep the button disabled.
	 */
	private void refreshNextButton(CharSequence vcode) {
		if (vcode.length() == MCODE_LENGTH) {
			mNextButton.setEnabled(true);
		} else {
			mNextButton.setEnabled(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetches the first captcha image once the host activity exists; later images come from
		// taps on the image.
		refreshImgCode();
	}

	@Override
	public void onClick(View view) {
		// The tags set in onCreateView choose the action, and every view registered with this
		// listener carries one.
		int id = (Integer) view.getTag();
		// view tags: 280 next, 281 verification button, 289 image code button
		switch (id) {
		case 281:
			getVerificationCode();
			break;

		case 280: {
			// Checks the code again at click time and shows an error toast instead of submitting a
			// blank code.
			if (isValidMCode(mVerificationEditText.getText().toString().trim())) {
				registerByPhoneNumber();
			} else {
				ToastUtility.showToast(getActivity(), R.string.common_mcode_error);
			}
		}
			break;
		case 289: {
			refreshImgCode();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getArguments();
		if (mBundle != null) {
			mPhoneNumber = mBundle.getString("com.cynonex.weiju.phonenumber");
			mPassword = mBundle.getString("com.cynonex.weiju.password");
		}

		PHONE_NUMBER_LENGTH = getResources().getInteger(R.integer.phone_number_length);
		// The exact length that refreshNextButton requires before the next button is enabled.
		MCODE_LENGTH = getResources().getInteger(R.integer.mcode_length);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.verification_register, null);
		mTipTextView = (TextView) view.findViewById(R.id.tipTextView);
		mPhoneTextView = (TextView) view.findViewById(R.id.phoneTextView);
		mVerificationEditText = (EditText) view.findViewById(R.id.verificationEditText);
		mVerificationButton = (Button) view.findViewById(R.id.verificationButton);
		mNextButton = (Button) view.findViewById(R.id.nextButton);
		mImgeCodeEditText = (EditText) view.findViewById(R.id.imgCodeEditText);
		mRefreshImgeButton = (ImageView) view.findViewById(R.id.imgCodeButton);

		mRefreshImgeButton.setTag(289);
		mRefreshImgeButton.setOnClickListener(this);

		mTipTextView.setText(R.string.account_register_verification_tip);
		mPhoneTextView.setText(mPhoneNumber);
		mVerificationEditText.addTextChangedListener(mVerificationWatcher);

		// The verification button stays enabled until the first countdown tick; next stays
		// disabled until the code length matches.
		mVerificationButton.setEnabled(true);
		mNextButton.setEnabled(false);

		mVerificationButton.setTag(281);
		mNextButton.setTag(280);

		mVerificationButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);

		return view;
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
		// Stops the countdown so its callbacks no longer update this fragment's views or read its
		// resources after it is destroyed.
		mVerificationCountDownTimer.cancel();
	}

}
