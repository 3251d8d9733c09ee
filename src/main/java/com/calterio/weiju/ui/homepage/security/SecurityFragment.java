/*
 * Drives the security tab of the home page. It shows counts of arrived, call and alarm records,
 * the access-monitor card and the current arm or disarm mode. From it the user can open record
 * screens, start full-screen monitoring, change the alarm mode, play a wave file or show an unlock
 * QR code. All data comes from numbered loaders on the activity's LoaderManager, answered by two
 * callback objects. refreshData starts a status loader that fills every card, and when the
 * "key.refresh.sync" flag is set it also starts an arrived, call, alarm chain that re-syncs each
 * list, while push broadcasts restart single loaders or redraw the mode.
 */
package com.calterio.weiju.ui.homepage.security;

import android.Manifest;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.cynonex.voip.sdk.EVVoipAccount;
import com.cynonex.voip.sdk.EVVoipException;
import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.account.ServerSipResp;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.media.AudioPlayer;
import com.calterio.weiju.media.PlaybackListener;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.loader.lite.AlarmModeLoader;
import com.calterio.weiju.loader.lite.MonitorDeviceLoader;
import com.calterio.weiju.loader.lite.SDKAlarmListLoader;
import com.calterio.weiju.loader.lite.SDKArrivedListLoader;
import com.calterio.weiju.loader.lite.SDKCallListLoader;
import com.calterio.weiju.loader.lite.SecurityStatusLoader;
import com.calterio.weiju.loader.lite.UnlockQrcodeLoader;
import com.calterio.weiju.loader.lite.WaveLoader;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.dialog.PasswordDialog;
import com.calterio.weiju.ui.dialog.WaveAKeyHelpDialog;
import com.calterio.weiju.ui.discovery.invitation.CreatingDialog;
import com.calterio.weiju.ui.discovery.qrcode.CreatingQRCodeDialog;
import com.calterio.weiju.ui.homepage.HomepageBaseFragment;
import com.calterio.weiju.ui.security.RecordActivity;
import com.calterio.weiju.ui.security.alarm.AlarmRecordFragment;
import com.calterio.weiju.ui.security.arrived.ArrivedRecordFragment;
import com.calterio.weiju.ui.security.call.CallRecordFragment;
import com.calterio.weiju.ui.security.monitor.AccessMonitorActivity;
import com.calterio.weiju.ui.security.monitor.AccessMonitorFragment;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FontManager;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;
import com.calterio.weiju.utils.DeviceUtility;
import com.calterio.weiju.voip.VoipManager;
import com.calterio.weiju.voip.ui.MonitorFullScreenActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

/**
 * Implements View.OnClickListener for every tagged view and DialogCallback for the confirm and
 * password dialogs, so both taps and dialog results enter through this one instance and share its
 * mode fields.
 */
public class SecurityFragment extends HomepageBaseFragment implements View.OnClickListener, DialogCallback {
    private WaveRing mWaveRing;
    private View mAccessMonitorView1;
    private View mAccessMonitorView2;
    private View mArrivedView;
    private View mCallView;
    private View mAlarmView;
    private View mDefenceView;
    private QRCodeDialog qrCodeDialog;
    /**
     * Canonical class name, used as a log tag and returned by getTAG.
     */
    public static final String TAG = SecurityFragment.class.getCanonicalName();
    /**
     * Mode picked in a confirm dialog and waiting for its confirm callback; -2 means nothing is
     * pending. Keys used across this class are 0 disarmed, 1 at home, 2 away and 3 night.
     */
    private int mGotoAlarmModeKey = -2;       // 正在跳转的布防模式
    /**
     * Last mode drawn by setDefenceModeView. onClick compares against it to show an "already in
     * mode" toast instead of a dialog; -2 hides the mode list and -1 shows it with nothing
     * selected.
     */
    private int mCurrentAlarmModeKey = -2;       // 当前布防模式
    /**
     * Set by a tap on the defence card so that a failed mode read (loader 433) is reported with a
     * toast; the 433 result handler clears it after every result.
     */
    private boolean mAlarmModeClick = false;  //是否是用户点击的
    /**
     * Built lazily by playWave and released on a playback error or in onDestroy, so null means the
     * next playback must build a new player.
     */
    private AudioPlayer mAudioPlayer = null;
    /**
     * Tells handleWaveAKey to play the file once it has loaded. Every play request sets it,
     * including one made while a load is already running.
     */
    private boolean isPlayingAfterLoader = false;
    /**
     * True from loadAKeyFile until handleWaveAKey runs or storage permission is refused. While it
     * is true, another play request only sets isPlayingAfterLoader and does not start a second
     * load.
     */
    private boolean isLoadingFile = false;
    /**
     * Month window computed once in initData and passed as "extra.time.start" and "extra.time.end"
     * to the status loader and the three record-list loaders.
     */
    private long mStartTime = 0; //拉取开始时间
    private long mEndTime = 0;  //拉取结束时间
    /**
     * Kept so that a successful disarm result (loader 434 with mode 0) can dismiss it; after a
     * failed disarm it stays open.
     */
    private PasswordDialog mPasswordDialog;
    private RxPermissions rxPermissions;
    /**
     * Subscription to the RECORD_AUDIO request in startMonitorFullscreenActivity; disposable1
     * holds the storage request made after the wave loader finishes. onStop disposes both.
     */
    private Disposable disposable;
    private Disposable disposable1;

    /**
     * Device last passed to setAccessMonitorView. startMonitorFullscreenActivity reads its online
     * flag and SIP number and hands the whole object to the monitor activity.
     */
    private MonitorDevice mMonitorDevice = null;

    /**
     * Static, so the digital font is loaded once for the class and shared by every instance for
     * the total-count text in setRecordView.
     */
    protected static Typeface mTy = FontManager.loadTypeface(FontManager.digitalFontPath);
    private CreatingQRCodeDialog mCreatingDialog;

    public SecurityFragment() {
    }

    /**
     * Runs from onCreate. It registers the push receiver and fixes the record window to the
     * current calendar month, from the first day at 00:00:00 to the first day of the next month.
     */
    private void initData() {
        registerReceiver();

        //计算当月第一天和下月第一天
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, so month + 1 is handed to DateUtility and the result is
        // divided by 1000. In March, month is 2 and the start is built from (year, 3, 1).
        mStartTime = DateUtility.getTimeMillis(year, month + 1, 1, 0, 0, 0) / 1000;
        // Rolls the year over for December: month 11 plus 1 exceeds Calendar.DECEMBER (11), so the
        // end is built from (year + 1, 1, 1). In March, month becomes 3 and the end is built from
        // (year, 4, 1).
        if (month + 1 > Calendar.DECEMBER) { // 12月
            month = Calendar.JANUARY;
            year = year + 1;
        } else {
            month = month + 1;
        }
        mEndTime = DateUtility.getTimeMillis(year, month + 1, 1, 0, 0, 0) / 1000;
    }

    /**
     * Factory with an empty arguments bundle; this class reads nothing from it.
     */
    public static SecurityFragment newInstance() {
        SecurityFragment fragment = new SecurityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * initData runs once per fragment instance, so the month window is fixed when the fragment is
     * created and never moves while it lives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.homepage_security, null);

        // 开锁功能
        mWaveRing = (WaveRing) view.findViewById(R.id.unlockContainer);
        // 进门
        mAccessMonitorView1 = view.findViewById(R.id.accessMonitorContainer1);
        mAccessMonitorView2 = view.findViewById(R.id.accessMonitorContainer2);
        // The text area and the highlight area of the live-monitor card get different tags: 593
        // opens the monitor screen like the placeholder card does, and 82 starts full-screen
        // monitoring.
        View accessMonitorTextContainer = mAccessMonitorView2.findViewById(R.id.textContainer);
        View accessMonitorHighLightView = mAccessMonitorView2.findViewById(R.id.highLightView);

        // 留言
        mArrivedView = view.findViewById(R.id.arrivedContainer);
        // 呼叫
        mCallView = view.findViewById(R.id.callContainer);
        // 保安
        mAlarmView = view.findViewById(R.id.alarmContainer);
        // 布防
        mDefenceView = view.findViewById(R.id.defenceContainer);
        TextView athomeText = (TextView) mDefenceView.findViewById(R.id.alarmAthomeTextView);
        TextView awayhomeText = (TextView) mDefenceView.findViewById(R.id.alarmAwayhomeTextView);
        TextView nightText = (TextView) mDefenceView.findViewById(R.id.alarmNightTextView);
        TextView disalarmText = (TextView) mDefenceView.findViewById(R.id.alarmDisalarmTextView);

        // 点击事件以 tag 区分
        mAccessMonitorView1.setTag(593);
        // onClick casts each tag to Integer and switches on it, so every view given this listener
        // carries one. Tags 598 to 601 map to at home, away, night and disarm.
        accessMonitorTextContainer.setTag(593);
        accessMonitorHighLightView.setTag(82);
        mArrivedView.setTag(594);
        mCallView.setTag(595);
        mAlarmView.setTag(596);
        mDefenceView.setTag(597);
        mWaveRing.setListner(this);
        mAccessMonitorView1.setOnClickListener(this);
        accessMonitorTextContainer.setOnClickListener(this);
        accessMonitorHighLightView.setOnClickListener(this);
        mArrivedView.setOnClickListener(this);
        mCallView.setOnClickListener(this);
        mAlarmView.setOnClickListener(this);
        mDefenceView.setOnClickListener(this);
        athomeText.setTag(598);
        awayhomeText.setTag(599);
        nightText.setTag(600);
        disalarmText.setTag(601);
        athomeText.setOnClickListener(this);
        awayhomeText.setOnClickListener(this);
        nightText.setOnClickListener(this);
        disalarmText.setOnClickListener(this);

        // show
        setAccessMonitorView(null);
        // Draws the empty state before any loader answers: the placeholder monitor card, zero
        // counts and mode -2, which shows the defence card's empty container.
        setRecordView(mArrivedView, 0, 0);
        setRecordView(mCallView, 0, 0);
        setRecordView(mAlarmView, 0, 0);
        setDefenceModeView(mDefenceView, -2);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once the view exists and used later by the wave-result and monitor permission
        // requests.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void onClick(View v) {
        // Each action except 603, the help dialog, first returns silently when isApartmentEmpty()
        // is true.
        int action = (Integer) v.getTag();
        Bundle bundle = null;
        switch (action) {
            case 593:
                if (isApartmentEmpty()) {
                    return;
                }
                startSubActivity(AccessMonitorFragment.TAG, AccessMonitorActivity.class, bundle);
                break;
            case 82:
                if (isApartmentEmpty()) {
                    return;
                }
                startMonitorFullscreenActivity();
                break;
            case 594:
                if (isApartmentEmpty()) {
                    return;
                }
                startSubActivity(ArrivedRecordFragment.TAG, RecordActivity.class, bundle);
                break;
            case 595:
                if (isApartmentEmpty()) {
                    return;
                }
                startSubActivity(CallRecordFragment.TAG, RecordActivity.class, bundle);
                break;
            case 596:
                if (isApartmentEmpty()) {
                    return;
                }
                startSubActivity(AlarmRecordFragment.TAG, RecordActivity.class, bundle);
                break;
            case 597:
                if (isApartmentEmpty()) {
                    return;
                }
                // Marks this mode read as user-driven, so the 433 result handler toasts a failure
                // instead of only falling back to the empty card.
                mAlarmModeClick = true;
                loadAlarmMode();
                break;
            case 598:
                if (isApartmentEmpty()) {
                    return;
                }
                // If already at home, only a toast is shown. Otherwise the user is asked to
                // confirm, and the pick is stored in mGotoAlarmModeKey and applied in callback
                // when the dialog reports type 265 with para "set_alarm_mode".
                if (mCurrentAlarmModeKey == 1) {
                    String content = String.format(
                        getString(R.string.security_alarm_already_in_mode), getString(R.string.security_alarm_at_home_mode));
                    ToastUtility.showToast(getActivity(), content);
                } else {
                    String content = String.format(
                        getString(R.string.common_confirm_set_alarm_mode), getString(R.string.security_alarm_at_home_mode));
                    ConfirmDialog dialog = Utility.createConfirmDialog(getActivity(), content, "set_alarm_mode");
                    dialog.setCallback(this);
                    dialog.show();

                    mGotoAlarmModeKey = 1;
                }
                break;
            case 599:
                if (isApartmentEmpty()) {
                    return;
                }
                // Same flow as at home, with mode key 2 (away).
                if (mCurrentAlarmModeKey == 2) {
                    String content = String.format(
                        getString(R.string.security_alarm_already_in_mode), getString(R.string.security_alarm_away_home_mode));
                    ToastUtility.showToast(getActivity(), content);
                } else {// 弹窗，点了后布防
                    String content = String.format(
                        getString(R.string.common_confirm_set_alarm_mode), getString(R.string.security_alarm_away_home_mode));
                    ConfirmDialog dialog = Utility.createConfirmDialog(getActivity(), content, "set_alarm_mode");
                    dialog.setCallback(this);
                    dialog.show();

                    mGotoAlarmModeKey = 2;
                }
                break;
            case 600:
                if (isApartmentEmpty()) {
                    return;
                }
                // Same flow as at home, with mode key 3 (night).
                if (mCurrentAlarmModeKey == 3) {
                    String content = String.format(
                        getString(R.string.security_alarm_already_in_mode), getString(R.string.security_alarm_night_mode));
                    ToastUtility.showToast(getActivity(), content);
                } else {// 弹窗，点了后布防
                    String content = String.format(
                        getString(R.string.common_confirm_set_alarm_mode), getString(R.string.security_alarm_night_mode));
                    ConfirmDialog dialog = Utility.createConfirmDialog(getActivity(), content, "set_alarm_mode");
                    dialog.setCallback(this);
                    dialog.show();

                    mGotoAlarmModeKey = 3;
                }
                break;
            case 601:
                if (isApartmentEmpty()) {
                    return;
                }
                // Disarming needs a password: PasswordDialog returns it through callback type 304,
                // which calls setAlarmMode(0, code). When the mode is already 0, the success toast
                // is shown instead.
                if (mCurrentAlarmModeKey == 0) {
                    ToastUtility.showToast(getActivity(), R.string.security_alarm_disalarm_success);
                } else {// 弹窗，点了后输入密码，撤防
                    mPasswordDialog = new PasswordDialog();
                    mPasswordDialog.show(getChildFragmentManager(), PasswordDialog.TAG);
                    mPasswordDialog.setCallback(this);
                }
                break;

            case 602:
                if (isApartmentEmpty()) {
                    return;
                }
                // Starts or joins a wave-file load; playback begins only when the load result
                // arrives.
                loadAndPlayWave();
                break;

            case 603:
                WaveAKeyHelpDialog.build().show(getFragmentManager(), "tag.immediately");
                break;
            case 604:
                if (isApartmentEmpty()) {
                    return;
                }
                // Reads the owner unlock QR code through loader 596 and creates one through 597 if
                // none exists.
                getOwnerQRcode();
                break;
        }

    }

    @Override
    public void onStop() {
        // Disposing the permission subscriptions when the fragment stops keeps their consumers
        // from starting an activity or playback after the user has left.
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposable1 != null) {
            disposable1.dispose();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released here, and the receiver registered in onCreate is unregistered,
        // pairing both ends of the lifecycle.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        unregisterReceiver();
    }

    // 点击播放按钮
    private void loadAndPlayWave() {

        // Both branches request playback, but only the idle case starts a load, so repeated taps
        // during a download do not start loader 342 twice.
        if (isLoadingFile) {//在下载wave文件中，等待下载完毕即可，下载回调中播放该wave文件
            isPlayingAfterLoader = true;
        } else {
            isPlayingAfterLoader = true;
            loadAKeyFile();
        }

    }

    /**
     * Loads the wave file for the active user's id through loader 342; the result passes through a
     * storage-permission request before handleWaveAKey sees it.
     */
    private void loadAKeyFile() {
        // Without an active user nothing loads and isLoadingFile stays false, so a later tap can
        // retry.
        User user = SettingsUtility.getActiveUser(getActivity());
        if (user == null) {
            return;
        }
        isLoadingFile = true;
        Bundle bundle = new Bundle();
        bundle.putString("extra.wave.res.devid", user.getUserId());

        // Destroying first makes initLoader build a new WaveLoader with this bundle; initLoader on
        // an existing id would reuse the old loader and its arguments.
        getActivity().getLoaderManager().destroyLoader(342);
        getActivity().getLoaderManager().initLoader(342, bundle, mDataLoaderCallbacks);
    }

    // 播放录音
    private void playWave(String waveUrl) {
        // The player and its listener are created once; on an error mWavePlayCallback releases and
        // nulls the player, so the next call builds a new one.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(null);
            mAudioPlayer.setListener(mWavePlayCallback);
        }

        // An empty path or URL, as a 521 result without a wave URL would give, ends in an error
        // toast with no animation.
        if (!TextUtils.isEmpty(waveUrl)) {
            mAudioPlayer.setSource(waveUrl);
            mWaveRing.startPlayAnimation();
        } else {
            ToastUtility.showToast(getActivity(), "get resources error!");
        }

    }

    /**
     * Switches between the placeholder card (null device) and the live card with the device
     * location and a snapshot. It also stores the device for startMonitorFullscreenActivity.
     */
    protected void setAccessMonitorView(MonitorDevice device) {
        mMonitorDevice = device;
        if (device == null) {
            mAccessMonitorView1.setVisibility(View.VISIBLE);
            mAccessMonitorView2.setVisibility(View.GONE);
        } else {
            mAccessMonitorView1.setVisibility(View.GONE);
            mAccessMonitorView2.setVisibility(View.VISIBLE);

            ImageView imageView = (ImageView) mAccessMonitorView2.findViewById(R.id.iconImageView);
            TextView local = (TextView) mAccessMonitorView2.findViewById(R.id.localTextView);
            String localString = device.getMonitorLocal();
            local.setText(localString);

            // 监控门禁加载缩略图
            String url = device.getMonitorSnapUrl();
            // Appending the current timestamp as a query gives each call a distinct URL, so a
            // cache keyed on the URL cannot return an earlier snapshot.
            url = url + "?" + DateUtility.getCurrentTimestamp();
            ImageLoaderManager.displayImage(url, imageView, ImageLoaderManager.ImageCategory.MONITOR_SANP, true);
        }
    }

    /**
     * Fills one record card, with totalCount in the digital font and newCount as an unread badge.
     * The status summary and each list loader reuse it, picking the card by the view passed in.
     */
    protected void setRecordView(View recordView, long totalCount, long newCount) {
        View textContainer = recordView.findViewById(R.id.textContainer);
        View emptyContainer = recordView.findViewById(R.id.emptyContainer);
        TextView newCountTextView = (TextView) recordView.findViewById(R.id.unreadTextView);
        TextView totalCountTextView = (TextView) recordView.findViewById(R.id.countTextView);

        // The empty container is hidden in every case, so a card with no records still shows "0".
        textContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.INVISIBLE);

        //totalCount
        String string = "" + totalCount;
        totalCountTextView.setText(string);

        totalCountTextView.setTypeface(mTy);

        // newCount
        if (newCount == 0) {
            // Badge rules: 0 hides it, 1 to 99 shows the number, and anything above shows "99+",
            // so 150 appears as "99+" and 7 as "7".
            newCountTextView.setVisibility(View.INVISIBLE);
        } else {
            newCountTextView.setVisibility(View.VISIBLE);
            if (newCount > 99) {
                String newCountString = "99+";
                newCountTextView.setText(newCountString);
            } else {
                String newCountString = "" + newCount;
                newCountTextView.setText(newCountString);
            }

        }

    }

    /**
     * -2 hides the mode list and shows the empty container, -1 shows the list with nothing
     * selected, and 0 to 3 select exactly one of disarm, at home, away or night. Any other key
     * shows the list but leaves the selection states as they were.
     */
    protected void setDefenceModeView(View recordView, int modeKey) {
        View headTextView = recordView.findViewById(R.id.headTextView);
        View alarmModeListLayout = recordView.findViewById(R.id.alarmModeListLayout);
        View emptyContainer = recordView.findViewById(R.id.emptyContainer);
        // The empty container gets tag 597 like the card itself, so tapping it reloads the mode as
        // a user action.
        emptyContainer.setTag(597);
        emptyContainer.setOnClickListener(this);

        // Storing the key here means onClick's "already in mode" checks follow whatever was drawn
        // last, whether it came from a loader result, a broadcast or a reset.
        mCurrentAlarmModeKey = modeKey;

        // 为空
        if (mCurrentAlarmModeKey == -2) {
            headTextView.setVisibility(View.INVISIBLE);
            alarmModeListLayout.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            headTextView.setVisibility(View.VISIBLE);
            alarmModeListLayout.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.INVISIBLE);

            TextView alarmAthomeTextView = (TextView) recordView.findViewById(R.id.alarmAthomeTextView);
            TextView alarmAwayhomeTextView = (TextView) recordView.findViewById(R.id.alarmAwayhomeTextView);
            TextView alarmNightTextView = (TextView) recordView.findViewById(R.id.alarmNightTextView);
            TextView alarmDisalarmTextView = (TextView) recordView.findViewById(R.id.alarmDisalarmTextView);
            if (mCurrentAlarmModeKey == 0) {
                alarmDisalarmTextView.setSelected(true);
                alarmAthomeTextView.setSelected(false);
                alarmAwayhomeTextView.setSelected(false);
                alarmNightTextView.setSelected(false);
            } else if (mCurrentAlarmModeKey == 1) {
                alarmDisalarmTextView.setSelected(false);
                alarmAthomeTextView.setSelected(true);
                alarmAwayhomeTextView.setSelected(false);
                alarmNightTextView.setSelected(false);
            } else if (mCurrentAlarmModeKey == 2) {
                alarmDisalarmTextView.setSelected(false);
                alarmAthomeTextView.setSelected(false);
                alarmAwayhomeTextView.setSelected(true);
                alarmNightTextView.setSelected(false);
            } else if (mCurrentAlarmModeKey == 3) {
                alarmDisalarmTextView.setSelected(false);
                alarmAthomeTextView.setSelected(false);
                alarmAwayhomeTextView.setSelected(false);
                alarmNightTextView.setSelected(true);
            } else if (mCurrentAlarmModeKey == -1) {
                alarmDisalarmTextView.setSelected(false);
                alarmAthomeTextView.setSelected(false);
                alarmAwayhomeTextView.setSelected(false);
                alarmNightTextView.setSelected(false);
            }
        }
    }

    // 拉取布防
    private void loadAlarmMode() {
        // Skipped when detached. With no logged-in user, the card is reset to -2 and nothing
        // loads.
        if (getActivity() == null) {
            return;
        }
        boolean hasUser = WeijuApplication.getInstance().hasLoginUser();

        if (!hasUser) {
            this.setDefenceModeView(mDefenceView, -2);
            return;
        }

        // Reads the current mode through AlarmModeLoader with an empty bundle; loader 434 uses the
        // same class with a mode key and password to change it.
        getActivity().getLoaderManager().destroyLoader(433);

        Bundle bundle = new Bundle();
        getActivity().getLoaderManager().initLoader(433, bundle, mDataLoaderCallbacks);
    }

    /**
     * Restarts loader 20 for call records in the month window, passing the flag under
     * "extra.sync_server"; every caller passes true. Its result calls loadAlarmRecord, the last
     * step of the sync chain.
     */
    private void loadCallRecord(boolean keepOldData) {
        if (getActivity() == null) {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(20);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.sync_server", keepOldData);
        bundle.putLong("extra.time.start", mStartTime);
        bundle.putLong("extra.time.end", mEndTime);
        getActivity().getLoaderManager().initLoader(20, bundle, mDataLoaderCallbacks);
    }

    // 拉取留言
    private void loadArrivedRecord(boolean keepOldData) {
        // Loader 18 starts the sync chain: its result redraws the arrived card and then calls
        // loadCallRecord.
        if (getActivity() == null) {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(18);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.sync_server", keepOldData);
        bundle.putLong("extra.time.start", mStartTime);
        bundle.putLong("extra.time.end", mEndTime);
        getActivity().getLoaderManager().initLoader(18, bundle, mDataLoaderCallbacks);
    }

    // 拉取报警
    private void loadAlarmRecord(boolean keepOldData) {
        // Loader 19 ends the chain; its result only redraws the alarm card.
        if (getActivity() == null) {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(19);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.sync_server", keepOldData);
        bundle.putLong("extra.time.start", mStartTime);
        bundle.putLong("extra.time.end", mEndTime);
        getActivity().getLoaderManager().initLoader(19, bundle, mDataLoaderCallbacks);
    }

    /**
     * Every resume reloads the status summary, so counts that changed while another screen was in
     * front are redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    // 刷新数据
    @Override
    public void refreshData() {
        // With no active user, every card is reset to its empty state and no loader runs.
        // Otherwise loader 21 reads the summary for the saved monitor device id within the month
        // window.
        if (getActivity() == null) {
            return;
        }
        User user = SettingsUtility.getActiveUser(getActivity());
        if (user == null) {
            this.setRecordView(mArrivedView, 0, 0);
            this.setRecordView(mCallView, 0, 0);
            this.setRecordView(mAlarmView, 0, 0);
            this.setAccessMonitorView(null);
            this.setDefenceModeView(mDefenceView, -2);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("extra.monitor.id", (Long) SettingsUtility.getMainSetting(getActivity(), "key.monitor.device.id"));
        bundle.putLong("extra.time.start", mStartTime);
        bundle.putLong("extra.time.end", mEndTime);
        getActivity().getLoaderManager().destroyLoader(21);
        getActivity().getLoaderManager().initLoader(21, bundle, mDataLoaderCallbacks);
    }

    // 数据loader
    private LoaderManager.LoaderCallbacks<WeijuResult> mDataLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<WeijuResult>() {

                // One callback object serves loader ids 18 to 21, 327, 342, 433 and 434, branching
                // on the id both when a loader is created and when its result arrives.
                @Override
                public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
                    if (id == 21) {
                        return new SecurityStatusLoader(getActivity(), args);
                    } else if (id == 18) {
                        return new SDKArrivedListLoader(getActivity(), args);
                    } else if (id == 20) {
                        return new SDKCallListLoader(getActivity(), args);
                    } else if (id == 19) {
                        return new SDKAlarmListLoader(getActivity(), args);
                    } else if (id == 433) {
                        return new AlarmModeLoader(getActivity(), args);
                    } else if (id == 434) {
                        // Creating the mode-change loader also shows a progress indicator, worded
                        // for disarming when the key is 0 and for arming otherwise. The 434 result
                        // branch dismisses it.
                        int modeKey = args.getInt("extra.mode.key");
                        if (modeKey == 0) {
                            ProgressUtility.showProgress(getActivity(), 0, getResources().getString(R.string.security_alarm_disalarming));
                        } else {
                            ProgressUtility.showProgress(getActivity(), 0, getResources().getString(R.string.security_alarm_deploying));
                        }
                        return new AlarmModeLoader(getActivity(), args);
                    } else if (id == 342) {
                        return new WaveLoader(getActivity(), args);
                    }
                    return null;
                }

                @Override
                public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
                    // Results that arrive after the fragment has detached are dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    // Each loader is destroyed once its result reaches an attached fragment, so a
                    // result is handled once and a later initLoader with the same id creates a
                    // fresh loader.
                    getActivity().getLoaderManager().destroyLoader(loader.getId());
                    int id = loader.getId();
                    if (id == 342) {
                        // Copied into final locals so the permission consumer can reach them after
                        // this method returns.
                        final WeijuResult weijuResult = result;
                        final WaveLoader waveResLoader = (WaveLoader) loader;
                        // The wave result is handled only after storage permission is granted. If
                        // permission is refused, handleWaveAKey never runs, so isLoadingFile is
                        // reset here.
                        disposable1 = rxPermissions.request(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            handleWaveAKey(waveResLoader, weijuResult);
                                        } else {
                                            isLoadingFile = false;
                                            ActivityManager.instance().jumpToPermissionActivity();
                                        }
                                    }

                                });

                    } else if (id == 433) {
                        // A local-code result means the read succeeded: the mode is cached under
                        // "key.alarm.mode" and drawn. On failure the card falls back to -2, with a
                        // toast only when a tap started the read.
                        if (result.isLocalCode()) {
                            AlarmModeLoader alarmModeLoader = (AlarmModeLoader) loader;
                            int modeKey = alarmModeLoader.modeResp.getCurrentModeKey();
                            SettingsUtility.saveMainSetting(getActivity(), "key.alarm.mode", modeKey);
                            setDefenceModeView(mDefenceView, modeKey);
                        } else {
                            setDefenceModeView(mDefenceView, -2);
                            if (mAlarmModeClick) {
                                ToastUtility.showToast(getActivity(), result.getMessage());
                            }
                        }
                        mAlarmModeClick = false;
                    } else if (id == 21) {
                        // The status summary fills all three record cards and the monitor card in
                        // one pass, and the mode is then read separately.
                        SecurityStatusLoader securityLoader = (SecurityStatusLoader) loader;
                        SecurityStatusLoader.RecordSummary summary = securityLoader.recordSummary;
                        setRecordView(mArrivedView, summary.arrivedRecords, summary.arrivedCount);
                        setRecordView(mCallView, summary.callRecords, summary.callCount);
                        setRecordView(mAlarmView, summary.alarmRecords, summary.alarmCount);
                        setAccessMonitorView(summary.monitorDevice);
                        // 异步拉取布防
                        loadAlarmMode();

                        // 本地数据完成读取之后再拉取
                        boolean needRefresh = (boolean) SettingsUtility.getMainSetting(getActivity(), "key.refresh.sync");
                        // The flag set by loadDataAfterLogin is cleared before the arrived, call,
                        // alarm chain starts, so the chain runs once per login and not on every
                        // resume.
                        if (needRefresh) {
                            SettingsUtility.saveMainSetting(getActivity(), "key.refresh.sync", false);
                            loadArrivedRecord(true);
                        }

                    } else if (id == 19) {
                        // The alarm-list result shows the loader's match count as the total and
                        // its new-record count as the badge.
                        SDKAlarmListLoader alarmLoader = (SDKAlarmListLoader) loader;
                        ELOG.logInfoMessage("PushProcessService", "total:" + alarmLoader.matchRecordCount + " new:" + alarmLoader.newRecordCount);
                        setRecordView(mAlarmView, alarmLoader.matchRecordCount, alarmLoader.newRecordCount);
                    } else if (id == 20) {
                        SDKCallListLoader callLoader = (SDKCallListLoader) loader;
                        // The call-list result redraws the call card from the loader's matchCount
                        // and totalCount, then continues the chain with the alarm list.
                        setRecordView(mCallView, callLoader.matchCount, callLoader.totalCount);
                        loadAlarmRecord(true);
                    } else if (id == 18) {
                        SDKArrivedListLoader arrivedLoader = (SDKArrivedListLoader) loader;
                        // The arrived result shows rangeCount as the total and newRecordCount as
                        // the badge, then continues the chain with the call list.
                        setRecordView(mArrivedView, arrivedLoader.rangeCount, arrivedLoader.newRecordCount);
                        loadCallRecord(true);
                    } else if (id == 327) {
                        // The monitor-device result only redraws the monitor card.
                        MonitorDeviceLoader monitorLoader = (MonitorDeviceLoader) loader;
                        setAccessMonitorView(monitorLoader.device);
                    } else if (id == 434) {
                        // Closes the progress indicator shown in onCreateLoader for 434 before the
                        // outcome is reported.
                        ProgressUtility.dismissProgress();
                        AlarmModeLoader alarmModeLoader = (AlarmModeLoader) loader;
                        // On success the new mode is cached and drawn, and the toast reads
                        // disarmed for 0 and armed otherwise. The password dialog is dismissed
                        // only after a successful disarm.
                        if (result.isLocalCode()) {
                            // 修改本地缓存
                            SettingsUtility.saveMainSetting(getActivity(), "key.alarm.mode", alarmModeLoader.modeKey);
                            int messageId = R.string.security_alarm_deploy_success;
                            if (alarmModeLoader.modeKey == 0) {
                                messageId = R.string.security_alarm_disalarm_success;
                                if (mPasswordDialog != null && mPasswordDialog.isVisible()) {
                                    mPasswordDialog.dismiss();
                                }
                            }
                            ToastUtility.showToast(getActivity(), messageId);
                            // 刷新UI
                            ELOG.logInfo(TAG, "SDKAlarmModeLoader.mModeKey = " + alarmModeLoader.modeKey);
                            setDefenceModeView(mDefenceView, alarmModeLoader.modeKey);
                        } else {
                            int messageId = R.string.security_alarm_deploy_failed;
                            if (alarmModeLoader.modeKey == 0) {
                                messageId = R.string.security_alarm_disalarm_failed;
                            }
                            // The server message is preferred; the local disarm or deploy failure
                            // string is used only when that message is empty.
                            String message = result.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                message = getString(messageId);
                            }
                            ToastUtility.showToast(getActivity(), message);
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<WeijuResult> loader) {

                }
            };
    // 播放录音时的UI回调
    private PlaybackListener mWavePlayCallback = new PlaybackListener() {
        // A playback error ends in a toast and a released player; completion needs no action here.
        @Override
        public void onError(MediaPlayer mp, int what, int extra) {

            ToastUtility.showToast2(getActivity(), R.string.common_wave_player_fail);
            if (mAudioPlayer != null) {
                mAudioPlayer.release();
                mAudioPlayer = null;
            }

        }

        @Override
        public void onCompletion(MediaPlayer player) {
        }

    };

    /**
     * Handles push updates while the fragment exists. Arrived and alarm actions restart their
     * loader at once, a call action waits 3000 ms, and a mode change redraws the defence card from
     * the intent.
     */
    class UIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ELOG.logInfoMessage(TAG, "PushProcessService action : " + intent.getAction());
            if (intent.getAction().equals(".PUSH.ACTION_UPDATE_ARRIVED")) {
                // An arrived update restarts loader 18, whose result also reloads calls and then
                // alarms.
                loadArrivedRecord(true);
            } else if (intent.getAction().equals(".PUSH.ACTION_UPDATE_ALARM")) {
                loadAlarmRecord(true);
            } else if (intent.getAction().equals(".PUSH.ACTION_UPDATE_CALL")) {
                // The delayed reload is posted on the call card's view, so it needs the view to
                // exist; before onCreateView the update is ignored.
                if (mCallView == null) {
                    return;
                }
                mCallView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCallRecord(true);
                    }
                }, 3000);
            } else if (intent.getAction().equals(AlarmModeLoader.modeChangeAction)) {
                // The mode defaults to 0 when the extra is absent, so such a broadcast draws the
                // disarmed state.
                int mode = 0;
                if (intent.getExtras().containsKey("com.cynonex.weiju.current.mode")) {
                    mode = (int) intent.getExtras().get("com.cynonex.weiju.current.mode");
                }

                setDefenceModeView(mDefenceView, mode);
            }

        }
    }

    /**
     * Held so that unregisterReceiver removes the same instance that registerReceiver registered.
     */
    private BroadcastReceiver mUIReceiver;

    /**
     * Called from onCreate through initData. DeviceUtility registers the receiver for the three
     * push actions and AlarmModeLoader's mode-change action.
     */
    private void registerReceiver() {
        mUIReceiver = new UIBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(".PUSH.ACTION_UPDATE_ARRIVED");
        filter.addAction(".PUSH.ACTION_UPDATE_CALL");
        filter.addAction(".PUSH.ACTION_UPDATE_ALARM");
        filter.addAction(AlarmModeLoader.modeChangeAction);

        DeviceUtility.registerAppReceiver(getActivity(), mUIReceiver, filter);
    }

    /**
     * Pairs with registerReceiver and runs in onDestroy.
     */
    private void unregisterReceiver() {
        getActivity().unregisterReceiver(mUIReceiver);
    }

    /**
     * Starts loader 434 with the target mode and a password: confirm-dialog modes pass an empty
     * password, and disarm passes the code from PasswordDialog.
     */
    private void setAlarmMode(int modeKey, String password) {
        if (getActivity() == null) {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(434);

        Bundle bundle = new Bundle();
        bundle.putInt("extra.mode.key", modeKey);
        bundle.putString("extra.mode.pw", password);
        getActivity().getLoaderManager().initLoader(434, bundle, mDataLoaderCallbacks);
    }

    /**
     * Opens the host activity for a record or monitor screen, naming the fragment to show under
     * "com.cynonex.weiju.fragment". The optional bundle is merged into the intent extras, and the
     * transition animation is applied only when enabled.
     */
    private void startSubActivity(String fragmentTag, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("com.cynonex.weiju.fragment", fragmentTag);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getActivity().startActivity(intent);
        if (Constants.isTransitionAnimationEnabled()) {
            getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    /**
     * Type 265 with para "set_alarm_mode" applies mGotoAlarmModeKey when a pick is pending (not
     * -2). Type 304 from PasswordDialog reads the code stored under R.id.tag_first on the view and
     * disarms with it.
     */
    @Override
    public void callback(View view, int type, Object para) {
        if (type == 265) {
            if ("set_alarm_mode".equals(para)) {
                if (mGotoAlarmModeKey != -2) {
                    setAlarmMode(mGotoAlarmModeKey, "");
                }
            }
        } else if (type == 304) {
            if (PasswordDialog.TAG.equals(para)) {
                String alarmCode = (String) view.getTag(R.id.tag_first);
                setAlarmMode(0, alarmCode);
            }
        }
    }

    /**
     * The checks run in order, and each failure ends the tap with a toast: VoIP account not
     * online, no device or device offline, then a missing SIP number. Only after all pass is
     * RECORD_AUDIO requested.
     */
    private void startMonitorFullscreenActivity() {

        // When not online, a login is tried with the stored SIP server info if both it and an
        // active user exist, and the method then returns, so the user must tap again.
        if (VoipManager.getInstance().getAccountState() != EVVoipAccount.AccountState.ONLINE) {
            ToastUtility.showToast(getActivity(), R.string.call_incall_prompt_no_registered);
            ServerSipResp resp = Configure.getSipServerInfo(getActivity());
            User user = SettingsUtility.getActiveUser(getActivity());
            if (resp != null && user != null) {
                try {
                    VoipManager.getInstance().login(resp.getSipNumber(), resp.getSipPassword(), "", resp.getDomain(), resp.getPort());
                } catch (EVVoipException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        if (mMonitorDevice == null || !mMonitorDevice.getIsOnline()) {
            ToastUtility.showToast(getActivity(), R.string.security_monitor_device_offline);
            return;
        }

        if (TextUtils.isEmpty(mMonitorDevice.getMonitorSipNum())) {
            ToastUtility.showToast(getActivity(), R.string.security_monitor_device_info_get_error);
            return;
        }

        String num = mMonitorDevice.getMonitorSipNum();
        ELOG.logInfo(TAG, "monitor num : " + num);
        // When the microphone is granted, the full-screen activity starts with the stored device
        // as an extra; when refused, the permission screen is opened.
        disposable = rxPermissions.request(
                Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(getActivity(), MonitorFullScreenActivity.class);
                            intent.putExtra("com.cynonex.weiju.monitordevice", mMonitorDevice);
                            getActivity().startActivity(intent);
                        } else {
                            ActivityManager.instance().jumpToPermissionActivity();
                        }
                    }
                });
    }

    /**
     * Clears isLoadingFile first so a later tap starts a new load. Success plays the local path
     * when present and otherwise the URL, code 521 plays the URL, and other failures toast the
     * message.
     */
    private void handleWaveAKey(WaveLoader waveResLoader, WeijuResult result) {
        isLoadingFile = false;
        if (getActivity() == null) {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(waveResLoader.getId());
        if (result.isLocalCode()) {

            String localPath = waveResLoader.getWavePath();
            String urlPath = waveResLoader.getWaveUrl();
            // Playback happens only when isPlayingAfterLoader is set, even though the file has
            // loaded.
            if (isPlayingAfterLoader) {
                if (!TextUtils.isEmpty(localPath)) {
                    playWave(localPath);
                } else if (!TextUtils.isEmpty(urlPath)) {
                    playWave(urlPath);
                }
            }
        } else if (result.getCode() == 521) {
            // A 521 result still carries a wave URL to stream; if that URL is empty, playWave
            // shows its error toast.
            if (isPlayingAfterLoader) {
                playWave(waveResLoader.getWaveUrl());
            }
        } else {
            ToastUtility.showToast2(getActivity(), result.getMessage());
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * After login the sync flag is raised before refreshData, so the status result triggers the
     * full arrived, call, alarm reload once.
     */
    @Override
    public void loadDataAfterLogin() {
        super.loadDataAfterLogin();
        if (this.getActivity() == null) {
            return;
        }
        SettingsUtility.saveMainSetting(getActivity(), "key.refresh.sync", true);
        refreshData();
    }

    /**
     * Separate callbacks for the unlock QR code. Loader 596 reads the existing code while a
     * "creating" dialog is on screen, and 597 creates a new code; both use UnlockQrcodeLoader with
     * empty arguments.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mQRCodeLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<WeijuResult>() {
                @Override
                public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
                    if (id == 596) {
                        mCreatingDialog = new CreatingQRCodeDialog();
                        mCreatingDialog.show(getChildFragmentManager(), CreatingDialog.TAG);
                        return new UnlockQrcodeLoader(getActivity(), args);
                    } else if (id == 597) {
                        return new UnlockQrcodeLoader(getActivity(), args);
                    }
                    return null;
                }

                @Override
                public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
                    if (getActivity() == null) {
                        return;
                    }

                    // As with the data loaders, each QR loader is destroyed after its result so
                    // the next request builds a fresh one.
                    getActivity().getLoaderManager().destroyLoader(loader.getId());
                    int id = loader.getId();
                    switch (id) {
                        case 596:
                            handle((UnlockQrcodeLoader) loader, result);
                            break;
                        case 597:
                            handleNew((UnlockQrcodeLoader) loader, result);
                            break;
                    }
                }

                // A successful read with no code chains to createOwnerQRcode and leaves the
                // creating dialog open for handleNew to close. Otherwise the dialog is closed and
                // the code is shown or the error toasted.
                private void handle(UnlockQrcodeLoader loader, WeijuResult result) {
                    boolean success = result.isLocalCode();
                    if (success) {
                        if (loader.getUnlockQrcode() == null) {
                            createOwnerQRcode();
                        } else {
                            if (mCreatingDialog != null) {
                                mCreatingDialog.dismiss();
                            }
                            showQrcodeDialog(loader.getUnlockQrcode());
                        }
                    } else {
                        if (mCreatingDialog != null) {
                            mCreatingDialog.dismiss();
                        }
                        ToastUtility.showToast(getActivity(), result.getMessage());
                    }
                }

                // Closes the creating dialog on success and on failure, then shows the new code or
                // the error message.
                private void handleNew(UnlockQrcodeLoader loader, WeijuResult result) {
                    boolean success = result.isLocalCode();
                    if (mCreatingDialog != null) {
                        mCreatingDialog.dismiss();
                    }
                    if (success) {
                        showQrcodeDialog(loader.getUnlockQrcode());
                    } else {
                        ToastUtility.showToast(getActivity(), result.getMessage());
                    }

                }

                @Override
                public void onLoaderReset(Loader<WeijuResult> loader) {

                }
            };

    /**
     * Reached from tap 604; destroying before initLoader forces a fresh read instead of reusing an
     * earlier 596 loader.
     */
    protected void getOwnerQRcode() {
        if (getActivity() == null) {
            return;
        }

        getActivity().getLoaderManager().destroyLoader(596);

        Bundle bundle = new Bundle();
        getActivity().getLoaderManager().initLoader(596, bundle, mQRCodeLoaderCallbacks);
    }

    /**
     * Called only after a successful read finds no code; the creating dialog shown for 596 stays
     * up until this loader's result.
     */
    protected void createOwnerQRcode() {
        if (getActivity() == null) {
            return;
        }

        getActivity().getLoaderManager().destroyLoader(597);

        Bundle bundle = new Bundle();
        getActivity().getLoaderManager().initLoader(597, bundle, mQRCodeLoaderCallbacks);
    }

    /**
     * A new dialog is built for each code shown and kept in qrCodeDialog.
     */
    private void showQrcodeDialog(UnlockQrcodeInfo info) {
        qrCodeDialog = new QRCodeDialog();
        qrCodeDialog.setInfo(info);
        qrCodeDialog.show(getChildFragmentManager(), QRCodeDialog.TAG);
    }
}
