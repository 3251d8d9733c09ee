/*
 * Downloads the chosen version and shows its progress, then lets the user install the downloaded
 * file. onActivityCreated resets the views and starts a DownloadTask on a new thread, with this
 * dialog as its listener. onProgress and onFinished post their view updates to the progress bar,
 * so the views change on the UI thread. The install button is enabled only in onFinished: after
 * success it opens the package installer, and after failure it becomes a back button tagged 256.
 * Every click dismisses the dialog and forwards its code to the callback, and onDestroy cancels a
 * download still in progress.
 */
package com.calterio.weiju.settings.upgrade;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.DownloadTask;
import com.calterio.weiju.settings.DownloadListener;
import com.calterio.weiju.ui.dialog.DialogCallback;

import java.io.File;

/**
 * 显示升级下载进度条的弹框
 */

public class UpgradeProgressDialog extends DialogFragment implements View.OnClickListener,
                                                         DownloadListener {

    public static final String TAG     = UpgradeProgressDialog.class.getCanonicalName();
    
    private VersionListItem    version;
    
    /**
     * Created in onActivityCreated, so it can still be null in onClick or onDestroy; both check
     * before cancelling.
     */
    private DownloadTask       downloader;

    private DialogCallback     callback;

    private TextView           titleView;

    private TextView           contentView;

    private TextView           installView;

    private TextView           cancelView;
    
    private ProgressBar        progressBar;


    public static UpgradeProgressDialog newInstance(Bundle args) {

        UpgradeProgressDialog result = new UpgradeProgressDialog();
        result.setArguments(args);
        return result;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        if (version == null) {
            return;
        }
        
        
        // For a forced update the user cannot cancel the download.
        if (version.isForceupdate()) {
            cancelView.setEnabled(false);
        } else {
            cancelView.setEnabled(true);
        }
        
        // Install stays disabled until onFinished enables it.
        installView.setEnabled(false);
        
        String title = String.format(getString(R.string.setting_application_version_update_title),
                                     version.getVersionName());
        // The percent text is put into the downloading string, starting at "0%".
        String percent = String.format(getString(R.string.setting_application_version_update_downloading),
                                       "0%");
        
        titleView.setText(title);
        contentView.setText(percent);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
     
        // The task is created only after the views are bound, because the listener callbacks
        // update them. A dialog restored after recreation runs this again and starts a new
        // download.
        downloader = new DownloadTask (version, this);
        
        // A separate thread keeps the download off the main thread.
        new Thread(downloader).start();
    }

    @Override
    public void onClick(View v) {

        int eventType = (Integer) v.getTag();
        
        // Code 306 sends the file at DownloadTask.apkPath, with the APK MIME type, to an
        // ACTION_VIEW intent, which hands it to the system package installer.
        if (306 == eventType) {
            //安装
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            intent.setDataAndType(Uri.fromFile(new File(DownloadTask.apkPath)), "application/vnd.android.package-archive");  
            startActivity(intent);  
            
        } else if (307 == eventType) {
            //取消下载
            if (downloader != null) {
                // Code 307 stops the running download.
                downloader.cancel();
            }
        }

        // Every code, including the 256 set after a failure, ends by dismissing the dialog and
        // notifying the callback.
        dismiss();

        if (callback != null) {
            callback.callback(v, eventType, getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        Object obj = data.getSerializable("com.cynonex.weiju.version");
        version = (VersionListItem)obj;
        // Only the buttons can close this dialog.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_upgrade_progress, null);
        titleView =  (TextView) view.findViewById(com.zxinglib.R.id.titleTextView);
        contentView =  (TextView) view.findViewById(R.id.contentTextView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        
        cancelView =  (TextView) view.findViewById(com.calterio.weiju2.R.id.leftTextView);
        installView =  (TextView) view.findViewById(com.calterio.weiju2.R.id.rightTextView);
        
        cancelView.setText(R.string.general_cancel);
        installView.setText(R.string.setting_application_version_install_immediately);
        
        // 307: cancel, 306: install
        cancelView.setTag(Integer.valueOf(307));
        // The 306 code on the right button is replaced by 256 if the download fails.
        installView.setTag(Integer.valueOf(306));
    
        cancelView.setOnClickListener(this);
        installView.setOnClickListener(this);
         
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops a download that is still running when the fragment is destroyed, for example when
        // the activity finishes.
        if (downloader != null) {
            downloader.cancel();
        }
        super.onDestroy();
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(final int progress) {
        
        // Posting runs the update on the UI thread even when the listener is called from the
        // download thread. A progress of 42, for example, sets the bar to 42 and shows "42%" in
        // the downloading text.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                String percent = String.format(getString(R.string.setting_application_version_update_downloading),
                                               (progress + "%"));
                contentView.setText(percent);
            }
        });
    }

    @Override
    public void onFinished(final WeijuResult result) {
        // A null result changes nothing, so the install button stays disabled.
        if (result == null) {
            return;
        }
        
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // On success the right button keeps its 306 tag, so clicking it starts the
                // install.
                if (result.isLocalCode()) {
                    //本地下载成功
                    contentView.setText(R.string.setting_application_version_downloaded);
                    installView.setEnabled(true);
                } else {
                    //下载失败
                    progressBar.setProgress(0);
                    contentView.setText(result.getMessage());
                    installView.setText(com.zxinglib.R.string.general_back);
                    installView.setTag(Integer.valueOf(256));
                    installView.setEnabled(true);
                }
            }
        });
    }

   
}
