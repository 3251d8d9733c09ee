/*
 * Drives a phone-number change in which the user types a new number, an image code and a
 * verification code, then submits them. Every network step runs through one LoaderCallbacks
 * instance keyed by loader id: 3869 fetches the image-code bitmap, 3864 requests a verification
 * code and starts a 60-second countdown on success, and 3862 submits the change. When 3862
 * succeeds, 3860 reloads the account so it can be saved as the active account before returning to
 * AccountDetailsActivity. The two text watchers and the countdown timer share mCountDownFinished
 * and the configured lengths to decide when the send-code and submit buttons are enabled. Clicks
 * are routed by integer view tags set in onCreateView.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.loader.lite.ImgCodeLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ToastUtility;

public class ChangePhonenumberVerificationFragment extends Fragment implements OnClickListener {

    public static final String TAG = ChangePhonenumberVerificationFragment.class.getCanonicalName();

    private EditText mPhoneEditText;

    private EditText mVerificationEditText;

    private EditText mImgeCodeEditText;

    private ImageView mRefreshImgeButton;

    private Button mVerificationButton;

    private Button mNextButton;

    private Bundle mBundle;

    /**
     * Required phone length, read from an integer resource in onCreate; the buttons compare it
     * exactly against the untrimmed field text.
     */
    private int PHONE_NUMBER_LENGTH;

    /**
     * Required verification-code length, also read from resources in onCreate and compared exactly
     * against the untrimmed code text.
     */
    private int MCODE_LENGTH;

    /**
     * Code value that isValidMCode rejects: a typed code equal to this blocks submission with an
     * error toast.
     */
    private String mMCode = "";

    /**
     * False while the 60-second countdown runs; refreshVerificationButton reads it, so the
     * send-code button stays disabled until onFinish or resetVerificationState sets it back to
     * true.
     */
    private boolean mCountDownFinished = true;

    /**
     * Shared by every loader this fragment starts; the loader id picks both the loader class in
     * onCreateLoader and the branch taken in onLoadFinished.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // Only id 3869 gets an ImgCodeLoader; every other id gets an AccountLoader, so the
            // keys in the args bundle decide which account request it makes.
            if (id == 3869) {
                return new ImgCodeLoader(getActivity(), args);
            }
            return new AccountLoader(ChangePhonenumberVerificationFragment.this.getActivity(), args);
        }

        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Destroying the finished loader lets the next initLoader with the same id build a
            // fresh loader and request, instead of redelivering this cached result.
            ChangePhonenumberVerificationFragment.this.getActivity().getLoaderManager()
                    .destroyLoader(loader.getId());
            if (loader.getId() == 3869) {
                ImgCodeLoader imgCodeLoader = (ImgCodeLoader) loader;
                // The bitmap is decoded only when both the response and its byte array are
                // non-null; otherwise the previously shown image stays.
                if (imgCodeLoader.getImgCodeResp() != null && imgCodeLoader.getImgCodeResp().getImg() != null) {
                    mRefreshImgeButton.setImageBitmap(BitmapFactory.decodeByteArray(imgCodeLoader.getImgCodeResp().getImg(),
                            0, imgCodeLoader.getImgCodeResp().getImg().length));
                }
                // Returns early because the AccountLoader cast below would throw for an
                // ImgCodeLoader.
                return;
            }
            final AccountLoader accountLoader = (AccountLoader) loader;
            switch (loader.getId()) {
                // Account reload after a successful number change: on success the loaded account
                // is saved as the active account; in both branches the user is sent back to the
                // details screen.
                case 3860: {
                    if (result.isLocalCode()) {
                        SettingsUtility.saveActiveAccount(getActivity(), accountLoader.account);
                        backToAccountDetailsActivity();
                    } else {
                        backToAccountDetailsActivity();
                    }
                    break;
                }
                // Number-change result: success starts the account reload (id 3860) with the key
                // from the fragment arguments; failure shows the message and clears the code and
                // countdown so a new code must be requested.
                case 3862: {
                    if (result.isLocalCode()) {
                        String accountKey = mBundle.getString("extra.account.key");
                        getAccountDetail(accountKey);
                    } else {
                        ToastUtility.showToast(ChangePhonenumberVerificationFragment.this.getActivity(), result.getMessage());
                        resetVerificationState();
                    }
                    break;
                }
                // The countdown starts only when the code request succeeds, so after a failed
                // request the send-code button stays usable at once.
                case 3864: {
                    if (result.isLocalCode()) {
                        mVerificationCountDownTimer.start();
                    } else {
                        ToastUtility.showToast(ChangePhonenumberVerificationFragment.this.getActivity(), result.getMessage());
                    }
                    break;
                }
                default: {
                }
            }
        }

        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    /**
     * Counts down 60000 ms in 1000 ms ticks; each tick writes the remaining whole seconds into the
     * button label, e.g. 59400 ms left shows 59 through integer division.
     */
    CountDownTimer mVerificationCountDownTimer = new CountDownTimer(60000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            String format = String.format(getResources().getString(R.string.common_mcode_countdown), millisUntilFinished / 1000);
            mVerificationButton.setText(format);
            // Cleared on every tick and followed by a refresh, so the send-code button stays
            // disabled even if the phone watcher re-evaluates it mid-countdown.
            mCountDownFinished = false;
            refreshVerificationButton(mPhoneEditText.getText().toString());
        }

        @Override
        public void onFinish() {
            // Restoring the label and flag re-enables the button only if the phone field still has
            // the required length.
            mVerificationButton.setText(R.string.account_register_verification);
            mCountDownFinished = true;
            refreshVerificationButton(mPhoneEditText.getText().toString());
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
            // A phone change affects both buttons: send-code depends only on the phone length,
            // submit on both lengths.
            refreshVerificationButton(mPhoneEditText.getText().toString());
            refreshNextButton(mPhoneEditText.getText().toString(), mVerificationEditText.getText()
                    .toString());
        }
    };

    private TextWatcher mVerificationWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The code field only influences the submit button; send-code availability does not
            // depend on it.
            refreshNextButton(mPhoneEditText.getText().toString(), mVerificationEditText.getText()
                    .toString());
        }
    };

    private void backToAccountDetailsActivity() {
        Intent i = new Intent(getActivity(), AccountDetailsActivity.class);
        // With CLEAR_TOP, an AccountDetailsActivity already in the task is brought back and the
        // activities above it are finished, rather than a new copy being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(i);
    }

    private void getAccountDetail(String accountKey) {
        Bundle accountBundle = new Bundle();
        accountBundle.putString("extra.account.key", accountKey);
        // Destroy-then-init forces a new loader with these args; initLoader alone would reuse an
        // existing loader with this id and ignore the new bundle.
        getActivity().getLoaderManager().destroyLoader(3860);
        getActivity().getLoaderManager().initLoader(3860, accountBundle, mXZJAccountLoaderCallbacks);
    }

    private void getVerificationCode() {
        String phonenum = mPhoneEditText.getText().toString().trim();
        Bundle accountBundle = new Bundle();
        accountBundle.putString("extra.account.phonenum", phonenum);
        // The image code is sent trimmed, with no local length or emptiness check.
        accountBundle.putString("extra.account.imgcode", mImgeCodeEditText.getText().toString().trim());
        getActivity().getLoaderManager().destroyLoader(3864);
        getActivity().getLoaderManager().initLoader(3864, accountBundle, mXZJAccountLoaderCallbacks);
    }

    private void refreshImgCode() {
        getActivity().getLoaderManager().destroyLoader(3869);
        getActivity().getLoaderManager().initLoader(3869, new Bundle(), mXZJAccountLoaderCallbacks);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image code is first fetched here, once the host activity exists, because
        // refreshImgCode goes through getActivity().getLoaderManager().
        refreshImgCode();
    }

    private boolean isValidMCode(String code) {
        // Returns true whenever the code differs from mMCode; onClick submits only in that case.
        return !mMCode.equals(code);
    }

    private void refreshNextButton(CharSequence phonenumber, CharSequence mcode) {
        // Both lengths must match exactly; a phone number one digit short keeps submit disabled
        // whatever the code is.
        if (phonenumber.length() == PHONE_NUMBER_LENGTH && mcode.length() == MCODE_LENGTH) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
    }

    private void refreshVerificationButton(CharSequence phonenumber) {
        // With a valid phone length, the enabled state simply mirrors whether the countdown has
        // finished.
        if (phonenumber.length() == PHONE_NUMBER_LENGTH) {
            mVerificationButton.setEnabled(mCountDownFinished);
        } else {
            mVerificationButton.setEnabled(false);
        }
    }

    private void resetVerificationState() {
        // The timer is cancelled first so no later tick overwrites the restored label or clears
        // the flag again.
        mVerificationCountDownTimer.cancel();
        mVerificationEditText.setText("");
        mVerificationButton.setText(R.string.account_register_verification);
        mCountDownFinished = true;
        refreshVerificationButton(mPhoneEditText.getText().toString());
    }

    private void updatePhonenumber() {
        // The account key comes from the fragment arguments; the request carries the key, the
        // trimmed new number and the trimmed code.
        String accountKey = mBundle.getString("extra.account.key");
        String phonenum = mPhoneEditText.getText().toString().trim();
        Bundle accountBundle = new Bundle();
        accountBundle.putString("extra.account.key", accountKey);
        accountBundle.putString("extra.account.phonenum", phonenum);
        accountBundle.putString("extra.account.mcode", mVerificationEditText.getText().toString().trim());
        getActivity().getLoaderManager().destroyLoader(3862);
        getActivity().getLoaderManager().initLoader(3862, accountBundle, mXZJAccountLoaderCallbacks);
    }

    public void onClick(View view) {
        // The tags come from onCreateView: 277 is submit, 281 is send-code and 289 is the
        // image-code refresh.
        switch ((Integer) view.getTag()) {
            case 277: {
                if (isValidMCode(mVerificationEditText.getText().toString().trim())) {
                    updatePhonenumber();
                } else {
                    ToastUtility.showToast(getActivity(), R.string.common_mcode_error);
                }
                break;
            }
            case 281: {
                getVerificationCode();
                break;
            }
            case 289: {
                refreshImgCode();
                break;
            }
            default:
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept for the whole lifetime; updatePhonenumber and the 3862 success path
        // read "extra.account.key" from them.
        mBundle = getArguments();

        PHONE_NUMBER_LENGTH = getResources().getInteger(R.integer.phone_number_length);
        MCODE_LENGTH = getResources().getInteger(R.integer.mcode_length);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View phonenumberView = inflater.inflate(R.layout.verification, null);

        mPhoneEditText = (EditText) phonenumberView.findViewById(R.id.phoneEditText);
        mVerificationEditText = (EditText) phonenumberView.findViewById(R.id.verificationEditText);
        mVerificationButton = (Button) phonenumberView.findViewById(R.id.verificationButton);
        mNextButton = (Button) phonenumberView.findViewById(R.id.nextButton);
        mImgeCodeEditText = (EditText) phonenumberView.findViewById(R.id.imgCodeEditText);
        mRefreshImgeButton = (ImageView) phonenumberView.findViewById(R.id.imgCodeButton);
        mRefreshImgeButton.setTag(289);
        mRefreshImgeButton.setOnClickListener(this);

        mNextButton.setText(R.string.common_password_reset_submit);

        mPhoneEditText.addTextChangedListener(mPhoneWatcher);
        mVerificationEditText.addTextChangedListener(mVerificationWatcher);

        // Both buttons start disabled; only the watchers or the timer enable them once the lengths
        // match.
        mVerificationButton.setEnabled(false);
        mNextButton.setEnabled(false);

        mVerificationButton.setTag(281);
        mNextButton.setTag(277);

        mVerificationButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);

        return phonenumberView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer touch this fragment's views or resources after
        // destruction.
        mVerificationCountDownTimer.cancel();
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
