/*
 * Shows a dialog that cannot be cancelled and lists alarm records. The first record comes from the
 * starting intent's id extra, and more records are added whenever an update-alarm broadcast
 * arrives. Button events from AlarmingView come in through mCallback: id 261 closes the screen,
 * and id 265 starts an AlarmModeLoader that asks for mode 0 using the password stored in the
 * button's tag. While the loader runs, a progress indicator is shown. On success the activity
 * saves mode 0 in the main settings, broadcasts the mode change, and closes both the dialog and
 * itself.
 */
package com.calterio.weiju.ui.activity;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.AlarmModeLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.dialog.AlarmingView;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.DeviceUtility;

public class AlarmingActivity extends LifeCycleActivity {
    private Dialog mDialog;
    /**
     * This Handler is created while the activity is being constructed, so it posts to that thread.
     * The broadcast receiver uses it to update the view.
     */
    private Handler mHandler = new Handler();
    private AlarmingView mAlarmingView;
    /**
     * Long extra that holds the id of the first record to show. -1, or a missing extra, means no
     * record is shown at start.
     */
    public static final String EXTRA_ALARM_ID = "extra.alarm.id";

    private LoaderManager.LoaderCallbacks<WeijuResult> mDataLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // The progress indicator opens when the loader is created and is dismissed under the
            // same id 434 in onLoadFinished.
            ProgressUtility.showProgress(AlarmingActivity.this, 434);

            return new AlarmModeLoader(AlarmingActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {

            // Destroying the loader first means the next setAlarmMode call creates a new loader
            // instead of returning this result again.
            getLoaderManager().destroyLoader(loader.getId());

            if (434 == loader.getId()) {
                ProgressUtility.dismissProgress(434);

                if (result.isLocalCode()) {
                    SettingsUtility.saveMainSetting(AlarmingActivity.this, "key.alarm.mode", 0);
                    ToastUtility.showToast2(AlarmingActivity.this, R.string.security_alarm_disalarm_success);
                    // The broadcast carries mode 0 in an extra, so other screens can update
                    // without reading the saved setting.
                    Intent alarmingIntent = new Intent().setAction(AlarmModeLoader.modeChangeAction);
                    alarmingIntent.putExtra("com.cynonex.weiju.current.mode", 0);
                    AlarmingActivity.this.sendBroadcast(alarmingIntent);
                    mDialog.dismiss();
                    finish();
                } else {
                    String error = result.getMessage();
                    // If the failure result has an empty message, a generic "disalarm failed"
                    // string is shown instead.
                    ToastUtility.showToast2(AlarmingActivity.this, TextUtils.isEmpty(error) ? getString(R.string.security_alarm_disalarm_failed) : error);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    private void setAlarmMode(int _mode, String password) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra.mode.key", _mode);
        bundle.putString("extra.mode.pw", password);
        // Destroying before initLoader makes sure the new mode and password bundle are used, not
        // one left over from an earlier request.
        getLoaderManager().destroyLoader(434);
        getLoaderManager().initLoader(434, bundle, mDataLoaderCallbacks);
    }

    private BroadcastReceiver mUIReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(".PUSH.ACTION_UPDATE_ALARM")) {
                // 刷新列表
                final int pushAlarmID = intent.getIntExtra("com.cynonex.weiju.push.cursorid", -1);

                // -1 is the default used when the broadcast has no record id, and such intents are
                // ignored.
                if (pushAlarmID == -1) {
                    return;
                }

                final AlarmRecord record = AlarmRecordHelper.getInstance(AlarmingActivity.this).findById(pushAlarmID);

                // The record is looked up first, and the view is updated afterwards in a task
                // posted through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAlarmingView.add(record);
                        mAlarmingView.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    private DialogCallback mCallback = new DialogCallback() {
        @Override
        public void callback(View button, int id, Object object) {
            // Events from any source other than AlarmingView are ignored, so the ids below are
            // only read for that view.
            if (!AlarmingView.TAG.equals(object)) {
                return;
            }

            switch (id) {
                case 261:
                    mDialog.dismiss();
                    finish();
                    break;
                case 265:
                    // Requests mode 0 with the password stored under tag_first on the button that
                    // was pressed.
                    setAlarmMode(0, (String) button.getTag(R.id.tag_first));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.dialog_alarming, null);
        mDialog = new Dialog(this, R.style.AlarmDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // setCancelable(false) stops the back key from closing the dialog, so it can only close
        // through the callback ids or when the activity is destroyed.
        mDialog.setCancelable(false);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        int screenWidth = mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = mDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int paddingV = getResources().getDimensionPixelSize(R.dimen.dialog_two_btn_width);
        // The dialog width is set to twice the dialog_two_btn_width dimension, and the height
        // wraps the content.
        mDialog.getWindow().setLayout(2 * paddingV, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAlarmingView = (AlarmingView) mDialog.findViewById(R.id.rootView);
        // The list height is set to the smaller of the screen's width and height, so it fits in
        // both portrait and landscape.
        mAlarmingView.setHeight(Math.min(screenWidth, screenHeight));
        mAlarmingView.setCallback(mCallback);

        final long alarmID = getIntent().getLongExtra(EXTRA_ALARM_ID, -1);
        if (alarmID != -1) {
            AlarmRecord record = AlarmRecordHelper.getInstance(this).findById(alarmID);
            mAlarmingView.add(record);
        }

        mDialog.show();

        IntentFilter filter = new IntentFilter();
        filter.addAction(".PUSH.ACTION_UPDATE_ALARM");
        DeviceUtility.registerAppReceiver(this, mUIReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver and dismissing the dialog when the activity is destroyed
        // stops both from outliving it.
        unregisterReceiver(mUIReceiver);
        mDialog.dismiss();
    }
}
