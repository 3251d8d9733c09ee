/*
 * Runs account operations for a loader. dispatch maps a numeric request code to one private
 * method. Most of those methods read their inputs from the args Bundle and set result to an error
 * when input is missing: 516 when args is null, 515 when a required value is absent. Otherwise
 * they build an API request, attach a listener from this package and pass it to startRequest. The
 * listeners write the response back into this loader's package-level fields such as result,
 * pending, apartmentList, countryList and verifyPwdResp, which the public getters expose. A
 * portrait change uploads the image to OSS and then reuses updateAccount, and loadApartments
 * merges the returned apartments into the local User table.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.cynonex.weiju.evapi.request.account.AccountApartmentRequest;
import com.cynonex.weiju.evapi.request.account.AccountVerifyPwdRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountDetailRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountForgetPasswordRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountMCodeRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountRegRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountResetPasswordRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountUpdateRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountXLogoffRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJCountryDomainRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJCountryRequest;
import com.cynonex.weiju.evapi.resp.account.AccounVerifyPwdResp;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.Country;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJCountryDomainResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.push.PushManager;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class AccountLoader extends WeijuLoader {
    public static final String TAG = AccountLoader.class.getCanonicalName();

    public final static int STATUS_NONE      = 0;
    public final static int STATUS_OK        = 1;
    public final static int STATUS_ERROR     = -1;
    public final static int STATUS_CANCELLED = -2;

    private int maxWidth  = 1024;
    private int maxHeight = 1024;

    boolean demo   = false;
    /**
     * accountKey, phoneNum and password have package access because AccountUpdateListener and
     * ResetPasswordListener read them after a response. Like every input field here, each keeps
     * its value across calls on the same loader, so a key absent from args leaves the earlier
     * value in place.
     */
    String  accountKey  = null;
    private String  username   = null;
    private String  nickname   = null;
    String  phoneNum  = null;
    String  password  = null;
    private String  mcode      = null;
    private String  oldPassword = null;
    private String  portraitUrl = null;
    private int     sex   = -1;

    private String  wxGuid     = null;
    private String  wxNickname = null;
    private String  wxPortrait = null;
    private String  qqGuid     = null;
    private String  qqNickname = null;
    private String  qqPortrait = null;

    /**
     * The country and verify listeners write these on success, and the getters return them as last
     * set; each is null before any response has arrived.
     */
    XZJCountryDomainResp.Domain countryDomain;
    List<Country>         countryList;
    ApartmentListResp     apartmentList = null;
    AccounVerifyPwdResp   verifyPwdResp = null;

    /**
     * AccountUpdateListener sets this to the stored account found for accountKey, or to null when
     * no stored account matches.
     */
    public Account account = null;
    public boolean loaded = false;
    /**
     * Changed only when a non-empty apartment list is saved, so an empty or failed response keeps
     * the previous count (0 at first).
     */
    public long    apartmentCount = 0;

    /**
     * Shared between uploadFile and upCompletionHandler. uploadFile resets it before each upload,
     * and it is set when put throws or when the handler sees a failing status.
     */
    private boolean uploadFailed = false;
    private static final String PORTRAIT_FILE_NAME = "portrait.jpg";
    /**
     * Computed once, when the class loads, from the app storage directory; uploadFile creates the
     * directory if it does not exist yet.
     */
    private final static String TEMP_DIR = FileStorageUtility.getAppStorageDirectory() + "temp/";
    private final static String PORTRAIT_PATH =  TEMP_DIR+PORTRAIT_FILE_NAME;

    public AccountLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * Needs nothing from args. CountryListListener stores the returned list for getCountryList.
     */
    private void loadCountryList() {
        XZJCountryRequest request = new XZJCountryRequest();
        request.addRequestListener(new CountryListListener(this, request));
        startRequest(request);
    }

    /**
     * The country code is read from extra.country.code. CountryDomainListener stores the returned
     * domain for getCountryDomain.
     */
    private void loadCountryDomain() {
        XZJCountryDomainRequest request = new XZJCountryDomainRequest(args.getString("extra.country.code"));
        request.addRequestListener(new CountryDomainListener(this, request));
        startRequest(request);
    }

    /**
     * args only has to be non-null; the detail request takes nothing from it.
     */
    private void loadAccountDetail() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        XZJAccountDetailRequest request = new XZJAccountDetailRequest();
        request.addRequestListener(new AccountLoaderDetailListener(this,request));
        startRequest(request);
    }

    /**
     * Needs a phone number or an email. The verification code defaults to an empty string when
     * extra.account.mcode is absent, and it is sent without being checked.
     */
    private void logoff() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }

        if(args.containsKey("extra.account.phonenum")) {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        String email = null;
        if(args.containsKey("extra.account.email")) {
            email = args.getString("extra.account.email");
        }
        String code = "";
        if(args.containsKey("extra.account.mcode")) {
            code = args.getString("extra.account.mcode");
        }

        // phoneNum is a field, so a number left over from an earlier call on this loader also
        // passes this check.
        if(email==null && phoneNum == null) {
            result = new WeijuResult(515,"no account and mcode");
            return;
        }

        XZJAccountXLogoffRequest request = new XZJAccountXLogoffRequest(phoneNum,email, code);
        request.addRequestListener(new LogoffListener(this, request));
        startRequest(request);
    }

    /**
     * Only records the account key and stops the push channel. No request is started, and the
     * success path does not set result.
     */
    private void unregisterPush() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }

        if(args.containsKey("extra.account.key")) {
            accountKey = (String)args.get("extra.account.key");
        }
        PushManager.getInstance().stopPushChannel();
    }

    /**
     * Uploads the image at extra.path to the public OSS bucket, builds a URL for it and then runs
     * updateAccount with that URL. The server update and the local active account change only
     * after the upload has succeeded.
     */
    private void modifyPortrait() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }

        if(!args.containsKey("extra.path")) {
            result = new WeijuResult(515,"no path");
            return;
        }

        // Credentials, endpoint and bucket name all come from the app's OSS config; without that
        // config nothing is uploaded.
        AppConfigBean.Oss oss = Configure.getOssConfig(context);
        if (oss == null) {
            result = new WeijuResult(515,"no oss config");
            ELOG.logError(TAG, "account modifyPortrait");
            return;
        }

        String path = args.getString("extra.path");
        // 使用oss上传
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(oss.getAccessKey(), oss.getAccessSecret());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        OSS aliClient = new OSSClient(this.context, oss.getEndPoint(), credentialProvider, conf);
        Account activeAccount = SettingsUtility.getActiveAccount(this.context);
        // An active account must exist here, because its phone number forms the key prefix. For
        // example, a phone of 123 gives "123/" followed by a random UUID, so every upload gets a
        // fresh key under that account.
        String objectKey = activeAccount.getAccPhonenum() + '/' + UUID.randomUUID().toString();
        PutObjectRequest putRequest = new PutObjectRequest(oss.getPublicBucketName(), objectKey, path);

        try {
            // putObject blocks until the upload completes. A client or service exception becomes
            // OPERATION_FAILED.
            aliClient.putObject(putRequest);
            result = new WeijuResult(1);
        } catch (ClientException  | ServiceException e) {
            e.printStackTrace();
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }

        // A result for which isLocalCode() is false ends the method before the server account or
        // the local account is changed.
        if (!result.isLocalCode()) {
            return;
        }

        String imageUrl = aliClient.presignPublicObjectURL(oss.getPublicBucketName(), objectKey);
        // The query appended to the public URL asks OSS image processing to orient the image and
        // resize it within 2000 by 2000. The name parameter repeats the object key.
        String portraitUrl = imageUrl + "?x-oss-process=image/auto-orient,0/resize,m_lfit,h_2000,w_2000,limit_1/auto-orient,1/&name=name/" + objectKey;

        // updateAccount reads the portrait from args, so the URL is handed over through the
        // Bundle; this replaces any portrait the caller had put there.
        args.putString("extra.account.portrait",portraitUrl);
        updateAccount();
        // The new portrait is saved to the local active account only when updateAccount leaves a
        // result for which isLocalCode() is true.
        if(!result.isLocalCode()) {
            return;
        }
        activeAccount.setAccPortrait(portraitUrl);
        SettingsUtility.saveActiveAccount(this.context, activeAccount);
    }

    /**
     * Requires a phone number or an email, a password and a verification code. Username, portrait,
     * nickname, sex and the demo flag are read into fields, but the request sends only the phone,
     * the email, the hashed password and the code.
     */
    private void register() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        if(args.containsKey("extra.account.phonenum")) {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        String email = null;
        if(args.containsKey("extra.account.email")) {
            email = args.getString("extra.account.email");
        }
        if(phoneNum == null && email == null) {
            result = new WeijuResult(515,"no account phone number");
            return;
        }
        if(args.containsKey("extra.account.passwd")) {
            password = (String)args.get("extra.account.passwd");
        }
        if(password == null) {
            result = new WeijuResult(515,"no account passwd");
            return;
        }

        if(args.containsKey("extra.account.mcode")) {
            mcode = (String)args.get("extra.account.mcode");
        }
        if(mcode == null) {
            result = new WeijuResult(515,"no account mcode");
            return;
        }

        if(args.containsKey("extra.account.username")) {
            username = (String)args.get("extra.account.username");
        }
        if(args.containsKey("extra.account.portrait")) {
            portraitUrl = (String)args.get("extra.account.portrait");
        }
        if(args.containsKey("extra.account.nickname")) {
            nickname = (String)args.get("extra.account.nickname");
        }
        if(args.containsKey("extra.account.sex")) {
            // The cast needs an Integer under extra.account.sex. Another boxed type throws
            // ClassCastException, and a null value throws NullPointerException on unboxing.
            sex = (int)args.get("extra.account.sex");
        }
        demo = args.getBoolean("extra.account.demo",false);

        // The password is hashed with md5ShortSafe before it is sent; the plain value stays in the
        // password field.
        XZJAccountRegRequest request = new XZJAccountRegRequest(phoneNum,email,Md5Utility.md5ShortSafe(password),mcode);
        request.addRequestListener(new RegisterListener(this, request));
        startRequest(request);
    }

    /**
     * Sends the old and new passwords, both hashed. phoneNum and the plain new password stay in
     * fields because ResetPasswordListener saves them locally after a successful reset. Missing
     * keys are not rejected here, so null values reach md5ShortSafe.
     */
    private void resetPassword() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        if(args.containsKey("extra.account.phonenum")) {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        if(args.containsKey("extra.account.passwd")) {
            password = (String)args.get("extra.account.passwd");
        }
        if(args.containsKey("extra.account.mcode")) {
            mcode = (String)args.get("extra.account.mcode");
        }
        if(args.containsKey("extra.account.oldpwd")) {
            oldPassword = (String)args.get("extra.account.oldpwd");
        }

        AccountDetailResp resp = new AccountDetailResp();
        XZJAccountResetPasswordRequest request = new XZJAccountResetPasswordRequest(Md5Utility.md5ShortSafe(oldPassword), Md5Utility.md5ShortSafe(password));
        request.addRequestListener(new ResetPasswordListener(this, request));
        startRequest(request);
    }

/**
 * Reads many account fields from args, but the update request carries only the nickname, the
 * avatar and, when a code is present, a phone number change. AccountUpdateListener then looks up
 * the stored account by accountKey and saves the phone number on it.
 */
private void updateAccount() {
    if(args == null) {
        result = new WeijuResult(516);
        return;
    }

    if(args.containsKey("extra.account.key")) {
        accountKey = (String)args.get("extra.account.key");
    }
    if(args.containsKey("extra.account.phonenum")) {
        phoneNum = (String)args.get("extra.account.phonenum");
    }
    if(args.containsKey("extra.account.passwd")) {
        password = (String)args.get("extra.account.passwd");
    }
    if(args.containsKey("extra.account.portrait")) {
        portraitUrl = (String)args.get("extra.account.portrait");
    }
    if(args.containsKey("extra.account.nickname")) {
        nickname = (String)args.get("extra.account.nickname");
    }
    if(args.containsKey("extra.account.sex")) {
        sex = (int)args.get("extra.account.sex");
    }

    if(args.containsKey("extra.account.wx.guid")) {
        wxGuid = (String)args.get("extra.account.wx.guid");
    }
    if(args.containsKey("extra.account.wx.nickname")) {
        wxNickname = (String)args.get("extra.account.wx.nickname");
    }
    if(args.containsKey("extra.account.wx.portrait")) {
        wxPortrait = (String)args.get("extra.account.wx.portrait");
    }
    if(args.containsKey("extra.account.qq.guid")) {
        qqGuid = (String)args.get("extra.account.qq.guid");
    }
    if(args.containsKey("extra.account.qq.nickname")) {
        qqNickname = (String)args.get("extra.account.qq.nickname");
    }
    if(args.containsKey("extra.account.qq.portrait")) {
        qqPortrait = (String)args.get("extra.account.qq.portrait");
    }
    demo = args.getBoolean("extra.account.demo",false);

    XZJAccountUpdateRequest request = new XZJAccountUpdateRequest();

    // Fields that are null are left off the request. Because they are fields, a value set by an
    // earlier call on this loader is sent as well.
    if(nickname != null) {
        request.setNickname(nickname);
    }
    if(portraitUrl != null) {
        request.setAvatar(portraitUrl);
    }
    // A phone number change goes out only together with the code from extra.account.mcode;
    // phoneNum is passed as it stands, including when it is null.
    if(args.containsKey("extra.account.mcode")) {
        request.setPhoneNumber(phoneNum, args.getString("extra.account.mcode"));
    }

    request.addRequestListener(new AccountUpdateListener(this,request));
    startRequest(request);
}

    /**
     * Sends the phone number and the hashed password. Callers read the outcome through
     * getVerifyRet and getRetryTime, because VerifyPasswordListener sets result to 1 whatever the
     * server says.
     */
    private void verifyPassword() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        if(args.containsKey("extra.account.phonenum")) {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        if(args.containsKey("extra.account.passwd")) {
            password = (String)args.get("extra.account.passwd");
        }

        AccountVerifyPwdRequest request = new AccountVerifyPwdRequest(phoneNum, Md5Utility.md5ShortSafe(password));
        request.addRequestListener(new VerifyPasswordListener(this, request));
        startRequest(request);
    }

    /**
     * Unlike register, this method checks no input: the phone, the email, the hashed new password
     * and the code go into the request as found, nulls included.
     */
    private void forgetPassword() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        String email = null;
        if(args.containsKey("extra.account.email")) {
            email = args.getString("extra.account.email");
        }
        if(args.containsKey("extra.account.phonenum")) {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        if(args.containsKey("extra.account.passwd")) {
            password = (String)args.get("extra.account.passwd");
        }
        if(args.containsKey("extra.account.mcode")) {
            mcode = (String)args.get("extra.account.mcode");
        }

        XZJAccountForgetPasswordRequest request = new XZJAccountForgetPasswordRequest(phoneNum, email, Md5Utility.md5ShortSafe(password), mcode);
        request.addRequestListener(new ForgetPasswordListener(this, request));
        startRequest(request);
    }

    /**
     * Fetches the account's apartments and mirrors each one into a local User record keyed by
     * device ID, then records how many apartments there are.
     */
    private void loadApartments() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        if(args.containsKey("extra.account.key")) {
            accountKey = (String)args.get("extra.account.key");
        }
        // TextUtils.isEmpty rejects both null and an empty key. The key may also come from an
        // earlier call, and the apartment request itself does not carry it.
        if(TextUtils.isEmpty(accountKey)) {
            result = new WeijuResult(515, "no account id");
            return;
        }

        AccountApartmentRequest request = new AccountApartmentRequest();
        request.addRequestListener(new ApartmentListListener(this, request));
        startRequest(request);

        // These checks read what ApartmentListListener wrote, so they rely on that listener having
        // run by the time startRequest returns.
        if(!result.isLocalCode()) {
            return;
        }

        // A null list, or a count of 0 or less, ends the method here without touching the database
        // or apartmentCount.
        if(apartmentList == null || apartmentList.getCount()<=0) {
            return;
        }

        List<ApartmentDetailResp> apartments = apartmentList.getDataList();
        if(apartments == null) {
            return;
        }

        List<User> users = new ArrayList<>();
        UserHelper helper = UserHelper.getInstance(context);
        // Each apartment is matched to a User by device ID through getByName. A match has its
        // fields overwritten; otherwise a new User is made with the device ID as its user id,
        // marked VIP and offline. Remark is set from user id, name from house number, phone from
        // community name, address from community thumbnail URL and nickname from floor.
        for(ApartmentDetailResp apartment:apartments) {
            User user = helper.getByName(apartment.getDeviceID());
            if(user != null) {
                user.setUserRemark(apartment.getUserID());
                user.setUserName(apartment.getHouseNumber());
                user.setUserPhone(apartment.getCommunityName());
                user.setUserAddr(apartment.getCommunityThumnUrl());
                user.setUserNickname(apartment.getFloor());
            } else {
                user = new User();
                user.setUserRemark(apartment.getUserID());
                user.setUserId(apartment.getDeviceID());
                user.setUserName(apartment.getHouseNumber());
                user.setUserPhone(apartment.getCommunityName());
                user.setUserAddr(apartment.getCommunityThumnUrl());
                user.setUserNickname(apartment.getFloor());
                user.setVip(true);
                user.setOnline(false);
            }
            users.add(user);
        }
        // The count comes from the response rather than from users.size(), and all users are
        // written in a single saveAll call.
        apartmentCount = apartmentList.getCount();
        helper.saveAll(users);
    }

    public XZJCountryDomainResp.Domain getCountryDomain() {
        return countryDomain;
    }

    /**
     * Returns 0 when no verify response is stored; otherwise it returns the server's value
     * unchanged. getRetryTime below follows the same rule.
     */
    public int getVerifyRet() {
        if(verifyPwdResp!=null) {
            return verifyPwdResp.getVerifyRet();
        }
        return 0;
    }

    public int getRetryTime() {
        if(verifyPwdResp!=null) {
            return verifyPwdResp.getRetryTime();
        }
        return 0;
    }

    public List<Country> getCountryList() {
        return countryList;
    }

    /**
     * Needs a phone number or an email. The image code defaults to an empty string, and timeout
     * goes straight into the request; dispatch chooses 0, 1, 2 or 15 depending on the request
     * code.
     */
    private void requestMCode(int timeout) {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }

        if(args.containsKey("extra.account.username")) {
            username = (String)args.get("extra.account.username");
        }
        if(args.containsKey("extra.account.phonenum")) {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        String email = null;
        if(args.containsKey("extra.account.email")) {
            email = args.getString("extra.account.email");
        }

        String imgCode = "";
        if(args.containsKey("extra.account.imgcode")) {
            imgCode = args.getString("extra.account.imgcode");
        }
        if(email == null && phoneNum == null) {
            result = new WeijuResult(515, "no username and phonenumber");
            return;
        }

        XZJAccountMCodeRequest request = new XZJAccountMCodeRequest(phoneNum, email, imgCode, timeout);

        request.addRequestListener(new MCodeListener(this, request));
        startRequest(request);
    }

    /**
     * Each code runs at most one operation. Codes 3856 and 3866, and any unknown code, do nothing
     * and leave result as it was. The four code-request cases differ only in the timeout they pass
     * to requestMCode.
     */
    @Override
    public void dispatch(int reqcod) {
        switch (reqcod) {
            case 3867:
                modifyPortrait();
                break;
            case 3872:
                requestMCode(0);
                break;
            case 3873:
                requestMCode(2);
                break;
            case 3864:
                requestMCode(1);
                break;
            case 612:
                requestMCode(15);
                break;
            case 3858:
                register();
                break;
            case 3865:
                resetPassword();
                break;
            case 3862:
                updateAccount();
                break;
            case 3868:
                verifyPassword();
                break;
            case 3871:
                forgetPassword();
                break;
            case 3863:
                loadApartments();
                break;
            case 3856:
                break;
            case 3866:
                break;
            case 613:
                logoff();
                break;
            case 3857:
                unregisterPush();
                break;
            case 3860:
                loadAccountDetail();
                break;
            case 3874:
                loadCountryList();
                break;
            case 3875:
                loadCountryDomain();
                break;
            default:
                break;
        }
    }

    /**
     * Uploads a file through the Qiniu UploadManager under a key from buildPortraitKey, using the
     * token from Constants. It waits on the pending flag until the upload ends, then sets result
     * to OPERATION_FAILED or 1 from uploadFailed. The generated key is returned in both cases.
     */
    private String uploadFile(String path, String bucketName, String accessKey, String secretKey, String key){
        UploadManager uploadManager = new UploadManager();

        File tmpDir = new File(TEMP_DIR);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        uploadFailed = false;
        // pending must be true before put is called, because the completion handler can clear it
        // at any moment after the call.
        pending = true;
        String fileKey = buildPortraitKey(path);

        String tokenDynamic = Constants.getUploadToken();
        if( !TextUtils.isEmpty(tokenDynamic)) {

            try{
                uploadManager.put(path,
                        fileKey,
                        tokenDynamic,
                        upCompletionHandler,
                        new UploadOptions(null, null, false,
                                upProgressHandler, null));
            }catch (Exception ex) {
                // An exception thrown by put marks the upload as failed and clears pending here,
                // so the wait below ends at once.
                ex.printStackTrace();
                uploadFailed = true;
                pending = false;
            }
        }
        // wait until the completion handler clears the pending flag
        while (pending) {
            // Without the sleep setting the loop polls continuously; with it, it checks every 40
            // ms. An interrupt is only logged, and the wait continues.
            if (Constants.isSleepWhileAwaitingUpload()) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // uploadFailed is read only once pending is false, so it holds the outcome set by the
        // handler or the catch block.
        if (uploadFailed) {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        } else {
            result = new WeijuResult(1);
        }

        return  fileKey;
    }

    /**
     * Example: model X1.2, time 1234 ms and random value 56 give account/portrait/X1.2_1234_56.
     * Dots then become zeros, giving account/portrait/X102_1234_56. ".jpg" is appended after that
     * replacement, so its own dot is kept.
     */
    private String buildPortraitKey(String path) {
        String model = Build.MODEL;
        String time = System.currentTimeMillis()+"_";
        Random random = new Random();
        // nextInt(1000) yields 0 to 999, written without padding.
        String rand = random.nextInt(1000)+"";
        String randfile = "account/portrait/"+model+"_"+time+rand;
        randfile = randfile.replace(".","0");
        randfile = randfile+".jpg";

        return randfile;
    }

    /**
     * Runs when Qiniu finishes the put. It must set uploadFailed before clearing pending, because
     * uploadFile reads uploadFailed as soon as pending turns false.
     */
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (Constants.isDebugReporting()) {
                ELOG.logInfoMessage(TAG, "AccountLoader complete " + key + " " + info.statusCode + " ");
            }
            int statusCode = info.statusCode;
            // 200 and 614 are both treated as a successful upload
            if (200 != statusCode && 614 != statusCode) {
                uploadFailed = true;
            }
            pending = false;
        }
    };

    /**
     * Logs only when debug reporting is on, as a whole percentage; for example, 0.375 is printed
     * as 37.
     */
    private UpProgressHandler upProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            if(Constants.isDebugReporting()) {
                ELOG.logInfoMessage(TAG,"AccountLoader progress " + key + " " + (int)(percent*100));
            }
        }
    };
}
