/*
 * Shows an incoming VoIP call taken from VoipManager and lets the user answer, reject, take a
 * snapshot, unlock the door or call the elevator; the screen closes when the call ends. The call
 * SDK reports state through onState. CONNECTED is handed to the handler, which switches to the
 * in-call layout and then drives a one-second elapsed-time counter. Unlock and elevator requests
 * run as loaders with ids 451 and 294, built from the caller's payload. Snapshot and hang-up run
 * on short-lived threads, and the snapshot result comes back through the same handler. The preview
 * picture comes from push data keyed by device code and is reloaded whenever the call-URL
 * broadcast arrives; onDestroy runs hangUp however the screen is left.
 */
package com.calterio.weiju.voip.ui;

import android.Manifest;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.voip.CynonexVoipManager;
import com.cynonex.voip.sdk.EVVideoView;
import com.cynonex.voip.sdk.EVVoipAccount;
import com.cynonex.voip.sdk.EVVoipCall;
import com.cynonex.voip.sdk.EVVoipException;
import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.PushCallBean;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.loader.lite.CloudUnlockLoader;
import com.calterio.weiju.loader.lite.ElevatorLoader;
import com.calterio.weiju.push.PushManager;
import com.calterio.weiju.ui.activity.WeijuActivityBase;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.NumberUtility;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.ViewFillUtil;
import com.calterio.weiju.voip.VoipManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class IncomingCallActivity extends WeijuActivityBase implements View.OnClickListener, EVVoipCall.CallStateCallback,
        CompoundButton.OnCheckedChangeListener
{
    /**
     * The call being shown, taken from VoipManager in onCreate. hangUpTask sets it to null after
     * hanging up, and the null checks below rely on that.
     */
    EVVoipCall voipCall;
    // 画面组件
    EVVideoView videoView;
    private
    // 呼叫者(地址或昵称)
    TextView nameText;
    // 图像段
    private View videoLayout;
    // 静态图像段
    private View pictureLayout;
    // 操作菜单
    private View operationMenu;
    // 静态图像
    private ImageView pictureView;
    // 抓拍
    private View snapshotButton;
    // 开锁
    private View unlockButton;
    // 呼梯
    private View elevatorButton;
    // 通话中-抓拍
    private View incallSnapshotButton;
    // 通话中-呼梯
    private View incallElevatorButton;
    // 通话中-开锁
    private View incallUnlockButton;
    // 通话中-状态信息
    private TextView statusText;
    // 接听
    private ImageView answerButton;
    // 挂掉
    private ImageView rejectButton;
    // 监控菜单-开关
    private CheckBox videoCheck;
    // 监控菜单-麦克风
    private CheckBox microCheck;
    // 监控菜单-扬声器
    private CheckBox speakerCheck;

    // 标识解锁是否成功
    private boolean unlockSucceeded = false;
    // 通话时间
    private int elapsedSeconds = 0;
    /**
     * The caller's payload from the remote account. When it is null, the in-call unlock and
     * elevator buttons are hidden, and unlockDoor and callElevator return without doing anything.
     */
    private EVVoipAccount.PayLoad payLoad;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private CallUrlReceiver callUrlReceiver;

    /**
     * Created as a field with the no-argument constructor, so it runs on the thread that builds
     * the activity. The snapshot thread and onState post here so that view changes happen on that
     * thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage ( Message msg )
        {
            if ( msg.what == MSG_CONNECTED )
            {
                // 视频连接通桥完成
                onCallConnected();
            }
            else if ( msg.what == MSG_SNAPSHOT_DONE )
            {
                // 抓拍完成
                String yuvFile = ( String ) msg.obj;
                // An empty path is how snapshotTask reports that the capture failed.
                if ( !TextUtils.isEmpty( yuvFile ) )
                {
                    ToastUtility.showToast( getApplicationContext(),
                            getResources().getString( R.string.security_snapshot_saveto ) + yuvFile );
                    FileStorageUtility.addPictureToMediaDatabase( IncomingCallActivity.this, yuvFile );
                }
                else
                {
                    ToastUtility.showToast( getApplicationContext(), R.string.security_snapshot_failed );
                }
            }
            else
            {
                // 计时器消息处理
                handler.removeMessages( MSG_TIMER );
                // Any pending tick was just removed, so only one tick stays queued even if
                // startTimer posts while a delayed tick is waiting. MSG_TIMER_STOP ends the chain
                // here.
                if ( msg.what == MSG_TIMER_STOP )
                {
                    return;
                }

                if ( statusText != null )
                {
                    // Example: after 75 ticks, the minutes are 75 / 60 = 1 and the seconds are 75
                    // % 60 = 15. Integer division happens before the float cast, and each part is
                    // formatted with the "00" pattern.
                    elapsedSeconds++ ;

                    // 更新计时时间
                    statusText.setText( NumberUtility.formatFloat( ( float ) ( elapsedSeconds / 60 ), "00" ) + ":" +
                            NumberUtility.formatFloat( ( float ) ( elapsedSeconds % 60 ), "00" ) );
                    // Re-arms itself one second later. If statusText is null, counting stops and
                    // is not rescheduled.
                    handler.sendEmptyMessageDelayed( MSG_TIMER, 1000 );
                }
            }
        }
    };

    private Disposable permissionSubscription;

    // 抓拍
    private Runnable snapshotTask = new Runnable()
    {
        @Override
        public void run ()
        {
            // Runs on its own thread, started from onClick. It first makes sure the snapshot
            // folder exists under app storage.
            String snapPath = FileStorageUtility.getAppStorageDirectory() + "snapshot/";
            File file = new File( snapPath );
            if ( !file.exists() )
            {
                file.mkdirs();
            }

            // A local copy, so hangUpTask clearing voipCall on another thread cannot change the
            // call partway through this run.
            EVVoipCall call = voipCall;
            if ( null == call )
            {
                return;
            }

            // 拼接文件路径
            String yuv = snapPath + String.format( "%s_%s.jpg",
                    call.getRemoteAccount().getDisplayName(), DateUtility.formatFileTimestamp( System.currentTimeMillis() ) );

            // The file is named from the caller's display name plus a timestamp as
            // <name>_<stamp>.jpg. The outcome goes to the handler as MSG_SNAPSHOT_DONE, with the
            // path on success or an empty string on failure.
            if ( call.snapshot( new File( yuv ) ) )
            {
                Message msg = handler.obtainMessage();
                msg.what = MSG_SNAPSHOT_DONE;
                msg.obj = yuv;
                handler.sendMessage( msg );
            }
            else
            {
                Message msg = handler.obtainMessage();
                msg.what = MSG_SNAPSHOT_DONE;
                msg.obj = "";
                handler.sendMessage( msg );
            }
        }
    };

    // 挂掉
    private Runnable hangUpTask = new Runnable()
    {

        @Override
        public void run ()
        {
            // Runs on a worker thread started by hangUp. If hangup throws, the error is only
            // logged, and the call is still cleared here and in VoipManager so it is not picked up
            // again.
            if ( null != voipCall )
            {
                ELOG.logInfoMessage( TAG_VOIP, "ready hang up" );
                try
                {
                    voipCall.hangup();
                }
                catch ( EVVoipException e )
                {
                    ELOG.logInfoMessage( TAG_VOIP, "failure:" + e.getLocalizedMessage() );
                    e.printStackTrace();
                }
                voipCall = null;
                VoipManager.getInstance().setIncomingCall( null );
            }
        }
    };

    // 开锁载入
    private LoaderManager.LoaderCallbacks<WeijuResult> unlockLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<WeijuResult>()
            {

                @Override
                public void onLoadFinished ( Loader<WeijuResult> loader, WeijuResult result )
                {
                    // The loader is destroyed as soon as its result arrives, so the same result is
                    // not delivered a second time. Id 451 is the unlock request.
                    getLoaderManager().destroyLoader( loader.getId() );
                    if ( 451 == loader.getId() )
                    {
                        ProgressUtility.dismissProgress( 451 );

                        // isLocalCode is taken as success. unlockSucceeded later decides which
                        // toast showEndReason shows when the call ends with reason NONE.
                        if ( result.isLocalCode() )
                        {
                            unlockSucceeded = true;
                            ToastUtility.showToast( IncomingCallActivity.this, R.string.call_incall_prompt_unlock_success );
                        }
                        else
                        {
                            unlockSucceeded = false;
                            ToastUtility.showToast( IncomingCallActivity.this, result.getMessage() );
                        }
                    }
                }

                @Override
                public Loader<WeijuResult> onCreateLoader ( int id, Bundle args )
                {
                    if ( id == 451 )
                    {
                        // The progress dialog is keyed by id 451 and dismissed with the same id in
                        // onLoadFinished.
                        ProgressUtility.showProgress( IncomingCallActivity.this, 451 );
                    }
                    return new CloudUnlockLoader( IncomingCallActivity.this, args );
                }

                @Override
                public void onLoaderReset ( Loader<WeijuResult> loader )
                {
                }
            };

    // 呼梯载入
    private LoaderManager.LoaderCallbacks<WeijuResult> elevatorLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<WeijuResult>()
            {

                @Override
                public void onLoadFinished ( Loader<WeijuResult> loader, WeijuResult result )
                {
                    getLoaderManager().destroyLoader( loader.getId() );
                    // Id 294 is the elevator request. Its outcome is only shown as a toast and is
                    // not stored.
                    if ( 294 == loader.getId() )
                    {
                        ProgressUtility.dismissProgress( 294 );

                        if ( result.isLocalCode() )
                        {
                            ToastUtility.showToast( IncomingCallActivity.this, R.string.call_incall_prompt_call_elevator_success );
                        }
                        else
                        {
                            ToastUtility.showToast( IncomingCallActivity.this, result.getMessage() );
                        }
                    }
                }

                @Override
                public Loader<WeijuResult> onCreateLoader ( int id, Bundle args )
                {
                    // Unlike the unlock callbacks, this shows progress for any id, not only 294.
                    ProgressUtility.showProgress( IncomingCallActivity.this, 294 );
                    return new ElevatorLoader( IncomingCallActivity.this, args );
                }

                @Override
                public void onLoaderReset ( Loader<WeijuResult> loader )
                {
                }
            };
    /**
     * Handler message codes. In handleMessage, any what other than MSG_CONNECTED and
     * MSG_SNAPSHOT_DONE is treated as a timer message.
     */
    private static final int MSG_TIMER = 1;
    private static final int MSG_TIMER_STOP = 2;
    private static final int MSG_SNAPSHOT_DONE = 3;
    private static final int MSG_CONNECTED = 4;
    private static final String TAG_VOIP = "voip_sdk";

    private void callElevator ()
    {
        // Requires both an active call and a payload. The bundle carries the payload's group,
        // community id and device code, plus the session device id as the apartment id.
        if ( null == voipCall || null == payLoad )
        {
            return;
        }

        String apartmentId = EvSession.getInstance().getDeviceId();

        Bundle args = new Bundle();
        args.putString( "extra.unlock.group", payLoad.getGroup() );
        args.putInt( "extra.unlock.communityId", payLoad.getCid() );
        args.putString( "extra.unlock.device.code", payLoad.getDeviceCode() );
        args.putString( "extra.unlock.apartmentId", apartmentId );

        // initLoader reuses an existing loader with the same id and ignores the new arguments, so
        // destroying 294 first makes each press start a fresh request.
        getLoaderManager().destroyLoader( 294 );
        getLoaderManager().initLoader( 294, args, elevatorLoaderCallbacks );
    }

    private void startTimer ()
    {
        // The first tick is handled at once, so the counter shows 1 second as soon as the call
        // connects.
        handler.sendEmptyMessage( MSG_TIMER );
    }

    private void stopTimer ()
    {
        // Removes only pending ticks. hangUp additionally clears every message the handler holds.
        handler.removeMessages( MSG_TIMER );
    }

    private void unlockDoor ()
    {
        if ( null == voipCall || null == payLoad )
        {
            return;
        }

        String apartmentId = EvSession.getInstance().getDeviceId();

        Bundle args = new Bundle();
        args.putString( "extra.unlock.group", payLoad.getGroup() );
        args.putInt( "extra.unlock.communityId", payLoad.getCid() );
        args.putString( "extra.unlock.device.code", payLoad.getDeviceCode() );
        args.putString( "extra.unlock.apartmentId", apartmentId );

        // The same destroy-then-init step as callElevator, using id 451, so each press sends a new
        // unlock request.
        getLoaderManager().destroyLoader( 451 );
        getLoaderManager().initLoader( 451, args, unlockLoaderCallbacks );
    }

    private void registerReceiver ()
    {
        callUrlReceiver = new CallUrlReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver listens only for the call-URL action, which CallUrlReceiver checks again.
        filter.addAction( ".PUSH.ACTION_UPDATE_CALL_URL" );
        registerReceiver( callUrlReceiver, filter );

    }

    private void unregisterReceiver ()
    {
        // onCreate can finish before registering the receiver, and onDestroy still runs, so the
        // receiver may be null here.
        if ( null != callUrlReceiver )
        {
            unregisterReceiver( callUrlReceiver );
        }
    }

    @Override
    public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked )
    {
        // Each switch takes effect only while a call exists. Turning video on shows the live view
        // and hides the still picture, and turning it off does the reverse.
        switch ( buttonView.getId() )
        {
            // 视频开关
            case R.id.incall_video:
                if ( null != voipCall )
                {
                    voipCall.enableVideo( isChecked );
                    if ( isChecked )
                    {
                        pictureLayout.setVisibility( View.GONE );
                        videoLayout.setVisibility( View.VISIBLE );
                    }
                    else
                    {
                        pictureLayout.setVisibility( View.VISIBLE );
                        videoLayout.setVisibility( View.GONE );
                    }
                }
                break;

            // 麦克风开关
            case R.id.incall_micro:
                if ( null != voipCall )
                {
                    voipCall.enableMicrophone( isChecked );
                }
                break;

            // 扬声器开关
            case R.id.incall_speaker:
                if ( null != voipCall )
                {
                    voipCall.enableSpeaker( isChecked );
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick ( View v )
    {
        Intent intent;
        switch ( v.getId() )
        {
            // 接听
            case R.id.button_video_answer:
                acceptCall();
                break;

            // 挂断
            case R.id.button_reject:
                // Reject hangs up, closes the screen and broadcasts
                // MainActivity.ACTION_MOVE_TASK_TO_BACK. The finish then leads to onDestroy, which
                // calls hangUp again.
                hangUp();
                finish();
                intent = new Intent( MainActivity.ACTION_MOVE_TASK_TO_BACK );
                sendBroadcast( intent );
                break;

            // 快照
            case R.id.incoming_snapshot:
            case R.id.incall_snapshot:
                if ( null != voipCall )
                {
                    // A snapshot needs the video stream, so with video off only a toast is shown.
                    // Otherwise the capture runs off the handler's thread.
                    if ( !voipCall.isEnableVideo() )
                    {
                        ToastUtility.showToast2( this, R.string.monitor_error_snapshot );
                        return;
                    }
                    new Thread( snapshotTask ).start();
                }
                break;

            // 开锁
            case R.id.incoming_unlock:
            case R.id.incall_unlock:
                // The pre-answer and in-call buttons share this path, and with no payload it does
                // nothing.
                unlockDoor();
                break;

            // 呼梯
            case R.id.incoming_elevator:
            case R.id.incall_elevator:
                callElevator();
                break;

            default:
                break;
        }
    }

    /**
     * Reloads the preview picture when a broadcast with the call-URL action arrives. This covers
     * push details that show up after the screen has opened.
     */
    class CallUrlReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive ( Context context, Intent intent )
        {
            String action = intent.getAction();
            if ( action.equals( ".PUSH.ACTION_UPDATE_CALL_URL" ) )
            {
                loadSnapshotPicture();
            }
        }
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Takes the pending incoming call from VoipManager. If there is none, or it has already
        // ended, the screen finishes before any view is set up.
        voipCall = VoipManager.getInstance().getIncomingCall();
        if ( null == voipCall || voipCall.getCallState() == EVVoipCall.CallState.END )
        {
            finish();
            return;
        }
        voipCall.setCallStateCallback( this );

        // These flags show the screen over the lock screen, turn the display on, dismiss the
        // keyguard and keep the screen on during the call.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        setContentView( R.layout.activity_call_incoming );

        registerReceiver();

        bindViews();

        if ( null != voipCall )
        {
            // 对方的地址和昵称
            if ( null != voipCall.getRemoteAccount() )
            {
                String remoteName = voipCall.getRemoteAccount().getDisplayName();
                Log.i( "voip_sdk", "displayName：" + remoteName );
                // Falls back to the account error text when the display name is empty.
                ViewFillUtil.setFirstNonEmptyText( nameText, remoteName, getString( R.string.monitor_error_account ) );

                loadSnapshotPicture();
            }

            // 状态
            if ( voipCall.getCallState() == EVVoipCall.CallState.INCOMING )
            {
                // Answer and reject are shown only while the call is still ringing.
                rejectButton.setVisibility( View.VISIBLE );
                answerButton.setVisibility( View.VISIBLE );
            }

            // 获取门口机的设备序列号
            payLoad = null == voipCall.getRemoteAccount() ? null : voipCall.getRemoteAccount().getPayLoad();
            // Only the in-call unlock and elevator buttons are hidden. The pre-answer ones stay
            // visible but do nothing without a payload.
            if ( null == payLoad )
            {
                ( ( View ) incallUnlockButton ).setVisibility( View.GONE );
                ( ( View ) incallElevatorButton ).setVisibility( View.GONE );
            }

        }

        // Requests audio, camera and storage permissions. The result is ignored, and the
        // subscription is disposed in onStop.
        permissionSubscription = new RxPermissions( this ).request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE ).subscribe( new Consumer<Boolean>()
        {
            @Override
            public void accept ( Boolean aBoolean )
            {
                // 授权结果不做处理
            }
        } );
    }

    @Override
    protected void onDestroy ()
    {
        // hangUp runs whenever the screen is destroyed, including after reject, Back/Home or the
        // end of the call.
        hangUp();
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event )
    {
        Intent intent;
        // Back or Home closes the screen only while CynonexVoipManager is instantiated. The key is
        // still passed on to super either way.
        if ( CynonexVoipManager.isInstanciated() && ( KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode ) )
        {
            finish();
            intent = new Intent( MainActivity.ACTION_MOVE_TASK_TO_BACK );
            sendBroadcast( intent );
        }

        return super.onKeyDown( keyCode, event );
    }

    @Override
    public void onState ( EVVoipCall.CallState state, EVVoipCall.EndReason reason )
    {
        // Called by the call SDK. CONNECTED is posted to the handler so the layout switch runs on
        // its thread. END detaches this activity as the callback, then shows the reason and
        // closes.
        ELOG.logInfoMessage( TAG_VOIP, "onState:" + state.toString() + " getState:" + voipCall.getCallState() );
        if ( state.equals( EVVoipCall.CallState.CONNECTED ) )
        {
            handler.sendEmptyMessage( MSG_CONNECTED );
        }
        else if ( state.equals( EVVoipCall.CallState.END ) )
        {
            voipCall.setCallStateCallback( null );
            showEndReason( reason );
        }
    }

    @Override
    public void onStop ()
    {
        if ( permissionSubscription != null )
        {
            // The permission request is cancelled when the screen stops, so its result callback is
            // dropped.
            permissionSubscription.dispose();
        }

        super.onStop();
    }

    private void acceptCall ()
    {
        // The call is accepted with the video fragment as the render target. Exceptions are only
        // printed, so a failed accept leaves the ringing layout in place; the in-call layout
        // appears only after onState reports CONNECTED.
        ELOG.logInfoMessage( TAG_VOIP, "before accept onState:" + voipCall.getCallState().toString() );
        try
        {
            voipCall.accept( videoView );
        }
        catch ( EVVoipException e )
        {
            e.printStackTrace();
        }
        ELOG.logInfoMessage( TAG_VOIP, "after accept onState:" + voipCall.getCallState().toString() );
    }

    private void hangUp ()
    {
        // The timer stops and the callback is detached before the handler is emptied, so no END
        // toast and no tick arrive after hanging up. The hangup itself then runs on a worker
        // thread.
        stopTimer();
        if ( null != voipCall )
        {
            voipCall.setCallStateCallback( null );
        }
        System.gc();
        if ( handler != null )
        {
            handler.removeCallbacksAndMessages( null );
        }
        new Thread( hangUpTask ).start();
    }

    private void bindViews ()
    {
        View statusView = findViewById( R.id.incoming_info );
        nameText = ( TextView ) statusView.findViewById( R.id.contactNameOrNumber );
        statusText = ( TextView ) statusView.findViewById( R.id.callStatus );
        pictureView = ( ImageView ) findViewById( R.id.incoming_picture );
        videoLayout = findViewById( R.id.cynoNexViewLayout );
        pictureLayout = findViewById( R.id.incoming_picture_rel );
        // The video view is a fragment, so it is found through the fragment manager and not
        // through findViewById.
        videoView = ( EVVideoView ) getFragmentManager().findFragmentById( R.id.cynoNexView );
        operationMenu = findViewById( R.id.incall_operation_menu );
        unlockButton = findViewById( R.id.incoming_unlock );
        snapshotButton = findViewById( R.id.incoming_snapshot );
        elevatorButton = findViewById( R.id.incoming_elevator );
        incallUnlockButton = findViewById( R.id.incall_unlock );
        incallSnapshotButton = findViewById( R.id.incall_snapshot );
        incallElevatorButton = findViewById( R.id.incall_elevator );
        answerButton = ( ImageView ) findViewById( R.id.button_video_answer );
        rejectButton = ( ImageView ) findViewById( R.id.button_reject );
        videoCheck = ( CheckBox ) findViewById( R.id.incall_video );
        microCheck = ( CheckBox ) findViewById( R.id.incall_micro );
        speakerCheck = ( CheckBox ) findViewById( R.id.incall_speaker );

        videoCheck.setOnCheckedChangeListener( this );
        microCheck.setOnCheckedChangeListener( this );
        speakerCheck.setOnCheckedChangeListener( this );

        // Every button routes to onClick and every switch to onCheckedChanged, which tell them
        // apart by view id.
        unlockButton.setOnClickListener( this );
        snapshotButton.setOnClickListener( this );
        elevatorButton.setOnClickListener( this );
        incallUnlockButton.setOnClickListener( this );
        incallSnapshotButton.setOnClickListener( this );
        incallElevatorButton.setOnClickListener( this );
        answerButton.setOnClickListener( this );
        rejectButton.setOnClickListener( this );
    }

    private void onCallConnected ()
    {
        // Runs on the handler's thread after CONNECTED. With no video, the video switch is
        // disabled and the still picture stays; with video, the live view replaces the picture.
        if ( voipCall.isEnableVideo() )
        {
            pictureLayout.setVisibility( View.GONE );
            videoLayout.setVisibility( View.VISIBLE );
            videoCheck.setEnabled( true );
        }
        else
        {
            videoCheck.setEnabled( false );
            pictureLayout.setVisibility( View.VISIBLE );
            videoLayout.setVisibility( View.GONE );
        }
        answerButton.setVisibility( View.GONE );
        operationMenu.setVisibility( View.VISIBLE );
        incallSnapshotButton.setVisibility( View.VISIBLE );

        // The microphone starts off and the speaker on, then the elapsed-time counter starts.
        voipCall.enableMicrophone( false );
        voipCall.enableSpeaker( true );

        // 计时器
        startTimer();
    }

    /**
     * 载入快照
     */
    public void loadSnapshotPicture ()
    {
        // Needs the caller's payload to get the device code. A missing account or payload only
        // shows the account error toast.
        if ( null == voipCall )
        {
            return;
        }
        if ( null == voipCall.getRemoteAccount() )
        {
            ToastUtility.showToast( IncomingCallActivity.this, R.string.monitor_error_account );
            return;
        }

        if ( null == voipCall.getRemoteAccount().getPayLoad() )
        {
            ToastUtility.showToast( IncomingCallActivity.this, R.string.monitor_error_account );
            return;
        }
        String device_sn = voipCall.getRemoteAccount().getPayLoad().getDeviceCode();

        // Looks up the push call detail by device code and removes it after display, so each
        // detail is shown only once. If no detail exists yet, nothing is shown until the call-URL
        // broadcast calls this again.
        PushCallBean.Detail detail = PushManager.getInstance().getCallDetail( device_sn );
        if ( detail != null )
        {
            ELOG.logInfoMessage( TAG_VOIP, "url:" + detail.getThumbUrl() );
            ImageLoaderManager.displayImage( detail.getThumbUrl(), pictureView,
                    ImageLoaderManager.ImageCategory.CALL_SANP );
            PushManager.getInstance().removeCallDetail( device_sn );
        }

    }

    private void showEndReason ( EVVoipCall.EndReason reason )
    {
        // Busy, timeout, not-found and rejected each map to their own toast, and any other reason
        // except NONE shows none.
        if ( reason == EVVoipCall.EndReason.BUSY )
        {
            ToastUtility.showToast2( this, R.string.security_monitor_reason_busy );
        }
        else if ( reason == EVVoipCall.EndReason.TIMEOUT )
        {
            ToastUtility.showToast2( this, R.string.security_monitor_reason_connect_timeout );
        }
        else if ( reason == EVVoipCall.EndReason.NOTFOUND )
        {
            ToastUtility.showToast2( this, R.string.security_monitor_reason_unfounded );
        }
        else if ( reason == EVVoipCall.EndReason.REJECTED )
        {
            ToastUtility.showToast2( this, R.string.security_incall_reason_rejected );
        }
        else if ( reason == EVVoipCall.EndReason.NONE )
        {
            // For NONE, the message depends on whether an unlock succeeded during the call.
            if ( unlockSucceeded )
            {
                ToastUtility.showToast2( this, R.string.security_monitor_reason_bu_hung_up );
            }
            else
            {
                ToastUtility.showToast2( this, R.string.security_incall_reason_timeout );
            }
        }
        // Whatever the reason, the screen closes and the move-to-back broadcast is sent.
        finish();
        Intent intent = new Intent( MainActivity.ACTION_MOVE_TASK_TO_BACK );
        sendBroadcast( intent );
    }
}
