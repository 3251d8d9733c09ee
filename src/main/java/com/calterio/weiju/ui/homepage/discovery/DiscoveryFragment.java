/*
 * Shows the home page's discovery menu and runs the action behind each entry. A pull-to-refresh
 * layout, refreshed automatically in onActivityCreated and onResume, restarts a DiscoveryLoader
 * whose menu items fill DiscoveryListAdapter. onItemClick dispatches on the tapped MenuItem's id.
 * Depending on the entry it opens another activity, first asks for runtime permissions through
 * RxPermissions, or starts the password or Bluetooth loader. One shared mLoaderCallbacks object
 * creates and finishes every loader by id. Its results drive the dialogs held in fields, and those
 * dialogs report back through callback(). Each load is started by destroying, then initialising,
 * the loader for its id.
 */
package com.calterio.weiju.ui.homepage.discovery;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfo;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.DiscoveryLoader;
import com.calterio.weiju.loader.lite.BluetoothUnlockLoader;
import com.calterio.weiju.loader.lite.UnlockPasswordLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.adapter.MenuItem;
import com.calterio.weiju.ui.animation.Rotate3dAnimation;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.discovery.appliance.ApplianceListActivity;
import com.calterio.weiju.ui.discovery.elevator.ElevatorListActivity;
import com.calterio.weiju.ui.discovery.face.FaceAddActivity;
import com.calterio.weiju.ui.discovery.invitation.CreatingDialog;
import com.calterio.weiju.ui.discovery.invitation.InvitationListActivity;
import com.calterio.weiju.ui.discovery.invitation.InvitationNewFailedDialog;
import com.calterio.weiju.ui.discovery.invitation.InvitationNewOKDialog;
import com.calterio.weiju.ui.discovery.invitation.InvitationShareEntryDialog;
import com.calterio.weiju.ui.discovery.qrcode.QRCodeListActivity;
import com.calterio.weiju.ui.discovery.tmallelf.TmallElfActivity;
import com.calterio.weiju.ui.homepage.HomepageBaseFragment;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 主界面 - 发现视图
 */
public class DiscoveryFragment extends HomepageBaseFragment implements AdapterView.OnItemClickListener, DialogCallback {
	public final static String TAG = DiscoveryFragment.class.getCanonicalName();

	private DiscoveryListAdapter mAdapter;

	private ListView mListView;

	/**
	 * These hold the most recent dialog instances so that the loader callbacks, callback() and the
	 * rotation helpers can dismiss them or read from them later.
	 */
	private CreatingDialog mCreatingDialog;
	private InvitationShareEntryDialog mShareDialog;
	private InvitationNewOKDialog mNewOKDialog;
	private InvitationNewFailedDialog mNewFailedDialog;

	private SmartRefreshLayout smartRefreshLayout;

	private RxPermissions rxPermissions;
	/**
	 * Collects the subscription of every permission request made in onItemClick, so that onStop
	 * can dispose them and a late grant result cannot start an activity after the fragment has
	 * stopped.
	 */
	private ArrayList<Disposable> rxDisposables = new ArrayList<>();

	/**
	 * The argument bundle is empty; it exists only so the fragment carries arguments like any
	 * other.
	 */
	public static DiscoveryFragment newInstance() {
		DiscoveryFragment fragment = new DiscoveryFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void loadDataAfterLogin() {
		// Runs the base class's post-login work, then reloads the list so that the menu matches
		// the now active user.
		super.loadDataAfterLogin();

		this.loadDiscoveryList();
	}

	/**
	 * 根据是否有登录用户加载发现列表
	 */
	private void loadDiscoveryList() {
		// Loaders live in the host activity's LoaderManager, so nothing can load while the
		// fragment is detached.
		if (getActivity() == null) {
			return;
		}

		// Loader id 514 is used when no user is active and 513 when one is. Both create a
		// DiscoveryLoader and get the same handling in onLoadFinished.
		if (SettingsUtility.getActiveUser(getActivity()) == null) {
			// initLoader on an id that still exists reuses that loader and redelivers its old
			// result without calling onCreateLoader. Destroying it first makes every refresh a
			// fresh load.
			getActivity().getLoaderManager().destroyLoader(514);
			Bundle args = new Bundle();
			getActivity().getLoaderManager().initLoader(514, args, mLoaderCallbacks);
		} else {
			getActivity().getLoaderManager().destroyLoader(513);
			Bundle args = new Bundle();
			getActivity().getLoaderManager().initLoader(513, args, mLoaderCallbacks);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is built in onCreate, before any view exists, so it outlives view
		// recreation; onCreateView attaches it to the ListView.
		this.mAdapter = new DiscoveryListAdapter(getActivity());

		rxPermissions = new RxPermissions(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout holds the refresh container and the list; initPTR must run only after
		// smartRefreshLayout is assigned, because it configures that view.
		View rootView = inflater.inflate(R.layout.homepage_discovery, null);

		smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.layout_refresh);
		this.initPTR();

		mListView = (ListView) rootView.findViewById(R.id.listview);
		View footerView = inflater.inflate(R.layout.homepage_discovery_listview_footer, null);
		// Adding the footer as non-selectable keeps taps on it from reaching onItemClick, which
		// reads a MenuItem tag that only adapter rows carry.
		mListView.addFooterView(footerView, null, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The autoRefresh below fires the OnRefreshListener set in initPTR, which means
		// loadDiscoveryList runs as soon as the activity exists.
		super.onActivityCreated(savedInstanceState);

		// 自动刷新
		this.smartRefreshLayout.autoRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Installs the classic header and routes every pull, manual or from autoRefresh, to
	 * loadDiscoveryList.
	 */
	private void initPTR() {
		smartRefreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(this.getActivity()));
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				loadDiscoveryList();
			}
		});
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
		// The row's MenuItem is the keyed tag that DiscoveryListAdapter.getView stores on each row
		// view.
		MenuItem item = (MenuItem) view.getTag(R.id.tag_first);

		Intent intent = new Intent();
		// Only items with a literal name pass a title extra; items labelled by a string resource
		// send none.
		if (!TextUtils.isEmpty(item.getName())) {
			intent.putExtra("com.cynonex.weiju.title", item.getName());
		}

		final Activity activity = getActivity();

		// Cases that return handle their own navigation. Cases that break only set the target
		// class and share the startActivity call after the switch.
		switch (item.getID()) {
			case DiscoveryListAdapter.MENU_ID_INVITATION:
				// Each entry except the album stops here when the base class's isApartmentEmpty()
				// returns true.
				if (this.isApartmentEmpty()) return;

				// Requests both storage permissions at once. RxPermissions emits a single true
				// only if every one is granted; otherwise the user is sent to the permission
				// screen. The activity is captured in a final local because the consumer runs
				// later.
				Disposable disposable1 = rxPermissions
						.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean aBoolean) throws Exception {
								boolean granted = aBoolean;
								if (granted) {
									Intent intent = new Intent(activity, InvitationListActivity.class);
									activity.startActivity(intent);
								} else {
									ActivityManager.instance().jumpToPermissionActivity();
								}
							}
						});

				// The subscription is kept so that onStop can dispose it.
				rxDisposables.add(disposable1);
				return;
			case DiscoveryListAdapter.MENU_ID_FACE:
				if (this.isApartmentEmpty()) return;
				intent.setClass(getActivity(), FaceAddActivity.class);
				break;
			case DiscoveryListAdapter.MENU_ID_ELEVATOR:
				if (this.isApartmentEmpty()) return;
				intent.setClass(getActivity(), ElevatorListActivity.class);
				break;
			case DiscoveryListAdapter.MENU_ID_APPLIANCE:
				if (this.isApartmentEmpty()) return;
				intent.setClass(getActivity(), ApplianceListActivity.class);
				break;
			case DiscoveryListAdapter.MENU_ID_ALBUM:
				// The album entry only shows a toast and navigates nowhere.
				ToastUtility.showToast(getActivity(), R.string.general_develop);
				return;
			case DiscoveryListAdapter.MENU_ID_PASSWORD:
				if (this.isApartmentEmpty()) return;
				this.createPassword();
				return;
			case DiscoveryListAdapter.MENU_ID_BLE:
				if (this.isApartmentEmpty()) return;

				// Bluetooth unlocking is gated on both location permissions and, once they are
				// granted, goes through loader 562 in unlockBluetooth.
				Disposable disposable2 = rxPermissions
						.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean aBoolean) throws Exception {
								boolean granted = aBoolean;
								if (granted) {
									unlockBluetooth();
								} else {
									ActivityManager.instance().jumpToPermissionActivity();
								}
							}
						});
				rxDisposables.add(disposable2);
				return;
			case DiscoveryListAdapter.MENU_ID_QRCODE:
				if (this.isApartmentEmpty()) return;

				Disposable disposable3 = rxPermissions
						.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean aBoolean) throws Exception {
								boolean granted = aBoolean;
								if (granted) {
									Intent intent = new Intent(activity, QRCodeListActivity.class);
									activity.startActivity(intent);
								} else {
									ActivityManager.instance().jumpToPermissionActivity();
								}
							}
						});

				rxDisposables.add(disposable3);
				return;
			case DiscoveryListAdapter.MENU_ID_TMALL_ELF:
				if (this.isApartmentEmpty()) return;
				intent.setClass(getActivity(), TmallElfActivity.class);
				break;
		}

		// Every case that breaks arrives here with a target class set. The custom enter and exit
		// animations apply only when Constants enables transitions.
		getActivity().startActivity(intent);
		if (Constants.isTransitionAnimationEnabled()) {
			getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
		}
	}

	/**
	 * Starts the password loader 545 with the same destroy-then-init pattern. onCreateLoader shows
	 * the creating dialog, and onLoadFinished replaces it with the OK or the failed dialog.
	 */
	private void createPassword() {
		if (getActivity() == null) {
			return;
		}
		getActivity().getLoaderManager().destroyLoader(545);
		Bundle args = new Bundle();
		getActivity().getLoaderManager().initLoader(545, args, mLoaderCallbacks);
	}

	/**
	 * Setting the callback to this fragment routes the dialog's button actions to callback(). The
	 * password info is stored on the dialog for display and for sharing.
	 */
	private void showOkDialog(UnlockPasswordInfo passwordInfo) {
		mNewOKDialog = new InvitationNewOKDialog();
		mNewOKDialog.setOnItemClickListener(null);
		mNewOKDialog.setCallback(this);
		mNewOKDialog.setUnlockPasswordInfo(passwordInfo);
		mNewOKDialog.show(this.getChildFragmentManager(), InvitationNewOKDialog.TAG);
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void onResume() {
		super.onResume();

		// 自动刷新
		this.smartRefreshLayout.autoRefresh();
	}

	@Override
	public void onStop() {
		// Disposing stops any pending permission result from reaching its consumer after the
		// fragment stops.
		for (Disposable disposable : rxDisposables) {
			disposable.dispose();
		}
		super.onStop();
	}

	/**
	 * A single callbacks object serves all four loader ids, so every new loader id needs a branch
	 * in both onCreateLoader and onLoadFinished.
	 */
	private LoaderManager.LoaderCallbacks<WeijuResult> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
		@Override
		public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
			// Creation has UI side effects: id 545 shows CreatingDialog and id 562 shows the
			// progress indicator keyed 562, and onLoadFinished removes each. Any other id yields
			// null.
			if (id == 513 || id == 514) {
				return new DiscoveryLoader(getActivity(), args);
			} else if (id == 545) {
				mCreatingDialog = new CreatingDialog();
				mCreatingDialog.show(getChildFragmentManager(), CreatingDialog.TAG);
				return new UnlockPasswordLoader(getActivity(), args);
			} else if (id == 562) {
				ProgressUtility.showProgress(getActivity(), 562);
				return new BluetoothUnlockLoader(getActivity(), args);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
			// Destroying the finished loader stops its result from being redelivered and makes the
			// next initLoader with this id create a new loader.
			getActivity().getLoaderManager().destroyLoader(loader.getId());
			int loaderID = loader.getId();
			if (loaderID == 513 || loaderID == 514) {

				// The refresh indicator stops whatever the outcome.
				smartRefreshLayout.finishRefresh();

				DiscoveryLoader discoverLoader = (DiscoveryLoader) loader;
				// When the loader produced no items, the previous list stays on screen and is
				// simply redrawn.
				if (discoverLoader.menuItems != null) {
					mAdapter.setList(discoverLoader.menuItems);
				}

				mAdapter.notifyDataSetChanged();
			} else if (loaderID == 545) {
				UnlockPasswordLoader passwordLoader = (UnlockPasswordLoader) loader;

				if (mCreatingDialog != null) {
					mCreatingDialog.dismiss();
				}

				if (data.isSuccess()) {
					showOkDialog(passwordLoader.getPasswordInfo());
				} else {
					String errorMessage;
					// Error code 521 shows the app's own failure string; any other failure shows
					// the message from the result.
					if (data.getErrorCode() == 521) {
						errorMessage = getString(R.string.discovery_invitation_new_failed);
					} else {
						errorMessage = data.getErrorMessage();
					}

					Bundle args = new Bundle();
					// The error text travels under the same title key that onItemClick uses.
					args.putString("com.cynonex.weiju.title", errorMessage);
					mNewFailedDialog = InvitationNewFailedDialog.newInstance(args);
					mNewFailedDialog.show(getChildFragmentManager(), InvitationNewFailedDialog.TAG);
					// With the callback set, the failed dialog's actions reach callback(), which
					// acts only on the OK dialog's tag.
					mNewFailedDialog.setCallback(DiscoveryFragment.this);
				}
			} else if (loaderID == 562) {
				// The progress shown in onCreateLoader for id 562 is dismissed before either
				// outcome is reported.
				ProgressUtility.dismissProgress();

				if (data.isSuccess()) {
					ELOG.logInfoMessage("BaseLoader", "isSuccess?");
					ToastUtility.showToast(getActivity(), R.string.discovery_item_ble_successfully);
				} else {
					ToastUtility.showToast(getActivity(), data.getErrorMessage());
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<WeijuResult> loader) {

		}
	};

	/**
	 * Listens for the end of the first rotation half and posts SwapViews to the OK dialog's view,
	 * so the face swap runs in a later message-loop pass rather than inside the animation
	 * callback.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int tag;

		private DisplayNextView(int tag) {
			this.tag = tag;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			mNewOKDialog.getView().post(new SwapViews(tag));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Runs the second rotation half. Tag 259 hides the front face and turns from 270 to 360
	 * degrees; tag 264 shows it and turns from 90 to 0. Both end flat, since 360 and 0 degrees
	 * match.
	 */
	private final class SwapViews implements Runnable {
		private final int tag;

		public SwapViews(int tag) {
			this.tag = tag;
		}

		public void run() {
			int tag = this.tag;
			if (tag == 259) {
				final View frontView = mNewOKDialog.getFrontView();
				float centerX = frontView.getWidth() / 2.0f;
				float centerY = frontView.getHeight() / 2.0f;
				// A view not yet laid out reports zero size, so measure(0, 0), an UNSPECIFIED
				// spec, yields its natural size for the pivot. For example, a 400×300 measurement
				// gives a pivot of (200, 150).
				if (centerX == 0 || centerY == 0) {
					frontView.measure(0, 0);
					centerX = frontView.getMeasuredWidth() / 2.0f;
					centerY = frontView.getMeasuredHeight() / 2.0f;
				}

				boolean visibleFace = false;
				mNewOKDialog.setVisibleFace(visibleFace);

				Animation rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 450.0f, false);
				rotation.setDuration(300);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());

				mNewOKDialog.getView().startAnimation(rotation);
			} else if (tag == 264) {
				final View backView = mNewOKDialog.getBackView();
				float centerX = backView.getWidth() / 2.0f;
				float centerY = backView.getHeight() / 2.0f;
				if (centerX == 0 || centerY == 0) {
					backView.measure(0, 0);
					centerX = backView.getMeasuredWidth() / 2.0f;
					centerY = backView.getMeasuredHeight() / 2.0f;
				}

				boolean visibleFace = true;
				mNewOKDialog.setVisibleFace(visibleFace);

				Animation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 450.0f, false);
				rotation.setDuration(300);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());

				mNewOKDialog.getView().startAnimation(rotation);
			}
		}
	}

	/**
	 * Runs the first rotation half around the dialog view's centre, with acceleration and the
	 * reverse flag set. For example, applyRotation(264, 0, 90) would turn the view edge-on, and
	 * SwapViews(264) would then turn it back from 90 to 0 with the face visible.
	 */
	private void applyRotation(int tag, float start, float end) {
		ELOG.logInfo(TAG, "applyRotation tag " + tag);
		View view = mNewOKDialog.getView();
		float centerX = view.getWidth() / 2.0f;
		float centerY = view.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 450.0f, true);
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(tag));

		view.startAnimation(rotation);
	}

	@Override
	public void callback(View view, int opcode, Object tag) {
		ELOG.logInfoMessage("InvitationNewOKDialog", "hello");
		switch (opcode) {
			case 264:
				if (InvitationNewOKDialog.TAG.equals(tag)) {
					mNewOKDialog.dismiss();
				}
				break;
			case 259:
				if (InvitationNewOKDialog.TAG.equals(tag)) {
					mNewOKDialog.dismiss();

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					// The password is inserted into the share_password_content template and sent
					// as plain text through a system chooser.
					intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_password_content),
							mNewOKDialog.getUnlockPasswordInfo().getPassword()));
					startActivity(Intent.createChooser(intent, "动态密码"));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 蓝牙开锁
	 */
	private void unlockBluetooth() {
		// Starts the Bluetooth unlock loader 562 with the same destroy-then-init pattern; its
		// result appears only as a toast.
		if (getActivity() == null) {
			return;
		}
		getActivity().getLoaderManager().destroyLoader(562);
		Bundle args = new Bundle();
		getActivity().getLoaderManager().initLoader(562, args, mLoaderCallbacks);
	}
}
