/*
 * Shows an invite code and lets the user copy it to the clipboard or send it as plain text through
 * ShareSDK to Wechat or QQ. The constructor inflates the layout and tags each of the three buttons
 * with an int. All clicks go to one listener that switches on that tag. updateInviteCode sets the
 * code; until it is called, copy and share use the field's initial value. Share errors arrive on
 * mShareActionListener and are posted through mHandler so the toast is shown on the thread that
 * built the view.
 */
package com.calterio.weiju.ui.apartment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.NetUtil;
import com.calterio.weiju.utils.ToastUtility;

import java.util.HashMap;

public class ApartmentInviteStrcode extends RelativeLayout {
    private Context mContext;
    private TextView mStrcodeText;

    private View mCopyBtn;
    private View mShareWechatBtn;
    private View mShareQQBtn;

    private String mInviteCodeStr = "";

    /**
     * Created while the view is constructed, so it is bound to that thread's looper. The share
     * callbacks post their toasts through it rather than showing them on whatever thread the
     * callback arrives on.
     */
    private Handler mHandler = new Handler();

    private PlatformActionListener mShareActionListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int i) {
            // 用户取消了操作
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {


        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Only error code 9 leads to a toast, and the message is picked by platform name.
            // Other codes, and code 9 from any other platform, are ignored.
            if (i == 9) {
                if (platform.getName().equals(Wechat.NAME)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtility.showToast(getContext(), R.string.common_wechat_share_error);
                        }
                    });
                } else if (platform.getName().equals(QQ.NAME)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtility.showToast(getContext(), R.string.common_qq_share_error);
                        }
                    });
                }
            }
        }
    };

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tags set in the constructor pick the action: 285 copies, 286 shares to Wechat
            // and 287 shares to QQ. Any other tag does nothing.
            int id = (int) view.getTag();
            switch (id) {
                case 285:
                    // Copies whatever updateInviteCode last stored, not the text currently shown
                    // in the TextView.
                    ClipData clipData = ClipData.newPlainText("text", mInviteCodeStr);
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(clipData);
                    ToastUtility.showToast(getContext(), R.string.apartment_invite_strcode_copy_success);
                    break;
                case 286:
                    thirdPlatformShare(Wechat.NAME);
                    break;
                case 287:
                    thirdPlatformShare(QQ.NAME);
                    break;
                default:
                    break;
            }
        }
    };


    public ApartmentInviteStrcode(Context context) {
        super(context);
        inflate(context, R.layout.apartment_invite_content_strcode, this);
        mContext = context;
        mStrcodeText = (TextView) findViewById(R.id.apartment_invite_strcode_code);

        mCopyBtn = findViewById(R.id.apartment_invite_strcode_copy_btn);
        mShareWechatBtn = findViewById(R.id.apartment_invite_strcode_share_wechat_btn);
        mShareQQBtn = findViewById(R.id.apartment_invite_strcode_share_qq_btn);

        // These values must stay in step with the cases in mClickListener, or the button silently
        // does nothing.
        mCopyBtn.setTag(285);
        mShareWechatBtn.setTag(286);
        mShareQQBtn.setTag(287);

        mCopyBtn.setOnClickListener(mClickListener);
        mShareWechatBtn.setOnClickListener(mClickListener);
        mShareQQBtn.setOnClickListener(mClickListener);
    }

    /**
     * Stores the code for later copy and share actions and shows it. It must be called after
     * construction, before the buttons are used.
     */
    public void updateInviteCode(String strcode) {
        mInviteCodeStr = strcode;
        mStrcodeText.setText(strcode);
    }

    private void thirdPlatformShare(String platformName) {
        // With no network the share stops here with a toast, before ShareSDK is initialised.
        if (!NetUtil.isNetworkConnected()) {
            ToastUtility.showToast(getContext(), R.string.common_network_failed);
            return;
        }

        // Any name other than QQ or Wechat returns silently, so the platform calls below only ever
        // get these two.
        if (!QQ.NAME.equals(platformName) && !Wechat.NAME.equals(platformName)) {
            return;
        }
        // 在使用QQ分享之前，首先需要启动ShareSDK，这是必须的。
        ShareSDK.initSDK(mContext);

        // 不跳过分享审核
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("BypassApproval", false);
        //设置平台信息
        ShareSDK.setPlatformDevInfo(platformName, hashMap);
        //设置分享内容
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        // The share is text only: the invite code with SHARE_TEXT type, with no link or image.
        shareParams.setText(mInviteCodeStr);
        shareParams.setShareType(Platform.SHARE_TEXT);
        //指定分享的平台，并调用分享操作
        Platform platform = ShareSDK.getPlatform(platformName);
        // Results come back through mShareActionListener, where only onError acts on them.
        platform.setPlatformActionListener(mShareActionListener);
        platform.share(shareParams);
    }
}
