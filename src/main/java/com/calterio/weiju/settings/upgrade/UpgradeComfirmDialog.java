/*
 * Shows a non-cancelable prompt for one version, with the version name in the title and its
 * release notes as the body. The cancel button is disabled for a forced update. onCreate reads the
 * version from the arguments, onCreateView inflates the layout and tags each button with its event
 * code, and onActivityCreated fills the views once they exist. A click dismisses the dialog and
 * passes the button's code and the fragment tag to the DialogCallback.
 */
package com.calterio.weiju.settings.upgrade;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.calterio.weiju.ui.dialog.DialogCallback;

/**
 * 版本更新确认弹框
 */

public class UpgradeComfirmDialog extends DialogFragment implements View.OnClickListener {
    
    /**
     * Serves both as the fragment-manager tag used in show() and as the data value the activity
     * compares against in its callback.
     */
    public static final String TAG = UpgradeComfirmDialog.class.getCanonicalName();
    
    private VersionListItem    version;
    
    
    /**
     * A plain field that a recreated fragment does not keep; the owner must call setCallback
     * again.
     */
    private DialogCallback     callback;
    
    private TextView           titleView;
    
    private TextView           contentView;

    private TextView           cancelView;

    private TextView           confirmView;

    
    
    /**
     * The args must hold the VersionListItem under "com.cynonex.weiju.version", because onCreate
     * reads it from there.
     */
    public static UpgradeComfirmDialog newInstance(Bundle args) {

        UpgradeComfirmDialog result = new UpgradeComfirmDialog();
        result.setArguments(args);
        return result;
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Without a version the inflated views keep their layout defaults.
        if (version == null) {
            return;
        }
        
        // For a forced update only the confirm button works; since the dialog is also
        // non-cancelable, the user cannot dismiss the prompt.
        if (version.isForceupdate()) {
            cancelView.setEnabled(false);
        } else {
            cancelView.setEnabled(true);
        }
        String title = String.format(getString(R.string.setting_application_version_update_title),
                                     version.getVersionName());
        titleView.setText(title);
        contentView.setText(version.getReleasenotes());
    }

    @Override
    public void onClick(View v) {

        // Reads the event code placed on the button in onCreateView: 307 for cancel, 306 for
        // update.
        int eventType = (Integer) v.getTag();

        // The dialog is dismissed before the callback runs, so the activity can open the progress
        // dialog or leave while this one is already closing.
        dismiss();

        if (callback != null) {
            // getTag() returns the tag given to show(), which is TAG.
            callback.callback(v, eventType, getTag());
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        Bundle data = getArguments();
        Object obj = data.getSerializable("com.cynonex.weiju.version");
        version = (VersionListItem) obj;  
        
        // Back presses and touches outside the dialog do not close it; only the buttons do.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        
        // The style is set before super.onCreateDialog so that the dialog created there uses it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_upgrade_comfirm, null);
        
        titleView = (TextView) view.findViewById(com.zxinglib.R.id.titleTextView);
        contentView = (TextView) view.findViewById(R.id.contentTextView);
        cancelView = (TextView) view.findViewById(com.calterio.weiju2.R.id.leftTextView);
        confirmView = (TextView)  view.findViewById(com.calterio.weiju2.R.id.rightTextView);
        
        cancelView.setText(R.string.general_cancel);
        confirmView.setText(R.string.setting_application_version_update_immediately);
        
        // 307: cancel, 306: update
        cancelView.setTag(Integer.valueOf(307));
        // These codes match the values the activity tests in callback().
        confirmView.setTag(Integer.valueOf(306));
        
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        
        return view;
    }


    /**
     * Should be called after each creation, including restoration; otherwise a click dismisses the
     * dialog without notifying anyone.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }
    
   
}
