/*
 * A help dialog whose only control is a cancel text view that dismisses it. onCreateDialog builds
 * a titleless dialog with a transparent window background. onCreateView inflates the help layout
 * and wires the cancel view. onActivityCreated then sets the window width from a dimension
 * resource, with height wrapping the content.
 */
package com.calterio.weiju.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

public class WaveAKeyHelpDialog extends DialogFragment implements OnClickListener {

    private static final String TAG = WaveAKeyHelpDialog.class.getCanonicalName();
    
    public static final String TAG_IMMEDIATELY = "tag.immediately";
    
    private TextView mCancelBtn;
    
    private Dialog mDialog;
    
    public static WaveAKeyHelpDialog build() {
        return new WaveAKeyHelpDialog();
    }
    
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        final int dialogWidth = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        // Runs after the dialog and its view exist, so the window can be resized here.
        getDialog().getWindow().setLayout(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    public void onClick(View v) {
        // Clicks are filtered by view id; only the cancel view closes the dialog.
        if(R.id.cancelTextView == v.getId()) {
            dismiss();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the layout's own background as the visible frame.
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with the container but without attaching keeps the layout parameters from the
        // root.
        View mDialogView = inflater.inflate(R.layout.dialog_wave_akey_help, container, false);
        mCancelBtn = (TextView) mDialogView.findViewById(R.id.cancelTextView);
        mCancelBtn.setOnClickListener(this);
        
        return mDialogView;
    }
}
