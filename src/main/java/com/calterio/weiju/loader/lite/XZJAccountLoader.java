/*
 * Runs account operations for a loader. runTask maps a request code to one method. That method
 * reads its inputs from the args Bundle into instance fields, builds a server request and starts
 * it with a listener. Each static listener class writes the outcome back into the owning loader's
 * result, clears isLoading and, for some calls, updates stored accounts, users or saved passwords.
 * Fields such as phoneNum, passwd and accountKey are shared between a starting method and its
 * listener, so the listener sees the values set before its request began. A portrait change chains
 * a file upload, which waits on isLoading, with a reuse of updateAccount.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountApartmentRequest;
import com.cynonex.weiju.evapi.request.account.AccountVerifyPwdRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountDetailRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountForgetPasswordRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountMCodeRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountRegRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountResetPasswordRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountUpdateRequest;
import com.cynonex.weiju.evapi.resp.account.AccounVerifyPwdResp;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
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

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class XZJAccountLoader extends BaseLoader
{
    public static final String TAG = XZJAccountLoader.class.getCanonicalName();

    public static final int DEFAULT_CODE = 0;
    /**
     * Passed to WeijuResult as the success code by the listeners and upload code that report
     * success themselves instead of building the result from a response.
     */
    public static final int SUCCESS_CODE = 1;
    public static final int INVALID_CODE = -1;
    public static final int ERROR_CODE = -2;
    /**
     * Directory under app storage that uploadPortrait creates, with parent directories, before
     * each upload if it is missing.
     */
    private static final String TEMP_DIR = FileStorageUtility.getAppStorageDirectory() + "temp/";
    private static final String PORTRAIT_FILE_NAME = "portrait.jpg";
    private static final String TEMP_PORTRAIT_PATH = TEMP_DIR + PORTRAIT_FILE_NAME;
    private int MAX_WIDTH = 1024;
    private int MAX_HEIGHT = 1024;

    /**
     * Set from args by registerAccount and updateAccount, and set to true by
     * XZJAccountDetailListener when no local account matches the returned phone number; while
     * true, that listener skips the database write.
     */
    boolean demo = false;
    /**
     * Read by XZJAccountUpdateListener to find the local account, and by loadApartments, which
     * refuses to run when it is empty.
     */
    String accountKey = null;
    private String username = null;
    private String nickname = null;
    /**
     * The input fields are only overwritten when args holds the matching key, so a value from an
     * earlier task on the same loader stays in place when a key is absent.
     */
    String phoneNum = null;
    String passwd = null;
    private String mcode = null;
    private String oldPasswd = null;
    private String portrait = null;
    private int sex = -1;

    private String wxGuid = null;
    private String wxNickname = null;
    private String wxPortrait = null;
    private String qqGuid = null;
    private String qqNickname = null;
    private String qqPortrait = null;

    /**
     * Filled by AccountApartmentListener and read back by loadApartments to build User rows.
     */
    ApartmentListResp apartmentListResp = null;
    public List<Account> accountList;
    /**
     * Response of the last password check; getRetryTime and getVerifyResult fall back to 0 while
     * it is null.
     */
    AccounVerifyPwdResp verifyPwdResp = null;
    public Account account = null;

    public boolean flagged = false;
    /**
     * Count reported by the apartment list, stored only when that list is non-null and was merged
     * into local users.
     */
    public long apartmentCount = 0;
    /**
     * Set by uploadPortrait when no upload could start and by the completion handler on a status
     * other than 200 or 614; uploadPortrait turns it into result code 514.
     */
    boolean uploadFailed = false;

    public XZJAccountLoader(Context context, Bundle args)
    {
        super(context, args);
    }

    @Override
    public void runTask(int requestCode)
    {
        // Codes not listed here leave result untouched. 3872, 3864 and 3873 share requestMCode and
        // differ only by the purpose value 0, 1 or 2 passed on.
        switch (requestCode)
        {
            case 3858:
            {
                registerAccount();
                break;
            }
            case 3872:
            {
                requestMCode(0);
                break;
            }
            case 3864:
            {
                requestMCode(1);
                break;
            }
            case 3867:
            {
                modifyPortrait();
                break;
            }
            case 3873:
            {
                requestMCode(2);
                break;
            }
            case 3865:
            {
                resetPassword();
                break;
            }
            case 3862:
            {
                updateAccount();
                break;
            }
            case 3871:
            {
                forgetPassword();
                break;
            }
            case 3860:
            {
                loadAccountDetail();
                break;
            }
            case 3868:
            {
                verifyPassword();
                break;
            }
            case 3863:
            {
                loadApartments();
                break;
            }
            case 3857:
            {
                bindPush();
                break;
            }
        }
    }

    private void registerAccount()
    {
        // Every task checks args first and reports code 516 when the Bundle is missing; bindPush
        // and loadAccountDetail do the same, even though loadAccountDetail reads nothing from
        // args.
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (args.containsKey("extra.account.phonenum"))
        {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        // Phone number, password and mcode are required, in that order, and the first missing one
        // ends the task with code 515 and its own message; the other extras are optional.
        if (phoneNum == null)
        {
            result = new WeijuResult(515, "no account phone number");
            return;
        }
        if (args.containsKey("extra.account.passwd"))
        {
            passwd = (String)args.get("extra.account.passwd");
        }
        if (passwd == null)
        {
            result = new WeijuResult(515, "no account passwd");
            return;
        }

        if (args.containsKey("extra.account.mcode"))
        {
            mcode = (String)args.get("extra.account.mcode");
        }
        if (mcode == null)
        {
            result = new WeijuResult(515, "no account mcode");
            return;
        }

        if (args.containsKey("extra.account.username"))
        {
            username = (String)args.get("extra.account.username");
        }
        if (args.containsKey("extra.account.portrait"))
        {
            portrait = (String)args.get("extra.account.portrait");
        }
        if (args.containsKey("extra.account.nickname"))
        {
            nickname = (String)args.get("extra.account.nickname");
        }
        if (args.containsKey("extra.account.sex"))
        {
            // Unboxing cast, so the sex extra must hold a non-null Integer or this line throws.
            sex = (int)args.get("extra.account.sex");
        }
        demo = args.getBoolean("extra.account.demo", false);

        // Only the phone number, the md5ShortSafe hash of the password and the mcode go into the
        // request; username, portrait, nickname and sex stay on the loader fields.
        XZJAccountRegRequest request = new XZJAccountRegRequest(phoneNum, Md5Utility.md5ShortSafe(passwd), mcode);
        request.addRequestListener(new XZJAccountRegListener(this, request));
        startRequest(request);
    }

    private void requestMCode(int purpose)
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (args.containsKey("extra.account.username"))
        {
            username = (String)args.get("extra.account.username");
        }
        if (args.containsKey("extra.account.phonenum"))
        {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        // Defaults to the empty string when the caller supplies no image code, so the request
        // never receives null for it.
        String imgCode = "";
        if (args.containsKey("extra.account.imgcode"))
        {
            imgCode = (String)args.getString("extra.account.imgcode");
        }
        // The task needs either a phone number or a username, yet only phoneNum is put into the
        // request, so a call that supplies only a username sends a null phone number.
        if (phoneNum == null && username == null)
        {
            result = new WeijuResult(515, "no username and phonenumber");
            return;
        }

        XZJAccountMCodeRequest request = new XZJAccountMCodeRequest(phoneNum, imgCode, purpose);
        request.addRequestListener(new XZJAccountMCodeListener(this, request));
        startRequest(request);
    }

    /**
     * Stores the account key and registers with PushManager; it sets no result on success, so
     * result keeps whatever value it held before.
     */
    private void bindPush()
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (args.containsKey("extra.account.key"))
        {
            accountKey = (String)args.get("extra.account.key");
        }

        PushManager.getInstance().register(context);
    }

    private void loadAccountDetail()
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }
        XZJAccountDetailRequest request = new XZJAccountDetailRequest();
        request.addRequestListener(new XZJAccountDetailListener(this, request));
        startRequest(request);
    }

    /**
     * Also runs as the second step of modifyPortrait, which first writes the uploaded address into
     * the portrait extra so this method picks it up.
     */
    private void updateAccount()
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (args.containsKey("extra.account.key"))
        {
            accountKey = (String)args.get("extra.account.key");
        }

        if (args.containsKey("extra.account.phonenum"))
        {
            phoneNum = (String)args.get("extra.account.phonenum");
        }

        if (args.containsKey("extra.account.passwd"))
        {
            passwd = (String)args.get("extra.account.passwd");
        }

        if (args.containsKey("extra.account.portrait"))
        {
            portrait = (String)args.get("extra.account.portrait");
        }
        if (args.containsKey("extra.account.nickname"))
        {
            nickname = (String)args.get("extra.account.nickname");
        }
        if (args.containsKey("extra.account.sex"))
        {
            sex = (int)args.get("extra.account.sex");
        }

        if (args.containsKey("extra.account.wx.guid"))
        {
            wxGuid = (String)args.get("extra.account.wx.guid");
        }
        if (args.containsKey("extra.account.wx.nickname"))
        {
            wxNickname = (String)args.get("extra.account.wx.nickname");
        }
        if (args.containsKey("extra.account.wx.portrait"))
        {
            wxPortrait = (String)args.get("extra.account.wx.portrait");
        }

        if (args.containsKey("extra.account.qq.guid"))
        {
            qqGuid = (String)args.get("extra.account.qq.guid");
        }
        if (args.containsKey("extra.account.qq.nickname"))
        {
            qqNickname = (String)args.get("extra.account.qq.nickname");
        }
        if (args.containsKey("extra.account.qq.portrait"))
        {
            qqPortrait = (String)args.get("extra.account.qq.portrait");
        }
        demo = args.getBoolean("extra.account.demo", false);

        // Of all the values read above, only a non-null nickname and portrait are placed on the
        // request; accountKey is used later by XZJAccountUpdateListener to find the local account.
        XZJAccountUpdateRequest request = new XZJAccountUpdateRequest();
        if (nickname != null)
        {
            request.setNickname(nickname);
        }
        if (portrait != null)
        {
            request.setAvatar(portrait);
        }
        request.addRequestListener(new XZJAccountUpdateListener(this, request));
        startRequest(request);
    }

    private void loadApartments()
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (args.containsKey("extra.account.key"))
        {
            accountKey = (String)args.get("extra.account.key");
        }

        // Requires a non-empty accountKey, taken from args or kept from an earlier task, or ends
        // with code 515.
        if (!TextUtils.isEmpty(accountKey))
        {
            AccountApartmentRequest request = new AccountApartmentRequest();
            request.addRequestListener(new AccountApartmentListener(this, request));
            startRequest(request);

            // Reads result and apartmentListResp right after startRequest returns. The merge only
            // runs when AccountApartmentListener has already stored a response with a positive
            // count.
            if (result.isSuccess() && apartmentListResp != null && apartmentListResp.getCount() > 0)
            {
                List<ApartmentDetailResp> list = apartmentListResp.getDataList();
                if (list != null)
                {
                    List<User> users = new ArrayList<User>();
                    UserHelper uh = UserHelper.getInstance(context);
                    // Merges each apartment into local users by device id. Example: apartments for
                    // devices A and B with only A stored locally gives A's row updated in place
                    // and a new active, unselected row for B, and both are saved in one saveUsers
                    // call.
                    for (ApartmentDetailResp apartment : list)
                    {
                        User u = uh.getUserByDeviceId(apartment.getDeviceID());
                        if (u != null)
                        {
                            u.setUserId(apartment.getUserID());
                            u.setHouseNumber(apartment.getHouseNumber());
                            u.setCommunityName(apartment.getCommunityName());
                            u.setCommunityThumbUrl(apartment.getCommunityThumnUrl());
                            u.setFloor(apartment.getFloor());
                        }
                        else
                        {
                            u = new User();
                            u.setUserId(apartment.getUserID());
                            u.setDeviceId(apartment.getDeviceID());
                            u.setHouseNumber(apartment.getHouseNumber());
                            u.setCommunityName(apartment.getCommunityName());
                            u.setCommunityThumbUrl(apartment.getCommunityThumnUrl());
                            u.setFloor(apartment.getFloor());
                            u.setActive(true);
                            u.setSelected(false);
                        }
                        users.add(u);
                    }
                    apartmentCount = apartmentListResp.getCount();
                    uh.saveUsers(users);
                }
            }
        }
        else
        {
            result = new WeijuResult(515, "no account id");
        }

    }

    /**
     * Sends the md5ShortSafe hashes of the old and new passwords; phoneNum and mcode are read here
     * only so that XZJAccountResetPasswordListener can update the saved password under phoneNum.
     */
    private void resetPassword()
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (args.containsKey("extra.account.phonenum"))
        {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        if (args.containsKey("extra.account.passwd"))
        {
            passwd = (String)args.get("extra.account.passwd");
        }
        if (args.containsKey("extra.account.mcode"))
        {
            mcode = (String)args.get("extra.account.mcode");
        }

        if (args.containsKey("extra.account.oldpwd"))
        {
            oldPasswd = (String)args.get("extra.account.oldpwd");
        }
        new AccountDetailResp();

        XZJAccountResetPasswordRequest request = new XZJAccountResetPasswordRequest(Md5Utility.md5ShortSafe(oldPasswd), Md5Utility.md5ShortSafe(passwd));
        request.addRequestListener(new XZJAccountResetPasswordListener(this, request));
        startRequest(request);
    }

    private void forgetPassword()
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (args.containsKey("extra.account.phonenum"))
        {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        if (args.containsKey("extra.account.passwd"))
        {
            passwd = (String)args.get("extra.account.passwd");
        }
        if (args.containsKey("extra.account.mcode"))
        {
            mcode = (String)args.get("extra.account.mcode");
        }

        // Uses phone number, hashed new password and mcode, with no presence checks on any of
        // them.
        XZJAccountForgetPasswordRequest request = new XZJAccountForgetPasswordRequest(phoneNum, Md5Utility.md5ShortSafe(passwd), mcode);
        request.addRequestListener(new XZJAccountForgetPasswordListener(this, request));
        startRequest(request);
    }



    /**
     * Uploads the image at the extra.path file, then updates the account's portrait on the server,
     * then saves it on the active local account. Each step runs only if the one before it
     * succeeded.
     */
    private void modifyPortrait()
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.path"))
        {
            result = new WeijuResult(515, "no path");
            return;
        }
        AppConfigBean.QiNiu info = Configure.getQiNiuConfig(context);
        if (info == null)
        {
            result = new WeijuResult(515, "no QN Domain");
            ELOG.logError(TAG, "account modifyPortrait");
            return;
        }

        // Runs before the domain check, so a file can be uploaded even when the task then ends
        // with 515 for an empty domain.
        String key = uploadPortrait(args.getString("extra.path"), info.getAccessKey(), info.getSecretKey(), info.getBucketName(), info.getZone());

        Account acc = SettingsUtility.getActiveAccount(context);

        String site = info.getDomain();
        if (TextUtils.isEmpty(site))
        {
            result = new WeijuResult(515, "no QN Domain");
            ELOG.logError(TAG, "account modifyPortrait");
            return;
        }

        // result here comes from uploadPortrait: 514 when the upload failed, SUCCESS_CODE
        // otherwise.
        if (!result.isSuccess())
        {
            return;
        }
        // The stored address is the domain followed directly by the key with no separator added,
        // e.g. domain D and key "account/portrait/X.jpg" give "Daccount/portrait/X.jpg".
        args.putString("extra.account.portrait", site + key);
        updateAccount();
        if (!result.isSuccess())
        {
            return;
        }
        acc.setPortrait(site + key);
        SettingsUtility.saveActiveAccount(context, acc);
    }

    private void verifyPassword()
    {
        if(null == args)
        {
            result = new WeijuResult(516);
            return;
        }

        if (args.containsKey("extra.account.phonenum"))
        {
            phoneNum = (String)args.get("extra.account.phonenum");
        }
        if (args.containsKey("extra.account.passwd"))
        {
            passwd = (String)args.get("extra.account.passwd");
        }
        // Sends the password as given, without the md5ShortSafe hash the register, reset and
        // forget requests apply.
        AccountVerifyPwdRequest request = new AccountVerifyPwdRequest(phoneNum, passwd);
        request.addRequestListener(new AccountVerifyPwdListener(this, request));
        startRequest(request);
    }

    /**
     * Both getters read the last AccountVerifyPwdListener response and return 0 before any
     * response has arrived.
     */
    public int getRetryTime()
    {
        return (verifyPwdResp != null) ? verifyPwdResp.getRetryTime() : 0;
    }

    public int getVerifyResult()
    {
        return (verifyPwdResp != null) ? verifyPwdResp.getVerifyRet() : 0;
    }

    /**
     * 上传头像
     */
    private String uploadPortrait(String path, final String AK, final String SK, final String bucket, final String zone)
    {
        UploadManager uploadManager = new UploadManager();
        File output = new File(TEMP_DIR);
        if (!output.exists())
        {
            output.mkdirs();
        }

        // Both flags are reset before the upload starts, so the completion handler's writes from
        // this upload decide the outcome.
        uploadFailed = false;
        isLoading = true;

        String key = buildPortraitKey(path);
        // An empty token skips the upload entirely and marks it failed, so the wait loop below
        // ends at once.
        String token = Constants.getUploadToken();

        if (!TextUtils.isEmpty(token))
        {
            try
            {
                uploadManager.put(path, key, token, upCompletionHandler, new UploadOptions(null, null, false, upProgressHandler, null));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                uploadFailed = true;
                isLoading = false;
            }
        }
        else
        {
            uploadFailed = true;
            isLoading = false;
        }

        // Blocks the calling thread until a completion callback or a failure above sets isLoading
        // to false. Between checks it sleeps 40 ms only when Constants enables it; otherwise it
        // checks again without pausing.
        while (isLoading == true)
        {
            if (Constants.isSleepWhileAwaitingUpload())
            {
                try
                {
                    Thread.sleep(40);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        if (uploadFailed)
        {
            result = new WeijuResult(514);
        }
        else
        {
            result = new WeijuResult(SUCCESS_CODE);
        }

        // The key is returned even when the upload failed; callers must check result before using
        // it.
        return key;
    }

    /**
     * Builds a unique object key from the device model, the current time in milliseconds and a
     * random number from 0 to 999. Example: model "A.B", time 1234567890123 and random 42 give
     * "account/portrait/A0B_1234567890123_42.jpg", since every dot becomes "0".
     */
    private String buildPortraitKey(String path)
    {
        String post = "" + System.currentTimeMillis() + "_" + (new Random().nextInt(1000));
        String key = Build.MODEL + "_" + post;
        key = key.replace(".", "0");
        return "account/portrait/" + key + ".jpg";
    }

    /**
     * Created when the loader is constructed, with this loader as owner, so one handler pair
     * serves every upload this loader makes.
     */
    private UpCompletionHandler upCompletionHandler = new PortraitUploadCompletionHandler(this);

    private UpProgressHandler upProgressHandler = new PortraitUploadProgressHandler(this);

    /**
     * Each listener is a static nested class holding its owner loader explicitly. RequestListener
     * is an inner class of XZJEvApiBaseRequest, so the constructor calls request.super() to bind
     * it to the request it serves.
     */
    static class XZJAccountRegListener extends XZJEvApiBaseRequest<XZJAccountLoginResp>.RequestListener
    {
        final XZJAccountLoader loader;

        XZJAccountRegListener(final XZJAccountLoader owner, XZJAccountRegRequest request)
        {
            request.super();
            loader = owner;
        }

        @Override
        public void onResponseSuccess(XZJAccountLoginResp response) {
            handleLoginResult(response);
        }

        /**
         * The result is built straight from the response, and isLoading is cleared in all cases.
         */
        public void handleLoginResult(XZJAccountLoginResp response) {
            loader.result = new WeijuResult(response);

            loader.isLoading = false;

            if (response != null && response.isSuccess() == true) {

            }
        }
    }

    static class XZJAccountMCodeListener extends XZJEvApiBaseRequest<BaseResult>.RequestListener
    {
        final XZJAccountLoader loader;

        XZJAccountMCodeListener(final XZJAccountLoader owner, XZJAccountMCodeRequest request)
        {
            request.super();
            loader = owner;
        }

        @Override
        public void onResponseSuccess(BaseResult response) {
            handleMCodeResult(response);
        }

        /**
         * Copies the response into result and clears isLoading, with no local changes.
         */
        public void handleMCodeResult(BaseResult response)
        {
            loader.result = new WeijuResult(response);
            loader.isLoading = false;
        }
    }

    static class XZJAccountDetailListener extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener
    {
        final XZJAccountLoader loader;

        XZJAccountDetailListener(final XZJAccountLoader owner, XZJAccountDetailRequest request)
        {
            request.super();
            loader = owner;
        }

        @Override
        public void onResponseSuccess(XZJAccountDetailResp response) {

            handleDetailResult(response);
        }

        /**
         * On success, looks up the local account by the returned phone number. With a match, it
         * copies the session token, nickname, phone, avatar and gender into it and saves it unless
         * demo is set. Without a match, demo becomes true and loader.account is set to null.
         */
        public void handleDetailResult(XZJAccountDetailResp response) {
            loader.result = new WeijuResult(response);

            loader.isLoading = false;

            if (response != null && response.isSuccess() == true) {
                if (response.getResult() != null) {
                    AccountHelper ah = AccountHelper.getInstance(loader.context);
                    Account account = ah.getAccountByPhone(response.getResult().getPhoneNum());
                    if (account == null) {
                        loader.demo = true;
                    }
                    if (account != null) {
                        account.setToken(EvSession.getInstance().getAccessToken());
                        account.setName(response.getResult().getNick());
                        account.setNickname(response.getResult().getNick());
                        account.setPhoneNum(response.getResult().getPhoneNum());
                        account.setPortrait(response.getResult().getAvatar());
                        account.setSex(response.getResult().getGender());

                        if (!loader.demo)
                        {
                            ah.updateAccount(account);
                        }
                    }
                    loader.account = account;
                }
            }
        }
    }

    static class XZJAccountUpdateListener extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener
    {
        final XZJAccountLoader loader;

        XZJAccountUpdateListener(final XZJAccountLoader owner, XZJAccountUpdateRequest request)
        {
            request.super();
            loader = owner;
        }

        @Override
        public void onResponseSuccess(XZJAccountDetailResp response) {
            handleUpdateResult(response);
        }

        /**
         * The response-based result stands on failure. On success it is replaced by 517 when
         * accountKey matches no local account, or by SUCCESS_CODE when one is found;
         * loader.account then holds the stored account as read, without the new values.
         */
        public void handleUpdateResult(XZJAccountDetailResp response)
        {
            loader.result = new WeijuResult(response);
            loader.isLoading = false;
            if (response != null && response.isSuccess() == true) {
                AccountHelper ah = AccountHelper.getInstance(loader.context);
                loader.account = ah.getAccountByKey(loader.accountKey);
                if (loader.account == null) {
                    loader.result = new WeijuResult(517, "update : no account:" + loader.accountKey);
                } else {
                    loader.result = new WeijuResult(XZJAccountLoader.SUCCESS_CODE);
                }
                loader.isLoading = false;
            }
        }
    }

    static class AccountApartmentListener extends XZJEvApiBaseRequest<ApartmentListResp>.RequestListener
    {
        final XZJAccountLoader loader;

        AccountApartmentListener(final XZJAccountLoader owner, AccountApartmentRequest request)
        {
            request.super();
            loader = owner;
        }

        @Override
        public void onResponseSuccess(ApartmentListResp response) {
            handleApartmentResult(response);
        }

        /**
         * Reports SUCCESS_CODE whatever the response holds; loadApartments checks the stored
         * response's count itself.
         */
        public void handleApartmentResult(ApartmentListResp response) {
            loader.apartmentListResp = response;
            loader.result = new WeijuResult(XZJAccountLoader.SUCCESS_CODE);

            loader.isLoading = false;
        }
    }

    static class XZJAccountResetPasswordListener extends XZJEvApiBaseRequest<BaseResult>.RequestListener
    {
        final XZJAccountLoader loader;

        XZJAccountResetPasswordListener(final XZJAccountLoader owner, XZJAccountResetPasswordRequest request)
        {
            request.super();
            loader = owner;
        }

        @Override
        public void onResponseSuccess(BaseResult response) {
            handleResetResult(response);
        }

        /**
         * On success, saves the plain new password under phoneNum only when one was supplied; the
         * server received the hashed form.
         */
        public void handleResetResult(BaseResult response) {
            loader.result = new WeijuResult(response);

            loader.isLoading = false;
            if (response != null && response.isSuccess() == true) {
                if (!TextUtils.isEmpty(loader.passwd)) {
                    SettingsUtility.updateAccountPassword(loader.context, loader.phoneNum, loader.passwd);
                }
            }
        }
    }

    static class XZJAccountForgetPasswordListener extends XZJEvApiBaseRequest<BaseResult>.RequestListener
    {
        final XZJAccountLoader loader;

        XZJAccountForgetPasswordListener(final XZJAccountLoader owner, XZJAccountForgetPasswordRequest request)
        {
            request.super();
            loader = owner;
        }

        @Override
        public void onResponseSuccess(BaseResult response) {
            handleForgetResult(response);
        }

        /**
         * Only records the result; nothing is stored locally after a password is recovered.
         */
        public void handleForgetResult(BaseResult response) {
            loader.result = new WeijuResult(response);
            loader.isLoading = false;
        }
    }

    static class AccountVerifyPwdListener extends XZJEvApiBaseRequest<AccounVerifyPwdResp>.RequestListener
    {
        final XZJAccountLoader loader;

        AccountVerifyPwdListener(final XZJAccountLoader owner, AccountVerifyPwdRequest request)
        {
            request.super();
            loader = owner;
        }

        @Override
        public void onResponseSuccess(AccounVerifyPwdResp response) {
            handleVerifyResult(response);
        }

        /**
         * Stores the raw response for getRetryTime and getVerifyResult and always reports
         * SUCCESS_CODE, so the check outcome must be read from those getters and not from result.
         */
        public void handleVerifyResult(AccounVerifyPwdResp response)
        {
            loader.verifyPwdResp = response;
            loader.result = new WeijuResult(XZJAccountLoader.SUCCESS_CODE);
            loader.isLoading = false;
        }
    }

    /**
     * Ends the upload wait in uploadPortrait by clearing isLoading, after marking failure for any
     * status other than 200 or 614.
     */
    static class PortraitUploadCompletionHandler implements UpCompletionHandler
    {
        final XZJAccountLoader loader;

        PortraitUploadCompletionHandler(XZJAccountLoader owner)
        {
            loader = owner;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response)
        {
            if (Constants.isDebugReporting())
            {
                // Logs the key and status code only when Constants enables debug reporting.
                ELOG.logInfoMessage(XZJAccountLoader.TAG, "AccountLoader complete " + key + " " + info.statusCode + " ");
            }
            if (info.statusCode == 200 || info.statusCode == 614)
            {

            }
            else
            {
                loader.uploadFailed = true;
            }
            loader.isLoading = false;
        }
    }

    static class PortraitUploadProgressHandler implements UpProgressHandler
    {
        final XZJAccountLoader loader;

        PortraitUploadProgressHandler(XZJAccountLoader owner)
        {
            loader = owner;
        }

        /**
         * Logging only; percent is a fraction scaled and truncated to a whole number, e.g. 0.456
         * logs as 45.
         */
        @Override
        public void progress(String key, double percent)
        {
            if (Constants.isDebugReporting())
            {
                ELOG.logInfoMessage(XZJAccountLoader.TAG, "AccountLoader progress " + key + " " + (int) (percent * 100));
            }
        }
    }

}
