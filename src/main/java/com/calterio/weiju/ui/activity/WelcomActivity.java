/*
 * Splash screen that decides where the app goes next. onCreate sets the debug-mode flag that
 * LifeCycleActivity checks. It then either runs checkAccountLogin at once for a notification
 * launch or loads the startup advertisement through loader 481. When the ad image finishes, fails
 * or is cancelled, a three-second countdown starts and then calls checkAccountLogin; the skip
 * button cancels the countdown and calls it directly. checkAccountLogin first requires privacy
 * acceptance through a dialog, then opens MainActivity when an active account exists and
 * EntranceActivity otherwise.
 */
package com.calterio.weiju.ui.activity;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.AdvertisementLoader;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.browser.WeijuBrowserActivity;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.dialog.PrivacyConfirmDialog;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WelcomActivity extends WeijuActivityBase implements View.OnClickListener {
    public static final String TAG = WelcomActivity.class.getCanonicalName();
    private ImageView mAdImageView;
    private Button mSkipButton;
    private PrivacyConfirmDialog dialog;

    /**
     * Runs 3000 ms in total with 1000 ms ticks; the ticks do nothing and only onFinish acts.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
    
        }

        @Override
        public void onFinish() {
            checkAccountLogin();
        }
    };

    /**
     * Every ending of the ad image load, whether success, failure or cancel, starts the same
     * countdown.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mCountDownTimer.start();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mCountDownTimer.start();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mCountDownTimer.start();
        }
    };

    private LoaderManager.LoaderCallbacks<WeijuResult> mLoaderCallback = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            return new AdvertisementLoader(WelcomActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            // The ad URL is read from the finished loader itself, not from the result data.
            AdvertisementLoader advertisementLoader = (AdvertisementLoader) loader;
            if (data.isLocalCode()) {
                ImageLoader.getInstance().displayImage(advertisementLoader.getAdUrl(), mAdImageView, ImageLoaderManager.startupAdOptions, mImageLoadingListener, null);
            } else {
                mAdImageView.setImageResource(R.drawable.bg_call);
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }
    };

    /**
     * The privacy check returns early, and the dialog's accept path calls this method again to
     * continue with the account check.
     */
    private void checkAccountLogin() {
    	if (!SettingsUtility.isPrivacyAccepted(this)) {
			showDialog();
			return;
		}
        if (SettingsUtility.getActiveAccount(this) != null) {
            startMainActivity();
        } else {
            Intent intent = new Intent(this, EntranceActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initData() {
        if (getIntent().hasExtra("com.cynonex.weiju.notification")) {
            checkAccountLogin();
        } else {
        	// Destroying loader 481 first forces initLoader to build a fresh AdvertisementLoader
        	// through onCreateLoader instead of reusing an existing loader and its last result.
        	getLoaderManager().destroyLoader(481);
            Bundle bundle = new Bundle();
            getLoaderManager().initLoader(481, bundle, mLoaderCallback);
        }
    }

    private void initView() {
        mAdImageView = (ImageView) findViewById(R.id.adImageView);
        mSkipButton = (Button) findViewById(R.id.skipButton);
        // 跳过按钮的标记
        mSkipButton.setTag(561);
        mSkipButton.setOnClickListener(this);
    }

    private void showDialog() {
        // Returns while a dialog is already showing, so a second trigger, such as the skip button
        // after the countdown, does not stack dialogs.
        if (dialog != null && dialog.isShowing()) {
			return;
		}
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String message = getString(R.string.text_privacy_policy);
        // The resource text must mark the link with two '#' characters. Both are removed from the
        // shown text, so the link starts at the first marker's index and ends one before the
        // second's. For example, "Read #Policy# now" gives start 5 and end 11, which covers
        // "Policy" in "Read Policy now".
        int start = message.indexOf("#");
        int end = message.indexOf("#", start + 1) - 1;

        spannableStringBuilder.append(message.replace("#", ""));
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startBrowseUrl(getString(R.string.setting_application_privacy));
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#04B867")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        dialog = Utility.createPrivacyConfirmDialog(this, spannableStringBuilder, "empty_apartment");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void callback(View view, int action, Object object) {
            	// Action 265 stores acceptance, starts push setup and re-runs checkAccountLogin;
            	// any other action closes the splash screen.
            	if (action == 265) {
            		SettingsUtility.savePrivacy(WelcomActivity.this, true);
					WeijuApplication.getInstance().initPush();
					checkAccountLogin();
				} else {
					WelcomActivity.this.finish();
				}
            }
        });
        // The dialog is not shown when the activity is already finishing.
        if (!isFinishing()) {
        	dialog.show();
    		dialog.setButtonText(getString(R.string.disagree),getString(R.string.agree));
		}
       
    }
    
    /**
     * Opens the in-app browser on a fixed privacy-policy address with viewport and overview mode
     * off. The title is added only when non-null, and all settings travel as one nested bundle.
     */
    private void startBrowseUrl(String title) {
		Intent intent = new Intent(this, WeijuBrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.cynonex.weiju.browser.url", "https://www.vendor.example/privacy_policy/app/ua.html");
		bundle.putBoolean("com.cynonex.weiju.browser.viewport", false);
		bundle.putBoolean("com.cynonex.weiju.browser.overviewmode", false);
		if (title != null) {
			bundle.putString("com.cynonex.weiju.browser.title", title);
		}
		intent.putExtra("com.cynonex.weiju.bundle", bundle);
		startActivity(intent);
		if (Constants.isTransitionAnimationEnabled()) {
			overridePendingTransition(R.anim.a1, R.anim.a2);
		}
	}
    
    private void startMainActivity() {
    	// A fragment name from the launch intent is forwarded to MainActivity when present.
    	// CLEAR_TOP reuses an existing MainActivity in the task by clearing the activities above
    	// it.
    	if (this.getIntent().hasExtra("com.cynonex.weiju.fragment")) {
			Intent intent = new Intent(this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("com.cynonex.weiju.fragment", this.getIntent().getStringExtra("com.cynonex.weiju.fragment"));
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
        finish();
    }

    @Override
    public void onClick(View view) {
        int tag = (Integer) view.getTag();
        switch (tag) {
            case 561:
                // Cancelling stops the running countdown from calling checkAccountLogin a second
                // time.
                mCountDownTimer.cancel();
                checkAccountLogin();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// A launch that only brought an existing task forward requests that this instance finish.
    	if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
    		finish();
    	}
    	// Sets the flag that LifeCycleActivity subclasses check, so screens opened from here do
    	// not redirect to MainActivity.
    	WeijuApplication.setDebugMode(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
