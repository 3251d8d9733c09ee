/*
 * Shows a staggered grid of photo family records loaded through the platform LoaderManager, and
 * feeds upload progress broadcasts from QiNiuService into the adapter. Loader id 1 fetches the
 * newest data behind a modal progress dialog and reports a new-record count on the tip bar, while
 * id 3 refills the list quietly. Both loads share mList, which the adapter holds by reference, so
 * the handlers clear and refill it in place before notifying. The receiver lives from onCreate to
 * onDestroy, and the first load is posted 100 ms after onActivityCreated, once the adapter exists.
 */
package com.calterio.weiju.ui.discovery.photofamily;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.PhotoFamilyLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.image.ImagePhotoFamilyActivity;
import com.calterio.weiju.ui.localalbum.AlbumSelectedActivity;
import com.calterio.weiju.ui.widget.StaggeredGridView.StaggeredGridView;
import com.calterio.weiju.ui.widget.TopTipBar;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class PhotoFamilyFragment extends Fragment implements View.OnClickListener,
        DialogCallback {
    public static final String TAG = PhotoFamilyFragment.class.getCanonicalName();

    protected View mEmptyView;
    protected TopTipBar mNewMsgTipBar;
    private ImageView mAddImageView;

    private PhotoFamilyAdapter mAdapter;
    private StaggeredGridView mStaggeredGridView;
    private List<PhotoFamilyRecord> mList;
    protected ProgressBar mLoadProgressBar;

    ImageView mCurrentImageView;

    private boolean mFirstStart = true;

    private BroadcastReceiver mUIReceiver;

    /**
     * One callbacks object serves both loader ids; onLoadFinished picks the handler by loader id.
     */
    LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        // Dismisses progress 1, which onCreateLoader showed for this id. On success the list is
        // replaced with loader.familyRecords; on failure the list is left as it was and the tip
        // bar shows the message taken from loader.result, not from the result argument.
        private void handleLoadNewestData(PhotoFamilyLoader loader,
                                          WeijuResult result) {
            ProgressUtility.dismissProgress(1);

            if (result.isLocalCode()) {
                mList.clear();
                mList.addAll(loader.familyRecords);

                notifyDataSetChanged();
                mNewMsgTipBar.setNewCount(loader.newRecordCount, TAG, false,
                        TopTipBar.Type.AUTO);
            } else {
                mNewMsgTipBar.setError(loader.result.getMessage());
            }
        }

        // Unlike the newest-data path, a failure here shows nothing and keeps the current list.
        private void handleLoadOldData(PhotoFamilyLoader loader,
                                       WeijuResult result) {
            if (result.isLocalCode()) {
                mList.clear();
                mList.addAll(loader.familyRecords);
                notifyDataSetChanged();
            }
        }

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // Only the id 1 load shows the blocking progress; id 3 runs without it.
            if (id == 1) {
                ProgressUtility.showProgress(getActivity(), 1);
            }
            return new PhotoFamilyLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {

            // A result that arrives after the fragment is detached is dropped, and in that case
            // the loader is not destroyed.
            if (getActivity() == null) {
                return;
            }
            // Destroying the loader once its result is delivered means the next initLoader with
            // this id builds a new PhotoFamilyLoader instead of handing back the cached result.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            loadDataFinished();
            int nId = loader.getId();
            switch (nId) {
                case 1:
                    handleLoadNewestData((PhotoFamilyLoader) loader, result);
                    break;
                case 3:
                    handleLoadOldData((PhotoFamilyLoader) loader, result);
                    break;
                default:
                    break;
            }

            // The add button is hidden on an empty list because the empty view's try text, tagged
            // 274, offers the same action.
            if (mList.isEmpty()) {
                mAddImageView.setVisibility(View.GONE);
            } else {
                mAddImageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }

    };

    /**
     * The empty view is updated from mList before the adapter redraws.
     */
    private void notifyDataSetChanged() {
        showEmptyView();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs an attached activity, so it is called from onCreate; the same receiver instance must
     * be kept for unregisterReceiver.
     */
    private void registerReceiver() {
        mUIReceiver = new UIBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(QiNiuService.actionAlbumUpdateProgress);
        filter.addAction(QiNiuService.actionAlbumUpdateComplete);
        getActivity().registerReceiver(mUIReceiver, filter);
    }

    private void showEmptyView() {
        if (mList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void unregisterReceiver() {
        getActivity().unregisterReceiver(mUIReceiver);
    }

    /**
     * Action 265 with params "clear" matches the tag that clear() gives to the confirm dialog.
     */
    @Override
    public void callback(View sender, int action, Object params) {
        if (action == 265) {
            if ("clear".equals(params)) {
                createClearDataLoader();
            }
        }
    }

    /**
     * Does nothing when the list is empty; a titleId of zero or less falls back to the default
     * confirm-clear string.
     */
    public void clear(int titleId) {
        if (mList.size() == 0) {
            return;
        }

        int titleResId = (titleId > 0) ? titleId : R.string.common_confirm_clear;

        ConfirmDialog dialog = Utility.createConfirmDialog(
                getActivity(),
                getString(titleResId),
                "clear");
        dialog.setCallback(this);
        dialog.show();
    }

    protected void createClearDataLoader() {
        if (!isAdded()) {
            return;
        }
    }

    protected void dismissProgress() {
        ProgressUtility.dismissProgress();
    }

    /**
     * Hides the inline progress bar shown in onCreateView; INVISIBLE keeps its layout space.
     */
    protected void loadDataFinished() {
        mLoadProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * initLoader reuses an existing loader with the same id, so destroying id 1 first forces a
     * fresh load on every call.
     */
    public void loadNewData() {
        if (getActivity() == null) {
            return;
        }

        getActivity().getLoaderManager().destroyLoader(1);

        Bundle args = new Bundle();
        getActivity()
                .getLoaderManager()
                .initLoader(1, args,
                        mDataListLoaderCallbacks);
    }

    /**
     * Same destroy-then-init pattern as loadNewData, with id 3 so no progress dialog or tip bar
     * count is shown.
     */
    public void loadOldData() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(3);
        Bundle args = new Bundle();
        getActivity().getLoaderManager().initLoader(3,
                args, mDataListLoaderCallbacks);
    }

    /**
     * Opens the photo viewer for the given record id, starting at offset 0.
     */
    public void loadPaths(long id) {

        ELOG.logError(TAG, "loadPaths id = " + id);

        Intent newIntent = new Intent(getActivity(),
                ImagePhotoFamilyActivity.class);
        newIntent.putExtra("com.cynonex.weiju.id", id);
        newIntent.putExtra("com.cynonex.weiju.offset", 0);
        startActivity(newIntent);
    }


    @Override
    public void onActivityCreated(Bundle args) {
        super.onActivityCreated(args);
        // The list and adapter are created here, after onCreateView has found the grid, so no load
        // may start before this point.
        mList = new ArrayList<>();
        mAdapter = new PhotoFamilyAdapter(getActivity(), mList, mRefreshListener, mAlbumListener);
        mStaggeredGridView.setAdapter(mAdapter);
        mStaggeredGridView.setSelector(com.zxinglib.R.color.transparent);
        // The delay lets the grid attach first. mFirstStart makes only the first run of this
        // fragment instance use the newest-data load; later recreations of the view, such as a
        // return from the back stack, reload quietly with id 3.
        mStaggeredGridView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (mFirstStart) {
                    mFirstStart = false;
                    loadNewData();
                } else {
                    loadOldData();
                }
            }
        }, 100);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener must carry an Integer tag; a view without one would fail
        // on unboxing. 258 is the add button and 274 the empty view's try text.
        int nTag = (Integer) v.getTag();
        switch (nTag) {
            case 258:
            case 274:
                Intent intent = new Intent(getActivity(),
                        AlbumSelectedActivity.class);
                intent.putExtra("upload_command", 1);
                getActivity().startActivity(intent);
                // The custom transition is applied only when animations are enabled.
                if (Constants.isTransitionAnimationEnabled()) {
                    getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_upload_pulltorefresh, null);
        mAddImageView = (ImageView) view.findViewById(R.id.addImageView);
        mStaggeredGridView = (StaggeredGridView) view.findViewById(R.id.staggeredGridView);
        mLoadProgressBar = (ProgressBar) view.findViewById(R.id.loadProgressBar);
        mNewMsgTipBar = (TopTipBar) view
                .findViewById(R.id.tv_unread_new_message_count_tip_bar);

        mAddImageView.setOnClickListener(this);
        mAddImageView.setTag(258);

        mEmptyView = view.findViewById(R.id.emptyView);
        mEmptyView.setBackgroundDrawable(null);
        // Kept invisible until the first load decides between the empty view and the grid.
        mEmptyView.setVisibility(View.INVISIBLE);

        mLoadProgressBar.setVisibility(View.VISIBLE);
        ImageView emptyIamge = (ImageView) mEmptyView
                .findViewById(R.id.emptyTipImageView);
        emptyIamge.setImageResource(R.drawable.ic_album_empty);
        TextView textView = (TextView) mEmptyView
                .findViewById(R.id.emptyTipTextView);
        textView.setText(R.string.discovery_album_empty_tip);

        TextView tryTextView = (TextView) mEmptyView.findViewById(R.id.tryTextView);
        tryTextView.setText(R.string.discovery_album_try);
        tryTextView.setTag(274);
        tryTextView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The setting works as a one-shot flag: it is reset to false before the reload, so each
        // time it is set it causes only one reload. The cast assumes the stored value is a
        // Boolean.
        if ((Boolean) SettingsUtility.getUiSetting(getActivity(),
                "key.ui.upload.album")) {
            SettingsUtility.saveUiSetting(getActivity(), "key.ui.upload.album",
                    false);
            loadOldData();
        }
    }

    protected void showProgress() {
        final String content = "";
        ProgressUtility.showProgress(getActivity(), 0, content);
    }

    /**
     * Retry button for an upload record, whose tag is the record itself. The task id joins record
     * id and private flag, so record 42 with flag 1 gives "42_1". Status 6 sends cmd 3 and status
     * 5 sends cmd 2; other statuses start the service with no cmd. The button is hidden to stop
     * repeated taps.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            PhotoFamilyRecord record = (PhotoFamilyRecord) v.getTag();

            Intent intent = new Intent(getActivity(), QiNiuService.class);
            intent.putExtra("com.cynonex.weiju.task_id", record.getRecordId() + "_" + record.getIsPrivate());
            intent.putExtra("com.cynonex.weijukey.add.photo", 1);

            if (record.getStatus() == 6) {
                intent.putExtra("com.cynonex.weiju.cmd", 3);
            } else if (record.getStatus() == 5) {
                intent.putExtra("com.cynonex.weiju.cmd", 2);
            }
            v.setVisibility(View.INVISIBLE);
            getActivity().startService(intent);
        }
    };

    /**
     * The record is read from the tag_first key, and the tapped image is remembered in
     * mCurrentImageView after the viewer is started.
     */
    private View.OnClickListener mAlbumListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }

            PhotoFamilyRecord record = (PhotoFamilyRecord) v.getTag(R.id.tag_first);
            loadPaths(record.getRecordId());
            mCurrentImageView = (ImageView) v;
        }
    };

    class UIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(QiNiuService.actionAlbumUpdateProgress)) {
                String taskId = intent.getStringExtra("com.cynonex.weiju.task_id");
                int photoIndex = intent.getIntExtra("com.cynonex.weiju.index", 0);
                int totalCount = intent.getIntExtra("com.cynonex.weiju.count", 1);
                int singlePhotoProgress = intent.getIntExtra("com.cynonex.weiju.progress", 0);
                // Integer arithmetic, traced: index 2, count 4, progress 50 gives 2*100/4 = 50
                // plus 50/4 = 12, so 62. The default count of 1 avoids division by zero when the
                // extra is missing, but an explicit count of 0 would throw.
                int totalProgress = photoIndex * 100 / totalCount + singlePhotoProgress / totalCount;
                mAdapter.setProgerss(taskId, totalProgress);
                mAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals(QiNiuService.actionAlbumUpdateComplete)) {
                intent.getStringExtra("com.cynonex.weiju.task_id");
                // A missing failed extra counts as a failure, and a missing result code defaults
                // to 514.
                boolean failed = intent.getBooleanExtra("com.cynonex.weiju.failed", true);
                int resultCode = intent.getIntExtra("com.cynonex.weiju.result.code",
                        514);
                if (failed) {
                    mNewMsgTipBar.setError(WeijuResult.getMessageForCode(resultCode));
                }
                // Progress is cleared with an empty task id, then the list is reloaded through id
                // 3 so the records show their new status.
                mAdapter.setProgerss("", 0);
                mAdapter.notifyDataSetChanged();
                loadOldData();
            }
        }
    }

}
