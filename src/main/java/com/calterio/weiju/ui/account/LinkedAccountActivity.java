/*
 * Shows the active account's QQ and WeChat link state as a two-row list and links or unlinks a
 * platform when its row is tapped. Linking starts a ShareSDK authorization; the listener turns
 * each outcome into a Message with arg1 set to 1 (done), 2 (error) or 3 (cancel) and routes it to
 * handleMessage. On success, handleMessage reads the platform's exported user info and starts the
 * update loader 3862. Unlinking removes the local authorization and runs the same loader with
 * empty fields. When loader 3862 succeeds, the details loader 3860 runs; when that succeeds, it
 * saves the account and redraws the list, which reads the saved account.
 */
package com.calterio.weiju.ui.account;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cynonex.weiju.R;
import com.mob.tools.utils.UIHandler;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AccountLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.AnimationActivity;
import com.calterio.weiju.utils.NetUtil;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已绑定帐号
 *
 */
public class LinkedAccountActivity extends AnimationActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback
{
    /**
     * 进度框标签常量 第三方登录分享使用。
     */
    public static final int PROGRESS_SHARE_KEY = 1;

    public final static String TAG = LinkedAccountActivity.class.getCanonicalName();
    /**
     * 标题
     */
    TextView mTitleTextView;
    /**
     * 返回键
     */
    ImageView mBackImageView;

    /**
     * Has exactly two rows, position 0 for QQ and 1 for WeChat; onItemClick relies on this order.
     */
    ListView mListView;

    /**
     * Reads the active account from settings on each redraw, so notifyDataSetChanged after saving
     * the account is enough to refresh the link labels.
     */
    LinkedAccountListAdapter mListAdapter;

    /**
     * 帐号详情和绑定更新
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mXZJAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        // Serves both loader ids with one AccountLoader; which request it makes depends on the
        // bundle keys, either only the account key (details) or also the qq or wx fields (update).
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // Only the update request shows a progress dialog, keyed by its loader id so
            // onLoadFinished can dismiss that same dialog; the details refresh runs silently.
            if (3862 == id) {
                ProgressUtility.showProgress(LinkedAccountActivity.this, id);
            }
            return new AccountLoader(LinkedAccountActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            // Destroys the finished loader at once so its result is not delivered again and the
            // next initLoader with this id builds a new loader with new arguments.
            getLoaderManager().destroyLoader(loader.getId());
            // Casts to AccountLoader, which holds for both ids because onCreateLoader always
            // returns one; the details case reads the fetched account from it.
            AccountLoader accountLoader = (AccountLoader) loader;

            switch (loader.getId()) {
                case 3860: // 详情
                    if (result.isLocalCode()) {
                        // Stores the fetched account as the active one before redrawing, because
                        // the adapter and onItemClick both read link state from settings, not from
                        // the loader.
                        SettingsUtility.saveActiveAccount(LinkedAccountActivity.this, accountLoader.account);
                        mListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtility.showToast(LinkedAccountActivity.this, result.getMessage());
                    }
                    break;
                case 3862: // 更新绑定
                    // Dismisses the progress dialog on both success and failure, before the result
                    // is checked.
                    ProgressUtility.dismissProgress(3862);
                    if (result.isLocalCode()) {
                        // After a successful bind or unbind, fetches the account details again so
                        // the saved qq or wx guid matches the server; with no active account,
                        // nothing is refreshed.
                        Account account = SettingsUtility.getActiveAccount(LinkedAccountActivity.this);
                        if (account != null) {
                            getDetails(account.getAccKey());

                        }
                    } else {
                        ToastUtility.showToast(LinkedAccountActivity.this, result.getMessage());
                    }
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    /**
     * 获取详情。
     *
     * @param accKey 帐号索引
     */
    private void getDetails(String accKey) {
        // Puts only the account key in the bundle, which the shared loader treats as a details
        // request.
        Bundle bundle = new Bundle();
        bundle.putString("extra.account.key", accKey);
        // Destroys first because initLoader would reuse an existing loader with the same id and
        // ignore the new bundle.
        getLoaderManager().destroyLoader(3860);
        getLoaderManager().initLoader(3860, bundle,
                mXZJAccountLoaderCallbacks);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any authorization progress dialog still shown when the screen returns to the
        // front. The success path in handleMessage never closes it, so this is where it goes away.
        ProgressUtility.dismissProgress(PROGRESS_SHARE_KEY);
    }

    private void initView() {
        setContentView(R.layout.activity_linked_account);
        mTitleTextView = (TextView) findViewById(com.zxinglib.R.id.titleTextView);
        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mListView = (ListView) findViewById(R.id.listview);

        mTitleTextView.setText(R.string.account_linked_account_title);
        // The tag is the action code read back in onClick; code 256 means go back.
        mBackImageView.setTag(Integer.valueOf(256));
        mBackImageView.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener must carry an Integer tag, because a null tag fails when
        // it is unboxed.
        int action = (Integer) v.getTag();
        switch (action) {
            case 256: // 返回
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Created after initView, because mListView is assigned there.
        mListAdapter = new LinkedAccountListAdapter(this);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Link state is judged from the saved account: an empty guid means not linked, so a tap
        // links; any other value means linked, so a tap unlinks.
        Account account = SettingsUtility.getActiveAccount(this);
        if (account == null)
            return;
        switch (position) {
            case 0: // QQ
                if (TextUtils.isEmpty(account.getQqGuid())) {
                    thirdPlatformLink(QQ.NAME);
                } else {
                    thirdPlatformUnlink(QQ.NAME);
                }
                break;
            case 1: // wx
                if (TextUtils.isEmpty(account.getWxGuid())) {
                    thirdPlatformLink(Wechat.NAME);
                } else {
                    thirdPlatformUnlink(Wechat.NAME);
                }
                break;

            default:
                break;
        }
    }

    /**
     * ShareSDK连接。
     *
     * @param platformName
     */
    private void thirdPlatformLink(String platformName) {
        // Stops before any SDK call when offline, so no progress dialog or authorization starts.
        if (NetUtil.isNetworkConnected() == false) {
            ToastUtility.showToast(this, R.string.common_network_failed);
            return;
        }
        // Accepts only the QQ and WeChat platform names; any other name returns without doing
        // anything.
        if (!(QQ.NAME.equals(platformName) || Wechat.NAME.equals(platformName)))
            return;
        ShareSDK.initSDK(this);
        Platform platform = ShareSDK.getPlatform(this, platformName);
        platform.setPlatformActionListener(mPlatformAuthorizeListener);
        // authorize() reports its result asynchronously through mPlatformAuthorizeListener; the
        // progress dialog shown next stays up until handleMessage handles an error or cancel, or
        // until onResume.
        platform.authorize();
        ProgressUtility.showProgress(this, PROGRESS_SHARE_KEY);

    }

    /**
     * ShareSDK取消连接。
     *
     * @param platformName
     */
    private void thirdPlatformUnlink(String platformName) {
        if (NetUtil.isNetworkConnected() == false) {
            ToastUtility.showToast(this, R.string.common_network_failed);
            return;
        }
        if (!(QQ.NAME.equals(platformName) || Wechat.NAME.equals(platformName)))
            return;

        ShareSDK.initSDK(this);
        Platform platform = ShareSDK.getPlatform(this, platformName);
        // Clears the SDK's stored authorization for the platform on the device; the server side is
        // cleared by the update below.
        platform.removeAccount(true);

        // The local authorization is removed even if there is no active account; in that case no
        // server update follows.
        Account account = SettingsUtility.getActiveAccount(this);
        if (account == null)
            return;

        if (QQ.NAME.equals(platformName)) {
            // Sending empty guid, nickname and portrait is how an unbind is expressed to the
            // update loader.
            updateQQByAccountID(account.getAccKey(), "", "", "");
        } else if (Wechat.NAME.equals(platformName)) {
            updateWxByAccountID(account.getAccKey(), "", "", "");
        }
    }

    /**
     * 授权过程监听
     */
    private PlatformActionListener mPlatformAuthorizeListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable t) {

            t.printStackTrace();

            // Each callback packs the same fields (arg1 outcome code, arg2 SDK action, obj
            // platform) so handleMessage can branch on arg1 alone.
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = platform;
            // Hands the message to this activity's handleMessage, where all UI and loader work for
            // the result is done.
            UIHandler.sendMessage(msg, LinkedAccountActivity.this);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, LinkedAccountActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, LinkedAccountActivity.this);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Every message carries the Platform in obj, so the cast holds for all three outcome
        // codes.
        Platform platform = (Platform) msg.obj;
        switch (msg.arg1) {
            case 1: { // 成功
                Account account = SettingsUtility.getActiveAccount(LinkedAccountActivity.this);
                platform.getDb().exportData();
                // exportData returns the platform's stored user info as a JSON string, which is
                // parsed next.
                String userInfo = platform.getDb().exportData();
                if (platform.getName().equals(QQ.NAME)) {
                    try {
                        JSONObject jsonObject = new JSONObject(userInfo);
                        // For QQ the guid comes from the "weibo" key. getString throws if a key is
                        // missing; the exception is caught and logged, no update starts, and the
                        // progress dialog stays.
                        String qqGuid = jsonObject.getString("weibo");
                        String qqNickname = jsonObject.getString("nickname");
                        String qqPortrait = jsonObject.getString("icon");
                        if (account != null)
                            updateQQByAccountID(account.getAccKey(), qqGuid, qqNickname, qqPortrait);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (platform.getName().equals(Wechat.NAME)) {
                    try {
                        JSONObject jsonObject = new JSONObject(userInfo);
                        // For WeChat the guid comes from the "openid" key; the nickname and
                        // portrait keys are the same as for QQ.
                        String wxGuid = jsonObject.getString("openid");
                        String wxNickname = jsonObject.getString("nickname");
                        String wxPortrait = jsonObject.getString("icon");
                        if (account != null)
                            updateWxByAccountID(account.getAccKey(), wxGuid, wxNickname, wxPortrait);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 2: { // 失败
                // Error and cancel both close the authorization progress dialog, since no loader
                // follows them.
                ProgressUtility.dismissProgress(PROGRESS_SHARE_KEY);
                if (platform.getName().equals(Wechat.NAME)) {
                    // Only the error case shows a message, chosen by platform; a cancel stays
                    // silent.
                    ToastUtility.showToast2(this, R.string.common_wechat_link_error);

                } else if (platform.getName().equals(QQ.NAME)) {
                    ToastUtility.showToast2(this, R.string.common_qq_link_error);
                }
                return false;
            }
            case 3: { // 取消
                ProgressUtility.dismissProgress(PROGRESS_SHARE_KEY);
                return false;
            }
        }
        return false;
    }

    /**
     * 绑定qq帐号
     *
     * @param accountId
     * @param qqUid
     * @param qqNickName
     * @param qqPortraitUrl
     */
    private void updateQQByAccountID(String accountId, String qqUid, String qqNickName, String qqPortraitUrl) {
        // Sends the account key plus the three qq fields, which the shared loader treats as a QQ
        // bind update; empty values mean unbind.
        Bundle bundle = new Bundle();
        bundle.putString("extra.account.key", accountId);
        bundle.putString("extra.account.qq.guid", qqUid);
        bundle.putString("extra.account.qq.nickname", qqNickName);
        bundle.putString("extra.account.qq.portrait", qqPortraitUrl);
        // Destroys first so initLoader creates a new loader with this bundle instead of reusing an
        // older one with the same id.
        getLoaderManager().destroyLoader(3862);
        getLoaderManager().initLoader(3862, bundle, mXZJAccountLoaderCallbacks);
    }

    /*
     * 绑定wx帐号
     *
     * @param accountId
     * @param wxUid
     * @param wxNickName
     * @param wxPortraitUrl
     */
    private void updateWxByAccountID(String accountId, String wxUid, String wxNickName, String wxPortraitUrl) {
        // Same flow as the QQ update, but with the wx keys; both use loader id 3862, so only one
        // bind update can be pending at a time.
        Bundle bundle = new Bundle();
        bundle.putString("extra.account.key", accountId);
        bundle.putString("extra.account.wx.guid", wxUid);
        bundle.putString("extra.account.wx.nickname", wxNickName);
        bundle.putString("extra.account.wx.portrait", wxPortraitUrl);
        getLoaderManager().destroyLoader(3862);
        getLoaderManager().initLoader(3862, bundle, mXZJAccountLoaderCallbacks);
    }

}
