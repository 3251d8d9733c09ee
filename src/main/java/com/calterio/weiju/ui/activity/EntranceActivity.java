/*
 * Landing screen for signed-out users, offering register and login buttons that are told apart by
 * tags 512 and 513. On devices matched by DeviceUtility that have no saved lock-permission flag, a
 * click shows a confirm dialog instead, and this activity, as the dialog's callback, stores the
 * flag. An intent carrying ACTION_START_LOGIN_ACTIVITY goes straight to login. A later intent
 * carrying the main-activity jump extra hands off to MainActivity, and the back key needs two
 * presses within two seconds to quit.
 */
package com.calterio.weiju.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.account.LoginPhoneNumberActivity;
import com.calterio.weiju.ui.account.RegisterActivity;
import com.calterio.weiju.ui.account.RegisterPhoneNumberFragment;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.DeviceUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;
import com.calterio.weiju.voip.VoipManager;

public class EntranceActivity extends WeijuActivityBase implements View.OnClickListener, DialogCallback {
    public static final String ACTION_START_LOGIN_ACTIVITY = "com.cynonex.weiju.EntranceActivity.start.LoginActivity";
    private TextView mCopyRightTextView;
    private Button mRegisterButton;
    private Button mLoginButton;

    private long mExitTime = 0;

    /**
     * 初始化View
     */
    private void initView() {
        setContentView(R.layout.activity_entrance);
        mCopyRightTextView = (TextView) findViewById(R.id.copyRightTextView);
        mRegisterButton = (Button) findViewById(R.id.registerButton);
        mRegisterButton.setTag(512);
        mLoginButton = (Button) findViewById(R.id.loginButton);
        mLoginButton.setTag(513);
        mRegisterButton.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mRegisterButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);


        String copyright = getString(R.string.welcome_copyright);
        mCopyRightTextView.setText(copyright);
    }
    
    private void showDialog() {
    	String content = getString(R.string.account_confirm_lock_permission);
        ConfirmDialog dialog = Utility.createConfirmDialog(this, content, "empty_apartment");
        dialog.setCallback(this);
        dialog.show();
        dialog.setButtonText(getString(R.string.confirm_lock_permission_cancel),getString(R.string.confirm_lock_permission));
    }

    /**
     * A non-null bundle is nested whole under one extra key rather than merged into the intent's
     * extras, and a null bundle adds nothing.
     */
    private void startLoginActivity(Bundle bundle) {
        Intent intent = new Intent(this, LoginPhoneNumberActivity.class);
        if (bundle != null) {
            intent.putExtra("com.cynonex.weiju.bundle", bundle);
        }
        startActivity(intent);
        // The slide animation runs only when transitions are enabled globally, and it has to
        // follow startActivity to apply to that launch.
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    /**
     * Names the phone-number fragment by its TAG and passes a command value of 1, placing both
     * directly in the intent's extras.
     */
    private void startRegisterActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.cynonex.weiju.fragment", RegisterPhoneNumberFragment.TAG);
        bundle.putInt("com.cynonex.weiju.cmd", 1);
        intent.putExtras(bundle);
        startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

	@Override
	public void callback(View view, int action, Object object) {
		// The flag is saved before the action is checked, so any choice in the dialog records it.
		SettingsUtility.saveLockPermission(this, true);
		// Action 265 also opens an app-permission editor screen through a custom intent action,
		// passing the package name as extra_pkgname.
		if (action == 265) {
			Intent intent = new Intent();
			intent.setAction("miui.intent.action.APP_PERM_EDITOR");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("extra_pkgname", "com.calterio.weiju2");
			startActivity(intent);
		}
		
	}
    
    @Override
    public void onClick(View view) {
        int tag = (Integer) view.getTag();
        // This gate runs before the tag switch, so while it applies neither button starts anything
        // and the click only shows the dialog.
        if (!SettingsUtility.isLockPermission(this)&&DeviceUtility.isXiaomi()) {
			showDialog();
			return;
		}	
        switch (tag) {
            case 513:
                startLoginActivity(new Bundle());
                break;
            case 512:
                startRegisterActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        String action = getIntent().getAction();
        if (ACTION_START_LOGIN_ACTIVITY.equals(action)) {
            // The incoming extras are forwarded as they are and may be null, in which case
            // startLoginActivity adds no bundle.
            Bundle bundle = getIntent().getExtras();
            startLoginActivity(bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // mExitTime starts at 0, so the first press always shows the hint. For example, a
            // press at time t shows the toast and sets mExitTime to t. Another press at t+1500 ms
            // exits, while one at t+2500 ms shows the hint again.
            if (System.currentTimeMillis() - mExitTime > 2 * 1000) {
                String appName = getString(R.string.app_name_strings);
                String hint = getString(R.string.common_exit_hint);
                ToastUtility.showToast(getApplicationContext(), String.format(hint, appName));
                mExitTime = System.currentTimeMillis();
            } else {
                // The VoIP layer is de-initialised only on this exit path, not when the screen
                // finishes in other ways.
                VoipManager.getInstance().deInitVoip(this);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("com.cynonex.weiju.jump.mainactivity")) {
			boolean autoLogin = intent.getBooleanExtra("com.cynonex.weiju.account.auto.login",true);
			Intent mainIntent = new Intent(EntranceActivity.this,MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainIntent.putExtra("com.cynonex.weiju.account.auto.login", autoLogin);
			startActivity(mainIntent);
			finish();
		}
	} 
}
