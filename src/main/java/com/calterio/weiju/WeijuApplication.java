/*
 * Holds the single process-wide application object and runs the startup sequence. It applies the
 * saved language, initialises the request queue, image loaders and server addresses, restores the
 * active account's session, and starts push only once the privacy policy has been accepted. Other
 * code reaches it through the static getInstance to start VoIP login, open the login, upgrade and
 * image screens, and handle an expired token. The expiry dialog is posted to a main-thread
 * Handler, so it may be requested from any thread. mCurrentUser caches the active apartment; it is
 * set at startup and by refreshCurrentUser, and set to null when the expiry dialog is confirmed.
 */
package com.calterio.weiju;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.push.pushmanager.DdpushManager;
import com.calterio.weiju.push.pushmanager.HwPushManager;
import com.calterio.weiju.push.pushmanager.JPushManager;
import com.calterio.weiju.push.pushmanager.MiPushManager;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.LanguageActivity;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.settings.upgrade.UpgradeActivity;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.activity.EntranceActivity;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.image.ImageActivity;
import com.calterio.weiju.utils.JsonUtils;
import com.calterio.weiju.utils.Utility;
import com.calterio.weiju.voip.VoipManager;
import com.cynonex.voip.sdk.EVVoipException;
import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.EvApiInterface;
import com.cynonex.weiju.evapi.resp.account.ServerSipResp;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.cynonex.weiju.evapi.resp.xzj.resp.ServerData;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.cynonex.weiju.http.HttpConfig;

import java.util.ArrayList;

/**
 * 应用入口：进程内唯一实例，启动时初始化请求队列、图片加载、服务器地址和当前账号的会话。
 */
public class WeijuApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null until the process has created the application.
     */
    private static WeijuApplication sInstance;
    /**
     * Process-wide and false by default; WeijuSetting derives both of its log switches from it.
     */
    private static boolean sDebugMode = false;

    /**
     * Bound to the main looper so showAuthDialog can be called from network threads and still
     * build its UI on the main thread.
     */
    private Handler mHandler;
    private User mCurrentUser;
    /**
     * Kept so that a second expiry report, arriving while the dialog is still showing, does not
     * open another one.
     */
    private ConfirmDialog mAuthDialog;

    public static WeijuApplication getInstance() {
        return sInstance;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initialisation below, so code reached from here can already use
        // getInstance.
        sInstance = this;
        mHandler = new Handler(Looper.getMainLooper());
        // 已保存的语言选择
        LanguageActivity.applyLanguage(this, getSharedPreferences("language", MODE_PRIVATE)
                .getString(SettingsUtility.languageKey, null));
        // 网络请求队列与图片加载
        EvApiInterface.instance().init(this);
        ImageLoaderManager.initLoaders(this);
        // 已选择的服务器地址
        ServerData domain = SettingsUtility.getServerDomain(this);
        // When no server has been saved yet, neither the SDK URL nor the cloud address is set
        // here.
        if (domain != null) {
            HttpConfig.initUrl(domain.getWeijuSDKAddress());
            // The cloud port comes from an integer resource, not from the saved server data.
            EvApiInterface.instance().setCloudInfo(domain.getSaasAddress(),
                    getResources().getInteger(R.integer.application_cloud_port));
        }
        // 恢复当前账号的会话
        SettingsUtility.clearAccountDb(this);
        Account account = SettingsUtility.getActiveAccount(this);
        SettingsUtility.openUserDb(this);
        User user = SettingsUtility.getActiveUser(this);
        // A session starts only when both the active account and its active apartment exist. The
        // getInstance null check keeps an already running session from being replaced.
        if (account != null && user != null && EvSession.getInstance() == null) {
            EvSession.startSession(account, user);
        }
        // Cached even when null, so getCurrentUser returns null after a startup without an active
        // apartment.
        mCurrentUser = user;
        // 隐私政策已同意过：推送通道随应用启动
        if (SettingsUtility.isPrivacyAccepted(this)) {
            // Without acceptance, push stays off until initPush is called later.
            initPush();
        }
    }

    /**
     * 启动各推送通道（隐私政策同意之后）
     */
    public void initPush() {
        // MiPush and Ddpush both receive the same push config parsed from the stored JSON; the
        // Huawei and JPush calls take only the context.
        AppConfigBean.Push push = JsonUtils.fromJson(SettingsUtility.getPushConfig(this), AppConfigBean.Push.class);
        MiPushManager.register(this, push);
        HwPushManager.requestToken(this);
        JPushManager.startPush(this);
        DdpushManager.initDdpush(this, push);
    }

    /**
     * 初始化 voip，有当前房屋和 SIP 账号时登录
     */
    public void initVoip() {
        VoipManager.getInstance().initVoip(this);
        ServerSipResp sip = Configure.getSipServerInfo(this);
        // VoIP is initialised on every call, but login happens only when there is an active
        // apartment and saved SIP server info.
        if (SettingsUtility.getActiveUser(this) != null && sip != null) {
            try {
                VoipManager.getInstance().login(sip.getSipNumber(), sip.getSipPassword(), "",
                        sip.getDomain(), sip.getPort());
            } catch (EVVoipException e) {
                // EVVoipException is printed and not rethrown, so this method returns normally
                // even when login fails.
                e.printStackTrace();
            }
        }
    }

    /**
     * 回到入口页并打开登录页，手机号已填好
     */
    public void openLogin(Activity activity, String phoneNumber) {
        Intent intent = new Intent(activity, EntranceActivity.class);
        intent.setAction(EntranceActivity.ACTION_START_LOGIN_ACTIVITY);
        intent.putExtra("com.cynonex.weiju.phonenumber", phoneNumber);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task, so back cannot
        // return to the screen that opened the login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void openUpgrade(VersionListItem version) {
        Intent intent = new Intent(this, UpgradeActivity.class);
        intent.putExtra("com.cynonex.weiju.version", version);
        // This starts from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK; the image screens below use the same flag for the same reason.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openImage(String url, String thumbnailUrl, ImageLoaderManager.ImageCategory category, boolean isLocal) {
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("com.cynonex.weiju.url", url);
        intent.putExtra("com.cynonex.weiju.thumbnail.url", thumbnailUrl);
        intent.putExtra("com.cynonex.weiju.is.local", isLocal);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * index selects which of the images is shown first.
     */
    public void openImageList(ArrayList<String> urls, ArrayList<String> thumbnailUrls, int index) {
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putStringArrayListExtra("com.cynonex.weiju.urls", urls);
        intent.putStringArrayListExtra("com.cynonex.weiju.thumbnail.urls", thumbnailUrls);
        intent.putExtra("com.cynonex.weiju.index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 登录已失效（过期或在别处登录）：提示后退出账号，回到入口页重新登录
     */
    public void showAuthDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity top = ActivityManager.instance().getTopActivity();
                // Nothing is shown without a live top activity to host the dialog, and a report
                // that arrives while the dialog is already on screen is dropped.
                if (top == null || top.isFinishing() || (mAuthDialog != null && mAuthDialog.isShowing())) {
                    return;
                }
                mAuthDialog = Utility.createConfirmDialog(top, getString(R.string.token_past_due), ConfirmDialog.AHTH);
                // The dialog cannot be cancelled, so back cannot dismiss it. The callback ignores
                // its action argument, so any button that fires it logs the account off.
                mAuthDialog.setCancelable(false);
                mAuthDialog.setCallback(new DialogCallback() {
                    @Override
                    public void callback(View view, int action, Object object) {
                        SettingsUtility.deactivateAccount(WeijuApplication.this);
                        // Cleared together with the stored account so getCurrentUser no longer
                        // returns the old apartment.
                        mCurrentUser = null;
                        Intent intent = new Intent(WeijuApplication.this, EntranceActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                mAuthDialog.show();
            }
        });
    }

    /**
     * Delegates to showAuthDialog with no extra work.
     */
    public void handleTokenPastDue() {
        showAuthDialog();
    }

    public void refreshCurrentUser() {
        // Call this after the stored active apartment changes; until then getCurrentUser keeps the
        // value read earlier.
        mCurrentUser = SettingsUtility.getActiveUser(this);
    }

    public User getCurrentUser() {
        // Returns the cached value, which can lag behind storage; hasLoginUser reads storage
        // directly instead.
        return mCurrentUser;
    }

    public boolean hasLoginUser() {
        // the stored apartment: a login or a bind saves it without refreshing mCurrentUser
        return SettingsUtility.getActiveUser(this) != null;
    }
}
