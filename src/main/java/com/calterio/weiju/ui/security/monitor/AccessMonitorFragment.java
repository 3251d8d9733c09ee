/*
 * Shows the user's video monitoring devices in a pull-to-refresh list and opens a live monitor for
 * a tapped device. Every data request goes through one LoaderCallbacks object: a request method
 * destroys any loader with its ID, then starts a MonitorDeviceLoader. When that loader finishes,
 * its devices replace the shared list the adapter reads, and the empty view is toggled.
 * onCreateView builds the views, onActivityCreated builds the list and adapter, and onResume
 * reloads the list on every return to the screen. Opening a monitor from a row needs an online
 * VoIP account and the audio-recording permission.
 */
package com.calterio.weiju.ui.security.monitor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynonex.voip.sdk.EVVoipAccount;
import com.cynonex.voip.sdk.EVVoipException;
import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.account.ServerSipResp;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.guide.MonitorGuideActivity;
import com.calterio.weiju.loader.lite.MonitorDeviceLoader;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.widget.TopTipBar;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshBase;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshListView;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.voip.VoipManager;
import com.calterio.weiju.voip.ui.MonitorFullScreenActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AccessMonitorFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DialogCallback {

    public final static String TAG = AccessMonitorFragment.class.getCanonicalName();

    /**
     * Empty-state panel. showEmptyView fills in its image and text, and onCreateView also
     * registers it as the ListView's empty view.
     */
    private View mEmptyView;

    /**
     * Footer appended below the rows. This class only ever hides it: when devices arrive, and
     * whenever the empty view is shown.
     */
    private View mFooterView;

    /**
     * 全部设备数据
     */
    private List<MonitorDevice> mListAll;

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Inner ListView of the pull-to-refresh wrapper. Rows, footer, adapter and item clicks attach
     * here, and its width is passed to the guide.
     */
    private ListView mListView;

    private MonitorAllDetailsAdapter mAllAdapter;

    protected TopTipBar mNewMsgTipBar;

    /**
     * True while a refresh the user asked for (pull, or the 274 click) is pending. It decides
     * whether a failed 321 load shows its message in the tip bar, and both outcomes of a 321 load
     * clear it.
     */
    private boolean mDataRefreshClick = false;

    /**
     * Static flag that onItemClick sets to true just before requesting the audio permission for a
     * monitor session; nothing in this class reads it.
     */
    public static boolean mStartMonitor = false;

    /**
     * Shared listener for each row's toggle icon and bottom container; it reads the action from
     * tag_first and the device from tag_second. Tag 84 adds the device to common use through
     * loader 323, and tag 85 removes it through loader 324. The toast appears at once, before the
     * loader finishes. Any other tag, such as the 0 on bottom containers, does nothing.
     */
    private View.OnClickListener mAllDetailsClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch ((Integer) v.getTag(R.id.tag_first)) {
                case 84:// 数据加入常用
                {
                    MonitorDevice balanceVideoAppliance = (MonitorDevice) v
                            .getTag(R.id.tag_second);
                    createSetInCommonUseLoader(balanceVideoAppliance.getMonitorID());
                    ToastUtility.showCommonToast(getActivity(), balanceVideoAppliance.getMonitorLocal(),
                            R.string.security_monitor_commonuse_add);
                }
                    break;
                case 85:// 数据移除常用
                {
                    MonitorDevice balanceVideoAppliance = (MonitorDevice) v
                            .getTag(R.id.tag_second);
                    createCancelInCommonUseLoader(balanceVideoAppliance.getMonitorID());
                    ToastUtility.showCommonToast(getActivity(), balanceVideoAppliance.getMonitorLocal(),
                            R.string.security_monitor_commonuse_remove);
                }
                    break;
            }
        }
    };

    /**
     * 当前视图
     */
    private int mCurrentView = 80;

    /**
     * Marks the refresh as user-started so that a failure is reported in the tip bar, then reloads
     * all devices through loader 321.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mListViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            mDataRefreshClick = true;
            // 主动刷新数据
            createNewestDataLoader(0, 0, false);
        }
    };

    /**
     * 视频监控列表的Loader回调
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mMonitorListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        // A failed load is shown as a toast only when debug reporting is on; apart from the
        // tip-bar case below, failures are otherwise silent.
        private void handleErrors(WeijuResult data) {
            if (Constants.isDebugReporting()) {
                ToastUtility.showToast(getActivity(), data.getMessage());
            }
        }

        // Copies the loader's devices into mListAll in place instead of swapping the reference,
        // because the adapter holds that same list object; notifyDataSetChanged then redraws the
        // rows. An empty result shows the empty view, and if the empty result came from loader 322
        // a full load through 321 follows. The guide is checked only when at least one device is
        // present.
        private void handleSuccess(MonitorDeviceLoader loader) {
            // 全部设备在Adapter中处理
            mListAll.clear();
            mListAll.addAll(loader.devices);
            mAllAdapter.notifyDataSetChanged();

            if (mListAll.size() > 0) {
                showEmptyView(false);
                mFooterView.setVisibility(View.GONE);
            } else {
                showEmptyView(true);
                if (loader.getId() == 322) {
                    createNewestDataLoader(0, 0, false);
                }
            }

            if (!mListAll.isEmpty()) {
                checkForGuide();
            }

        }

        // A result counts as success when isLocalCode is true, and a successful 321 load clears
        // the user-refresh flag. On failure the debug toast shows, and only a user-started 321
        // load also puts the message in the tip bar and clears the flag, so background reloads
        // never reach the tip bar.
        private void handleMonitorListLoader(MonitorDeviceLoader loader, WeijuResult data) {
            if (data.isLocalCode()) {
                if (loader.getId() == 321) {
                    mDataRefreshClick = false;
                }
                handleSuccess(loader);
            } else {
                handleErrors(loader.result);
                if ((loader.getId() == 321) && mDataRefreshClick) {
                    mDataRefreshClick = false;
                    mNewMsgTipBar.setError(data.getMessage());
                }
            }
        }

        // All five IDs, 321 to 325, create the same MonitorDeviceLoader and differ only in their
        // Bundle arguments; any other ID gets null.
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case 321:
                case 322:
                case 323:
                case 324:
                case 325:

                    return new MonitorDeviceLoader(getActivity(),args);
                default:
                    return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            // A result can arrive after the fragment has detached; in that case nothing is
            // touched.
            if (getActivity() == null) {
                return;
            }

            // Destroying the finished loader lets the next initLoader with this ID build a fresh
            // loader with new arguments, instead of handing back this cached result.
            getActivity().getLoaderManager().destroyLoader(loader.getId());

            switch (loader.getId()) {
                case 321:
                    // Only the 321 refresh load stops the pull-to-refresh spinner. It has no
                    // break, so it falls through and its result is handled like the other IDs.
                    onRefreshComplete(0);
                case 322:
                case 323:
                case 324:
                case 325:
                    handleMonitorListLoader((MonitorDeviceLoader) loader, data);

                    break;
                default:
                    break;
            }

        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }

    };

    /**
     * Opens the monitor guide when guides are enabled on first entry and either the stored guide
     * setting is true or guides are always shown. The guide receives the list width as
     * "ColumnWidth", so the method waits until the list has laid out at least one child. If none
     * exists yet it just returns, and the next successful load checks again.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkForGuide() {

        if (!Constants.isGuideShownOnFirstEntry()) {
            return;
        }

        Boolean freshInstall = (Boolean) SettingsUtility.getGuideSetting(getActivity(),
                "key.monitor.guide.");
        if (freshInstall || Constants.isGuideAlwaysShown()) {
            if (mListView.getChildAt(0) == null) {
                return;
            }
            Intent guidIntent = new Intent(getActivity(), MonitorGuideActivity.class);
            guidIntent.putExtra("ColumnWidth", mListView.getWidth());
            startActivity(guidIntent);
        }

    }

    /**
     * 创建公用的Loader
     * 
     * @param beginID
     * @param endID
     * @param selecIncommonUseType true表示只获取常用设备，false表示所有设备
     */
    public void createNewestDataLoader(int beginID, int endID, boolean selecIncommonUseType) {
        // Calls made after detach are dropped, because the LoaderManager comes from the activity.
        if (getActivity() == null) {
            return;
        }

        // Destroying first is what makes a repeated refresh reload. Otherwise initLoader on an
        // existing ID would reuse the old loader and ignore the new Bundle.
        getActivity().getLoaderManager().destroyLoader(321);
        Bundle bundle = new Bundle();
        // Every call in this class passes 0, 0 and false, which requests the full device list from
        // the start.
        bundle.putInt("extra.begin.id", beginID);
        bundle.putInt("extra.cursor", endID);
        bundle.putBoolean("extra.monitor.is.incommonuse", selecIncommonUseType);
        getActivity().getLoaderManager().initLoader(321,
                bundle, mMonitorListLoaderCallbacks);
    }

    /**
     * 将数据从常用移除
     * 
     * @param id
     */
    protected void createCancelInCommonUseLoader(long id) {
        if (getActivity() == null) {
            return;
        }

        // Uses the same destroy-then-init pattern with loader 324. The request carries the monitor
        // ID and the current view, and its result replaces the whole list like any other load.
        getActivity().getLoaderManager().destroyLoader(
                324);
        Bundle bundle = new Bundle();
        bundle.putLong("extra.monitor.id", id);
        bundle.putInt("extra.monitor.view", mCurrentView);
        getActivity().getLoaderManager().initLoader(324,
                bundle, mMonitorListLoaderCallbacks);
    }

    /**
     * 将数据加入常用
     * 
     * @param id
     */
    protected void createSetInCommonUseLoader(long id) {
        if (getActivity() == null) {
            return;
        }

        // Loader 323 mirrors 324, but it adds the device to common use.
        getActivity().getLoaderManager().destroyLoader(
                323);
        Bundle bundle = new Bundle();
        bundle.putLong("extra.monitor.id", id);
        bundle.putInt("extra.monitor.view", mCurrentView);
        getActivity().getLoaderManager().initLoader(323,
                bundle, mMonitorListLoaderCallbacks);
    }

    /**
     * 视频监控Adapter、Click Event
     */
    private void createAllAdapter() {
        // The adapter receives mListAll itself, so in-place edits to that list appear after
        // notifyDataSetChanged; mListAll must exist before this runs.
        mAllAdapter = new MonitorAllDetailsAdapter(getActivity(),
                R.layout.main_monitor_details_common_use_item_big, mAllDetailsClick, mListAll);
        mListView.setAdapter(mAllAdapter);
    }

    /**
     * 停止刷新
     * 
     * @param deleyTime
     */
    private void onRefreshComplete(int deleyTime) {
        // The null check covers calls made before onCreateView has bound the view.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 选择视图
     * 
     * @param view
     */
    private void setCurrentView(int view) {
        // Only view 80, the all-devices view, triggers a load; any other value is stored but loads
        // nothing. onResume calls this on every resume, so each return to the screen reloads the
        // list.
        mCurrentView = view;
        switch (mCurrentView) {
            case 80: {
                ELOG.logInfo(TAG, "setCurrentView");
                createNewestDataLoader(0, 0, false);

            }
                break;
            default:
                break;
        }
    }

    /**
     * 显示没有视频监控的提示信息
     * 
     * @param show
     */
    private void showEmptyView(boolean show) {
        // The image and text are set each time the panel is shown, and showing it also hides the
        // footer. Hiding the panel leaves the footer as it is.
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            ImageView emptyImage = (ImageView) mEmptyView.findViewById(R.id.emptyTipImageView);
            emptyImage.setImageResource(R.drawable.ic_monitor_empty);
            TextView emptyDescription = (TextView) mEmptyView.findViewById(R.id.emptyTipTextView);
            emptyDescription.setText(R.string.security_monitor_empty_tip);
            mFooterView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Searches mListAll in order for the first device whose monitor ID matches, and logs when none
     * matches.
     */
    private void startFullscreenActivity(long id) {
        MonitorDevice currentDevice = null;
        int count = mListAll.size();
        for (int i = 0; i < count; i++) {
            MonitorDevice device = mListAll.get(i);
            if (device.getMonitorID() == id) {
                currentDevice = device;
                break;
            }
        }

        if (currentDevice == null) {
            ELOG.logInfoMessage(TAG, "current device is null.");
        }
    }

    /**
     * 对话框按钮点击回调
     */
    @Override
    public void callback(View view, int viewId, Object obj) {
        // Dialog button 86 looks up the device with ID 0; other buttons are ignored.
        switch (viewId) {
            case 86: {
                startFullscreenActivity(0L);
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: mListAll is created before createAllAdapter hands that same list to
        // the adapter, and both exist before onResume triggers the first load.
        mPullToRefreshListView.setOnRefreshListener(mListViewOnRefreshListener);
        mListAll = new ArrayList<MonitorDevice>();
        createAllAdapter();

        mListView.setOnItemClickListener(this);
    }

    /**
     * A list not yet created, as before onActivityCreated, counts as empty.
     */
    public boolean isEmpty(){
        if(mListAll == null){
            return true;
        }
        
        return mListAll.size() > 0 ? false : true;
    }

    /*
     * ********************************************重写父类方法********************************************
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view's plain tag. Tag 80 switches to the all-devices view unless it is
        // already current. Tag 274 is a user refresh that, like pull-to-refresh, reports a failure
        // in the tip bar.
        switch ((Integer) v.getTag()) {
            case 80: {
                if (mCurrentView == 80) {
                    // 如果单击了当前视图
                    return;
                }
                setCurrentView(80);
            }
                break;
            case 274: {
                mDataRefreshClick = true;
                createNewestDataLoader(0, 0, false);
            }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container supplies no layout params for
        // the root element.
        View v = inflater.inflate(R.layout.activity_access_monitor, null );
        mEmptyView = v.findViewById(R.id.emptyView);
        mNewMsgTipBar = (TopTipBar) v.findViewById(R.id.tv_unread_new_message_count_tip_bar);
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.detailsListview);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setBackgroundResource(R.drawable.bg_general_light);
        mFooterView = inflater.inflate(R.layout.listview_monitor_footer_layout, null );
        mListView.addFooterView(mFooterView);

        // The empty panel is visible from the start and is also the list's empty view, so it stays
        // up until a load returns devices.
        showEmptyView(true);
        mListView.setEmptyView(mEmptyView);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so that pos indexes mListAll; for example, with one header,
        // position 3 maps to device 2.
        int pos = position - mListView.getHeaderViewsCount();
        // While the VoIP account is offline, a tap only shows a notice and, if both stored SIP
        // server info and an active user exist, starts a login. The tap then ends, so the user
        // must tap again once the account is online; login errors are only printed.
        if (VoipManager.getInstance().getAccountState() != EVVoipAccount.AccountState.ONLINE) {
            ToastUtility.showToast(getActivity(), R.string.call_incall_prompt_no_registered);
            ServerSipResp serverSipResp = Configure.getSipServerInfo(getActivity());
            User mLoginUser = SettingsUtility.getActiveUser(getActivity());
            if(serverSipResp != null && mLoginUser != null){
                try {
                    VoipManager.getInstance().login(serverSipResp.getSipNumber(), serverSipResp.getSipPassword(), "",
                            serverSipResp.getDomain(), serverSipResp.getPort());
                } catch (EVVoipException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        MonitorDevice currentDevice = null;

        ELOG.logInfoMessage(TAG, "onItemClick positon : " + pos);

        // Only the all-devices view maps rows to devices. In any other view currentDevice stays
        // null and the offline toast is shown.
        if (this.mCurrentView == 80) {
            currentDevice = mListAll.get(pos);
        }
        if (currentDevice != null && currentDevice.getIsOnline()) {
            // A device without a SIP number cannot be called, so it is stopped here, before any
            // permission prompt.
            if (TextUtils.isEmpty(currentDevice.getMonitorSipNum())) {
                ToastUtility.showToast(getActivity(),
                        R.string.security_monitor_device_info_get_error);
                return;
            }
            mStartMonitor = true;
            final MonitorDevice mCurrentDevice = currentDevice;
            String monitorNum = currentDevice.getMonitorSipNum();
            ELOG.logInfoMessage(TAG, "monitor num : " + monitorNum);
            // The subscription is kept in disposable so that onStop can cancel it. When the
            // permission is granted, the full-screen monitor opens with the device as an extra;
            // when it is refused, the permission screen opens.
            disposable = new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        Intent guidIntent = new Intent(getActivity(), MonitorFullScreenActivity.class);
                        guidIntent.putExtra("com.cynonex.weiju.monitordevice", mCurrentDevice);
                        getActivity().startActivity(guidIntent);
                    } else {
                        ActivityManager.instance().jumpToPermissionActivity();
                    }
                }
            });

        } else {
            ToastUtility.showToast(getActivity(), R.string.security_monitor_device_offline);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        // Dismisses progress dialog 326, then re-applies the current view, which reloads the
        // device list.
        ProgressUtility.dismissProgress(326);
        ELOG.logInfo(TAG, "onResume");
        setCurrentView(mCurrentView);
        super.onResume();
    }
    private Disposable disposable;
    @Override
    public void onStop() {
        // Cancels a pending permission request so its callback cannot start an activity after the
        // fragment has stopped.
        if(disposable != null) {
            disposable.dispose();
        }
        super.onStop();
    }

}
