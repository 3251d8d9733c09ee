/*
 * A dialog that shows family members in an ApartmentFamilyRing view. build returns one static
 * instance shared by all callers and can fill it with a list. If no list has been stored when
 * onStart runs, an ApartmentLoader under id 3883 is started on the host activity's LoaderManager,
 * and its result goes into updateDatas. updateDatas keeps a copy in mFamilys and passes the data
 * to the ring only while the view exists. onCreateView gives any stored list to a newly inflated
 * ring.
 */
package com.calterio.weiju.ui.apartment;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ApartmentLoader;

import java.util.ArrayList;
import java.util.List;

public class ApartmentFamilyDialog extends DialogFragment {
	public static final String TAG = ApartmentFamilyDialog.class.getCanonicalName();
	public static final int DIALOG_MAX_COUNT = 10;
	/**
	 * Returned by build on every call once created.
	 */
	private static ApartmentFamilyDialog mApartmentFamilyDialog = null;
	private List<ApartmentFamily> mFamilys = null;
	private Dialog mDialog;
	private ApartmentFamilyRing mApartmentFamilyRing;

	private LoaderManager.LoaderCallbacks<WeijuResult> mApartmentLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

		@Override
		public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
			return new ApartmentLoader(getActivity(), args);
		}


		@Override
		public void onLoadFinished(Loader<WeijuResult> loader,
				WeijuResult weijuResult) {
			// Uses the framework LoaderManager of the host activity, because this fragment is the
			// support-library kind; getActivity must be non-null here.
			getActivity().getLoaderManager().destroyLoader(loader.getId());
			final int id = loader.getId();
			ApartmentLoader apartmentLoader = (ApartmentLoader) loader;
			
			if (3883 == id){
				updateDatas(apartmentLoader.families);
			}
		}

		@Override
		public void onLoaderReset(Loader<WeijuResult> loader) {

		}

	};

	/**
	 * Passing null returns the shared instance without touching its stored list.
	 */
	public static ApartmentFamilyDialog build(List<ApartmentFamily> families) {
		if (mApartmentFamilyDialog == null) {
			mApartmentFamilyDialog = new ApartmentFamilyDialog();
		}
		if(families != null){
			mApartmentFamilyDialog.updateDatas(families);
		}
		return mApartmentFamilyDialog;
	}
	
	/*
	 * 查询
	 */
	public void apartmentFamilyLocal(){
			// Needs the fragment to be attached, since getActivity supplies the LoaderManager.
			getActivity().getLoaderManager().destroyLoader(3883);
			Bundle bundle = new Bundle();
			getActivity().getLoaderManager().initLoader(3883, bundle, mApartmentLoaderCallbacks);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style is set before super.onCreateDialog so that the dialog it creates uses it.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
		mDialog = super.onCreateDialog(savedInstanceState);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own background show.
		mDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.bg_transparent);
		return mDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_family_list, container,
				false);
		
		mApartmentFamilyRing = (ApartmentFamilyRing) root.findViewById(R.id.apartmentFamilyRing);
		// A ring inflated after the data arrived gets it here.
		if(mFamilys != null){
			mApartmentFamilyRing.updateDatas(mFamilys);
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the reference means later updateDatas calls change only mFamilys.
		mApartmentFamilyRing = null;
		mDialog = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only loads when no list is stored; a list given through build, even an empty one, skips
		// the load.
		if(mFamilys == null){
			apartmentFamilyLocal();
		}
	}

	/**
	 * mFamilys is cleared and refilled as a copy, while the ring receives the argument list
	 * itself.
	 */
	public void updateDatas(List<ApartmentFamily> families){
		if(mFamilys == null){
			mFamilys = new ArrayList<ApartmentFamily>();
		}else{
			mFamilys.clear();
		}
		mFamilys.addAll(families);
		if(mApartmentFamilyRing != null){
			mApartmentFamilyRing.updateDatas(families);
		}
	}
}
