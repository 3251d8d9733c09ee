/*
 * Shows a grid of two share targets and carries out the share when an icon is tapped. Calling
 * setInvitation or setUnlockPasswordInfo rebuilds the entry list. For an invitation, setInvitation
 * also computes the audio URL, description and local image path that the click handlers read
 * later. A tap dispatches on the grid position: position 0 shares the invitation to QQ or sends
 * the password by SMS, and position 1 shares either one to WeChat. The owning dialog is then
 * dismissed. ShareSDK results come back through one shared listener, which posts error toasts
 * through a Handler.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfo;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.NetUtil;
import com.calterio.weiju.utils.ToastUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitationShareEntryAdapter extends BaseAdapter {
    public static final String TAG = InvitationShareEntryAdapter.class.getCanonicalName();

    /**
     * Cached on each row view through setTag, so a recycled row reuses its lookups instead of
     * calling findViewById again.
     */
    private static class ViewHolder {
        ImageButton mIconImageButton;
        TextView mNameTextView;
    }

    private List<InvitationShareEntry> mList;
    private Context mContext;
    private DialogFragment mDialogFragment;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the adapter; the share listener posts its toasts through it.
     */
    private Handler mHandler;
    private UnlockPasswordInfo unlockPasswordInfo;
    private Invitation mInvitation;
    private String mAudioUrl = null;
    private String mDescription = null;
    private String mImageUrl = null;
    private static String IMG_FILENAME = "share.png";

    /**
     * A null list leaves mList null, so the grid shows nothing until setInvitation or
     * setUnlockPasswordInfo builds the entries.
     */
    public InvitationShareEntryAdapter(Context context, List<InvitationShareEntry> list) {
        this.mContext = context;
        mHandler = new Handler();
        if (list != null) {
            mList = list;
        }
    }

    /**
     * Returns false when no image path is set. When the file at mImageUrl is missing, it copies
     * the bundled raw image there. If the copy fails, it clears mImageUrl and returns false.
     */
    private boolean checkImageFileExist() {

        if (mImageUrl == null) {
            return false;
        }

        boolean bExist = true;

        File fileName = new File(mImageUrl);
        if (!fileName.exists()) {
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                inputStream = mContext.getResources().openRawResource(R.raw.ic_invitation_share);
                // The buffer is sized from available(), and the whole resource is then written out
                // in a single write.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);

                fos = new FileOutputStream(fileName);
                fos.write(buffer, 0, buffer.length);
                fos.close();
                inputStream.close();

            } catch (IOException ex) {
                bExist = false;
                mImageUrl = null;
                ex.printStackTrace();

            } finally {
                // Closing again here releases the streams when the copy throws partway through.
                try {
                    if (fos != null)
                        fos.close();

                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ELOG.logInfoMessage(TAG, "image is exist:" + bExist);
        return bExist;
    }

    /**
     * Builds entries from label and icon arrays that pair by index. The click switch in getView
     * depends on this order. With an invitation, position 0 is QQ and position 1 is WeChat.
     * Without one, position 0 is SMS and position 1 is WeChat.
     */
    private List<InvitationShareEntry> initDefaultData() {
        List<InvitationShareEntry> list = new ArrayList<InvitationShareEntry>();
        String strings[] = new String[]{mContext.getResources().getString(
                R.string.discovery_invitation_share_qq_friend),
                mContext.getResources().getString(R.string.discovery_invitation_share_wechat_friend)};
        String strings2[] = new String[]{mContext.getResources().getString(
                R.string.discovery_invitation_share_sms),
                mContext.getResources().getString(R.string.discovery_invitation_share_wechat_friend)};

        int ids[] = new int[]{R.drawable.ic_share_entry_qq, R.drawable.ic_share_entry_wechat};

        int ids2[] = new int[]{R.drawable.ic_share_entry_sms, R.drawable.ic_share_entry_wechat};

        if (mInvitation != null) {
            for (int i = 0; i < strings.length; i++) {
                list.add(new InvitationShareEntry(ids[i], strings[i]));
            }
        } else {
            for (int i = 0; i < strings2.length; i++) {
                list.add(new InvitationShareEntry(ids2[i], strings2[i]));
            }
        }

        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps the grid valid before any setter has run.
        return (mList == null ? 0 : mList.size());
    }

    @Override
    public Object getItem(int position) {
        return (mList == null ? null : mList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Positions past the end of the list get the recycled view back unchanged.
        if (position >= mList.size()) {
            return convertView;
        }

        ViewHolder viewholder;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.share_entry_item, null, false);
            viewholder = new ViewHolder();
            viewholder.mIconImageButton = (ImageButton) view.findViewById(R.id.shareEntryIconImageButton);
            viewholder.mNameTextView = (TextView) view.findViewById(R.id.shareEntryNameTextView);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        InvitationShareEntry entry = mList.get(position);
        viewholder.mIconImageButton.setBackgroundResource(entry.getDrawableID());
        // A new listener is attached on every bind and captures this row's final position. A
        // recycled view therefore always acts for the entry it currently shows.
        viewholder.mIconImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        ELOG.logInfoMessage(TAG, "KeyCode.ShareEntryClick.QQ_FRIEND");
                        // The invitation share needs both the audio URL and the description. If
                        // both an invitation and password info are set, both actions run on one
                        // tap.
                        if (mInvitation != null) {
                            if ((mAudioUrl != null) && (mDescription != null)) {
                                thirdPlatformShare(QQ.NAME);
                            }
                        }
                        if (unlockPasswordInfo != null) {
                            sendMessage();
                        }


                        break;
                    case 1:
                        ELOG.logInfoMessage(TAG, "KeyCode.ShareEntryClick.WECHAT_FRIEND");
                        if (mInvitation != null) {
                            if ((mAudioUrl != null) && (mDescription != null)) {
                                thirdPlatformShare(Wechat.NAME);
                            }
                        }
                        if (unlockPasswordInfo != null) {
                            passwordShare();
                        }
                        break;
                    default:
                        break;
                }

                // Runs after any share starts, so the dialog closes whichever branch was taken.
                if (mDialogFragment != null) {
                    mDialogFragment.dismiss();
                }
            }
        });
        viewholder.mNameTextView.setText(entry.getTextName());
        return view;
    }

    public void setDialogFragment(DialogFragment dialogFragment) {
        this.mDialogFragment = dialogFragment;
    }

    /**
     * The entry list is rebuilt even for null. A null invitation leaves the earlier audio URL,
     * description and image path in place. The image path joins the storage directory and file
     * name with no separator added here.
     */
    public void setInvitation(Invitation invitation) {
        this.mInvitation = invitation;
        mList = initDefaultData();
        if (mInvitation != null) {
            mAudioUrl = mInvitation.getAudioUrl();
            String string = mContext.getResources().getString(R.string.discovery_invitation_new_expired_time);
            mDescription = String.format(string, DateUtility.formatDate(mInvitation.getExpiredTime()));
            mImageUrl = FileStorageUtility.getAppStorageDirectory() + IMG_FILENAME;

            checkImageFileExist();

            ELOG.logInfoMessage(TAG, "share to WX friends, audioUrl = " + mAudioUrl + ", description = "
                    + mDescription + ", imageUrl = " + mImageUrl);
        }
    }

    /**
     * Rebuilding the list picks the SMS/WeChat pair only when no invitation is set, because
     * initDefaultData checks mInvitation alone.
     */
    public void setUnlockPasswordInfo(UnlockPasswordInfo unlockPasswordInfo) {
        this.unlockPasswordInfo = unlockPasswordInfo;
        mList = initDefaultData();
    }

    /**
     * The bare smsto: URI opens a composer with no recipient, and the sms_body extra prefills it
     * with the password. The context is cast to Activity, so the adapter must be built with an
     * Activity.
     */
    private void sendMessage() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body",
                "【微居】\n "
                        + "您好，您的动态密码为:" + unlockPasswordInfo.getPassword() + "，请不要将其泄漏给他人,"
                        + "祝您生活愉快。");
        ((Activity) mContext).startActivity(intent);
    }

    private void thirdPlatformShare(String platFormName) {

        // With no network it only shows a toast. Names other than QQ or WeChat are ignored.
        if (!NetUtil.isNetworkConnected()) {
            ToastUtility.showToast(mContext, R.string.common_network_failed);
            return;
        }

        if(!(QQ.NAME.equals(platFormName) || Wechat.NAME.equals(platFormName)) ){
            return;
        }

        // The SDK is initialised and the platform's dev info is set on every call, just before the
        // share.
        ShareSDK.initSDK(mContext);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo(platFormName, hashMap);

        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(mContext.getResources().getString(R.string.discovery_invitation_title));
        // The audio URL is used as the title link, the music URL and the page URL.
        shareParams.setTitleUrl(mAudioUrl);
        shareParams.setText(mDescription);

        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setShareType(Platform.SHARE_MUSIC);
        shareParams.setMusicUrl(mAudioUrl);

        shareParams.setImageUrl("http://share.example/community/community_thumd.png");
        shareParams.setUrl(mAudioUrl);

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), com.zxinglib.R.drawable.ic_launcher);
        shareParams.setImageData(bitmap);

        // All shares use the same listener, so results from QQ and WeChat are handled in one
        // place.
        Platform platform = ShareSDK.getPlatform(platFormName);
        platform.setPlatformActionListener(mShareActionListener);
        platform.share(shareParams);

        ELOG.logInfoMessage(TAG, "onshare:");
    }

    /**
     * Shares the password as plain text to WeChat only, after the same network check and SDK setup
     * as thirdPlatformShare.
     */
    private void passwordShare() {

        if (!NetUtil.isNetworkConnected()) {
            ToastUtility.showToast(mContext, R.string.common_network_failed);
            return;
        }
        ShareSDK.initSDK(mContext);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);

        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(Platform.SHARE_TEXT);

        shareParams.setText("【微居】\n " +
                "您好，您的动态密码为:" + unlockPasswordInfo.getPassword() + "，请不要将其泄漏给他人,"
                + "祝您生活愉快。");

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(mShareActionListener);
        platform.share(shareParams);
        ELOG.logInfoMessage(TAG, "onshare:");

    }

    /**
     * Only share-action errors from WeChat or QQ produce a toast; every other callback is only
     * logged. The toast is posted through mHandler so it runs on the thread that built the
     * adapter.
     */
    private PlatformActionListener mShareActionListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            ELOG.logInfoMessage(TAG, "onError:" + throwable.toString());

            if (action == Platform.ACTION_SHARE) {

                if (platform.getName().equals(Wechat.NAME)) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtility.showToast2(mContext, R.string.common_wechat_share_error);

                        }
                    });

                } else if (platform.getName().equals(QQ.NAME)) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtility.showToast2(mContext, R.string.common_qq_share_error);
                        }
                    });

                }

            }

        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            ELOG.logInfoMessage(TAG, "onError:" + result.toString());

        }

        @Override
        public void onCancel(Platform platform, int action) {
            ELOG.logInfoMessage(TAG, "onCancel:");

        }
    };

}
