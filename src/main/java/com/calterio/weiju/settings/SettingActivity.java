/*
 * Settings screen showing the call-registration status, the installed version with a new-version
 * badge, and the cache size, plus rows that open other screens. Clicks are routed by the Integer
 * tag each row gets in initView. Background work goes through LoaderManager: 386 is a silent
 * ProfileLoader started at creation, 369 checks for a new version, 385 sends a new nickname, and
 * 389 is started by clearCache and ends by recomputing the cache size. Dialog buttons report back
 * through callback(), keyed by the dialog's tag string and the button tag. Call status comes from
 * VoipManager in onResume and from a broadcast receiver registered in onCreate and removed in
 * onDestroy.
 */
package com.calterio.weiju.settings;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.voip.sdk.EVVoipAccount;
import com.cynonex.voip.sdk.EVVoipException;
import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.account.AppMiscResp;
import com.cynonex.weiju.evapi.resp.account.ServerSipResp;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.calterio.weiju.ConnectStatusService;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.guide.FirstGuideActivity;
import com.calterio.weiju.loader.ProfileLoader;
import com.calterio.weiju.loader.lite.VersionLoader;
import com.calterio.weiju.settings.upgrade.UpgradeComfirmDialog;
import com.calterio.weiju.settings.upgrade.UpgradeProgressDialog;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.activity.AnimationActivity;
import com.calterio.weiju.ui.activity.LifeCycleActivity;
import com.calterio.weiju.ui.browser.WeijuBrowserActivity;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.dialog.TextInputDialog;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.DataCleanManager;
import com.calterio.weiju.utils.DisplayUtils;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;
import com.calterio.weiju.utils.log.CallLogHandler;
import com.calterio.weiju.voip.VoipManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends AnimationActivity implements
		EVVoipAccount.AccountStateCallback, View.OnClickListener, DialogCallback {

	private TextView titleView;
	private View callStatusView;
	private View cacheView;
	private View versionView;

	/**
	 * Set only after a successful version check; passed to the upgrade progress dialog when the
	 * upgrade is confirmed.
	 */
	private VersionListItem latestVersion;

	private ConnectStatusReceiver connectStatusReceiver;

	/**
	 * Permission-request subscriptions, disposed in onStop.
	 */
	private ArrayList<Disposable> disposables = new ArrayList<Disposable>();

	/**
	 * If the own package is not found, the version text is left as it is.
	 */
	private void initVersionName() {
		String version;
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
			setVersionContent(version);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	private void loadVersionInfo() {
		// Destroying first makes initLoader build a new loader; otherwise an existing loader with
		// this id would be reused and its old result delivered again.
		getLoaderManager().destroyLoader(386);
		getLoaderManager().initLoader(386, null, loaderCallbacks);
	}

	private int getCurrentVersionCode() {
		// -1 signals failure; setNewVersionDisplay treats any non-positive code as unknown and
		// hides the badge.
		int versionCode = -1;
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	private void initData() {
		setTitle(R.string.homepage_menu_item_setting);
		initVersionName();
		loadVersionInfo();
		// Uses the code saved by the previous check, or -1 after a failed one, so the badge is
		// right before the fresh check returns.
		setNewVersionDisplay(
				(Integer) SettingsUtility.getMainSetting(this,
						"key.application.version"), getCurrentVersionCode());
		// Computed on the calling thread by walking both cache folders.
		setCacheContent(calculateCacheSize());
	}

	private void initView() {
		setContentView(R.layout.activity_setting);
		titleView = (TextView) findViewById(com.zxinglib.R.id.titleTextView);
		ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
		callStatusView = findViewById(R.id.callStatus);
		cacheView = findViewById(R.id.applicationCache);
		versionView = findViewById(R.id.applicationVersion);
		View featuresView = findViewById(R.id.applicationFeatures);
		View aboutView = findViewById(R.id.applicationAbout);
		View langView = findViewById(R.id.applicationLanguage);
		View privacyView = findViewById(R.id.applicationPrivacy);
		View hotlineView = findViewById(R.id.feedbackHotline);
		View permissionView = findViewById(R.id.permission);

		hotlineView.setVisibility(View.VISIBLE);

		// Each tag must match a case in onClick, which switches on it.
		callStatusView.setTag(545);
		cacheView.setTag(552);
		versionView.setTag(553);
		featuresView.setTag(554);
		aboutView.setTag(555);
		langView.setTag(557);
		privacyView.setTag(558);
		hotlineView.setTag(574);
		permissionView.setTag(590);

		callStatusView.setOnClickListener(this);
		cacheView.setOnClickListener(this);
		versionView.setOnClickListener(this);
		featuresView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		privacyView.setOnClickListener(this);
		langView.setOnClickListener(this);
		hotlineView.setOnClickListener(this);
		permissionView.setOnClickListener(this);

		backImageView.setOnClickListener(this);
		backImageView.setTag(256);
	}

	private void registerReceiver() {
		// The null check stops a second registration; unregisterReceiver clears the field so
		// registering can happen again.
		if (connectStatusReceiver == null) {
			connectStatusReceiver = new ConnectStatusReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectStatusService.ACTION_VOIP_STATUS);
			registerReceiver(connectStatusReceiver, filter);
		}
	}

	/**
	 * Example: latest 57, installed 56 shows the badge and returns true; 56 vs 56, or either code
	 * 0 or below, hides it.
	 */
	private boolean setNewVersionDisplay(int newVersionCode, int currentVersionCode) {
		boolean hasNewVersion = false;
		ImageView newImageView = (ImageView) versionView.findViewById(R.id.newImageView);
		if (newVersionCode > 0 && currentVersionCode > 0){
			if (newVersionCode > currentVersionCode){
				newImageView.setVisibility(View.VISIBLE);
				hasNewVersion = true;
			}else{
				newImageView.setVisibility(View.GONE);
			}
		}else{
			newImageView.setVisibility(View.GONE);
		}
		return hasNewVersion;
	}

	/**
	 * All extras travel in one nested bundle under a single key; viewport and overview mode are
	 * off.
	 */
	private void startBrowseUrl(String url, String title) {
		Intent intent = new Intent(SettingActivity.this, WeijuBrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.cynonex.weiju.browser.url", url);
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

	private void unregisterReceiver() {
		if (connectStatusReceiver != null) {
			unregisterReceiver(connectStatusReceiver);
			connectStatusReceiver = null;
		}
	}

	LoaderManager.LoaderCallbacks<WeijuResult> loaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

		@Override
		public Loader<WeijuResult> onCreateLoader(int profile, Bundle args) {
			Loader<WeijuResult> loader = null;
			// 386 shows no progress because it runs unseen at creation; an unknown id returns
			// null.
			switch (profile) {
			case 369:
				ProgressUtility.showProgress(SettingActivity.this, 369);
				loader = new VersionLoader(SettingActivity.this, args);
				break;
			case 385:
				ProgressUtility.showProgress(SettingActivity.this, 385);
				loader = new ProfileLoader(SettingActivity.this, args);
				break;
			case 386:
				loader = new ProfileLoader(SettingActivity.this, args);
				break;
			case 389:
				ProgressUtility.showProgress(SettingActivity.this, profile);
				loader = new ProfileLoader(SettingActivity.this, args);
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<WeijuResult> loader,
				WeijuResult result) {
			// Destroying the finished loader means the next request for this id starts a fresh
			// load.
			getLoaderManager().destroyLoader(loader.getId());
			int id = loader.getId();
			// 385 and 386 fall to default: the loader is destroyed and the result is not used.
			switch (id) {
			case 389:
				ProgressUtility.dismissProgress(389);
				setCacheContent(calculateCacheSize());
				break;
			case 369:
				handleVersionResult((VersionLoader) loader, result);
				break;

			default:
				break;
			}
		}

		private void handleVersionResult(VersionLoader loader,
				WeijuResult weijuResult) {
			ProgressUtility.dismissProgress(369);
			// A local code is treated as success here; anything else shows the message and resets
			// the stored version.
			if (weijuResult.isLocalCode()) {
				if (loader.versionItem != null) {
					int latestVersionId = loader.versionItem.getVersionID();
					setNewVersionDisplay(latestVersionId, getCurrentVersionCode());
					// Saved so the next onCreate can show the badge before its own check finishes.
					SettingsUtility.saveMainSetting(SettingActivity.this,
							"key.application.version",
							loader.versionItem.getVersionID());
					latestVersion = loader.versionItem;
					WeijuApplication.getInstance().openUpgrade(latestVersion);
				}
			} else {
				ToastUtility.showToast(
						SettingActivity.this,
						weijuResult
								.getMessage());
				// Storing -1 hides the badge at the next start until a check succeeds.
				SettingsUtility
						.saveMainSetting(
								SettingActivity.this,
								"key.application.version",
								-1);
				setNewVersionDisplay(-1, getCurrentVersionCode());
			}
		}

		@Override
		public void onLoaderReset(Loader<WeijuResult> loader) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Maps account states to updateCallStatus codes: ONLINE 1, OFFLINE 2, LOGINPROCESS 3, NONE
		// 0, anything else -1.
		if (VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.ONLINE) {
			updateCallStatus(1);
		} else if (VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.OFFLINE) {
			updateCallStatus(2);
		} else if (VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.LOGINPROCESS) {
			updateCallStatus(3);
		} else if (VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.NONE) {
			updateCallStatus(0);
		} else {
			updateCallStatus(-1);
		}

	}

	@Override
	public void onStop() {
		// Disposing drops pending permission results so their callbacks don't run after the screen
		// stops.
		for (Disposable disposable : disposables){
			disposable.dispose();
		}
		super.onStop();
	}

	@Override
	public void setTitle(int resid) {
		// titleView is set in initView, so this works only after it; onCreate calls initView
		// before initData, which sets the title.
		titleView.setText(resid);
	}

	@Override
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	// status: 0 none, 1 online, 2 offline, 3 logging in
	private void updateCallStatus(int status) {
		TextView statusTextView = (TextView) callStatusView
				.findViewById(R.id.statusContent);
		// The default also covers -1 and any code not listed, which show the "none" text.
		int textId = R.string.setting_call_registration_none;
		if (status == 3) {
			textId = R.string.setting_call_registration_progress;
		} else if (status == 1) {
			textId = R.string.setting_call_registration_ok;
		} else if (status == 0) {
			textId = R.string.setting_call_registration_none;
		} else if (status == 2) {
			textId = R.string.setting_call_registration_failed;
		}

		statusTextView.setText(textId);
	}

	@Override
	public void onState(EVVoipAccount.AccountState state) {
	}

	class ConnectStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ELOG.logError(LifeCycleActivity.TAG,
					"UIBroadcastReceiver " + intent.getAction());
			if (intent.getAction().equals(ConnectStatusService.ACTION_VOIP_STATUS)) {
				// The broadcast carries the same 0 to 3 status codes that updateCallStatus reads.
				int status = intent.getExtras().getInt(
						"extra.voip.status");
				updateCallStatus(status);
			}
		}
	}

	private void setVersionContent(String version) {
		TextView versionTextView = (TextView) versionView
				.findViewById(R.id.versionContent);
		versionTextView.setText(version);
	}

	private void setCacheContent(String size) {
		TextView cacheTextView = (TextView) cacheView
				.findViewById(R.id.cacheContent);
		cacheTextView.setText(size);
	}

	private void updateNickname(String newName) {
		getLoaderManager().destroyLoader(385);
		Bundle bundle = new Bundle();
		bundle.putString("extra.nickname", newName);
		getLoaderManager().initLoader(385,
				bundle, loaderCallbacks);
	}

	private String calculateCacheSize() {
		// The total covers the image loader's disc cache folder plus the "wave" folder under app
		// storage.
		File cacheDir = ImageLoader.getInstance().getDiscCache().getDirectory();
		File audioDir = new File(FileStorageUtility.getAppStorageDirectory()
				+ "wave/");
		long iconCacheSize = 0;
		long audioCacheSize = 0;
		try {
			iconCacheSize = DataCleanManager.getFolderSize(cacheDir);
			audioCacheSize = DataCleanManager.getFolderSize(audioDir);
		} catch (Exception e) {
			e.printStackTrace();

		}
		ELOG.logError("cache", "1 : " + iconCacheSize);
		ELOG.logError("cache", "2 : " + audioCacheSize);
		return DisplayUtils
				.formatFileSize(iconCacheSize + audioCacheSize);
	}

	@Override
	public void onClick(final View v) {
		// Every view wired to this listener must carry an Integer tag, since it is unboxed here.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 256:
			SettingActivity.this.onBackPressed();
			break;
		case 545:
			// Login happens only when there is an active user and saved SIP server info; otherwise
			// the tap does nothing.
			ServerSipResp serverSipInfo = Configure.getSipServerInfo(this);
			if (SettingsUtility.getActiveUser(this) != null && serverSipInfo != null) {
				try {
					VoipManager.getInstance().login(serverSipInfo.getSipNumber(), serverSipInfo.getSipPassword(), "",
							serverSipInfo.getDomain(), serverSipInfo.getPort());
				} catch (EVVoipException e) {
					e.printStackTrace();
					// A login that throws marks the status as failed at once, without waiting for
					// a broadcast.
					updateCallStatus(2);
					ToastUtility.showToast2(this, R.string.setting_call_registration_failed);
				}
			}
			break;
		case 553:
			checkUpgrade();
			break;
		case 552:
			// Storage permissions are asked for before cleaning; if granted, the confirm dialog
			// opens, otherwise the permission screen.
			Disposable disposable = new RxPermissions(this)
					.request("android.permission.READ_EXTERNAL_STORAGE",
							"android.permission.WRITE_EXTERNAL_STORAGE")
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean aBoolean)
								throws Exception {
							if (aBoolean) {
								showCleanCacheConfirm();
							} else {
								ActivityManager.instance().jumpToPermissionActivity();
							}
						}
					});
			// Kept so onStop can dispose it if the result is still pending.
			disposables.add(disposable);
			break;
		case 554:
			Intent intent = new Intent(this, FirstGuideActivity.class);
			startActivity(intent);
			break;
		case 555:
			AppMiscResp appMisc = Configure.getAppMisc(this);
			// The About row does nothing unless a non-empty URL is configured.
			if (appMisc != null && !TextUtils.isEmpty(appMisc.getAboutUrl())) {
				startBrowseUrl(appMisc.getAboutUrl(),
						getString(R.string.setting_application_about));
			}
			break;
		case 590:
			Intent intent1 = new Intent(this, PermissionActivity.class);
			startActivity(intent1);
			if (Constants.isTransitionAnimationEnabled()) {
				overridePendingTransition(R.anim.a1, R.anim.a2);
			}
			break;
		case 557:
			Intent langIntent = new Intent(this, LanguageActivity.class);
			startActivity(langIntent);
			if (Constants.isTransitionAnimationEnabled()) {
				overridePendingTransition(R.anim.a1, R.anim.a2);
			}
			break;
		case 574:
			try {
				Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				// If no app can handle the dial intent, the exception is caught and a toast shown.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (Exception e) {
				ToastUtility.showToast2(this, R.string.call_phone_not_found);
			}
			break;
		case 556:
			CallLogHandler.getInstance().uploadLog(this);
			break;
		case 558:
			startBrowseUrl("https://www.vendor.example/privacy_policy/app2/ua.html",
					getString(R.string.setting_application_privacy));
			break;
		default:
			break;
		}
	}

	@Override
	public void callback(View view, int tag, Object extra) {
		// The extra holds the dialog's tag string and the tag is the pressed button; only the
		// buttons listed act.
		if (UpgradeComfirmDialog.TAG.equals(extra)) {
			if (tag == 306) {
				// Any open progress dialog is dismissed so only one exists; latestVersion should
				// have been set by a version check.
				if (upgradeDialog != null) {
					upgradeDialog.dismiss();
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("com.cynonex.weiju.version",
						latestVersion);
				upgradeDialog = UpgradeProgressDialog.newInstance(bundle);
				upgradeDialog.setCallback(this);
				upgradeDialog.show(getSupportFragmentManager(),
						UpgradeProgressDialog.TAG);
			}
		}else if(TextInputDialog.TAG.equals(extra)){
			if (tag == 304) {
				// The entered name is read from the view's tag stored under tag_first.
				String name = (String) view.getTag(R.id.tag_first);
				updateNickname(name);
			}
		} else if ("clean_cache".equals(extra)) {
			// Only button tag 265 confirms the clean; other buttons do nothing.
			if (265 == tag) {
				clearCache();
			}
		}
	}

	private void showCleanCacheConfirm() {
		ConfirmDialog dialog = Utility.createConfirmDialog(this,
				getResources().getString(R.string.common_confirm_clean_cache),
				"clean_cache");
		dialog.setCallback(this);
		dialog.show();
	}

	private void checkUpgrade() {
		// Destroying first makes each tap run a fresh check instead of redelivering the last
		// result.
		getLoaderManager().destroyLoader(369);
		getLoaderManager().initLoader(369, null, loaderCallbacks);
	}

	/**
	 * Holds the current progress dialog so a repeat confirm can dismiss it before opening another.
	 */
	private UpgradeProgressDialog upgradeDialog;

	private void clearCache() {
		// Runs with an empty bundle; on finish the cache size label is recomputed.
		getLoaderManager().destroyLoader(389);
		Bundle bundle = new Bundle();
		getLoaderManager()
				.initLoader(389, bundle, loaderCallbacks);
	}
}
