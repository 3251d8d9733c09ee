/*
 * Shows the photo square feed as a list with a floating add button, and keeps it in step with
 * uploads and likes. Loads go through the activity's LoaderManager under fixed ids: 1 for the
 * newest records, 3 for older ones, 465 right after the adapter is built, and 259 for a like. Each
 * finished loader is destroyed, so the next request builds a new one. Results are copied into
 * mList, the same list the adapter holds, by clearing and refilling it rather than replacing it. A
 * broadcast receiver, registered in onCreate and removed in onDestroy, turns QiNiuService upload
 * progress and completion into adapter progress and a reload.
 */
package com.calterio.weiju.ui.discovery.photosquare;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynonex.weiju.R;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.PhotoSupportLoader;
import com.calterio.weiju.loader.PhotoSquareLoader;
import com.calterio.weiju.ui.fragment.DataLoaderFragment;
import com.calterio.weiju.ui.image.ImagePhotoSquareActivity;
import com.calterio.weiju.ui.widget.TopTipBar;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshBase;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class PhotoSquareFragment extends DataLoaderFragment implements View.OnClickListener {

    public static final String TAG = PhotoSquareFragment.class.getCanonicalName();

    /**
     * Shared by ids 1, 3 and 465; the id passed in decides whether the blocking progress dialog is
     * shown.
     */
    LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // Only the newest-data load shows the progress dialog, and handleLoadNewestData
            // dismisses it, so the two must stay paired.
            if ( id == 1 ) {
                ProgressUtility.showProgress(getActivity(), 1);
            }
            return new PhotoSquareLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            // A result can arrive after the fragment is detached, when getActivity() returns null
            // and nothing may be touched.
            if ( getActivity() == null ){
                return;
            }
            // Destroying the finished loader makes a later initLoader with the same id build a
            // fresh PhotoSquareLoader instead of redelivering this result. Id 465 reaches the
            // default branch below, so for it this and loadDataFinished are the only effects.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            loadDataFinished();
            // 1 = newest data, 3 = older data; other ids need no handling here
            switch ( loader.getId() ) {
                case 1:
                    handleLoadNewestData((PhotoSquareLoader)loader, data);
                    break;
                case 3:
                    handleLoadOldData((PhotoSquareLoader)loader, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }

        // Ends the pull-to-refresh and dismisses the dialog on both outcomes. On success the list
        // becomes exactly the loader's records and the tip bar shows its new-record count. On
        // failure the list is left unchanged and the error text comes from the loader's own result
        // field.
        private void handleLoadNewestData(PhotoSquareLoader loader, WeijuResult result){
            onRefreshComplete();
            ProgressUtility.dismissProgress(1);
            if (result.isLocalCode()) {
                // Clear then addAll keeps the adapter's reference to mList valid; assigning a new
                // list here would leave the adapter drawing the old one.
                mList.clear();
                mList.addAll(loader.squareRecords);
                notifyDataSetChanged();
                mNewMsgTipBar.setNewCount(loader.newRecordCount, TAG, false, TopTipBar.Type.AUTO);
            } else {
                mNewMsgTipBar.setError(loader.result.getMessage());
            }
        }

        // Same refill as the newest load, but with no refresh, dialog or tip bar handling, and a
        // failed result is dropped silently.
        private void handleLoadOldData(PhotoSquareLoader loader, WeijuResult result){
            if (result.isLocalCode()) {
                mList.clear();
                mList.addAll(loader.squareRecords);
                notifyDataSetChanged();
            }

        }
    };

    private List<PhotoSquareRecord> mList;

    private BroadcastReceiver mUIReceiver;

    private PhotoSquareAdapter mAdapter;

    /**
     * The receiver is registered once per fragment instance here, on the activity attached at that
     * time, and removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The layout from the base class is cast to RelativeLayout below, so its root must stay a
        // RelativeLayout.
        getListview().setDividerHeight(Utility.dpToPx(5));
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.ic_photo_square_add);
        // Tag 258 is the value onClick switches on to open the submit screen.
        imageView.setTag(Integer.valueOf(258));
        imageView.setOnClickListener(this);
        RelativeLayout parent = (RelativeLayout) view;
        int width = getResources().getDimensionPixelSize(R.dimen.photo_add_width);
        int height = getResources().getDimensionPixelSize(R.dimen.photo_add_height);
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.photo_add_margin_bottom);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.bottomMargin = marginBottom;
        // Pinned to the bottom centre of the parent with the dimension-based bottom margin, so it
        // floats over the list.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(imageView, lp);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();

    }

    @Override
    protected void createAdapter(){
        // The full display width is handed to the adapter together with the retry, click and like
        // listeners.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() ;

        mList = new ArrayList<PhotoSquareRecord>();
        mAdapter = new PhotoSquareAdapter(getActivity(), mList, width, mRefreshListener, this, mLikeListener);
        setAdapter(mAdapter);
        setEmptyTip(R.drawable.ic_album_empty, R.string.photosquare_empty_tip);
        // Starts the initial load under id 465 only once the list and adapter exist for its result
        // to fill.
        createAddDataLoader();
    }

    @Override
    protected void createNewDataLoader(Bundle args){
        if ( getActivity() == null ){
            return;
        }

        // Destroying first forces a new loader with the new args; initLoader alone would reuse an
        // existing id-1 loader and ignore them.
        getActivity().getLoaderManager().destroyLoader(1);
        getActivity().getLoaderManager().initLoader(
                1, args, mDataListLoaderCallbacks);
    }

    @Override
    protected void createOldDataLoader(Bundle args){
        if ( getActivity() == null ){
            return;
        }

        // There is no destroy here: a still-running id-3 loader is kept and these args are
        // ignored. onLoadFinished destroys it afterwards, so the next call starts a new one.
        getActivity().getLoaderManager()
                .initLoader(3, args, mDataListLoaderCallbacks);
    }

    @Override
    public PullToRefreshBase.Mode getMode() {
        // The pull-to-refresh gesture is disabled for this list.
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener must carry an Integer tag; a missing tag unboxes null and
        // throws.
        int type = (Integer)v.getTag();

        // 275 = a photo in the list was tapped, 258 = the add button
        switch (type) {

            case 275: {
                // For a photo tap, the record and its offset come from the tag_first and
                // tag_second tags on the tapped view, and both must be set.
                PhotoRecord record = (PhotoSquareRecord)v.getTag(R.id.tag_first);
                int offset = (Integer)v.getTag(R.id.tag_second);
                Intent intent = new Intent(getActivity(), ImagePhotoSquareActivity.class);
                intent.putExtra("com.cynonex.weiju.id", record.getRecordId());
                intent.putExtra("com.cynonex.weiju.offset", offset);
                startActivity(intent);
                break;
            }
            case 258: {
                Intent intent = new Intent(getActivity(), PhotoSquareSubmitActivity.class);
                getActivity().startActivity(intent);
                // The custom animations apply only when transitions are enabled, right after
                // startActivity as overridePendingTransition requires.
                if (Constants.isTransitionAnimationEnabled()) {
                    getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
                }
                break;
            }
            default:
                break;
        }
    }

    private void registerReceiver() {
        mUIReceiver = new UIBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(QiNiuService.actionAlbumUpdateProgress);
        intentFilter.addAction(QiNiuService.actionAlbumUpdateComplete);
        getActivity().registerReceiver(mUIReceiver, intentFilter);
    }

    /**
     * Must only run after registerReceiver; unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    private void unregisterReceiver() {
        getActivity().unregisterReceiver(mUIReceiver);
    }

    /**
     * Receives QiNiuService upload broadcasts on the main thread and drives the adapter's per-task
     * progress display.
     */
    class UIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent.getAction().equals(QiNiuService.actionAlbumUpdateProgress)) {
                String taskId = intent.getStringExtra("com.cynonex.weiju.task_id");
                // Missing extras default to index 0, count 1 and progress 0, so a bare update
                // reads as 0 percent and never divides by zero.
                int index = intent.getIntExtra("com.cynonex.weiju.index", 0);
                int count = intent.getIntExtra("com.cynonex.weiju.count", 1);
                int progress = intent.getIntExtra("com.cynonex.weiju.progress", 0);
                // overall percentage across all files of the upload task
                int valueProgress = index * 100 / count + progress / count;
                // Worked example: index 1 of count 4 at progress 50 gives 1*100/4 = 25 plus 50/4 =
                // 12, so 37, since integer division drops the fractions.
                mAdapter.setProgerss(taskId, valueProgress);
                mAdapter.notifyDataSetChanged();

            } else if (intent.getAction().equals(QiNiuService.actionAlbumUpdateComplete)) {
                intent.getStringExtra("com.cynonex.weiju.task_id");
                // failed defaults to true and the code defaults to 514 when the extras are absent,
                // so a bare completion broadcast is reported as an error.
                boolean failed = intent.getBooleanExtra("com.cynonex.weiju.failed", true);
                int resultCode = intent.getIntExtra(
                        "com.cynonex.weiju.result.code", 514);
                if ( failed ) {
                    mNewMsgTipBar.setError(WeijuResult.getMessageForCode(resultCode));
                }
                // An empty task id with 0 clears the upload progress in the adapter before the
                // list is reloaded through loadOldData.
                mAdapter.setProgerss("", 0);
                mAdapter.notifyDataSetChanged();
                loadOldData();
            }
        }
    }

    /**
     * Retry handler for a record whose upload did not finish; it restarts the QiNiuService task
     * for that record.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( v == null ){
                return;
            }
            PhotoSquareRecord photoSquareRecord = (PhotoSquareRecord)v.getTag(R.id.tag_first);
            Intent serviceIntent = new Intent(getActivity(), QiNiuService.class);
            // The task id joins the record id and its privacy flag with an underscore.
            String taskId = photoSquareRecord.getRecordId() + "_" + photoSquareRecord.getIsPrivate();
            serviceIntent.putExtra("com.cynonex.weiju.task_id", taskId);
            serviceIntent.putExtra("com.cynonex.weijukey.add.photo", 2);
            // Status 6 sends command 3 and status 5 sends command 2; any other status starts the
            // service with no command extra.
            if ( photoSquareRecord.getStatus() == 6 ) {
                serviceIntent.putExtra("com.cynonex.weiju.cmd", 3);
            } else if ( photoSquareRecord.getStatus() == 5 ) {
                serviceIntent.putExtra("com.cynonex.weiju.cmd", 2);
            }
            // Hides the tapped retry button before the service is started.
            v.setVisibility(View.INVISIBLE);
            getActivity().startService(serviceIntent);
        }
    };

    /**
     * Like handler that updates the record first and then sends the request.
     */
    private View.OnClickListener mLikeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( v == null ){
                return;
            }
            PhotoSquareRecord photoSquareRecord = (PhotoSquareRecord)v.getTag(R.id.tag_first);
            // Only records in status 1 that are not liked yet can be liked; repeated taps return
            // here.
            if ( photoSquareRecord.getStatus() != 1
                    || photoSquareRecord.isLike() ) {
                return;
            }

            // The liked flag and support count change locally before the server reply, so the list
            // shows the like at once.
            photoSquareRecord.setLike(true);
            photoSquareRecord.setSupports(photoSquareRecord.getSupports() + 1);
            notifyDataSetChanged();
            createLikeDataLoader(photoSquareRecord);
        }
    };

    /**
     * Sends the like request for the record's group. The isLike check makes it a no-op unless the
     * like listener already set the flag.
     */
    private void createLikeDataLoader(PhotoSquareRecord record){
        if (getActivity() == null || record == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("extra.group", record.getGroupId());
        if ( record.isLike() ){
            // Destroy then init gives each like a fresh PhotoSupportLoader with this group id.
            getActivity().getLoaderManager()
                    .destroyLoader(259);
            getActivity().getLoaderManager()
                    .initLoader(259, args, mPhotoSquareLoaderCallbacks);
        }
    }

    /**
     * Initial list load with empty args under id 465; destroying first discards any earlier loader
     * of that id.
     */
    private void createAddDataLoader(){
        if ( getActivity() == null ){
            return;
        }

        Bundle args = new Bundle();
        getActivity().getLoaderManager().destroyLoader(465);
        getActivity().getLoaderManager().initLoader(465, args, mDataListLoaderCallbacks);
    }

    private void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks for the like request; any id builds a PhotoSupportLoader from the args passed in.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mPhotoSquareLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            return new PhotoSupportLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult weijuResult) {
            if ( getActivity() == null ){
                return;
            }

            getActivity().getLoaderManager().destroyLoader(loader.getId());
            loadDataFinished();
            switch ( loader.getId() ) {
                case 259:
                    // On failure only a toast is shown. The like flag and count set in
                    // mLikeListener are left as they are, and the list is redrawn.
                    if ( !weijuResult.isLocalCode() ) {
                        ToastUtility.showToast(getActivity(), weijuResult.getMessage());
                    }
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };
}
