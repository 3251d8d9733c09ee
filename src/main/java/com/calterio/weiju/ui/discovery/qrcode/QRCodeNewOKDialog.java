/*
 * Shows a newly created unlock QR code in a dialog with two faces: a front card with the code, its
 * expiry time, account and user details and Know/Forward buttons, and a back share panel with a
 * grid of share targets and a cancel button. The invitation must be set through setInvitation
 * before the fragment reaches onActivityCreated, because the share adapter is built there from it;
 * onResume then fills the card and dismisses the dialog when no invitation is set. Forward first
 * checks expiry, then renders the front card into a PNG in the QR code directory and only then
 * tells the callback. QRCodeShareEntryAdapter later reads that PNG from the same path, and the
 * host switches faces with setVisibleFace.
 */
package com.calterio.weiju.ui.discovery.qrcode;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.zxing.encoding.EncodeHandler;

import java.io.FileOutputStream;

public class QRCodeNewOKDialog extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    public static final  String   TAG                     = QRCodeNewOKDialog.class.getCanonicalName();
    /**
     * Button tags read back in onClick to tell the buttons apart; the three values must stay
     * distinct and are also passed on to the callback.
     */
    private static final int      FOR_FORWARD_CLICKED     = 259;
    private static final int      FOR_KNOW_CLICKED        = 261;
    private static final int      FOR_CANCEL_CLICKED      = 264;

    /**
     * Optional title; it is applied in onResume only when non-empty, otherwise the layout's own
     * text stays.
     */
    private              String   title;

    // UI 数据
    private View         mNewOKView;
    private ImageView    mIconImageView;
    private TextView     mTimeTextView;
    private TextView     mTitleTextView;
    private TextView     mForwardTextView;
    private TextView     mKnowTextView;
    private TextView     mNameTextView;
    private TextView     mCommunityTextView;
    private TextView     mApartmentTextView;
    /**
     * Hidden while the card is captured so the buttons do not appear in the saved image.
     */
    private View         mBottomView;

    // UI 数据
    private View         mShareView;
    private GridView     mShareEntryGridView;
    private TextView     mCancelTextView;

    // 适配器类
    private QRCodeShareEntryAdapter mShareEntryAdapter;

    // 回调与监听
    private DialogCallback           mCallback;
    /**
     * Receives grid item clicks forwarded by onItemClick; may be null.
     */
    private AdapterView.OnItemClickListener mListener;

    /**
     * Null means there is nothing to show: no share adapter is created and onResume dismisses the
     * dialog.
     */
    private         UnlockQrcodeInfo info;

    /**
     * Result of the last screenShotView call; a Forward click reaches the callback only when this
     * is true.
     */
    private         boolean          mShotSaved;

    public static QRCodeNewOKDialog newInstance(Bundle args)
    {
        QRCodeNewOKDialog dialogFragment = new QRCodeNewOKDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public View getBackView()
    {
        return mShareView;
    }

    public View getFrontView()
    {
        return mNewOKView;
    }

    public UnlockQrcodeInfo getInfo()
    {
        return info;
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap and writes it as PNG.
     * The view must already be measured, since Bitmap.createBitmap rejects a zero width or height.
     */
    private void screenShotView(View view)
    {
        // 截屏时隐藏底部栏
        mBottomView.setVisibility(View.INVISIBLE);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config
                .ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // 保存为 PNG 文件
        String path = FileStorageUtility.getQrcodeDirectory() + info
                .getId() + "_" +
                info.getEffect_time() + ".png";
        FileStorageUtility.createFileIfAbsent(path);
        // Reset before writing so that a failed write leaves the flag false.
        mShotSaved = false;
        FileOutputStream fileOutputStream = null;
        try
        {
            fileOutputStream = new FileOutputStream(path);
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            mShotSaved = true;
        }
        catch (Exception ex)
        {
            // On any failure the exception message is shown as a toast and mShotSaved stays false,
            // which stops the Forward flow.
            ToastUtility.showToast2(getActivity(), ex.getMessage());
        }
        finally
        {
            // Runs after every write attempt, success or failure, so the bottom bar always comes
            // back; closing an already closed FileOutputStream has no effect.
            mBottomView.setVisibility(View.VISIBLE);
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    /**
     * Builds the share adapter with no initial data; its setInvitation creates the entries, and it
     * gets this fragment so it can dismiss it after a share click.
     */
    private void setValue()
    {
        if (info == null)
        {
            return;
        }
        // 分享项
        mShareEntryAdapter = new QRCodeShareEntryAdapter(getActivity(), null);
        mShareEntryAdapter.setInvitation(info);
        mShareEntryAdapter.setDialogFragment(this);
    }

    /**
     * Runs after onCreateView, so every view field is set. Click wiring and the adapter must be in
     * place before the user can interact.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mForwardTextView.setTag(FOR_FORWARD_CLICKED);
        mKnowTextView.setTag(FOR_KNOW_CLICKED);

        mForwardTextView.setOnClickListener(this);
        mKnowTextView.setOnClickListener(this);

        setValue();

        // 分享项
        mCancelTextView.setTag(FOR_CANCEL_CLICKED);
        mCancelTextView.setOnClickListener(this);
        mShareEntryGridView.setOnItemClickListener(this);
        mShareEntryGridView.setAdapter(mShareEntryAdapter);

        // 修改对话框宽度
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen
                .dialog_two_btn_width);
        // The window width is set to twice the two-button dialog width, with height wrapping the
        // content.
        getDialog().getWindow().setLayout(dialogWidth * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v)
    {
        // Every view with this listener must carry an Integer tag. Cancel has no case of its own
        // and goes straight to the callback.
        int tag = (Integer) v.getTag();
        switch (tag)
        {
            case FOR_FORWARD_CLICKED:
                // An expired invitation shows a toast and returns without capturing the card or
                // calling the callback.
                if (info != null && !DateUtility.isNotExpired(info.getExpired_time()))
                {
                    ToastUtility.showToast2(getActivity(), R.string.discovery_invitation_expired);
                    return;
                }
                // 分享
                screenShotView(mNewOKView);
                // The callback hears about Forward only after the PNG was written, so a receiver
                // that opens the share face can rely on the file being there.
                if (!mShotSaved)
                {
                    return;
                }
                break;
            case FOR_KNOW_CLICKED:
                // 知道了
                dismiss();
                break;
        }
        if (mCallback != null)
        {
            // Passes the clicked view, its tag constant and this fragment's tag, so one callback
            // can serve several dialogs.
            mCallback.callback(v, tag, getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The style must be set before super.onCreateDialog, which builds the dialog from it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // One layout holds both faces: the card starts visible and the share panel starts gone.
        View        view        = inflater.inflate(R.layout.qrcode_rotate, null);

        // 成功界面
        mNewOKView = view.findViewById(R.id.newOKDialogView);
        mNewOKView.setVisibility(View.VISIBLE);
        // 要分享的显示二维码的 View
        mIconImageView = (ImageView) view.findViewById(R.id.iconImageView);
        mBottomView = view.findViewById(R.id.bottomContainer);
        mTimeTextView = (TextView) view.findViewById(R.id.timeTextView);
        mNameTextView = (TextView) view.findViewById(R.id.nameTextView);
        mTitleTextView = (TextView) view.findViewById(com.zxinglib.R.id.titleTextView);
        mCommunityTextView = (TextView) view.findViewById(R.id.communityTextView);
        mApartmentTextView = (TextView) view.findViewById(R.id.apartmentTextView);
        mKnowTextView = (TextView) view.findViewById(com.calterio.weiju2.R.id.leftTextView);
        mForwardTextView = (TextView) view.findViewById(com.calterio.weiju2.R.id.rightTextView);
        mKnowTextView.setText(R.string.general_known);
        mForwardTextView.setText(R.string.general_forward);

        mShareView = view.findViewById(R.id.shareDialogView);
        mShareView.setVisibility(View.GONE);
        mShareEntryGridView = (GridView) view.findViewById(R.id.shareEntryGridView);
        mCancelTextView = (TextView) view.findViewById(R.id.cancelTextView);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ELOG.logInfoMessage(TAG, "GridView position : " + position);
        if (mListener != null)
        {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Runs on every resume, so the card is refilled from the current invitation and the active
     * account and user each time.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (info == null)
        {
            dismiss();
            return;
        }
        // 邀请码时间
        String timeStr = String.format(getString(R.string
                .discovery_invitation_new_expired_time), DateUtility.formatTime(info.getExpired_time()));
        mTimeTextView.setText(timeStr);
        // 要显示到二维码上的内容
        String qrcodeContent = String.format("http://weiju.com?str=%s&type=3", info
                .getContent());
        Bitmap qrcode_bitmap = EncodeHandler.createCode(qrcodeContent, null, 700, 700,
                null);
        mIconImageView.setImageBitmap(qrcode_bitmap);

        // 获取设置值
        Account account = SettingsUtility.getActiveAccount(getActivity());
        User user = SettingsUtility.getActiveUser(getActivity());
        // 账号昵称
        if (account != null)
        {
            mNameTextView.setText(account.getAccNickname());
        }
        // 小区与房间
        if (user != null)
        {
            // The community field shows the user's phone and the apartment field shows the user's
            // name.
            mCommunityTextView.setText(user.getUserPhone());
            mApartmentTextView.setText(user.getUserName());
        }
        // 标题
        if (!TextUtils.isEmpty(title))
        {
            mTitleTextView.setText(title);
        }
    }

    public void setCallback(DialogCallback callback)
    {
        mCallback = callback;
    }

    public void setInvitation(UnlockQrcodeInfo unlockQrcodeInfo)
    {
        info = unlockQrcodeInfo;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Keeps exactly one face visible. It needs the views from onCreateView, so it must not be
     * called before the view is created.
     */
    public void setVisibleFace(boolean isFrontVisible)
    {
        if (isFrontVisible)
        {
            mNewOKView.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.GONE);
        }
        else
        {
            mShareView.setVisibility(View.VISIBLE);
            mNewOKView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        super.show(manager, tag);
    }

    /**
     * Same as the one-argument form, and also stores the title that onResume shows.
     */
    public void setInvitation(UnlockQrcodeInfo unlockQrcodeInfo, String title)
    {
        info = unlockQrcodeInfo;
        this.title = title;
    }
}
