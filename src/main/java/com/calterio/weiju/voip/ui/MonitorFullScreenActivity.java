/*
 * Runs a full-screen live video monitor session with a device by placing a VoIP call to its SIP
 * number on a worker thread, once the audio and camera permission request has answered. A Handler
 * created with the activity runs a once-a-second call timer and reports snapshot results, while
 * separate threads place the call, take snapshots and hang up. The flag monitorStopped, guarded by
 * the activity's monitor, lets stopMonitor and the connect thread agree, so a call that comes back
 * after the screen closes is hung up at once. Call state callbacks save the connected device id,
 * or close the screen with a reason toast when the call ends; the unlock button runs a loader with
 * id 450.
 */
package com.calterio.weiju.voip.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.voip.sdk.EVVideoView;
import com.cynonex.voip.sdk.EVVoipCall;
import com.cynonex.voip.sdk.EVVoipCallParams;
import com.cynonex.voip.sdk.EVVoipException;
import com.cynonex.weiju.R;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.CloudUnlockLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.LifeCycleActivity;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.NumberUtility;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.voip.VoipManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class MonitorFullScreenActivity extends LifeCycleActivity implements View.OnClickListener, EVVoipCall.CallStateCallback {
    private static final String TAG = MonitorFullScreenActivity.class.getCanonicalName();

    /**
     * Both set in initViews; callParams carries the video display into placeCall.
     */
    EVVideoView videoView;
    EVVoipCallParams callParams;

    /**
     * Written by the connect thread under the activity lock and cleared by hangUpRunnable; null
     * before a call is placed and after hangup.
     */
    private EVVoipCall voipCall;

    /**
     * Both start true to match enableMicrophone(true) and enableSpeaker(true) in connectRunnable.
     */
    private boolean speakerOn = true;
    private boolean micOn = true;
    private MonitorDevice monitorDevice = null;
    private boolean monitorStopped = false;
    private static final int MSG_TICK = 1;
    private static final int MSG_CANCEL_TICK = 2;
    private static final int MSG_SNAPSHOT_RESULT = 3;

    /**
     * Counts timer ticks, one per second; it is never reset within one activity.
     */
    private int callSeconds = 0;

    private ImageView microIcon;
    private ImageView speakerIcon;
    private ImageView unlockIcon;
    private ImageView snapshotIcon;
    private TextView backText;
    private TextView nameText;
    private TextView timeText;

    private View menuView;
    private View callsView;

    private View micToggle;
    private View speakerToggle;
    private View unlockButton;
    private View snapshotButton;

    private Disposable permissionDisposable;

    /**
     * Snapshot results are handled on their own; every other message first clears any queued tick,
     * so at most one tick is ever pending.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_SNAPSHOT_RESULT) {
                String filepath = (String) msg.obj;
                if (!TextUtils.isEmpty(filepath)) {
                    ToastUtility.showToast(getApplicationContext(), getResources().getString(R.string.security_snapshot_saveto) + filepath);
                    FileStorageUtility.addPictureToMediaDatabase(MonitorFullScreenActivity.this, filepath);
                } else {
                    ToastUtility.showToast(getApplicationContext(), R.string.security_snapshot_failed);
                }
                return;
            }
            removeMessages(MSG_TICK);
            if (msg.what == MSG_CANCEL_TICK) {
                return;
            }
            if (timeText != null) {
                callSeconds++;
                // Integer division runs before the float cast, so minutes are whole: 125 seconds
                // gives 2 and 5, each formatted with pattern "00".
                timeText.setText(NumberUtility.formatFloat((float) (callSeconds / 60), "00") + ":" + NumberUtility.formatFloat((float) (callSeconds % 60), "00"));
                // Each tick schedules the next; the chain ends on MSG_CANCEL_TICK,
                // removeMessages(MSG_TICK) or a null timeText.
                sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
        }
    };

    /**
     * Runs on a worker thread; if placeCall throws, the exception is printed and voipCall stays
     * null.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                EVVoipCall call = VoipManager.getInstance().placeCall(monitorDevice.getMonitorSipNum(), callParams);
                // Holding the same lock stopMonitor uses to set monitorStopped keeps the screen
                // from closing between this check and the field write.
                synchronized (MonitorFullScreenActivity.this) {
                    if (monitorStopped) {
                        if (call != null) {
                            call.hangup();
                        }
                        return;
                    }
                    voipCall = call;
                    if (voipCall != null) {
                        // Callbacks and controls are attached only to a call not already ended;
                        // the timer starts here, before CONNECTED is reported.
                        if (EVVoipCall.CallState.END != voipCall.getCallState()) {
                            voipCall.setCallStateCallback(MonitorFullScreenActivity.this);
                            voipCall.enableMicrophone(true);
                            voipCall.enableSpeaker(true);
                            startTimer();
                        }
                    }
                }
            } catch (EVVoipException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a file under the app storage "snapshot/" folder named from the device name and a
     * timestamp, then posts the path, or an empty string on failure, to the handler.
     */
    private Runnable snapshotRunnable = new Runnable() {
        @Override
        public void run() {

            String path = FileStorageUtility.getAppStorageDirectory() + "snapshot/";
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }

            final String filepath = path + String.format("%s_%s.jpg", monitorDevice.getMonitorName(), DateUtility.formatFileTimestamp(System.currentTimeMillis()));
            ELOG.logInfo(TAG, "snapshot filepath = " + filepath);
            // the call may not be connected yet or already hung up
            EVVoipCall call = voipCall;
            if (call != null && call.snapshot(new File(filepath))) {
                // The toast and the media-database update run on the handler's thread, not on this
                // worker thread.
                Message msg = timerHandler.obtainMessage();
                msg.what = MSG_SNAPSHOT_RESULT;
                msg.obj = filepath;
                timerHandler.sendMessage(msg);
            } else {
                Message msg = timerHandler.obtainMessage();
                msg.what = MSG_SNAPSHOT_RESULT;
                msg.obj = "";
                timerHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Started on a new thread by stopMonitor; clearing the field makes a second run skip the
     * hangup.
     */
    private Runnable hangUpRunnable = new Runnable() {
        @Override
        public void run() {
            if (voipCall != null) {
                try {
                    voipCall.hangup();
                } catch (EVVoipException e) {
                    e.printStackTrace();
                }
                voipCall = null;
            }
        }
    };

    /**
     * Mic and speaker taps do nothing until a call exists; each flips its flag, swaps the icon,
     * then applies the flag to the call.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.view1) {

            if (voipCall != null) {
                micOn = !micOn;

                if (micOn) {
                    microIcon.setImageResource(R.drawable.monitor_micro_on);
                } else {
                    microIcon.setImageResource(R.drawable.monitor_micro_off);
                }

                voipCall.enableMicrophone(micOn);
            }
        } else if (vId == R.id.view2) {
            if (voipCall != null) {
                speakerOn = !speakerOn;

                if (speakerOn) {
                    speakerIcon.setImageResource(R.drawable.monitor_speaker_on);
                } else {
                    speakerIcon.setImageResource(R.drawable.monitor_speaker_off);
                }

                voipCall.enableSpeaker(speakerOn);
            }
        } else if (vId == R.id.view4) {
            // Snapshot file work runs off the UI thread.
            new Thread(snapshotRunnable).start();
        } else if (vId == R.id.view3) {
            requestUnlock();
        } else if (vId == R.id.monitor_back) {
            // stopMonitor runs before finish so the hangup and message cleanup start while the
            // views still exist.
            stopMonitor();
            finish();
            ToastUtility.showToast2(this, R.string.security_monitor_reason_rejected);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and lets the activity show over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_call_monitor_fullscreen);

        // Without this extra monitorDevice stays null, so no name is set and no call is placed.
        if (getIntent().hasExtra("com.cynonex.weiju.monitordevice")) {
            monitorDevice = (MonitorDevice) getIntent().getSerializableExtra("com.cynonex.weiju.monitordevice");
        }

        initViews();

        if (monitorDevice != null) {
            nameText.setText(monitorDevice.getMonitorName());

            // devices without a device code get no call controls
            if (TextUtils.isEmpty(monitorDevice.getMonitorDeviceCode())) {
                micToggle.setVisibility(View.GONE);
                speakerToggle.setVisibility(View.GONE);
                unlockButton.setVisibility(View.GONE);
                snapshotButton.setVisibility(View.GONE);

            }

            //call
            RxPermissions mRxPermissions = new RxPermissions(this);
            // The connect thread starts whatever the granted value, so a call is placed even if a
            // permission is denied.
            permissionDisposable = mRxPermissions.request("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(final Boolean granted) {
                            new Thread(connectRunnable).start();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a back press this runs a second time; hangUpRunnable then skips hanging up if the
        // first thread already cleared voipCall.
        stopMonitor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ELOG.logInfoMessage(TAG, "keyCode = " + keyCode);
        // Handles back like the back text: stop, finish, then show the rejected toast.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            stopMonitor();
            finish();
            ToastUtility.showToast2(this, R.string.security_monitor_reason_rejected);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onState(EVVoipCall.CallState callState, EVVoipCall.EndReason endReason) {
        if (callState.equals(EVVoipCall.CallState.CONNECTED)) {

            SettingsUtility.saveMainSetting(MonitorFullScreenActivity.this, "key.monitor.device.id", Long.valueOf(monitorDevice.getMonitorID()));
        } else if (callState.equals(EVVoipCall.CallState.END)) {
            voipCall.setCallStateCallback(null);
            handleCallEnd(endReason);
        }
    }

    /**
     * Disposing here drops the pending permission result, so a screen stopped before the user
     * answers never starts the connect thread.
     */
    @Override
    public void onStop() {
        if (permissionDisposable != null) {
            permissionDisposable.dispose();
        }
        super.onStop();
    }

    /**
     * Order matters: the flag is set first so a connect thread still inside placeCall hangs up its
     * own call, and the callback is detached so the resulting END state does not show a toast or
     * finish again.
     */
    private void stopMonitor() {
        synchronized (this) {
            monitorStopped = true;
        }
        stopTimer();
        if (voipCall != null) {
            voipCall.setCallStateCallback(null);
        }
        System.gc();
        if (timerHandler != null)
            timerHandler.removeCallbacksAndMessages(null);
        // The hangup runs on a worker thread, off the UI thread.
        new Thread(hangUpRunnable).start();
    }

    /**
     * Looks up the video fragment, binds it into callParams and wires every control to onClick.
     */
    private void initViews() {

        videoView = (EVVideoView) getFragmentManager().findFragmentById(R.id.cynoNexView);
        callParams = new EVVoipCallParams();
        callParams.setDisplay(videoView);

        // tapping the video toggles the overlay controls
        if (videoView.getView() != null) {
            // Each finger lift toggles the menu, back text and call controls together; returning
            // true consumes all touch events on the video.
            videoView.getView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();

                    if (action == MotionEvent.ACTION_UP) {
                        if (menuView.getVisibility() == View.VISIBLE) {
                            menuView.setVisibility(View.GONE);
                            backText.setVisibility(View.GONE);
                            callsView.setVisibility(View.GONE);
                        } else {
                            menuView.setVisibility(View.VISIBLE);
                            backText.setVisibility(View.VISIBLE);
                            callsView.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
            });
        }

        microIcon = (ImageView) findViewById(R.id.monitor_micro);
        speakerIcon = (ImageView) findViewById(R.id.monitor_speaker);
        snapshotIcon = (ImageView) findViewById(R.id.monitor_snapshot);
        unlockIcon = (ImageView) findViewById(R.id.monitor_unlock);
        backText = (TextView) findViewById(R.id.monitor_back);
        backText.setOnClickListener(this);
        menuView = findViewById(R.id.monitor_menu);
        callsView = findViewById(R.id.monitor_calls);
        nameText = (TextView) findViewById(R.id.monitor_name);
        timeText = (TextView) findViewById(R.id.monitor_time);

        micToggle = findViewById(R.id.view1);
        speakerToggle = findViewById(R.id.view2);
        unlockButton = findViewById(R.id.view3);
        snapshotButton = findViewById(R.id.view4);

        micToggle.setOnClickListener(this);
        speakerToggle.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
    }

    /**
     * MSG_TICK makes the handler add a second and schedule the next tick.
     */
    private void startTimer() {
        timerHandler.sendEmptyMessage(MSG_TICK);
    }

    private void stopTimer() {
        timerHandler.removeMessages(MSG_TICK);
    }

    /**
     * Sends the device code, community id and the session's device id to CloudUnlockLoader;
     * returns early without a device.
     */
    private void requestUnlock() {
        if (monitorDevice == null) {
            return;
        }
        int communityId = monitorDevice.getMonitorCommunityId();
        String deviceId = monitorDevice.getMonitorDeviceCode();
        String apartmentId = EvSession.getInstance().getDeviceId();

        Bundle bundle = new Bundle();

        bundle.putString("extra.unlock.device.code", deviceId);
        bundle.putInt("extra.unlock.communityId", communityId);
        bundle.putString("extra.unlock.apartmentId", apartmentId);

        // initLoader would reuse an existing loader with id 450 and ignore the new bundle, so it
        // is destroyed first to force a fresh request.
        getLoaderManager().destroyLoader(450);
        getLoaderManager().initLoader(450, bundle, unlockCallbacks);
    }

    /**
     * Maps each end reason to a toast; NONE shows the timeout text, and any other reason shows the
     * "none" text.
     */
    private void handleCallEnd(final EVVoipCall.EndReason reason) {
        if (reason == EVVoipCall.EndReason.BUSY) {
            ToastUtility.showToast2(this, R.string.security_monitor_reason_busy);
        } else if (reason == EVVoipCall.EndReason.TIMEOUT) {
            ToastUtility.showToast2(this, R.string.security_monitor_reason_connect_timeout);
        } else if (reason == EVVoipCall.EndReason.NOTFOUND) {
            ToastUtility.showToast2(this, R.string.security_monitor_reason_unfounded);
        } else if (reason == EVVoipCall.EndReason.REJECTED) {
            ToastUtility.showToast2(this, R.string.security_monitor_reason_rejected);
        } else if (reason == EVVoipCall.EndReason.NONE) {
            ToastUtility.showToast2(this, R.string.security_monitor_reason_timeout);
        } else {
            ToastUtility.showToast2(this, R.string.security_monitor_reason_none);
        }

        finish();
    }

    /**
     * Shows progress while the unlock loader is created and dismisses it when the result arrives;
     * a local code counts as success, otherwise the result's error message is shown.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> unlockCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            if (id == 450) {
                ProgressUtility.showProgress(MonitorFullScreenActivity.this, 450);
            }
            return new CloudUnlockLoader(MonitorFullScreenActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            // Destroying the finished loader lets the next unlock tap run a new request.
            getLoaderManager().destroyLoader(loader.getId());
            if (450 == loader.getId()) {
                ProgressUtility.dismissProgress(450);
                if (data.isLocalCode()) {
                    ToastUtility.showToast(MonitorFullScreenActivity.this, R.string.call_incall_prompt_unlock_success);
                } else {
                    ToastUtility.showToast(MonitorFullScreenActivity.this, data.getErrorMessage());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }
    };
}
