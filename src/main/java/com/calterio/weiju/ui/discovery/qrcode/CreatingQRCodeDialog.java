/*
 * Shows the invitation_qrcode layout as a titleless dialog that the user cannot cancel. It uses
 * the CustomDialog style, and its width comes from the dialog_width dimension while the height
 * wraps its content.
 */
package com.calterio.weiju.ui.discovery.qrcode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cynonex.weiju.R;

public class CreatingQRCodeDialog extends DialogFragment {

	public static final String TAG = CreatingQRCodeDialog.class
			.getCanonicalName();

	public static CreatingQRCodeDialog newInstance(Bundle args) {
		CreatingQRCodeDialog dialog = new CreatingQRCodeDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.invitation_qrcode, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside taps will not dismiss it, so code must call dismiss.
		setCancelable(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sized here because the dialog window exists by this point. The height stays
		// WRAP_CONTENT.
		int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
		getDialog().getWindow().setLayout(width,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// setStyle must come before super.onCreateDialog so the style applies to the Dialog being
		// built.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
}
