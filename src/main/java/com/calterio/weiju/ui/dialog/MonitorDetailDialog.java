/*
 * A title-less menu for one monitor device, taken from the arguments and titled with the device's
 * location text, offering two tappable options. onCreate reads the device, and onCreateView
 * inflates the views and sets the title. onActivityCreated, which the fragment lifecycle runs
 * after onCreateView, tags the two options and wires their clicks. A click reports the option's
 * tag and the fragment's own tag to the callback, then dismisses the dialog.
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
import com.calterio.weiju.db.base.MonitorDevice;

public class MonitorDetailDialog extends DialogFragment implements View.OnClickListener {
    
    public static final String TAG = MonitorDetailDialog.class.getCanonicalName();
    
    private TextView mTitleTextView;
    private TextView mSetCommonUseTextView;
    private TextView mSetFullscreenTextView;
    
    private DialogCallback mCallback;
    private MonitorDevice mMonitorDevice;
    
    /**
     * The bundle must hold the device under the key that onCreate reads; without it mMonitorDevice
     * stays null and onCreateView fails when it reads the location.
     */
    public static MonitorDetailDialog newInstance(Bundle bundle) {
        MonitorDetailDialog dialog = new MonitorDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These values arrive as msgID, so a caller can tell the two options apart.
        mSetCommonUseTextView.setTag(84);
        mSetFullscreenTextView.setTag(86);
        mSetCommonUseTextView.setOnClickListener(MonitorDetailDialog.this);
        mSetFullscreenTextView.setOnClickListener(MonitorDetailDialog.this);
    }
    
    @Override
    public void onClick(View view) {
        int id = (int) view.getTag();
        if(mCallback != null) {
            // getTag() here is the fragment tag given when the dialog was shown, not the clicked
            // view's tag.
            mCallback.callback(view, id, getTag());
        }
        dismiss();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMonitorDevice = (MonitorDevice) getArguments().get("com.cynonex.weiju.monitordevice");
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // No parent is passed, so layout parameters set on the layout's root are not applied; the
        // window size comes from the dialog.
        View view = inflater.inflate(R.layout.dialog_main_monitor_item_detail, null);
        mTitleTextView = (TextView) view.findViewById(com.zxinglib.R.id.titleTextView);
        mTitleTextView.setText(mMonitorDevice.getMonitorLocal());
        mSetCommonUseTextView = (TextView) view.findViewById(R.id.commonUseTextView);
        mSetFullscreenTextView = (TextView) view.findViewById(R.id.fullScreenTextView);
        return view;
    }
    
    public void setCallback(DialogCallback monitorDetailDialogCallback) {
        mCallback = monitorDetailDialogCallback;
    }
    
}
