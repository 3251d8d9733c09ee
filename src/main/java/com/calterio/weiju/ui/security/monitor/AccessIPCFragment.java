/*
 * Shows a pull-to-refresh list of monitor devices that MonitorDeviceLoader fills through the
 * activity's LoaderManager, and opens a full-screen monitor view for a tapped device. onCreateView
 * builds the list, footer and empty view, onActivityCreated binds an adapter over mListAll, and
 * loader 328 is started by onResume, by a pull or by a refresh tap. Each finished loader is
 * destroyed, and on success its devices replace the contents of mListAll before the adapter is
 * notified. A tap first needs the VoIP account to be online, or it only triggers a login and
 * stops. A device that is online and has a SIP number then needs RECORD_AUDIO before
 * MonitorFullScreenActivity starts, while row buttons start loaders 323 and 324 to mark or unmark
 * a device as common use.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshBase.OnRefreshListener;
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

public class AccessIPCFragment extends Fragment implements OnClickListener,
		OnItemClickListener, DialogCallback {
	public static final String TAG = AccessIPCFragment.class.getCanonicalName();

	/**
	 * Set to true once a tapped device passes every check, just before the audio permission is
	 * requested; being static, one value is shared by every instance.
	 */
	public static boolean mStartMonitor = false;

	private View mFooterView;
	private View mEmptyView;
	/**
	 * Backing list handed to the adapter in createAllAdapter; handleSuccess clears and refills
	 * this same instance, so the adapter keeps seeing the current devices only while it is not
	 * reassigned.
	 */
	private List<MonitorDevice> mListAll;

	private ListView mListView;
	private MonitorAllDetailsAdapter mAllAdapter;
	protected TopTipBar mNewMsgTipBar;
	/**
	 * True while a user-started refresh of loader 328 (a pull or a tap on tag 274) is pending;
	 * only then does a failed load put its message in mNewMsgTipBar, and every finish of 328
	 * leaves it false.
	 */
	private boolean mDataRefreshClick = false;

	/**
	 * Holds the latest audio-permission subscription; each tap overwrites it and onStop disposes
	 * only the one held here.
	 */
	private Disposable disposable;

	/**
	 * Row button handler: the view carries an action code in tag_first and its MonitorDevice in
	 * tag_second. The toast appears as soon as the loader starts, before any result arrives.
	 */
	private OnClickListener mAllDetailsClick = new OnClickListener() {

		@Override
		public void onClick(View view) {
			int tag = (Integer) view.getTag(R.id.tag_first);
			MonitorDevice device = null;
			switch (tag) {
			case 84:
				device = (MonitorDevice) view.getTag(R.id.tag_second);
				createSetInCommonUseLoader(device.getMonitorID());
				ToastUtility.showCommonToast(getActivity(),
						device.getMonitorLocal(),
						R.string.security_monitor_commonuse_add);
				break;
			case 85:
				device = (MonitorDevice) view.getTag(R.id.tag_second);
				createCancelInCommonUseLoader(device.getMonitorID());
				ToastUtility.showCommonToast(getActivity(),
						device.getMonitorLocal(),
						R.string.security_monitor_commonuse_remove);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only 80 is handled by setCurrentView, onClick and onItemClick; any other value leaves the
	 * list unloaded and makes onItemClick report the device as offline.
	 */
	private int mCurrentView = 80;

	private PullToRefreshListView mPullToRefreshListView;

	private OnRefreshListener<ListView> mListViewOnRefreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Marks the load as user-started so that a failure is shown in the tip bar.
			mDataRefreshClick = true;

			createNewestDataLoader(0, 0, false);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullToRefreshListView.setOnRefreshListener(mListViewOnRefreshListener);

		// 设置通用功能的adapter
		mListAll = new ArrayList<MonitorDevice>();
		// The adapter is given mListAll, so the list must exist before this call; mListView was
		// already set in onCreateView, which runs earlier.
		createAllAdapter();
		mListView.setOnItemClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void checkForGuide() {
		if (Constants.isGuideShownOnFirstEntry()) {
			boolean showMonitorGuide = (Boolean) SettingsUtility.getGuideSetting(getActivity(), "key.monitor.guide.");

			if (showMonitorGuide || Constants.isGuideAlwaysShown()) {
				// The guide is sized from a laid-out list; with no child yet it is skipped for
				// this load, and handleSuccess checks again after the next non-empty load.
				if (mListView.getChildAt(0) == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), MonitorGuideActivity.class);
				// The list's pixel width is passed to the guide as ColumnWidth.
				intent.putExtra("ColumnWidth", mListView.getWidth());
				startActivity(intent);
			}
		}
	}

	private void createAllAdapter() {
		mAllAdapter = new MonitorAllDetailsAdapter(getActivity(),
				R.layout.main_monitor_details_common_use_item_big,
				mAllDetailsClick, mListAll);
		mListView.setAdapter(mAllAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_access_monitor, null);

		mEmptyView = view.findViewById(R.id.emptyView);
		mNewMsgTipBar = (TopTipBar) view
				.findViewById(R.id.tv_unread_new_message_count_tip_bar);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.detailsListview);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setBackgroundResource(R.drawable.bg_general_light);

		mFooterView = inflater.inflate(R.layout.listview_monitor_footer_layout,
				null);
		// The footer is added once here; showEmptyView(true) and a non-empty load both hide it.
		mListView.addFooterView(mFooterView);
		showEmptyView(true);
		mListView.setEmptyView(mEmptyView);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the ListView count header rows first, so subtracting them gives the index
		// into mListAll. Example: with one header, tapped position 3 reads mListAll.get(2).
		int realPosition = position - mListView.getHeaderViewsCount();

		// Monitoring needs a registered VoIP account. When it is not online, a login is attempted
		// only if stored SIP server details and an active user both exist, and the tap is dropped,
		// so the user must tap again.
		if (VoipManager.getInstance().getAccountState() != EVVoipAccount.AccountState.ONLINE) {
			ToastUtility.showToast(getActivity(),
					R.string.call_incall_prompt_no_registered);

			ServerSipResp sipAccount = Configure.getSipServerInfo(getActivity());
			User activeUser = SettingsUtility.getActiveUser(getActivity());
			if (sipAccount != null && activeUser != null) {
				try {
					VoipManager.getInstance().login(
							sipAccount.getSipNumber(),
							sipAccount.getSipPassword(),
							"",
							sipAccount.getDomain(),
							sipAccount.getPort());
				} catch (EVVoipException e) {
					// A failed login is only printed; the toast above is the only feedback the
					// user gets.
					e.printStackTrace();
				}
			}
			return;
		}

		ELOG.logInfo(TAG, "onItemClick positon : " + realPosition);

		MonitorDevice monitorDevice = null;

		if (mCurrentView == 80) {
			monitorDevice = mListAll.get(realPosition);
		}
		// A device is opened only when present, online and carrying a SIP number; each failed
		// check shows its own toast and stops.
		if (monitorDevice == null || !monitorDevice.getIsOnline()) {
			ToastUtility.showToast(getActivity(), R.string.security_monitor_device_offline);
			return;
		}
		if (TextUtils.isEmpty(monitorDevice.getMonitorSipNum())) {
			ToastUtility.showToast(getActivity(), R.string.security_monitor_device_info_get_error);
			return;
		}

		mStartMonitor = true;

		String monitorNum = monitorDevice.getMonitorSipNum();
		ELOG.logInfo(TAG, "monitor num : " + monitorNum);

		// 直接跳转全屏监视界面
		MonitorDevice currentDevice = monitorDevice;
		// The full-screen activity starts only once RECORD_AUDIO is granted; a denial sends the
		// user to the permission screen through ActivityManager.
		disposable = new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean granted) throws Exception {
						if (granted) {
							Intent fullScreenIntent = new Intent(getActivity(),
									MonitorFullScreenActivity.class);
							fullScreenIntent.putExtra("com.cynonex.weiju.monitordevice", currentDevice);
							getActivity().startActivity(fullScreenIntent);
						} else {
							ActivityManager.instance().jumpToPermissionActivity();
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		// Reads a plain Integer tag from the view: 80 switches to the device list and 274 forces a
		// refresh of loader 328.
		int tag = (Integer) v.getTag();
		switch (tag) {

		case 80:
			// Already on the list, so no reload is started.
			if (mCurrentView == 80) {
				return;
			}
			setCurrentView(80);
			break;
		case 274:
			mDataRefreshClick = true;
			createNewestDataLoader(0, 0, false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		ProgressUtility.dismissProgress(326);
		ELOG.logInfoMessage(TAG, "onResume");
		// Re-applying the current view restarts loader 328, so the list is reloaded every time the
		// fragment resumes.
		setCurrentView(mCurrentView);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// Disposing stops a permission result that arrives after stop from reaching the Consumer,
		// so no activity is launched from a stopped fragment.
		if (disposable != null) {
			disposable.dispose();
		}
		super.onStop();
	}

	private void setCurrentView(int view) {
		mCurrentView = view;

		switch (mCurrentView) {
		case 80:
			ELOG.logInfoMessage(TAG, "setCurrentView");
			createNewestDataLoader(0, 0, false);
			break;

		default:
			break;
		}
	}

	/**
	 * Scans mListAll for the first device whose ID equals monitorID; a miss is logged, and nothing
	 * else is done with a match.
	 */
	private void startFullscreenActivity(long monitorID) {
		MonitorDevice currentDevice = null;

		List<MonitorDevice> listDevices;
		listDevices = mListAll;

		for (int i = 0; i < listDevices.size(); i++) {
			MonitorDevice md = listDevices.get(i);
			if (md.getMonitorID() == monitorID) {
				currentDevice = md;
				break;
			}
		}

		if (currentDevice == null) {
			ELOG.logInfo(TAG, "current device is null.");
		}
	}

	////////////////////////////////////////////////////////////////////
	//////////////////////// loader define /////////////////////////////
	////////////////////////////////////////////////////////////////////

	private LoaderManager.LoaderCallbacks<WeijuResult> mMonitorListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

		// All five IDs build the same loader class and differ only by their args; any other ID
		// yields null.
		@Override
		public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
			Loader<WeijuResult> loader = null;

			switch (id) {
			case 322:
			case 328:
			case 323:
			case 324:
			case 325:

				loader = new MonitorDeviceLoader(getActivity(), args);
				break;
			}

			return loader;
		}

		// isLocalCode() is treated as success. A success on 328 ends a user refresh, and a failure
		// on 328 after a user refresh also shows its message in the tip bar.
		private void handleMonitorListLoader(MonitorDeviceLoader loader,
				WeijuResult result) {

			if (result.isLocalCode()) {
				if (loader.getId() == 328) {
					mDataRefreshClick = false;
				}
				handleSuccess(loader);
			} else {
				handleErrors(loader.result);
				if (loader.getId() == 328
						&& mDataRefreshClick) {
					mDataRefreshClick = false;

					mNewMsgTipBar.setError(result.getMessage());
				}
			}
		}

		private void handleErrors(WeijuResult result) {
			// The error toast appears only when debug reporting is on.
			if (Constants.isDebugReporting()) {
				ToastUtility.showToast(getActivity(), result.getMessage());
			}
		}

		private void handleSuccess(MonitorDeviceLoader loader) {
			// Replaces rather than merges: the list is emptied first, and a null ipcDevices leaves
			// it empty.
			mListAll.clear();
			if (loader.ipcDevices != null) {
				mListAll.addAll(loader.ipcDevices);
			}

			mAllAdapter.notifyDataSetChanged();
			if (mListAll.size() > 0) {
				showEmptyView(false);
				mFooterView.setVisibility(View.GONE);
			} else {

				showEmptyView(true);
				// An empty result from 322 falls back to a fresh load through 328, while an empty
				// result from 328 stops here, so the fallback cannot repeat itself.
				if (loader.getId() == 322) {
					createNewestDataLoader(0, 0, false);
				}
			}

			// The guide is only considered when there is at least one row for it to measure.
			if (!mListAll.isEmpty()) {
				checkForGuide();
			}
		}

		@Override
		public void onLoaderReset(Loader<WeijuResult> loader) {

		}

		@Override
		public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
			// Results can arrive after the fragment has been detached; then nothing is done.
			if (getActivity() == null) {
				return;
			}
			// Destroying the loader on delivery makes the next initLoader with this ID build a new
			// loader and load again, instead of reusing this one and delivering its old result.
			getActivity().getLoaderManager().destroyLoader(loader.getId());
			switch (loader.getId()) {
			case 322:
			case 328:
			case 323:
			case 324:
			case 325:
				// Only 328 is driven by pull-to-refresh, so only it stops the refresh indicator,
				// before its result is handled.
				if (loader.getId() == 328) {
					onRefreshComplete(0);
				}
				handleMonitorListLoader((MonitorDeviceLoader) loader, result);
				break;
			}
		}
	};

	/**
	 * The argument is not read; the refresh indicator is stopped whatever the outcome.
	 */
	private void onRefreshComplete(int result) {
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Showing also hides the footer and resets the empty image and text each time; hiding only
	 * hides the empty view.
	 */
	private void showEmptyView(boolean isShow) {
		if (isShow) {

			mEmptyView.setVisibility(View.VISIBLE);
			((ImageView) mEmptyView.findViewById(R.id.emptyTipImageView))
					.setImageResource(R.drawable.ic_monitor_empty);
			((TextView) mEmptyView.findViewById(R.id.emptyTipTextView))
					.setText(R.string.security_monitor_empty_tip);
			mFooterView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}

	}

	/**
	 * True when the list has not been created yet (before onActivityCreated) or holds no devices.
	 */
	public boolean isEmpty() {
		if (mListAll == null) {
			return true;
		}

		return (mListAll.size() > 0) ? false : true;
	}

	/**
	 * Every call in this class passes 0, 0, false. The loader is destroyed first because
	 * initLoader would otherwise reuse an existing 328 rather than start a new load.
	 */
	public void createNewestDataLoader(int beginId, int cursor,
			boolean isInCommonUse) {
		if (getActivity() == null) {
			return;
		}
		getActivity().getLoaderManager().destroyLoader(328);

		Bundle args = new Bundle();
		args.putInt("extra.begin.id", beginId);
		args.putInt("extra.cursor", cursor);
		args.putBoolean("extra.monitor.is.incommonuse",
				isInCommonUse);
		getActivity().getLoaderManager().initLoader(
				328, args,
				mMonitorListLoaderCallbacks);
	}

	/**
	 * Starts loader 323 with the device ID and current view code; its reply goes through
	 * handleMonitorListLoader, so on success the list is replaced by whatever the loader returns.
	 */
	protected void createSetInCommonUseLoader(long deviceID) {
		if (getActivity() == null) {
			return;
		}
		getActivity().getLoaderManager().destroyLoader(323);
		Bundle args = new Bundle();
		args.putLong("extra.monitor.id", deviceID);
		args.putInt("extra.monitor.view", mCurrentView);
		getActivity()
				.getLoaderManager()
				.initLoader(323,
						args, mMonitorListLoaderCallbacks);
	}

	/**
	 * Same flow as createSetInCommonUseLoader, with loader 324 to remove the common-use mark.
	 */
	protected void createCancelInCommonUseLoader(long deviceID) {
		if (getActivity() == null) {
			return;
		}
		getActivity()
				.getLoaderManager()
				.destroyLoader(324);
		Bundle args = new Bundle();
		args.putLong("extra.monitor.id", deviceID);
		args.putInt("extra.monitor.view", mCurrentView);
		getActivity()
				.getLoaderManager()
				.initLoader(
						324,
						args, mMonitorListLoaderCallbacks);
	}


	/**
	 * Dialog callback: type 86 runs the device lookup with ID 0; other types are ignored.
	 */
	@Override
	public void callback(View v, int type, Object obj) {
		switch (type) {
		case 86:
			startFullscreenActivity(0);
			break;
		default:
			break;
		}
	}

}
