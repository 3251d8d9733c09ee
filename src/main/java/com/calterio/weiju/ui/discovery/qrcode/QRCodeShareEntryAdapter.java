/*
 * Supplies the share targets for the QR code dialog's grid and performs the share when one is
 * tapped. The list stays empty until setInvitation provides an invitation. It then holds two
 * entries, QQ friend at position 0 and WeChat friend at position 1, and the click handler relies
 * on those positions. A tap reads the PNG saved by QRCodeNewOKDialog from the same id_effect-time
 * path, hands it to ShareSDK for the chosen platform and dismisses the host dialog. Share results
 * arrive through a PlatformActionListener, and its error toasts are posted through a Handler
 * created in the constructor.
 */
package com.calterio.weiju.ui.discovery.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.calterio.weiju.ui.discovery.invitation.InvitationShareEntry;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.NetUtil;
import com.calterio.weiju.utils.ToastUtility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QRCodeShareEntryAdapter extends BaseAdapter
{
    public static final String      TAG = QRCodeShareEntryAdapter.class.getCanonicalName();

    private Context                  mContext;
    /**
     * Null until non-null data is passed in or setInvitation runs; getCount and getItem treat null
     * as an empty list.
     */
    private List<InvitationShareEntry> mList;
    private DialogFragment           mDialogFragment;

    // 邀请码
    private UnlockQrcodeInfo   info;
    // 多线程消息处理
    private Handler                  mHandler;

    // 分享回调
    private PlatformActionListener mShareActionListener = new PlatformActionListener()
    {
        @Override
        public void onCancel(Platform platform, int i)
        {
            ELOG.logInfoMessage(TAG, "onCancel:");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap)
        {
            ELOG.logInfoMessage(TAG, "onError:" + stringObjectHashMap.toString());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable)
        {
            ELOG.logInfoMessage(TAG, "onError:" + throwable.toString());
            if (i == 9)
            {
                // The platform name picks a WeChat or QQ error message; other platforms get no
                // toast.
                if (platform.getName().equals(Wechat.NAME))
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastUtility.showToast2(mContext, R.string.common_wechat_share_error);
                        }
                    });
                }
                else if (platform.getName().equals(QQ.NAME))
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastUtility.showToast2(mContext, R.string.common_qq_share_error);
                        }
                    });
                }
            }
        }
    };

    /**
     * A null list leaves mList null, which is how QRCodeNewOKDialog creates this adapter before
     * calling setInvitation.
     */
    public QRCodeShareEntryAdapter(Context context, List<InvitationShareEntry> data)
    {
        mContext = context;
        mHandler = new Handler();
        if (data != null)
        {
            mList = data;
        }
    }

    /**
     * Returns with a toast when there is no network. Only the QQ and WeChat names are handled; any
     * other name does nothing. Both branches do the same steps: initialise the SDK, set
     * BypassApproval to false for the platform, use share type 2, and pass the saved PNG both as
     * decoded bitmap data and as a file path.
     */
    private void imageShare(String shareName)
    {
        if (!NetUtil.isNetworkConnected())
        {
            ToastUtility.showToast(mContext, R.string.common_network_failed);
            return;
        }
        Platform.ShareParams shareParams;
        if (QQ.NAME.equals(shareName))
        {
            ShareSDK.initSDK(mContext);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("BypassApproval", false);
            ShareSDK.setPlatformDevInfo(shareName, hashMap);
            shareParams = new Platform.ShareParams();
            shareParams.setShareType(2);
            // 获取存储的图片
            String path = FileStorageUtility.getQrcodeDirectory() + info
                    .getId() + "_" +
                    info.getEffect_time() + ".png";
            FileInputStream fileInputStream = null;
            try
            {
                fileInputStream = new FileInputStream(path);
            }
            catch (FileNotFoundException e)
            {
                // A missing file is only printed; the share still goes ahead with the path and
                // whatever the decode returns.
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            // The stream can be closed right after decoding because the bitmap already holds the
            // pixels.
            closeStream(fileInputStream);
            shareParams.setImageData(bitmap);
            shareParams.setImagePath(path);
            Platform qq = ShareSDK.getPlatform(shareName);
            qq.setPlatformActionListener(mShareActionListener);
            qq.share(shareParams);
            ELOG.logInfoMessage(TAG, "onshare:");
        }
        else if (Wechat.NAME.equals(shareName))
        {
            ShareSDK.initSDK(mContext);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("BypassApproval", false);
            ShareSDK.setPlatformDevInfo(shareName, hashMap);
            shareParams = new Platform.ShareParams();
            shareParams.setShareType(2);
            // 获取存储的图片
            String path = FileStorageUtility.getQrcodeDirectory() + info
                    .getId() + "_" +
                    info.getEffect_time() + ".png";
            FileInputStream fileInputStream = null;
            try
            {
                fileInputStream = new FileInputStream(path);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            closeStream(fileInputStream);
            shareParams.setImageData(bitmap);
            shareParams.setImagePath(path);
            Platform qq = ShareSDK.getPlatform(shareName);
            qq.setPlatformActionListener(mShareActionListener);
            qq.share(shareParams);
            ELOG.logInfoMessage(TAG, "onshare:");
        }
    }

    /**
     * The text and drawable arrays are parallel: index i of each forms entry i, so both must keep
     * the same length and order. A null invitation gives an empty list, so no share targets are
     * shown.
     */
    private List<InvitationShareEntry> initDefaultData()
    {
        List<InvitationShareEntry> defaultItemList = new ArrayList<>();
        String[]                 shareTextArray = new String[]{mContext
                .getResources().getString(R.string.discovery_invitation_share_qq_friend),
                mContext.getResources().getString(R.string
                                .discovery_invitation_share_wechat_friend)

        };
        int[]                    shareDrawableArray = new int[]{R.drawable.ic_share_entry_qq,
                R.drawable.ic_share_entry_wechat};
        if (info == null)
        {
            return defaultItemList;
        }

        for (int i = 0; i < shareTextArray.length; i++)
        {
            InvitationShareEntry item = new InvitationShareEntry(shareDrawableArray[i], shareTextArray[i]);
            defaultItemList.add(item);
        }
        return defaultItemList;
    }



    @Override
    public int getCount()
    {
        if (mList == null)
        {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (mList == null)
        {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int clickPosition, View convertView, ViewGroup parent)
    {
        // A position beyond the list returns the recycled view as it is.
        if (clickPosition >= mList
                .size())
        {
            return convertView;
        }

        ViewHolder viewHolder;
        // View holder pattern: child views are looked up only once per inflated item and reused
        // through the view's tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.share_entry_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.mIconImageButton = (ImageButton) convertView.findViewById(R.id
                    .shareEntryIconImageButton);
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id
                    .shareEntryNameTextView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InvitationShareEntry entry = mList.get(clickPosition);
        viewHolder.mIconImageButton.setBackgroundResource(entry.getDrawableID());
        // A new listener is set on every bind, so a recycled item always acts for its current
        // position.
        viewHolder.mIconImageButton.setOnClickListener(new View
                .OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Position 0 shares to QQ and position 1 to WeChat, matching the order built in
                // initDefaultData; any other position only dismisses.
                switch (clickPosition)
                {
                    case 0:
                        ELOG.logInfoMessage(TAG, "KeyCode.ShareEntryClick" +
                                ".QQ_FRIEND");
                        if(info != null)
                        {
                            imageShare(QQ.NAME);
                        }
                        break;
                    case 1:
                        ELOG.logInfoMessage(TAG, "KeyCode.ShareEntryClick" +
                                ".WECHAT_FRIEND");
                        if(info != null)
                        {
                            imageShare(Wechat.NAME);
                        }
                        break;
                }
                // The dialog is dismissed after every tap, whether or not a share was started.
                if (mDialogFragment != null)
                {
                    mDialogFragment.dismiss();
                }
            }
        });
        viewHolder.mNameTextView.setText(entry.getTextName());
        return convertView;
    }

    /**
     * Null-safe close; a close failure is only printed.
     */
    private static void closeStream(FileInputStream stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setDialogFragment(DialogFragment fragment)
    {
        mDialogFragment = fragment;
    }

    /**
     * Also rebuilds the entry list, so this must run before the grid shows the adapter, as
     * QRCodeNewOKDialog.setValue does.
     */
    public void setInvitation(UnlockQrcodeInfo unlockQrcodeInfo)
    {
        info = unlockQrcodeInfo;
        mList = initDefaultData();
    }

    private static class ViewHolder
    {
        ImageButton mIconImageButton;
        TextView    mNameTextView;
    }
}
