/*
 * Shows a non-cancelable failure dialog with a title and two buttons, retry and cancel, and
 * reports the chosen button through a DialogCallback after dismissing itself. onCreateView
 * inflates the layout, keeps the two-button bar and hides the one-button bar. onActivityCreated,
 * which runs after it, tags the buttons and sets their texts. The callback is a plain field set
 * through setCallback, so without a call to setCallback a click only dismisses the dialog.
 */
package com.calterio.weiju.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cynonex.weiju.R;

public class BindFailedDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = BindFailedDialog.class.getCanonicalName();

    public static BindFailedDialog newInstance(Bundle argument) {
        BindFailedDialog dialog = new BindFailedDialog();
        dialog.setArguments(argument);
        return dialog;
    }

    private TextView mTitleTextView;
    private View mContainerTwoBtns;
    private TextView mRetryTextView;
    private TextView mCancelTextView;
    private View mContainerOneBtn;
    private DialogCallback mCallback;

    public BindFailedDialog() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The codes 262 for retry and 263 for cancel are what onClick passes on as the click id.
        mRetryTextView.setTag(262);
        mCancelTextView.setTag(263);

        mRetryTextView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);

        mCancelTextView.setText(R.string.general_cancel);
        mRetryTextView.setText(R.string.general_retry);
        mTitleTextView.setText(R.string.bind_failed_title);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back, so the receiver runs with the dialog already closing;
        // getTag() returns the fragment tag given when the dialog was shown.
        int id = (Integer) v.getTag();
        this.dismiss();

        if (mCallback != null) {
            mCallback.callback(v, id, getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog; only the two buttons do.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Called before super.onCreateDialog so the CustomDialog theme is in place when the dialog
        // is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View failedContent = inflater.inflate(R.layout.dialog_failed, null);

        mTitleTextView = (TextView) failedContent.findViewById(com.zxinglib.R.id.titleTextView);
        mContainerTwoBtns = failedContent.findViewById(R.id.bottomContainerTwoBtns);
        mContainerTwoBtns.setVisibility(View.VISIBLE);
        mRetryTextView = (TextView) failedContent.findViewById(com.calterio.weiju2.R.id.rightTextView);
        mCancelTextView = (TextView) failedContent.findViewById(com.calterio.weiju2.R.id.leftTextView);
        mCancelTextView.setText(R.string.general_cancel);
        mRetryTextView.setText(R.string.general_retry);
        
        mContainerOneBtn = failedContent.findViewById(R.id.bottomContainerOneBtn);
        mContainerOneBtn.setVisibility(View.GONE);
        
        return failedContent;
    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

}
