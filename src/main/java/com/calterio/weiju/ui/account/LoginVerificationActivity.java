/*
 * Drives a phone-number login: the user types a number, solves an image code, requests an SMS code
 * and submits it. Clicks are routed by integer view tags in onClick. Each request runs as a Loader
 * whose id decides, in the shared callbacks, which loader is built and how its WeijuResult is
 * handled. The two TextWatchers and the countdown timer keep the enabled state of both buttons in
 * step with the fields, sharing mCountDownFinished. onCreate must inflate the form before init
 * looks up its views, and the first image code is fetched right after.
 */
package com.calterio.weiju.ui.account;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.loader.lite.ImgCodeLoader;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.activity.EntranceActivity;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

public class LoginVerificationActivity extends BaseActivity
{
    public static final String TAG = LoginVerificationActivity.class.getCanonicalName();

    private EditText mPhoneEditText, mVerificationEditText;

    private EditText mImgeCodeEditText;

    private ImageView mRefreshImgeButton;

    private Button mVerificationButton, mSubmitButton;

    /**
     * mDefaultPhonenumber is set in onCreate before init copies it into the phone field, and is ""
     * when the intent bundle lacks a number.
     */
    private String mMCode = "", mDefaultPhonenumber;
    
    private Bundle mBundle;
    
    /**
     * Required SMS code length, read from R.integer.mcode_length in init; the watchers and
     * isValidMCode compare against it, so it must be set before any text is placed in the fields.
     */
    private int MCODE_LENGTH;
    
    /**
     * False while the countdown runs; refreshVerificationButton enables the SMS button only when
     * this is true and the phone is non-empty.
     */
    private boolean mCountDownFinished = true;

    /**
     * Appends the login form to the emptyContainer view of the current content view; init can only
     * find the form's views after this has run.
     */
    private void addOtherView()
    {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.verification_login, null);
        ViewGroup p = (ViewGroup) findViewById(R.id.emptyContainer);
        p.addView(view);
    }

    /**
     * Starts the SMS-code request under loader id 3864 with the trimmed phone and image code;
     * onLoadFinished starts the countdown on success.
     */
    private void getVerificationCode()
    {
        String phone = mPhoneEditText.getText().toString().trim();
        String imgCode = mImgeCodeEditText.getText().toString().trim();
        Bundle data = new Bundle();
        data.putString("extra.account.phonenum", phone);
        data.putString("extra.account.imgcode", imgCode);
        // initLoader reuses an existing loader with the same id and ignores new args, so the old
        // one is destroyed first to make the request carry the current field values.
        getLoaderManager().destroyLoader(3864);
        getLoaderManager().initLoader(3864, data, mXZJAccountLoaderCallbacks);

    }

    private void init()
    {
        MCODE_LENGTH = getResources().getInteger(R.integer.mcode_length);
        mPhoneEditText = (EditText) findViewById(R.id.phoneEditText);
        mVerificationEditText = (EditText) findViewById(R.id.verificationEditText);
        mVerificationButton = (Button) findViewById(R.id.verificationButton);
        mSubmitButton = (Button) findViewById(R.id.nextButton);
        // Watchers are attached before the fields are filled, so the setText calls below run them
        // with the buttons already looked up and set their initial enabled state.
        mPhoneEditText.addTextChangedListener(mPhoneWatcher);
        mVerificationEditText.addTextChangedListener(mVerificationWatcher);
        mPhoneEditText.setText(mDefaultPhonenumber);
        mVerificationEditText.setText("");
        mSubmitButton.setText(R.string.account_login);
        // Tags 281, 277 and 289 are the keys onClick switches on: 281 requests an SMS code, 277
        // submits the login and 289 reloads the image code.
        mVerificationButton.setTag(281);
        mSubmitButton.setTag(277);
        mVerificationButton.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mImgeCodeEditText = (EditText) findViewById(R.id.imgCodeEditText);
        mRefreshImgeButton = (ImageView) findViewById(R.id.imgCodeButton);
        mRefreshImgeButton.setTag(289);
        mRefreshImgeButton.setOnClickListener(this);
    }

    /**
     * True exactly when the length equals MCODE_LENGTH; with a length of 6, "123456" passes while
     * "12345" and "1234567" fail. Content is not checked.
     */
    private boolean isValidMCode(String mcode)
    {
        return !(mcode.length() != MCODE_LENGTH);
    }

    /**
     * Requests a new image code under id 3870 with an empty bundle; no progress dialog is shown,
     * and the result is drawn onto mRefreshImgeButton.
     */
    private void refreshImgCode()
    {

        Bundle data = new Bundle();
        getLoaderManager().destroyLoader(3870);
        getLoaderManager().initLoader(3870, data, mXZJAccountLoaderCallbacks);

    }

    /**
     * Submit is enabled only with a non-empty phone and a code of exactly MCODE_LENGTH characters,
     * measured untrimmed.
     */
    private void refreshSubmitButton(CharSequence phone, CharSequence mcode)
    {
        if (phone.length() > 0 && mcode.length() == MCODE_LENGTH)
        {
            mSubmitButton.setEnabled(true);
        } else
        {
            mSubmitButton.setEnabled(false);
        }
    }

    /**
     * The SMS button needs both a non-empty phone and a finished countdown, so clearing the phone
     * disables it even when no countdown runs.
     */
    private void refreshVerificationButton(CharSequence phone)
    {
        if (phone.length() > 0)
        {
            mVerificationButton.setEnabled(mCountDownFinished);
        } else
        {
            mVerificationButton.setEnabled(false);
        }
    }

    private void submit()
    {
        String phone = mPhoneEditText.getText().toString().trim();
        WindowManager wm = this.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        // Screen width and screen height minus the bottom container height go to the loader; on a
        // 1080x1920 display with a 200 px container it gets 1080 and 1720.
        int height = wm.getDefaultDisplay().getHeight()
                - getResources().getDimensionPixelSize(R.dimen.welcome_bottom_container_height);

        Bundle data = new Bundle();
        data.putInt("extra.width", width);
        data.putInt("extra.height", height);
        data.putString("extra.account.phonenum", phone);
        // The code is sent untrimmed, although onClick validated the trimmed text.
        data.putString("extra.account.mcode", mVerificationEditText.getText().toString());
        getLoaderManager().destroyLoader(3856);
        getLoaderManager().initLoader(3856, data, mXZJAccountLoaderCallbacks);
    }

    @Override
    public void onClick(View v)
    {
        // Views tagged with anything other than 277, 281 or 289 fall through to
        // BaseActivity.onClick.
        int type = (Integer) v.getTag();

        switch (type)
        {
            case 277:

                // Trimming here means a code padded with spaces can enable the button by raw
                // length yet still be rejected with a toast.
                if (isValidMCode(mVerificationEditText.getText().toString().trim()))
                {
                    submit();
                } else
                {
                    ToastUtility.showToast(LoginVerificationActivity.this, R.string.common_mcode_error);
                }

                break;
            case 281:

                getVerificationCode();

                break;
            case 289:
                refreshImgCode();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setTitle(R.string.account_login_verification);

        addOtherView();
        // The optional bundle extra may carry a phone number to prefill; without it the field
        // starts empty.
        mBundle = getIntent().getBundleExtra("com.cynonex.weiju.bundle");
        if ((mBundle != null) && (mBundle.containsKey("com.cynonex.weiju.phonenumber")))
        {
            mDefaultPhonenumber = mBundle.getString("com.cynonex.weiju.phonenumber");
        } else
        {
            mDefaultPhonenumber = "";
        }
        // init needs the views added by addOtherView, and refreshImgCode runs last so the image
        // lands on an already looked-up mRefreshImgeButton.
        init();
        refreshImgCode();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    private TextWatcher mPhoneWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // A phone edit re-evaluates both buttons, since each depends on the phone being
            // non-empty.
            refreshVerificationButton(mPhoneEditText.getText().toString());
            refreshSubmitButton(mPhoneEditText.getText().toString(), mVerificationEditText.getText()
                    .toString());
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

    private TextWatcher mVerificationWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Code edits affect only the submit button; the SMS button does not depend on the
            // code.
            refreshSubmitButton(mPhoneEditText.getText().toString(), mVerificationEditText.getText()
                    .toString());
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

    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>()
    {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args)
        {
            // Only the SMS request and the login show a progress dialog, keyed by the loader id;
            // image-code loads run silently, and unknown ids return null.
            if (id == 3864)
            {
                ProgressUtility.showProgress(LoginVerificationActivity.this, id);
                return new AccountLoader(LoginVerificationActivity.this, args);
            } else if (id == 3856)
            {
                ProgressUtility.showProgress(LoginVerificationActivity.this, id);
                return new LoginLoader(LoginVerificationActivity.this, args);
            }else if(id == 3870){
                return new ImgCodeLoader(getApplicationContext(), args);
            } else
            {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult resp)
        {
            // Each loader is destroyed as soon as it delivers, so the next request with that id
            // builds a fresh loader instead of redelivering this result.
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId())
            {
                // 登录
                case 3856:
                    ProgressUtility.dismissProgress();
                    // isAccessTokenFailed is accepted alongside isLocalCode as a successful login;
                    // either initialises VoIP and opens EntranceActivity with jump.mainactivity
                    // true and auto.login false, while any other result only shows the message.
                    if (resp.isLocalCode() || resp.isAccessTokenFailed())
                    {
                        WeijuApplication.getInstance().initVoip();

                        Intent intent = new Intent(LoginVerificationActivity.this, EntranceActivity.class);
                        intent.putExtra("com.cynonex.weiju.jump.mainactivity", true);
                        intent.putExtra("com.cynonex.weiju.account.auto.login",false);
                        startActivity(intent);
                    } else
                    {
                        ToastUtility.showToast(LoginVerificationActivity.this, resp.getMessage());
                    }

                    break;
                // 获取手机验证码
                case 3864:
                    ProgressUtility.dismissProgress();
                    // The countdown starts only after a successful request; a failed one leaves
                    // the button as it was so the user can retry at once.
                    if (resp.isLocalCode())
                    {
                        mVerificationCountDownTimer.start();
                    } else
                    {
                        ToastUtility.showToast(LoginVerificationActivity.this, resp.getMessage());
                    }

                    break;
                
                case 3870:{
                    ImgCodeLoader loader1 = (ImgCodeLoader)loader;
                    // The image changes only when both the response and its byte array are
                    // present; otherwise the previous image stays.
                    if(loader1.getImgCodeResp() != null && loader1.getImgCodeResp().getImg() != null){
                        mRefreshImgeButton.setImageBitmap(BitmapFactory.decodeByteArray(
                                loader1.getImgCodeResp().getImg(), 0, loader1.getImgCodeResp().getImg().length));
                    }
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader)
        {

        }
    };

    /**
     * Runs 60 seconds in 1-second ticks; with 42,300 ms left onTick shows 42, because the division
     * truncates.
     */
    CountDownTimer mVerificationCountDownTimer = new CountDownTimer(60000, 1000)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {
            String str = String
                    .format(getResources().getString(R.string.common_mcode_countdown),
                            millisUntilFinished / 1000);
            mVerificationButton.setText(str);
            // Cleared on every tick, so the SMS button stays disabled for the whole countdown even
            // if the phone is edited.
            mCountDownFinished = false;
            refreshVerificationButton(mPhoneEditText.getText().toString());
        }

        @Override
        public void onFinish()
        {
            mVerificationButton.setText(R.string.account_register_verification);
            // Restores the original label and re-enables the button if a phone is still entered.
            mCountDownFinished = true;
            refreshVerificationButton(mPhoneEditText.getText().toString());
        }
    };

}
