/*
 * Shows a failure dialog whose layout depends on the title in its arguments: with no title it
 * shows a fixed failure message with cancel and retry buttons, with a title it shows that text and
 * one confirm button. Any button dismisses the dialog and then reports its tag id, with the
 * dialog's fragment tag as data, to the callback given by setCallback. Arguments must be supplied
 * through newInstance, because onCreate reads them before onCreateView builds the layout.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.dialog.DialogCallback;

public class InvitationNewFailedDialog extends DialogFragment implements View.OnClickListener {
	public static final String TAG = InvitationNewFailedDialog.class.getCanonicalName();

	private ImageView mIconTextView;
	private TextView mTitleTextView;

	private View mContainerTwoBtns;
	private TextView mCancelTextView;
	private TextView mRetryTextView;

	private View mContainerOneBtn;
	private TextView mConfirmTextView;

	private String mTitle;

	private DialogCallback mCallback;

	public static InvitationNewFailedDialog newInstance(Bundle args) {
		InvitationNewFailedDialog dialog = new InvitationNewFailedDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These ids let onClick and the caller tell the buttons apart: 262 retry, 263 cancel, 265
		// confirm; listeners are attached here because the views exist only after onCreateView.
		mRetryTextView.setTag(262);
		mCancelTextView.setTag(263);

		mRetryTextView.setOnClickListener(this);
		mCancelTextView.setOnClickListener(this);

		mConfirmTextView.setTag(265);
		mConfirmTextView.setOnClickListener(this);

		// Fixes the window width to the dialog_width dimension and lets height follow content; the
		// dialog window exists by this point.
		int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
		getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View view) {
		// The receiver gets getTag(), the tag this dialog was shown with, so a callback shared by
		// several dialogs can tell which one answered.
		int id = (Integer) view.getTag();
		dismiss();
		if (mCallback != null) {
			mCallback.callback(view, id, getTag());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);

		Bundle args = getArguments();
		// A missing title defaults to empty, which onCreateView treats as the cancel and retry
		// layout.
		mTitle = args.getString("com.cynonex.weiju.title", "");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style must be set before super.onCreateDialog builds the Dialog for the theme to
		// apply; the window also drops its title bar.
		setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_failed, null);
		mIconTextView = (ImageView) view.findViewById(R.id.iconImageView);

		mTitleTextView = (TextView) view.findViewById(R.id.titleTextView);

		mContainerTwoBtns = view.findViewById(R.id.bottomContainerTwoBtns);
		mCancelTextView = (TextView) view.findViewById(R.id.leftTextView);
		mRetryTextView = (TextView) view.findViewById(R.id.rightTextView);
		mCancelTextView.setText(R.string.general_cancel);
		mRetryTextView.setText(R.string.general_retry);

		mContainerOneBtn = view.findViewById(R.id.bottomContainerOneBtn);
		mConfirmTextView = (TextView) view.findViewById(R.id.confirmTextView);

		if (TextUtils.isEmpty(mTitle)) {
			mTitleTextView.setText(R.string.discovery_invitation_new_failed);

			mContainerOneBtn.setVisibility(View.GONE);
			mContainerTwoBtns.setVisibility(View.VISIBLE);
		} else {
			mTitleTextView.setText(mTitle);
			mContainerTwoBtns.setVisibility(View.GONE);
			mContainerOneBtn.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public void setCallback(DialogCallback mCallback) {
		this.mCallback = mCallback;
	}

}
