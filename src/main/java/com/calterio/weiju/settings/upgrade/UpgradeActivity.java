/*
 * Asks the user to confirm an upgrade to the version passed in the intent extras, then shows the
 * download progress. The activity shows the confirm dialog and receives each dialog's button
 * events through callback(), telling them apart by the dialog tag passed as data. Confirming (306)
 * replaces the confirm dialog with a progress dialog for the same version. Cancelling (307), or
 * any event from the progress dialog, leaves through onBackPressed(). After recreation, onCreate
 * reattaches itself as callback to the restored dialogs instead of showing them again.
 */
package com.calterio.weiju.settings.upgrade;

import android.os.Bundle;
import android.view.View;

import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.calterio.weiju.ui.activity.LifeCycleActivity;
import com.calterio.weiju.ui.dialog.DialogCallback;

public class UpgradeActivity extends LifeCycleActivity implements DialogCallback {

    private UpgradeComfirmDialog   confirmDialog;
    
    private UpgradeProgressDialog  progressDialog;
    
    private VersionListItem        version;
    
    @Override
    public void callback(View source, int eventType, Object data) {
        
        
        // The data argument carries the sending fragment's tag, so comparing it with each dialog's
        // TAG identifies which dialog fired.
        if (UpgradeComfirmDialog.TAG.equals(data)) {
            // 306: start update, 307: cancel
            if (eventType == 306) {
                // Dismisses a progress dialog that is already showing, so only one is on screen
                // when the new one starts its own download.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                
                Bundle bundle = new Bundle();
                bundle.putSerializable("com.cynonex.weiju.version", version);
                progressDialog = UpgradeProgressDialog.newInstance(bundle);
                progressDialog.setCallback(this);
                progressDialog.show(getSupportFragmentManager(), UpgradeProgressDialog.TAG);
            }  else if (eventType == 307){
                onBackPressed();
            }
        } else if (UpgradeProgressDialog.TAG.equals(data)) {
            // Every progress-dialog event closes the activity, including the 256 "back" code set
            // after a failed download.
            onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        
        Bundle bundle = getIntent().getExtras();
        version = (VersionListItem) bundle.getSerializable("com.cynonex.weiju.version");
        // Without a version there is nothing to upgrade, so the activity ends before any dialog is
        // shown.
        if (version == null) {
            finish();
            return;
        }
        
        // The fragment manager restores the shown dialogs, but as new instances whose callback
        // field is null, so the callback is set again; returning here avoids stacking a second
        // confirm dialog.
        if (savedInstanceState != null) {
            confirmDialog = (UpgradeComfirmDialog) getSupportFragmentManager().findFragmentByTag(UpgradeComfirmDialog.TAG);
            if (confirmDialog != null) {
                confirmDialog.setCallback(this);
            }
            progressDialog = (UpgradeProgressDialog) getSupportFragmentManager().findFragmentByTag(UpgradeProgressDialog.TAG);
            if (progressDialog != null) {
                progressDialog.setCallback(this);
            }
            return;
        }
        
        Bundle args = new Bundle();
        args.putSerializable("com.cynonex.weiju.version", version);
        confirmDialog = UpgradeComfirmDialog.newInstance(args);
        confirmDialog.setCallback(this);
        confirmDialog.show(getSupportFragmentManager(), UpgradeComfirmDialog.TAG);
    }
}
