/*
 * Lists the members of the apartment family in a pull-to-refresh list. onCreate builds the views
 * and then starts an ApartmentLoader with an empty bundle under id 3883. If that load returns no
 * families, a second load under id 3882 is started, carrying the active user's id; pulling to
 * refresh also starts it. Results from both loads pass through updateDatas, which refills
 * mFamilys, the list the adapter was built with. The 3882 path also ends the refresh animation and
 * may show the result's message as a toast.
 */
package com.calterio.weiju.ui.apartment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ApartmentLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshAdapterViewBase;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshBase;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshListView;
import com.calterio.weiju.utils.ToastUtility;

import java.util.ArrayList;
import java.util.List;

public class ApartmentFamilyActivity extends BaseActivity{
	private List<ApartmentFamily> mFamilys;
	private ListView mListView;
	protected  View mEmptyView;
	private ApartmentFamilyAdapter mAdapter;
	/**
	 * Pull-to-refresh wrapper; mListView is the list inside it.
	 */
	private PullToRefreshAdapterViewBase<ListView> mPullToRefreshBase;
	
	private void addContentView(){
		ViewGroup emptyContainer = (ViewGroup)findViewById(R.id.emptyContainer);
		
		LayoutInflater inflater = getLayoutInflater();
		// The parent is passed only for layout parameters; the view is attached at the end of this
		// method.
		View view = inflater.inflate(R.layout.apartment_familylist_activity, emptyContainer,false);
		
		mPullToRefreshBase = (PullToRefreshListView) view.findViewById(R.id.apartment_familylist_listview);
		mListView = mPullToRefreshBase.getRefreshableView();	
		mEmptyView = view.findViewById(R.id.apartment_familylist_emptyview);
		((ImageView)mEmptyView.findViewById(R.id.emptyTipImageView)).setImageResource(R.drawable.ic_call_empty);
		((TextView)mEmptyView.findViewById(R.id.emptyTipTextView)).setText(R.string.apartment_invite_family_empty_tip);
		mListView.setBackgroundResource(R.drawable.bg_general_light);
		// The empty view with its icon and tip shows while the adapter has no rows.
		mListView.setEmptyView(mEmptyView);
		mPullToRefreshBase.setOnRefreshListener(mListViewOnRefreshListener); 
		mListView.setDividerHeight(1);
		
		// Created before the adapter so both share one list.
		mFamilys = new ArrayList<ApartmentFamily>();
		mAdapter = new ApartmentFamilyAdapter(this, mFamilys);
		mListView.setAdapter(mAdapter);
		
		emptyContainer.addView(view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.apartment_invite_family_title);
		
		addContentView();
		
		// Started after addContentView because the callbacks use mAdapter and mPullToRefreshBase.
		apartmentFamilyLocal();
	}
	
	private PullToRefreshBase.OnRefreshListener<ListView> mListViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			apartmentFamilyServer();
		}
	};
	
	private LoaderManager.LoaderCallbacks<WeijuResult> mApartmentLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

		@Override
		public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
			return new ApartmentLoader(ApartmentFamilyActivity.this, args);
		}


		@Override
		public void onLoadFinished(Loader<WeijuResult> loader,
				WeijuResult weijuResult) {
			getLoaderManager().destroyLoader(loader.getId());
			final int id = loader.getId();
			ApartmentLoader apartmentLoader = (ApartmentLoader) loader;
			
			if (3883 == id){
				List<ApartmentFamily> families = apartmentLoader.families;
				// A null or empty result from the 3883 load falls through to the 3882 request
				// instead of leaving the list empty.
				if((families == null) ||  families.isEmpty()){
					apartmentFamilyServer();
				}else{
					updateDatas(apartmentLoader.families);
				}}
			else if(3882 == id){
				// Ends the refresh animation before anything else, whatever the result.
				mPullToRefreshBase.onRefreshComplete();
				List<ApartmentFamily> families = apartmentLoader.families;
				// An empty result keeps the rows already shown.
				if((families != null) &&  !families.isEmpty()){
					updateDatas(apartmentLoader.families);
				}
				// The message is shown only when isLocalCode is false.
				if(!weijuResult.isLocalCode()){
					ToastUtility.showToast(ApartmentFamilyActivity.this, weijuResult.getMessage());
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<WeijuResult> loader) {

		}

	};
	
	/**
	 * Clears and refills the list, then tells the adapter its data changed.
	 */
	private void updateDatas(List<ApartmentFamily> families){
			if(mFamilys == null){
				mFamilys = new ArrayList<ApartmentFamily>();
			}else{
				mFamilys.clear();
			}
			mFamilys.addAll(families);
			mAdapter.notifyDataSetChanged();
	}
	
	/*
	 * 查询
	 */
	public void apartmentFamilyLocal(){
			// Destroying first makes initLoader create a fresh loader instead of returning an
			// existing one with id 3883.
			getLoaderManager().destroyLoader(3883);
			Bundle bundle = new Bundle();
			getLoaderManager().initLoader(3883, bundle, mApartmentLoaderCallbacks);
	}
	
	/*
	 * 请求服务器
	 */
	public void apartmentFamilyServer(){
		User user = SettingsUtility.getActiveUser(this);
		// With no active user, no request is made, and the refresh animation is stopped so the
		// pull does not keep spinning.
		if(user == null){
			mPullToRefreshBase.onRefreshComplete();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("extra.device.id", user.getUserId());
		getLoaderManager().destroyLoader(3882);
		getLoaderManager().initLoader(3882, bundle, mApartmentLoaderCallbacks);
	}

}
