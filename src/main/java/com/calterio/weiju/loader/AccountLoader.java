/*
 * Runs account operations against the server and mirrors their results into the local account and
 * apartment stores. dispatch picks one operation by its op code. Each operation reads its inputs
 * from the args Bundle into instance fields, builds a request, attaches a listener from this
 * package and calls startRequest. The listeners write back into this loader's package-visible
 * fields (result, account, mCode, isRegistered, apartmentList, verifyPwdResp) and clear pending;
 * loadApartments, resetPassword and modifyPortrait then continue with that data. Inputs live in
 * fields, so a value read by one call stays set for later calls on the same loader unless args
 * overrides it.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.account.AccountApartmentRequest;
import com.cynonex.weiju.evapi.request.account.AccountDetailRequest;
import com.cynonex.weiju.evapi.request.account.AccountIsRegRequest;
import com.cynonex.weiju.evapi.request.account.AccountLogoutRequest;
import com.cynonex.weiju.evapi.request.account.AccountMCodeRequest;
import com.cynonex.weiju.evapi.request.account.AccountRegRequest;
import com.cynonex.weiju.evapi.request.account.AccountResetPasswordRequest;
import com.cynonex.weiju.evapi.request.account.AccountUpdateRequest;
import com.cynonex.weiju.evapi.request.account.AccountVerifyPwdRequest;
import com.cynonex.weiju.evapi.resp.account.AccounVerifyPwdResp;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.cynonex.weiju.evapi.resp.account.ServerStorageResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class AccountLoader extends WeijuLoader {
	/**
	 * RESULT_OK has the same value, 1, that the listeners pass to WeijuResult on success.
	 */
	public final static int RESULT_NONE = 0;
	public final static int RESULT_OK = 1;
	public final static int RESULT_UNKNOWN = -1;
	public final static int RESULT_FAILED = -2;
	public final static String TAG4 = AccountLoader.class.getCanonicalName();
	private static final String PORTRAIT_FILE_NAME = "portrait.jpg";

	/**
	 * Built once at class load from the app storage directory; uploadPortrait creates this
	 * directory if it is missing.
	 */
	private static final String TEMP_DIR = FileStorageUtility.getAppStorageDirectory() + "temp/";
	private static final String TEMP_PORTRAIT_PATH = TEMP_DIR + PORTRAIT_FILE_NAME;
	
	private int maxWidth = 1024;
	private int maxHeight = 1024;

	public List<Account> accounts;
	/**
	 * Listeners read this to decide whether to write to the local database; register and
	 * updateAccount reset it from args, and AccountDetailListener may set it to true.
	 */
	boolean isDemo = false;
	String accountKey = null;
	String username = null;
	String nickname = null;
	String phoneNumber = null;
	String password = null;
	private String mCodeValue = null;
	private String oldPassword = null;
	String portrait = null;
	/**
	 * -1 means no sex was given; requests only ever carry values 0 to 2.
	 */
	int sex = -1;

	private String wechatGuid = null;
	private String wechatNickname = null;
	private String wechatPortrait = null;

	private String qqGuid = null;
	private String qqNickname = null;
	private String qqPortrait = null;
	/**
	 * Filled by ApartmentListListener and consumed by loadApartments after startRequest.
	 */
	ApartmentListResp apartmentList = null;
	/**
	 * Last password-check reply; while it is null both getters below return 0.
	 */
	AccounVerifyPwdResp verifyPwdResp = null;

	public Account account = null;
	public boolean isRegistered = false;
	public String mCode = null;
	public long apartmentCount = 0;
	
	/**
	 * Reset at the start of each upload, then set by the completion callback or by
	 * uploadPortrait's own error paths.
	 */
	private boolean uploadFailed = false;
	/**
	 * Qiniu completion callback: status 200 or 614 leaves uploadFailed false, and any other status
	 * marks the upload failed. In every case it clears pending, which ends the wait loop in
	 * uploadPortrait.
	 */
	private UpCompletionHandler uploadCompletion = new UpCompletionHandler() {
		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			if (Constants.isDebugReporting()) {
				ELOG.logInfoMessage(TAG4, "AccountLoader complete " + key + " " + info.statusCode + " " );
			}
			switch (info.statusCode) {
			case 200:
			case 614:
				break;
			default:
				uploadFailed = true;
				break;
			}
			pending = false;
		}
	};

	/**
	 * Logs progress as a whole percent only when debug reporting is on; for example 0.374 is
	 * logged as 37.
	 */
	private UpProgressHandler uploadProgress = new UpProgressHandler() {
		@Override
		public void progress(String key, double percent) {
			if (Constants.isDebugReporting()) {
				ELOG.logInfoMessage(TAG4, "AccountLoader progress " + key + " " + ((int) (percent * 100)));
			}
		}
	};
	
	public int getRetryTime() {
		if (verifyPwdResp != null) {
			return verifyPwdResp.getRetryTime();
		}
		return 0;
	}
	
	public int getVerifyResult() {
		if (verifyPwdResp != null) {
			return verifyPwdResp.getVerifyRet();
		}
		return 0;
	}
	
	/**
	 * Reads the account key from args, keeping any earlier key when args has none, and fails with
	 * 515 if it is still empty. The key is not set on the request; LogoutListener uses it
	 * afterwards to reload the local record.
	 */
	private void logout() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (args.containsKey("extra.account.key")) {
			accountKey = (String) args.get("extra.account.key");
		}
		
		if (TextUtils.isEmpty(accountKey)) {
			result = new WeijuResult(515, "no account key");
			return;
		}

		AccountLogoutRequest request = new AccountLogoutRequest();

		request.addRequestListener(new LogoutListener(this, request));

		startRequest(request);
	}

	/**
	 * Needs a username or a phone number, but only the phone number goes into the request, so a
	 * call with just a username sends null. Values left from earlier calls count as present.
	 */
	private void requestMCode() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		if (args.containsKey("extra.account.username")) {
			username = (String) args.get("extra.account.username");
		}

		if (args.containsKey("extra.account.phonenum")) {
			phoneNumber = (String) args.get("extra.account.phonenum");
		}

		if (phoneNumber == null && username == null) {
			result = new WeijuResult(515, "no username and phonenumber");
			return;
		}

		AccountMCodeRequest request = new AccountMCodeRequest(phoneNumber);

		request.addRequestListener(new MCodeListener(this, request));

		startRequest(request);
	}

	/**
	 * Sends both username and phone number, either of which may be null; it fails with 515 only
	 * when both are null. IsRegisteredListener stores the answer in isRegistered.
	 */
	private void checkRegistered() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		if (args.containsKey("extra.account.username")) {
			username = (String) args.get("extra.account.username");
		}

		if (args.containsKey("extra.account.phonenum")) {
			phoneNumber = (String) args.get("extra.account.phonenum");
		}

		if (phoneNumber == null && username == null) {
			result = new WeijuResult(515, "no username and phonenumber");
			return;
		}

		AccountIsRegRequest request = new AccountIsRegRequest(username, phoneNumber);

		request.addRequestListener(new IsRegisteredListener(this, request));

		startRequest(request);
	}

	/**
	 * Uploads the image at extra.path and sends its URL (storage domain plus upload key) through
	 * updateAccount. It then writes the URL into the active account held by SettingsUtility. Each
	 * later step runs only while result.isLocalCode() holds, so a failed upload or update stops
	 * before the active account changes.
	 */
	private void modifyPortrait() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		if (!args.containsKey("extra.path")) {
			result = new WeijuResult(515, "no path");
			return;
		}

		// Blocks until the upload has finished, sets result to 514 or 1, and returns the key.
		String portraitKey = uploadPortrait(args.getString("extra.path"));
		Account activeAccount = SettingsUtility.getActiveAccount(context);
		
		String domain = null;
		ServerStorageResp storageInfo = Configure.getStorageServerInfo(context);
		if (storageInfo != null) {
			domain = storageInfo.getDomain();
		}
		// The domain check comes before the upload result check, so a missing domain reports 515
		// even when the upload also failed.
		if (TextUtils.isEmpty(domain)) {
			result = new WeijuResult(515, "no QN Domain");
			ELOG.logError(TAG4, "account modifyPortrait");
			return;
		}
		if (!result.isLocalCode()) {
			return;
		}
		
		// updateAccount reads the portrait from args, so the URL must be put there first; for
		// example domain d/ and key account/portrait/X_5_7.jpg give d/account/portrait/X_5_7.jpg.
		args.putString("extra.account.portrait", domain + portraitKey);
		updateAccount();
		
		if (!result.isLocalCode()) {
			return;
		}

		// Reached only when updateAccount's result passes isLocalCode, which keeps the stored
		// active account in step with the server.
		activeAccount.setAccPortrait(domain + portraitKey);
		SettingsUtility.saveActiveAccount(context, activeAccount);
	}
	
	/**
	 * Starts an asynchronous Qiniu upload of the local file under a generated key and waits in
	 * this thread until pending is cleared. pending is set to true before put so that the
	 * completion callback is what clears it. Each error path clears it itself so the loop can end.
	 */
	private String uploadPortrait(String localImage) {
		UploadManager uploadManager = new UploadManager();
		
		File file = new File(TEMP_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		uploadFailed = false;
		pending = true;
		String key = buildPortraitKey(localImage);
		
		String token = Constants.getUploadToken();
		if (!TextUtils.isEmpty(token)) {
			try {
				uploadManager.put(localImage, key, token, uploadCompletion,
						new UploadOptions(null, null, false, uploadProgress, null));
			} catch (Exception e) {
				// When put throws, no callback will follow, so both flags are set here.
				e.printStackTrace();
				uploadFailed = true;
				pending = false;
			}
		} else {
			// without a token no upload starts, so nothing would clear the pending flag
			uploadFailed = true;
			pending = false;
		}

		// wait for the upload callback to finish
		while (pending) {
			// Sleeps 40 ms between checks only when that switch is on; otherwise the loop checks
			// again without pausing.
			if (Constants.isSleepWhileAwaitingUpload()) {
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// uploadFailed picks the outcome: 514 on failure, 1 otherwise. The key is returned either
		// way, so callers must check result.
		if (uploadFailed) {
			result = new WeijuResult(514);
		} else {
			result = new WeijuResult(1);
		}
		return key;
	}

	/**
	 * Builds account/portrait/<model>_<millis>_<0..999>, turns every dot in that text into 0, then
	 * appends .jpg. Example: model A1.5, time 12345 and random 42 give
	 * account/portrait/A105_12345_42.jpg. The replace runs before .jpg is added, so the extension
	 * keeps its dot.
	 */
	private String buildPortraitKey(String localFile) {
		StringBuilder builder = new StringBuilder("account/portrait/");
		builder.append(Build.MODEL);
		builder.append("_");
		builder.append(System.currentTimeMillis());
		builder.append("_");
		builder.append(new Random().nextInt(1000));
		String key = builder.toString().replace(".", "0") + ".jpg";
		return key;
	}

	/**
	 * Copies each key present in args into its field and sets only non-null fields on the request,
	 * plus sex when it is 0 to 2, so the server gets a partial update. Because fields persist, a
	 * value set by an earlier call is sent again even if args omits it. accountKey is read but not
	 * put on the request; AccountUpdateListener uses it to reload the local record.
	 */
	private void updateAccount() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (args.containsKey("extra.account.key")) {
			accountKey = (String) args.get("extra.account.key");
		}
		
		if (args.containsKey("extra.account.phonenum")) {
			phoneNumber = (String) args.get("extra.account.phonenum");
		}

		if (args.containsKey("extra.account.passwd")) {
			password = (String) args.get("extra.account.passwd");
		}

		if (args.containsKey("extra.account.portrait")) {
			portrait = (String) args.get("extra.account.portrait");
		}

		if (args.containsKey("extra.account.nickname")) {
			nickname = (String) args.get("extra.account.nickname");
		}

		if (args.containsKey("extra.account.sex")) {
			// The value must be stored in args as an Integer; the cast unboxes it into the int
			// field.
			sex = (Integer) args.get("extra.account.sex");
		}

		if (args.containsKey("extra.account.wx.guid")) {
			wechatGuid = (String) args.get("extra.account.wx.guid");
		}
		
		if (args.containsKey("extra.account.wx.nickname")) {
			wechatNickname = (String) args.get("extra.account.wx.nickname");
		}
		
		if (args.containsKey("extra.account.wx.portrait")) {
			wechatPortrait = (String) args.get("extra.account.wx.portrait");
		}
		
		if (args.containsKey("extra.account.qq.guid")) {
			qqGuid = (String) args.get("extra.account.qq.guid");
		}
		
		if (args.containsKey("extra.account.qq.nickname")) {
			qqNickname = (String) args.get("extra.account.qq.nickname");
		}
		
		if (args.containsKey("extra.account.qq.portrait")) {
			qqPortrait = (String) args.get("extra.account.qq.portrait");
		}
		
				
		// Unlike the other inputs, isDemo is reset on every call and becomes false when args lacks
		// the key.
		isDemo = args.getBoolean("extra.account.demo", false);

		AccountUpdateRequest request = new AccountUpdateRequest();

		if (phoneNumber != null) {
			request.setPhoneNumber(phoneNumber);
		}
		if (password != null) {
			request.setPassword(password);
		}

		if (nickname != null) {
			request.setNickname(nickname);
		}
		
		if (portrait != null) {
			request.setPortrait(portrait);
		}

		// For example, the default -1 or a value of 3 is not sent, while 0, 1 and 2 are.
		if(sex >= 0 && sex <= 2){
			request.setSex(sex);
		}

		if(wechatGuid != null){
			request.setWechatGuid(wechatGuid);
		}
		
		if (wechatNickname != null) {
			request.setWechatNickname(wechatNickname);
		}
		
		if (wechatPortrait != null) {
			request.setWechatPortrait(wechatPortrait);
		}
		
		if (qqGuid != null) {
			request.setQQGuid(qqGuid);
		}
		
		if (qqNickname != null) {
			request.setQQNickname(qqNickname);
		}
		
		if (qqPortrait != null) {
			request.setQQPortrait(qqPortrait);
		}
				
		request.addRequestListener(new AccountUpdateListener(this, request));

		startRequest(request);
	}

	/**
	 * Nothing is required here: phone number and password are sent as found, possibly null.
	 * VerifyPasswordListener stores the reply for getRetryTime and getVerifyResult.
	 */
	private void verifyPassword() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (args.containsKey("extra.account.phonenum")) {
			phoneNumber = (String) args.get("extra.account.phonenum");
		}
		if (args.containsKey("extra.account.passwd")) {
			password = (String) args.get("extra.account.passwd");
		}

		AccountVerifyPwdRequest request = new AccountVerifyPwdRequest(phoneNumber, password);

		request.addRequestListener(new VerifyPasswordListener(this, request));

		startRequest(request);
	}

	/**
	 * Only needs args to be non-null, because the request takes no inputs from it;
	 * AccountDetailListener fills account and may set isDemo.
	 */
	private void loadAccountDetail() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		AccountDetailRequest request = new AccountDetailRequest();

		request.addRequestListener(new AccountDetailListener(this, request));

		startRequest(request);
	}

	/**
	 * Fetches the account's apartment list and merges it into the local User records, matched by
	 * device ID.
	 */
	private void loadApartments() {

		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (args.containsKey("extra.account.key")) {
			accountKey = (String) args.get("extra.account.key");
		}

		if (TextUtils.isEmpty(accountKey)) {
			result = new WeijuResult(515, "no account id");
			return;
		}

		AccountApartmentRequest request = new AccountApartmentRequest();

		request.addRequestListener(new ApartmentListListener(this, request));

		startRequest(request);

		// Merging runs only if ApartmentListListener has stored a list by the time startRequest
		// returns and result passes isLocalCode. An empty or missing list leaves apartmentCount at
		// its previous value.
		if (result.isLocalCode()) {
			if (apartmentList != null && apartmentList.getCount() > 0) {
				List<ApartmentDetailResp> rdetailList = apartmentList.getDataList();
				if (rdetailList != null) {
					List<User> apartments = new ArrayList<User>();

					UserHelper userHelper = UserHelper.getInstance((context));

					User user = null;
					for (ApartmentDetailResp item : rdetailList) {
						// A user found by device ID keeps its other fields and gets the server
						// values. An unknown device gets a new User with isNew true and isDefault
						// false.
						user = userHelper.getByName(item.getDeviceID());
						if (user != null) {
							user.setUserId(item.getUserID());
							user.setHouseNumber(item.getHouseNumber());
							user.setCommunityName(item.getCommunityName());
							user.setCommunityThumbUrl(item.getCommunityThumnUrl());
							user.setFloor(item.getFloor());
						} else {
							user = new User();
							user.setUserId(item.getUserID());
							user.setDeviceId(item.getDeviceID());
							user.setHouseNumber(item.getHouseNumber());
							user.setCommunityName(item.getCommunityName());
							user.setCommunityThumbUrl(item.getCommunityThumnUrl());
							user.setFloor(item.getFloor());
							user.setIsNew(Boolean.valueOf(true));
							user.setIsDefault(Boolean.valueOf(false));
						}

						apartments.add(user);
					}

					// Taken from the reply's count, not from the size of the saved list.
					apartmentCount = apartmentList.getCount();
					userHelper.saveAll(apartments);
				}
			}
		}

	}

	/**
	 * Sends phone number, new password, old password and code, then builds or updates the local
	 * Account from the reply. tempResp is shared with ResetPasswordListener, which copies the
	 * reply into it; this method reads it after startRequest.
	 */
	private void resetPassword() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (args.containsKey("extra.account.phonenum")) {
			phoneNumber = (String) args.get("extra.account.phonenum");
		}

		if (args.containsKey("extra.account.passwd")) {
			password = (String) args.get("extra.account.passwd");
		}

		if (args.containsKey("extra.account.mcode")) {
			mCodeValue = (String) args.get("extra.account.mcode");
		}

		if (args.containsKey("extra.account.oldpwd")) {
			oldPassword = (String) args.get("extra.account.oldpwd");
		}

		final AccountDetailResp tempResp = new AccountDetailResp();

		AccountResetPasswordRequest request = new AccountResetPasswordRequest(phoneNumber, password);
		request.setOldPwd(oldPassword);
		request.setMCode(mCodeValue);

		request.addRequestListener(new ResetPasswordListener(this, request, tempResp));

		startRequest(request);

		AccountHelper accountHelper = AccountHelper.getInstance(context);
		if (result.isLocalCode()) {
			Account tempAccount = null;

			// Lookup order is the reply's account key, then phone number, then WeChat GUID, then
			// QQ GUID; the GUIDs come only from an earlier updateAccount. Example: a reply with no
			// key but a phone number matching a stored record reuses that record and its key.
			if (!TextUtils.isEmpty(tempResp.getAccountKey())) {
				tempAccount = accountHelper.getAccountByKey(tempResp.getAccountKey());
			} else if (!TextUtils.isEmpty(phoneNumber)) {
				tempAccount = accountHelper.getAccountByPhone(phoneNumber);
			} else if (!TextUtils.isEmpty(wechatGuid)) {
				tempAccount = accountHelper.getAccountByWxGuid(wechatGuid);
			} else if (!TextUtils.isEmpty(qqGuid)) {
				tempAccount = accountHelper.getAccountByQqGuid(qqGuid);
			}

			if (tempAccount == null) {
				tempAccount = new Account();
			}

			// Only non-empty reply values overwrite the record, so fields the server leaves blank
			// keep their stored values.
			if (!TextUtils.isEmpty(tempResp.getAccountKey())) {
				tempAccount.setAccKey(tempResp.getAccountKey());
			}
			if (!TextUtils.isEmpty(tempResp.getAccountToken())) {
				tempAccount.setAccToken(tempResp.getAccountToken());
			}
			if (!TextUtils.isEmpty(tempResp.getAccountPhoneNumber())) {
				tempAccount.setAccPhonenum(tempResp.getAccountPhoneNumber());
			}
			if (!TextUtils.isEmpty(tempResp.getAccountUsername())) {
				tempAccount.setAccUsername(tempResp.getAccountUsername());
			}
			if (!TextUtils.isEmpty(tempResp.getAccountNickname())) {
				tempAccount.setAccNickname(tempResp.getAccountNickname());
			}
			if (!TextUtils.isEmpty(tempResp.getAccountPortrait())) {
				tempAccount.setAccPortrait(tempResp.getAccountPortrait());
			}
			if (tempResp.getAccountSex() >= 0 && tempResp.getAccountSex() <= 2) {
				tempAccount.setAccSex(Integer.valueOf(tempResp.getAccountSex()));
			}
			if (!TextUtils.isEmpty(tempResp.getWechatGuid())) {
				tempAccount.setWxGuid(tempResp.getWechatGuid());
			}

			if (!TextUtils.isEmpty(tempResp.getQQGuid())) {
				tempAccount.setQqGuid(tempResp.getQQGuid());
			}

			// A missing token is stored as an empty string rather than null.
			if (TextUtils.isEmpty(tempAccount.getAccToken())) {
				tempAccount.setAccToken("");
			}

			// Without a key the record is not saved, and result becomes 326 in place of the
			// success set by the listener.
			if (TextUtils.isEmpty(tempAccount.getAccKey())) {
				result = new WeijuResult(326, "reset pw failed, no acckey");
				return;
			} else {
				accountHelper.saveAccount(tempAccount);
				account = tempAccount;
			}
		}

	}

	/**
	 * Phone number, password and code must be non-null, taken from args or left over from earlier
	 * calls; the first null one fails with 515. Username, nickname, portrait and sex are optional.
	 * AccountRegListener builds the stored Account from these same fields.
	 */
	private void register() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (args.containsKey("extra.account.phonenum")) {
			phoneNumber = (String) args.get("extra.account.phonenum");
		}
		if (phoneNumber == null) {
			result = new WeijuResult(515, "no account phone number");
			return;
		}

		if (args.containsKey("extra.account.passwd")) {
			password = (String) args.get("extra.account.passwd");
		}
		if (password == null) {
			result = new WeijuResult(515, "no account passwd");
			return;
		}

		if (args.containsKey("extra.account.mcode")) {
			mCodeValue = (String) args.get("extra.account.mcode");
		}
		if (mCodeValue == null) {
			result = new WeijuResult(515, "no account mcode");
			return;
		}

		if (args.containsKey("extra.account.username")) {
			username = (String) args.get("extra.account.username");
		}
		if (args.containsKey("extra.account.portrait")) {
			portrait = (String) args.get("extra.account.portrait");
		}
		if (args.containsKey("extra.account.nickname")) {
			nickname = (String) args.get("extra.account.nickname");
		}
		if (args.containsKey("extra.account.sex")) {
			sex = (Integer) args.get("extra.account.sex");
		}
		isDemo = args.getBoolean("extra.account.demo", false);

		AccountRegRequest request = new AccountRegRequest(username, password, mCodeValue);

		request.setPhoneNumber(phoneNumber);

		if (nickname != null) {
			request.setNickname(nickname);
		}
		if (portrait != null) {
			request.setPortrait(portrait);
		}
		if (sex >= 0 && sex <= 2) {
			request.setSex(sex);
		}

		request.addRequestListener(new AccountRegListener(this, request));

		startRequest(request);
	}

	public AccountLoader(Context context, Bundle args) {
		super(context, args);
	}

	/**
	 * Maps each op code to one operation; codes not listed here, such as 3861 or 3866, do nothing
	 * and leave result unchanged.
	 */
	@Override
	public void dispatch(int op) {

		switch (op) {

		case 3857:
			logout();
			break;

		case 3858:
			register();
			break;

		case 3859:
			checkRegistered();
			break;

		case 3860:
			loadAccountDetail();
			break;

		case 3862:
			updateAccount();
			break;

		case 3863:
			loadApartments();
			break;

		case 3864:
			requestMCode();
			break;

		case 3865:
			resetPassword();
			break;

		case 3867:
			modifyPortrait();
			break;

		case 3868:
			verifyPassword();
			break;

		default:
			break;

		}
	}

}
