/*
 * Shows the active account's photo square homepage: a pull-to-zoom list of its records under
 * header counts of groups, photos and likes. onCreateView binds the views and reads the account,
 * and onActivityCreated builds the adapter on a fresh list. The first onStart after that loads
 * without server sync, and ending a pull-zoom gesture loads with it. Both loads use one
 * PhotoSquareLoader under id 466, whose result refills the shared list and the counts. Tapping a
 * thumbnail opens the image viewer for that record.
 */
package com.calterio.weiju.ui.discovery.photosquare;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.PhotoRecord;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.loader.PhotoSquareLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.image.ImagePhotoSquareActivity;
import com.calterio.weiju.utils.QiniuUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoSquareHomepageFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    public static final String TAG = PhotoSquareHomepageFragment.class.getCanonicalName();

    private PullToZoomListViewEx mListView;
    private List<PhotoSquareRecord> mList;
    private PhotoSquareHomepageAdapter mAdapter;
    private ImageView mAccountImageView;
    private TextView mAccountTextView;
    private TextView mGroupCount;
    private TextView mPhotoCount;
    private TextView mLikeCount;
    private Account mAccount;
    private ProgressBar mProgressBar;
    private boolean mFirst = true;


    LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // The progress bar shown here is hidden in onLoadFinished, whatever the finished id.
            if ( id == 466 ) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            return new PhotoSquareLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            if ( getActivity() == null ){
                return;
            }
            // Destroyed after delivery, so the next loadData builds a new loader.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            mProgressBar.setVisibility(View.GONE);
            switch ( loader.getId() ) {
                case 466:
                    handleLoadByGroup((PhotoSquareLoader)loader, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }

        // On success the list and the three counters take the loader's values; a failed result
        // leaves them unchanged.
        private void handleLoadByGroup(PhotoSquareLoader loader, WeijuResult result){
            if (result.isLocalCode()) {
                mList.clear();
                mList.addAll(loader.squareRecords);
                notifyDataSetChanged();
                mGroupCount.setText(""+loader.groupCount);
                mPhotoCount.setText(""+loader.resCount);
                mLikeCount.setText(""+loader.supportCount);
            }
        }
    };

    private PullToZoomBase.OnPullZoomListener mOnPullZoomListener = new PullToZoomBase.OnPullZoomListener() {
        @Override
        public void onPullZooming(int newScrollValue) {
        }

        @Override
        public void onPullZoomEnd() {
            // Releasing a pull-zoom reloads with server sync requested.
            loadData(true);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied.
        View view = inflater.inflate(R.layout.photosquare_homepage, null);
        mListView = (PullToZoomListViewEx)view.findViewById(R.id.listview);
        mAccountImageView = (ImageView)view.findViewById(R.id.accountCircleView);
        mAccountTextView = (TextView)view.findViewById(R.id.accountTextView);
        mGroupCount = (TextView)view.findViewById(R.id.groupCount);
        mPhotoCount = (TextView)view.findViewById(R.id.photoCount);
        mLikeCount = (TextView)view.findViewById(R.id.likeCount);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);

        mListView.setParallax(false);
        mListView.setOnPullZoomListener(mOnPullZoomListener);

        // The account is read once per view creation. loadData and onClick use this copy, while
        // showAccountInfo re-reads it on each start.
        mAccount = SettingsUtility.getActiveAccount(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mFirst limits the automatic load to the first start after initData, which sets it back
        // to true whenever the view is recreated.
        if (mFirst) {
            mFirst = false;
            loadData(false);
        }
        showAccountInfo();

    }

    /**
     * Must run after onCreateView, because it sets the adapter on mListView.
     */
    private void initData(){
        mList = new ArrayList<PhotoSquareRecord>();
        mFirst = true;
        mAdapter = new PhotoSquareHomepageAdapter(getActivity(), mList, this);
        mListView.setAdapter(mAdapter);
    }

    private void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }

    private void showAccountInfo(){
        Account account = SettingsUtility.getActiveAccount(getActivity());
        if (account != null) {
            mAccountTextView.setText(account.getAccNickname());
            ImageLoaderManager.displayImage(
                    QiniuUtil.largeThumbnailUrl(account.getAccPortrait()),
                    mAccountImageView, ImageLoaderManager.ImageCategory.USER);
        }
    }

    public void loadData(boolean syncServer){
        // Nothing is loaded without an attached activity and an active account.
        if ( getActivity() == null || !isAdded() || mAccount == null) {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(466);
        Bundle b = new Bundle();
        b.putString("extra.account.key", mAccount.getAccKey());
        // The account key selects the records, and the boolean asks the loader for server sync.
        b.putBoolean("extra.sync_server", syncServer);
        getActivity().getLoaderManager().initLoader(
                466, b, mDataListLoaderCallbacks);
    }

    @Override
    public void onClick(View v) {
        // The adapter sets the record as the thumbnail's tag; a view with no tag returns early.
        PhotoRecord record = (PhotoSquareRecord)v.getTag();
        if ( record == null ) {
            return;
        }
        if ( mAccount == null ) {
            return;
        }

        Intent intent = new Intent(getActivity(), ImagePhotoSquareActivity.class);
        intent.putExtra("com.cynonex.weiju.id", record.getRecordId());
        intent.putExtra("com.cynonex.weiju.offset", 0);
        intent.putExtra("com.cynonex.weiju.account.key", mAccount.getAccKey());
        startActivity(intent);
    }
}
