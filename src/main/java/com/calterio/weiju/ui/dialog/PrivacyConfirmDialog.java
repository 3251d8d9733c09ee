/*
 * A two-button confirmation dialog built from the dialog_policy layout, showing either a plain
 * String message or a CharSequence whose link spans can be tapped. The pressed button is reported
 * to a DialogCallback with the tag passed to the constructor. onCreate builds the view through
 * initView, applies the cancelable flag and sizes the window. A button press dismisses the dialog
 * before calling back; the back key, when the dialog is cancelable, is reported as the cancel
 * button.
 */
package com.calterio.weiju.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynonex.weiju.R;

public class PrivacyConfirmDialog extends Dialog implements View.OnClickListener {


    /**
     * 认证.
     */
    public static final String AHTH = "auth";
    public static final String CALL = "call";

    /**
     * 用户退出登录.
     */
    public static final String LOGOUT = "logout";
    public static final String DELETE = "delete";
    public static final String CLEAR = "clear";
    public static final String READ = "read";


    public static final String ELEVATOR_CALL = "elevator_call";

    public static final String REBIND = "rebind";

    public static final String UNBIND = "unbind";

    public static final String CLEAN_CACHE = "clean_cache";

    public static final String SET_ALARM_MODE = "set_alarm_mode";
    public static final String EMPTY_APARTMENT = "empty_apartment";
    /**
     * 修改头像
     */
    public static final String MODIFY_PORTRAIT = "modify_portrait";
    public static final String TAG = ConfirmDialog.class.getCanonicalName();

    public static final String LOGIN_VERIFICATION = "login_verification";

    private DialogCallback mCallback;
    /**
     * Passed back unchanged as the tag argument of every callback, so one callback can serve
     * several dialogs.
     */
    private Object mTag;

    private TextView mTitleTextView;
    private TextView mCancelTextView;
    private TextView mOKTextView;


    /**
     * setCancelable mirrors the window flag here; onCreate reapplies it and onBackPressed checks
     * it.
     */
    private boolean mCancelable = true;
    private String mMsg;
    private CharSequence mChar;
    /**
     * Label resource ids; 0 means the general OK and cancel strings are used.
     */
    private int sure;
    private int cancel;

    public PrivacyConfirmDialog(Context context, String message, Object tag, int theme) {
        super(context, theme);
        mMsg = message;
        mTag = tag;

    }
    public PrivacyConfirmDialog(Context context, String message, int cancelBtnText, int sureBtnText, Object tag, int theme) {
        super(context, theme);
        cancel = cancelBtnText;
        sure = sureBtnText;
        mMsg = message;
        mTag = tag;

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initView(LayoutInflater layoutInflater) {

        View view = layoutInflater.inflate(R.layout.dialog_policy, null);
        mTitleTextView = view.findViewById(com.zxinglib.R.id.titleTextView);

        mCancelTextView = view.findViewById(com.calterio.weiju2.R.id.leftTextView);
        mOKTextView = view.findViewById(com.calterio.weiju2.R.id.rightTextView);

        // For example, a dialog built with cancelBtnText 0 shows general_cancel, while any nonzero
        // id replaces it.
        mCancelTextView.setText(cancel == 0 ? R.string.general_cancel : cancel);
        mOKTextView.setText(sure == 0 ? R.string.general_ok : sure);

        // The callback receives these values as msgID, and onClick reads them back from the
        // clicked view.
        mOKTextView.setTag(265);
        mCancelTextView.setTag(263);

        mOKTextView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);

        // An empty or null String message selects mChar, and LinkMovementMethod makes its link
        // spans clickable.
        if (TextUtils.isEmpty(mMsg)) {
            mTitleTextView.setText(mChar);
            mTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mTitleTextView.setText(mMsg);
        }

        setContentView(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dialog.onBackPressed has already cancelled a cancelable dialog; only then is the back
        // key reported, as the cancel view with its tag value.
        if (mCancelable && mCallback != null) {
            mCallback.callback(mCancelTextView, 263, mTag);
        }
    }

    @Override
    public void onClick(View view) {
        int id = (int) view.getTag();
        // Dismissing before the callback means the dialog is gone whenever the callback runs.
        dismiss();
        if (mCallback != null) {
            mCallback.callback(view, id, mTag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(getLayoutInflater());
        setCancelable(mCancelable);
        int width = getContext().getResources().getDimensionPixelSize(
                R.dimen.dialog_two_btn_width);
        // The window is twice the two-button dimension wide, and its height follows the content.
        getWindow().setLayout(width * 2, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Views exist only after onCreate has run initView, so earlier calls have no effect; empty
     * strings keep the existing labels.
     */
    public void setButtonText(String btnForCancel, String btnForOk) {
        if (!TextUtils.isEmpty(btnForCancel) && mCancelTextView != null) {
            mCancelTextView.setText(btnForCancel);
        }

        if (!TextUtils.isEmpty(btnForOk) && mOKTextView != null) {
            mOKTextView.setText(btnForOk);
        }
    }

    public void setCallback(DialogCallback DialogCallback) {
        this.mCallback = DialogCallback;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        mCancelable = cancelable;
    }


    /**
     * Only this constructor sets mChar, the message shown with active links when no String message
     * is given.
     */
    public PrivacyConfirmDialog(Context context, CharSequence message, Object tag, int theme) {
        super(context, theme);
        mChar = message;
        mTag = tag;

    }
}
