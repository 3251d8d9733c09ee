/*
 * Shows the user's invitations in a grid and drives four loaders on the activity's LoaderManager,
 * all sharing one callbacks object: id 337 loads the newest list, 338 reloads on resume and falls
 * back to 337 when it returns nothing, 339 creates an invitation and 340 deletes one. Each request
 * destroys its id before starting and again when it finishes, and onLoadFinished dispatches by id
 * to a handler that edits mList in place and refreshes the adapter. Creation shows a progress
 * dialog, then either a success dialog that can share the audio URL or a failure dialog whose
 * retry reruns creation.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.guide.InvitationGuideActivity;
import com.calterio.weiju.loader.lite.InvitationWaveLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.animation.Rotate3dAnimation;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class InvitationListFragment extends Fragment implements DialogCallback, View.OnClickListener {
	public static final String TAG = InvitationListFragment.class.getCanonicalName();
	private GridView mGridView;
	/**
	 * Backs the adapter and is indexed directly by grid position, so position 0, the create entry,
	 * is an element of this list too; every handler edits this same instance, which the adapter
	 * built in initData keeps.
	 */
	private List<Invitation> mList;
	private InvitationListAdapter mAdapter;

	/**
	 * Shown only when loader 339 is created and dismissed in handleAddData when that result
	 * arrives.
	 */
	private CreatingDialog mCreatingDialog;

	/**
	 * Set by showOkDialog; the rotation helpers and callback cases 259 and 264 use it, so they
	 * rely on a success dialog having been shown first.
	 */
	private InvitationNewOKDialog mNewOKDialog;
	private InvitationNewFailedDialog mNewFailedDialog;

	private InvitationShareEntryDialog mShareDialog;

	/**
	 * Limits the guide activity to one launch per fragment instance, even in the mode that would
	 * show it on every load.
	 */
	private boolean mGuideShown;

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 starts the creation loader instead of sharing anything.
			if (position == 0) {
				createAddDataLoader();
			} else {
				Invitation invitation = mList.get(position);
				// An expired invitation is not shared; only a toast is shown.
				if (DateUtility.isNotExpired(invitation.getExpiredTime()) == false) {
					ToastUtility.showToast2(getActivity(), R.string.discovery_invitation_expired);
					return;
				}

				// Shares the invitation's audio URL as plain text through the system chooser, the
				// same way callback case 259 does.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, invitation.getAudioUrl());
				intent = Intent.createChooser(intent, "声波邀请");
				startActivity(intent);
			}
		}
	};

	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		// The invitation is handed to the confirm dialog as its data and comes back in the
		// callback, so the delete request targets the item that was long-pressed.
		private void showDeleteDialog(Invitation invitation) {
			ConfirmDialog deleteDialog = Utility.createConfirmDialog(getActivity(), getString(R.string.common_confirm_clear_invitation),
					invitation);
			deleteDialog.setCallback(new DialogCallback() {

				@Override
				public void callback(View view, int callbackId, Object data) {
					// Only callback id 265 deletes; any other id leaves the list as it is.
					if (callbackId == 265) {
						Invitation invitation = (Invitation) data;
						if (invitation == null) {
							return;
						}

						// Destroying first makes initLoader build a new loader with these args
						// instead of reusing one still held under id 340.
						getActivity().getLoaderManager().destroyLoader(340);
						Bundle args = new Bundle();
						// The id is cast to int for the bundle; handleDeleteData later compares
						// loader.invitationId with each list entry to find the row to drop.
						args.putInt("extra.invitation.id", (int) invitation.getInvitationId());
						getActivity().getLoaderManager().initLoader(340, args,
								mInvitationLoaderCallbacks);
					}
				}

			});

			deleteDialog.show();
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0) {
				// the first item is the "create" entry, nothing to delete
				return false;
			} else {
				showDeleteDialog(mList.get(position));
			}

			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	};

	private LoaderManager.LoaderCallbacks<WeijuResult> mInvitationLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

		@Override
		public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
			// Only creation shows the progress dialog; the other ids build the same loader type
			// and differ only in their args, and an unknown id returns null.
			if (id == 339) {
				mCreatingDialog = new CreatingDialog();
				mCreatingDialog.show(getChildFragmentManager(), CreatingDialog.TAG);
				return new InvitationWaveLoader(getActivity(), args);
			} else if (id == 338) {
				return new InvitationWaveLoader(getActivity(), args);
			} else if (id == 337) {
				return new InvitationWaveLoader(getActivity(), args);
			} else if (id == 340) {
				return new InvitationWaveLoader(getActivity(), args);
			}

			return null;
		}

		@Override
		public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
			// A result can arrive after the fragment has been detached; then nothing is touched.
			if (getActivity() == null) {
				return;
			}

			// Destroying the finished loader means the next request under this id creates a new
			// loader rather than redelivering this result.
			getActivity().getLoaderManager().destroyLoader(loader.getId());

			switch (loader.getId()) {
				case 337:
					handleLoadNewestData((InvitationWaveLoader) loader, data);
					break;
				case 338:
					handleLoadOldData((InvitationWaveLoader) loader, data);
					break;
				case 339:
					handleAddData((InvitationWaveLoader) loader, data);
					break;
				case 340:
					handleDeleteData((InvitationWaveLoader) loader, data);
					break;
				default:
					break;
			}

			// The guide is considered only once the list holds something.
			if (!mList.isEmpty()) {
				checkForGuide();
			}
		}

		@Override
		public void onLoaderReset(Loader<WeijuResult> loader) {

		}

		// On success the whole list is replaced and the new invitation opens in the success
		// dialog. Otherwise the failure dialog gets a title: code 521 uses the fixed failure
		// string, any other code the result's message; a non-empty title makes that dialog show a
		// single confirm button instead of cancel and retry.
		private void handleAddData(InvitationWaveLoader loader, WeijuResult data) {
			if (mCreatingDialog != null) {
				mCreatingDialog.dismiss();
			}

			if (data.isLocalCode()) {
				mList.clear();
				mList.addAll(loader.invitations);
				mAdapter.notifyDataSetChanged();

				// show ok dialog
				showOkDialog(loader.currentInvitation);
			} else {
				String title = null;
				if (data.getCode() == 521) {
					title = getString(R.string.discovery_invitation_new_failed);
				} else {
					title = data.getMessage();
				}

				Bundle args = new Bundle();
				args.putString("com.cynonex.weiju.title", title);
				mNewFailedDialog = InvitationNewFailedDialog.newInstance(args);
				mNewFailedDialog.show(getChildFragmentManager(), InvitationNewFailedDialog.TAG);
				mNewFailedDialog.setCallback(InvitationListFragment.this);

				handleErrors(data);

				// Code 307 additionally reloads the newest list.
				if (data.getCode() == 307) {
					createNewestDataLoader(0, 0);
				}
			}
		}

		private void handleErrors(WeijuResult result) {
			// Errors are only surfaced, as a toast, when debug reporting is on.
			if (Constants.isDebugReporting()) {
				// INFO: if error, we just show a toast to tell what happened.
				ToastUtility.showToast(getActivity(), result.getMessage());
			}
		}

		// Removes only the first entry whose id matches loader.invitationId and toasts once; a
		// failed result changes nothing beyond the log line.
		private void handleDeleteData(InvitationWaveLoader loader, WeijuResult data) {
			int code = data.getCode();
			ELOG.logInfo(TAG, "code=" + code);
			if (data.isLocalCode()) {
				if (mList != null) {
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getInvitationId() == loader.invitationId) {
							mList.remove(i);
							ToastUtility.showToast(getActivity(), R.string.discovery_general_delete_success);
							break;
						}
					}
				}

				// When a single element remains after the removal it is cleared as well, so the
				// grid falls back to its empty view with the create button.
				if (mList.size() == 1) {
					mList.clear();
				}

				mAdapter.notifyDataSetChanged();
			}
		}

		// Replaces the list on success; otherwise the loader's own result goes to handleErrors.
		private void handleLoadNewestData(InvitationWaveLoader loader, WeijuResult data) {
			if (data.isLocalCode()) {
				mList.clear();
				mList.addAll(loader.invitations);
				mAdapter.notifyDataSetChanged();
			} else {
				handleErrors(loader.result);
			}
		}

		// The list is replaced only on success, but the fallback to loader 337 checks
		// loader.invitations whatever the result code was.
		private void handleLoadOldData(InvitationWaveLoader loader, WeijuResult data) {
			int code = data.getCode();
			ELOG.logInfo(TAG, "code=" + code);

			if (data.isLocalCode()) {
				mList.clear();
				mList.addAll(loader.invitations);
				mAdapter.notifyDataSetChanged();
			}

			// if no local data, load newest data
			if (loader.invitations.size() <= 0) {
				createNewestDataLoader(0, 0);
			}
		}
	};

	/**
	 * Ends the first half of the flip started by applyRotation: it posts SwapViews to the dialog's
	 * view, so the face change and second half run on a later pass of the UI thread's queue.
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

	private final class SwapViews implements Runnable {
		private final int tag;

		public SwapViews(int tag) {
			this.tag = tag;
		}

		public void run() {
			float centerX;
			float centerY;

			// Tag 259 calls setVisibleFace(false) and rotates from 270 to 360 degrees; tag 264
			// calls setVisibleFace(true) and rotates from 90 to 0; any other tag does nothing.
			if (tag == 259) {
				final View frontView = mNewOKDialog.getFrontView();
				centerX = frontView.getWidth() / 2.0f;
				centerY = frontView.getHeight() / 2.0f;
				// Calculate the center if it is not yet available
				if (centerX == 0 || centerY == 0) {
					// A zero size means the view has not been laid out yet; measure(0, 0) uses
					// unspecified specs, so a measured 300 by 200 view gives the center 150, 100.
					frontView.measure(0, 0);
					centerX = frontView.getMeasuredWidth() / 2.0f;
					centerY = frontView.getMeasuredHeight() / 2.0f;
				}

				mNewOKDialog.setVisibleFace(false);

				Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 450.0f, false);
				rotation.setDuration(300);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());

				mNewOKDialog.getView().startAnimation(rotation);
			} else if (tag == 264) {
				final View backView = mNewOKDialog.getBackView();
				centerX = backView.getWidth() / 2.0f;
				centerY = backView.getHeight() / 2.0f;
				// Calculate the center if it is not yet available
				if (centerX == 0 || centerY == 0) {
					backView.measure(0, 0);
					centerX = backView.getMeasuredWidth() / 2.0f;
					centerY = backView.getMeasuredHeight() / 2.0f;
				}

				mNewOKDialog.setVisibleFace(true);

				Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 450.0f, false);
				rotation.setDuration(300);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());

				mNewOKDialog.getView().startAnimation(rotation);
			}
		}
	}

	/**
	 * First half of a flip on the success dialog's view, pivoting on its center; the
	 * DisplayNextView listener then runs SwapViews with the same tag to finish it.
	 */
	private void applyRotation(int tag, float start, float end) {
		ELOG.logInfo(TAG, "applyRotation tag " + tag);
		final View view = mNewOKDialog.getView();
		// Find the center of the container
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter The animation
		// listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 450f, true);
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(tag));

		view.startAnimation(rotation);
	}

	/**
	 * Requires first-entry guide mode; the guide then starts if it has not yet been shown here and
	 * either the stored setting is true or always-shown mode is on.
	 */
	private void checkForGuide() {
		if (Constants.isGuideShownOnFirstEntry()) {
			// first time in
			Boolean isFirst = (Boolean) SettingsUtility.getGuideSetting(getActivity(), "key.invitation.guide.");
			// isGuideAlwaysShown shows the guide every time, not just on first entry.
			if (!mGuideShown && (isFirst || Constants.isGuideAlwaysShown())) {
				mGuideShown = true;
				Intent intent = new Intent(getActivity(), InvitationGuideActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Must run after onCreateView has set mGridView; onActivityCreated calls it just before the
	 * first load, so mList and mAdapter exist before any loader result arrives.
	 */
	private void initData() {
		mList = new ArrayList<Invitation>();
		mAdapter = new InvitationListAdapter(getActivity(), mList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		mGridView.setOnItemLongClickListener(mOnItemLongClickListener);
	}

	/**
	 * Registers this fragment as the dialog's callback, so its button events reach callback(),
	 * which checks the data against the dialog's tag.
	 */
	private void showOkDialog(Invitation invitation) {
		mNewOKDialog = new InvitationNewOKDialog();
		mNewOKDialog.setOnItemClickListener(null);
		mNewOKDialog.setCallback(this);
		mNewOKDialog.setInvitation(invitation);
		mNewOKDialog.show(getChildFragmentManager(), InvitationNewOKDialog.TAG);
	}

	/**
	 * Builds and shows the share entry dialog for one invitation, with this fragment as its
	 * callback.
	 */
	private void showShareDialog(Invitation invitation) {
		ELOG.logInfo(TAG, "show share dialog");
		mShareDialog = new InvitationShareEntryDialog();
		mShareDialog.setOnItemClickListener(null);
		mShareDialog.setCallback(this);
		mShareDialog.setInvitation(invitation);
		mShareDialog.show(getChildFragmentManager(), InvitationShareEntryDialog.TAG);
	}

	/**
	 * Shared by the success and failure dialogs, so each case also checks that data equals the
	 * expected dialog's tag: 259 from the success dialog dismisses it and shares the audio URL,
	 * 264 only dismisses, and 262, the failure dialog's retry button, starts creation again.
	 */
	@Override
	public void callback(View view, int id, Object data) {
		switch (id) {
			case 259:
				if (InvitationNewOKDialog.TAG.equals(data)) {
					mNewOKDialog.dismiss();

					// show system share list ui
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, mNewOKDialog.getmInvitation().getAudioUrl());
					intent = Intent.createChooser(intent, "声波邀请");
					startActivity(intent);
				}
				break;
			case 264:
				if (InvitationNewOKDialog.TAG.equals(data)) {
					mNewOKDialog.dismiss();
				}
				break;
			case 262:
				if (InvitationNewFailedDialog.TAG.equals(data)) {
					createAddDataLoader();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Like the other create methods it returns when detached, then destroys and re-inits its id so
	 * each call issues a fresh request; creation passes empty args.
	 */
	protected void createAddDataLoader() {
		if (getActivity() == null) {
			return;
		}

		getActivity().getLoaderManager().destroyLoader(339);

		Bundle args = new Bundle();
		getActivity().getLoaderManager().initLoader(339, args, mInvitationLoaderCallbacks);
	}

	/**
	 * startId and cursor go into the loader's args; every caller in this file passes 0, 0.
	 */
	protected void createNewestDataLoader(int startId, int cursor) {
		if (getActivity() == null) {
			return;
		}

		getActivity().getLoaderManager().destroyLoader(337);
		Bundle args = new Bundle();
		args.putInt("extra.begin.id", startId);
		args.putInt("extra.cursor", cursor);
		getActivity().getLoaderManager().initLoader(337, args,
				mInvitationLoaderCallbacks);
	}

	protected void createOldDataLoader() {
		if (getActivity() == null) {
			return;
		}

		getActivity().getLoaderManager().destroyLoader(338);

		Bundle args = new Bundle();
		getActivity().getLoaderManager().initLoader(338, args, mInvitationLoaderCallbacks);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();

		createNewestDataLoader(0, 0);
	}

	@Override
	public void onClick(View view) {
		// Only the empty view's button, tagged 274, is registered here, and it starts creation
		// rather than a reload.
		int id = (Integer) view.getTag();

		if (id == 274) {
			createAddDataLoader();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.invitation_gridview, null);
		mGridView = (GridView) view.findViewById(R.id.invitationGridview);

		// add empty view
		View emptyView = view.findViewById(R.id.emptyView);
		emptyView.setBackgroundDrawable(null);
		mGridView.setEmptyView(emptyView);
		ImageView imageView = (ImageView) emptyView.findViewById(R.id.emptyTipImageView);
		imageView.setImageResource(R.drawable.ic_invitation_empty);

		TextView textView = (TextView) emptyView.findViewById(R.id.emptyTipTextView);
		textView.setText(R.string.discovery_invitation_empty_tip);

		TextView retryButton = (TextView) emptyView.findViewById(R.id.tryTextView);
		retryButton.setText(R.string.discovery_invitation_try);
		retryButton.setVisibility(View.VISIBLE);
		// Tag 274 is what onClick checks to recognise this button.
		retryButton.setTag(274);
		retryButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Runs loader 338 on every resume, including the first one right after onActivityCreated
		// started 337; both replace the whole list on success, so whichever finishes later decides
		// its contents.
		createOldDataLoader();
		super.onResume();
	}

}
