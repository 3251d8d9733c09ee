/*
 * Singleton that wraps the EVVoip SDK for one account, one outgoing call and one incoming call.
 * initVoip must run first: it stores the context that the incoming-call callback later passes to
 * DeviceUtility.isInCall, and it registers that callback. login keeps the returned account and
 * attaches a state callback that turns each AccountState into a
 * ConnectStatusService.ACTION_STATUS_CHANGED broadcast. An incoming call is hung up while another
 * is active; otherwise the screen is woken and IncomingCallActivity is started when the main
 * Activity exists.
 */
package com.calterio.weiju.voip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cynonex.voip.sdk.EVVoipAccount;
import com.cynonex.voip.sdk.EVVoipAccount.AccountState;
import com.cynonex.voip.sdk.EVVoipAccount.AccountStateCallback;
import com.cynonex.voip.sdk.EVVoipCall;
import com.cynonex.voip.sdk.EVVoipCall.CallState;
import com.cynonex.voip.sdk.EVVoipCallParams;
import com.cynonex.voip.sdk.EVVoipException;
import com.cynonex.voip.sdk.EVVoipManager;
import com.cynonex.voip.sdk.EVVoipManager.IncomingCallback;
import com.cynonex.voip.sdk.EVVoipManager.OnInitCallback;
import com.calterio.weiju.ConnectStatusService;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.utils.DeviceUtility;
import com.calterio.weiju.utils.Utility;
import com.calterio.weiju.voip.ui.IncomingCallActivity;
import com.orhanobut.logger.Logger;

import org.linphone.core.LinphoneCoreFactory;

public class VoipManager {

	private EVVoipCall outgoingCall = null;
	private EVVoipCall incomingCall = null;
	private EVVoipAccount account = null;

	private static VoipManager instance;

	/**
	 * Static so the callback can read it; set only by initVoip.
	 */
	private static Context appContext;

	public static final String TAG = "VoipManager";


	// voip账号的状态
	public static final int STATE_NONE = 0;
	public static final int STATE_OFFLINE = 1;
	public static final int STATE_ONLINE = 2;
	public static final int STATE_LOGIN_PROCESS = 3;

	/**
	 * The callback object is built once and reused, but it is handed to EVVoipManager on every
	 * call of this method.
	 */
	private void registerIncomingCallback() {
		if (incomingCallback == null) {
			incomingCallback = new EVVoipManager.IncomingCallback() {

				@Override
				public void inComing(EVVoipCall call) {
					Logger.d("incoming call", new Object[0]);
					// A stored incoming call whose Activity is still alive, or a call reported by
					// DeviceUtility.isInCall, makes the new call get hung up; a failed hangup is
					// only logged.
					if ((incomingCall != null && ActivityManager.instance().isInconmingActivityAlive())
							|| DeviceUtility.isInCall(appContext)) {
						// 当前有电话，并且在通话中
						Logger.d("当前有电话，并且在通话中，则挂断来电", new Object[0]);
						try {
							call.hangup();
						} catch (EVVoipException e1) {
							Logger.d("hanging up new incoming call failed, reason:" + e1.getMessage(), new Object[0]);
							e1.printStackTrace();
						}
						return;
					}

					// Replaces any earlier stored incoming call before the monitor screen is
					// closed and the call UI starts.
					incomingCall = call;
					// 有来电了，此时应该直接把监控的那个页面干掉
					ActivityManager.instance().finishMonitorAcitivty();

					Logger.d("准备进入通话界面了", new Object[0]);
					// 点亮屏幕并解除键盘锁
					Utility.acquireWakeLock(WeijuApplication.getInstance());

					// Without a main Activity nothing is started and the call stays in
					// incomingCall.
					if (!ActivityManager.instance().hasMainActivity()) {
						Logger.d("主页面还没有初始化", new Object[0]);
					} else {
						jumpToIncomingActivity();
					}
				}

			};
		}

		EVVoipManager.setIncomingCallback(incomingCallback);
	}

	public static VoipManager getInstance() {
		if (instance == null) {
			instance = new VoipManager();
		}

		return instance;
	}

	/**
	 * registerIncomingCallback runs right after init is requested, without waiting for complete().
	 */
	public void initVoip(Context context) {
		appContext = context;
		// 初始化voip 的sdk
		EVVoipManager.init(context, new OnInitCallback() {
			@Override
			public void complete() {
				Logger.d("voip SDK初始化成功", new Object[0]);
				// Log collection is switched off only once the SDK reports success.
				LinphoneCoreFactory.instance().enableLogCollection(false);
			}
			@Override
			public void error(Throwable e) {
				Logger.d("voip SDK初始化失败" + e.getMessage(), new Object[0]);
			}
		});


		registerIncomingCallback();
	}

	private IncomingCallback incomingCallback;
	private AccountStateCallback accountStateCallback;

	public EVVoipAccount getAccount() {
		return account;
	}

	/**
	 * null before the first login.
	 */
	public AccountState getAccountState() {
		if (account == null) {
			return null;
		}

		return account.getState();
	}

	public void jumpToIncomingActivity() {

		Logger.d("ready to jump To incoming activity", new Object[0]);
		Intent intent = new Intent(WeijuApplication.getInstance(), IncomingCallActivity.class);
		// NEW_TASK is required when starting from the application context, which has no task of
		// its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Activity topActivity = ActivityManager.instance().getTopActivity();

		if (topActivity != null) {
			// The app task is brought to the front before the call screen is started from the top
			// Activity.
			ActivityManager.instance().moveTaskToFront();
			topActivity.startActivity(intent);
		} else {
			// setFlags replaces the flags, leaving NEW_TASK as the only one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			WeijuApplication.getInstance().startActivity(intent);
		}

		Logger.d("finish starting incoming activity", new Object[0]);
	}

	public void logoutAccount() {
		if (account == null) {
			return;
		}

		// Logs out only when ONLINE; the account reference is kept either way.
		if (account.getState() == AccountState.ONLINE) {
			account.logout();
		}
	}

	public void hangupCalls() throws EVVoipException {
		// Outgoing is hung up before incoming, so if it throws the incoming call is left up;
		// neither reference is cleared.
		if (outgoingCall != null) {
			outgoingCall.hangup();
		}
		if (incomingCall != null) {
			incomingCall.hangup();
		}
	}


	public void deInitVoip(Context context) {
		if (context == null) {
			return;
		}
		// Fields and callbacks are left unchanged.
		EVVoipManager.deInit(context);
	}

	/*
	 * 登陆
	 */
	public void login(String name, String password, String server,
					  String realm, int port) throws EVVoipException {
		// If login throws, the assignment does not happen and the previous account stays.
		account = EVVoipManager.login(name,
				password, server, realm, port);

		if (accountStateCallback == null) {
			accountStateCallback = new AccountStateCallback() {

				@Override
				public void onState(AccountState state) {

					// Each state maps to a dvp flag and voip code: NONE false/0, OFFLINE false/2,
					// ONLINE true/1, LOGINPROCESS false/3. Any other state broadcasts this blank
					// Intent with no action.
					Intent i = new Intent();

					// 广播服务状态

					if (state == AccountState.NONE) {
						i = new Intent(ConnectStatusService.ACTION_STATUS_CHANGED);

						i.putExtra("extra.dvp.status", false);
						i.putExtra("extra.voip.status", 0);
					} else if (state == AccountState.OFFLINE) {
						i = new Intent(ConnectStatusService.ACTION_STATUS_CHANGED);

						i.putExtra("extra.dvp.status", false);
						i.putExtra("extra.voip.status", 2);
					} else if (state == AccountState.ONLINE) {
						i = new Intent(ConnectStatusService.ACTION_STATUS_CHANGED);

						i.putExtra("extra.dvp.status", true);
						i.putExtra("extra.voip.status", 1);
					} else if (state == AccountState.LOGINPROCESS) {
						i = new Intent(ConnectStatusService.ACTION_STATUS_CHANGED);

						i.putExtra("extra.dvp.status", false);
						i.putExtra("extra.voip.status", 3);
					}
					WeijuApplication.getInstance().sendBroadcast(i);

					Logger.d("AccountState :" + state, new Object[0]);

				}

			};
		}

		// The same callback object is attached to every account this manager logs in.
		account.setAccountStateCallback(accountStateCallback);
	}

	public EVVoipCall getIncomingCall() {
		return incomingCall;
	}

	public EVVoipCall placeCall(String host, EVVoipCallParams callParams)
			throws EVVoipException {

		// Stores the new call before returning it, replacing any previous outgoing call.
		outgoingCall = EVVoipManager.call(host, callParams);
		return outgoingCall;
	}

	public void setIncomingCall(EVVoipCall call) {
		incomingCall = call;

	}


	public boolean isCallEnded() {
		// No outgoing call counts as ended; once the stored call reaches END it is cleared, so
		// later calls take this null branch.
		if (outgoingCall == null) {
			return true;
		}

		if (outgoingCall.getCallState() == CallState.END) {
			outgoingCall = null;
			return true;
		}

		return false;
	}
}
