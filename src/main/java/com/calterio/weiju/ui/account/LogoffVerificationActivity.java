/*
 * Confirms closing the active account: the stored active phone is shown masked, the user solves an
 * image code, requests an SMS code for that number and submits it. Clicks are routed by view tag
 * in onClick, and each request runs as a Loader whose id picks both the loader and the result
 * handling in the shared callbacks. A successful submission logs the account out locally, then an
 * AlertDialog leads to EntranceActivity in a cleared task. The countdown timer and
 * mCountDownFinished gate the SMS button, and the timer is cancelled in onDestroy.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.loader.lite.ImgCodeLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.activity.EntranceActivity;
import com.calterio.weiju.ui.dialog.AlertDialog;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LogoffVerificationActivity extends BaseActivity
{
    public static final String TAG = LogoffVerificationActivity.class.getCanonicalName();

    private TextView mAccountNumberText;
    
    private EditText mVerificationEditText, mImgeCodeEditText;

    private Button mVerificationButton, mSubmitButton;

    private ImageView mRefreshImgeButton;
    
    /**
     * Read from SettingsUtility.getActivePhone in init and sent with both the SMS-code and the
     * logoff request; the user cannot edit it here.
     */
    private String mDefaultPhonenumber;

    private int MCODE_LENGTH;
    
    private boolean mCountDownFinished = true;
    
    /**
     * Created on the first successful logoff and reused afterwards, so later successes show the
     * same dialog.
     */
    private AlertDialog mDialog;

    private void addOtherView()
    {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_logoff_verification, null);
        ViewGroup p = (ViewGroup) findViewById(R.id.emptyContainer);
        p.addView(view);
    }

    /**
     * The phone comes from the stored active account rather than a field; id 612 is destroyed
     * first so the new image code is sent.
     */
    private void getVerificationCode()
    {
        String imgCode = mImgeCodeEditText.getText().toString().trim();
        Bundle data = new Bundle();
        data.putString("extra.account.phonenum", mDefaultPhonenumber);
        data.putString("extra.account.imgcode", imgCode);
        getLoaderManager().destroyLoader(612);
        getLoaderManager().initLoader(612, data, mXZJAccountLoaderCallbacks);
    }
    
    /**
     * Runs only after the server accepts the logoff, so a failed request keeps the local account.
     */
    private void clearUserData(){
        SettingsUtility.logoutAccount(this);
    }

    private void init()
    {
        MCODE_LENGTH = getResources().getInteger(R.integer.mcode_length);
        // Must come before the masking below, which reads it.
        mDefaultPhonenumber =  SettingsUtility.getActivePhone(this);
        mAccountNumberText = (TextView) findViewById(R.id.text_account_number);
        mVerificationEditText = (EditText) findViewById(R.id.verificationEditText);
        mVerificationButton = (Button) findViewById(R.id.verificationButton);
        mSubmitButton = (Button) findViewById(R.id.nextButton);
        mVerificationEditText.addTextChangedListener(mVerificationWatcher);

        // Mask the middle digits of the phone number
        StringBuilder builder = new StringBuilder(mDefaultPhonenumber);
        // Indices 3 to 7 become four asterisks, so 12345678901 shows as 123****901; a number
        // shorter than eight keeps only its first three characters, and one shorter than three
        // makes replace throw.
        builder.replace(3, 8, "****");
        mAccountNumberText.setText(builder.toString());

        // No phone watcher exists here, so this setText is what runs the code watcher and sets the
        // submit button's initial state.
        mVerificationEditText.setText("");
        mVerificationButton.setTag(281);
        mSubmitButton.setTag(277);
        mVerificationButton.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mImgeCodeEditText = (EditText) findViewById(R.id.imgCodeEditText);
        mRefreshImgeButton = (ImageView) findViewById(R.id.imgCodeButton);
        mRefreshImgeButton.setTag(289);
        mRefreshImgeButton.setOnClickListener(this);
    }

    private boolean isValidMCode(String mcode)
    {
        // Same length-only rule as on the login screen: true exactly when the length equals
        // MCODE_LENGTH.
        return !(mcode.length() != MCODE_LENGTH);
    }
    
    private void refreshImgCode(){
        
        Bundle data = new Bundle();
        getLoaderManager().destroyLoader(3870);
        getLoaderManager().initLoader(3870, data, mXZJAccountLoaderCallbacks);

    }

    /**
     * phone is always mDefaultPhonenumber here, so an empty active phone keeps submit disabled
     * whatever is typed.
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
    
    /**
     * CLEAR_TASK with NEW_TASK empties the current task so EntranceActivity becomes its root and
     * Back cannot return to account screens; the transition override must follow startActivity to
     * apply to it.
     */
    private void startEntranceActivity(){
        Intent intent = new Intent(this, EntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled())
        {
            LogoffVerificationActivity.this.overridePendingTransition(
                    R.anim.a1, R.anim.a2);
        }
        finish();
    }

    /**
     * Sends the stored phone and the untrimmed code under id 613; onCreateLoader builds the same
     * AccountLoader class as for 612, and only the args and the result handling differ.
     */
    private void submit()
    {
        Bundle data = new Bundle();
        data.putString("extra.account.phonenum", mDefaultPhonenumber);
        data.putString("extra.account.mcode", mVerificationEditText.getText().toString());
        
        getLoaderManager().destroyLoader(613);
        getLoaderManager().initLoader(613, data, mXZJAccountLoaderCallbacks);
    }

    @Override
    public void onClick(View v)
    {
        // Tags 277, 281 and 289 submit, request an SMS code and reload the image code; other tags
        // go to BaseActivity.onClick.
        int type = (Integer) v.getTag();

        switch (type)
        {
            case 277:

                if (isValidMCode(mVerificationEditText.getText().toString().trim())) 
                {
                    submit();
                } else
                {
                    ToastUtility.showToast(LogoffVerificationActivity.this, R.string.common_mcode_error);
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

        this.setTitle(R.string.logoff_warn_page_title);

        addOtherView();

        // init must follow addOtherView because it looks up the inflated views; refreshImgCode
        // then loads the first image code.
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

    @Override
    protected void onDestroy()
    {
        // Cancelling stops further onTick and onFinish calls, which would otherwise update views
        // of a destroyed activity.
        mVerificationCountDownTimer.cancel();
        super.onDestroy();
    }

    private TextWatcher mVerificationWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The stored phone stands in for a phone field, so only the code's length can change
            // the result.
            refreshSubmitButton(mDefaultPhonenumber, mVerificationEditText.getText().toString());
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
            // Both account requests show a progress dialog keyed by their id; the image-code load
            // does not, and unknown ids return null.
            if (id == 612)
            {
                ProgressUtility.showProgress(LogoffVerificationActivity.this, id);
                return new AccountLoader(LogoffVerificationActivity.this, args);
            } else if (id == 613)
            {
                ProgressUtility.showProgress(LogoffVerificationActivity.this, id);
                return new AccountLoader(LogoffVerificationActivity.this, args);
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
            // Destroyed on delivery so the next request with the same id builds a fresh loader.
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId())
            {
                case 613:
                    ProgressUtility.dismissProgress();
                    if (resp.isLocalCode())
                    {
                        // The local logout happens before the dialog is shown, whatever the user
                        // then does with the dialog.
                        clearUserData();
                        if(mDialog == null){
                            mDialog = new AlertDialog(LogoffVerificationActivity.this, 
                                    new Function0<Unit>(){
                                @Override
                                public Unit invoke()
                                {
                                    // The callback given to AlertDialog leads to EntranceActivity
                                    // and finishes this screen.
                                    startEntranceActivity();
                                    return Unit.INSTANCE;
                                }});
                        }
                        mDialog.show();
                    }else{
                        ToastUtility.showToast(LogoffVerificationActivity.this, resp.getMessage());
                    }
                    break;
                case 612:
                    ProgressUtility.dismissProgress();
                    if (resp.isLocalCode()) 
                    {
                        // The countdown starts only after a successful request; failures just show
                        // the server message.
                        mVerificationCountDownTimer.start();
                    } else
                    {
                        ToastUtility.showToast(LogoffVerificationActivity.this, resp.getMessage());
                    }

                    break;
                    
                case 3870:{
                    ImgCodeLoader loader1 = (ImgCodeLoader)loader;
                    // Decodes the image bytes only when the response and its byte array are
                    // present; otherwise the old image stays.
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
     * Same 60-second, 1-second-tick countdown as on the login screen, shown as truncated seconds
     * on the SMS button.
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
            mCountDownFinished = false;
            // The stored phone replaces the field check, so the button re-enables at onFinish
            // whenever an active phone was read.
            refreshVerificationButton(mDefaultPhonenumber);
        }

        @Override
        public void onFinish()
        {
            mVerificationButton.setText(R.string.account_register_verification);
            mCountDownFinished = true;
            refreshVerificationButton(mDefaultPhonenumber);
        }
    };

}
