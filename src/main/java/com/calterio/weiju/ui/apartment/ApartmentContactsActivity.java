/*
 * Shows the phone's contacts in a list with a letter index strip, and returns the picked contact's
 * name and normalized number to the calling screen. initData uses mListView and mIndexScroller, so
 * initView must already have run when onCreate calls it. loadData starts a ContactsLoader under id
 * 3. When it finishes, its contacts are copied into mContactsInfos, the list the adapter reads,
 * and its letterIndex map goes to the adapter as section offsets. A click checks the number and
 * either sets RESULT_OK with the two extras and leaves, or shows an error toast.
 */
package com.calterio.weiju.ui.apartment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.ContactsLoader;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.widget.indexscoller.IndexScroller;
import com.calterio.weiju.utils.ContactsUtillity.ContactsInfo;
import com.calterio.weiju.utils.PhoneNumberUtility;
import com.calterio.weiju.utils.ToastUtility;

import java.util.ArrayList;
import java.util.List;

public class ApartmentContactsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Side letter strip; initData hands it the adapter so it can ask for section positions.
	 */
	protected IndexScroller mIndexScroller;
	public static final String EXTRA_PHONE_NAME = "phone_name";
	public static final String EXTRA_PHONE_NUMBER = "phone_number";
	private ListView mListView;
	private ApartmentContactsAdapter mAdapter;
	/**
	 * The same list object is held by mAdapter, so it is refilled in place rather than replaced.
	 */
	private List<ContactsInfo> mContactsInfos;

	/**
	 * Puts the index strip in the same container as the list and turns off the built-in fast
	 * scroll that initView enabled, so only this strip is used.
	 */
	private void addIndexScroll(ViewGroup parent) {
		int indexsroll_width = getResources().getDimensionPixelSize(
				R.dimen.indexsroll_width_for_name);
		mIndexScroller = new IndexScroller(this, mListView, indexsroll_width);
		parent.addView(mIndexScroller);
		mListView.setFastScrollEnabled(false);
		int paddingTB = getResources().getDimensionPixelSize(
				R.dimen.general_padding);
	}

	private void initData() {
		setTitle(R.string.apartment_invite_phone_contacts_title);
		mContactsInfos = new ArrayList<ContactsInfo>();
		mAdapter = new ApartmentContactsAdapter(this, mContactsInfos);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mIndexScroller.setAdapter(mAdapter);
		// The list stays empty until the loader delivers its result.
		loadData();
	}

	@Override
	protected void initView() {
		super.initView();
		// The listview id is looked up on the activity, so it is found only after this layout is
		// added to emptyContainer.
		View contentView = getLayoutInflater().inflate(
				R.layout.general_listview, null);
		ViewGroup emptyContainer = (ViewGroup) findViewById(R.id.emptyContainer);
        emptyContainer.addView(contentView);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setFastScrollEnabled(true);
		// Needs mListView, so it must come after the lookup above.
		addIndexScroll(emptyContainer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private LoaderManager.LoaderCallbacks<WeijuResult> mDataLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

		@Override
		public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
			return new ContactsLoader(ApartmentContactsActivity.this, args);
		}

		private void handleDataLoder(ContactsLoader loader) {
			mContactsInfos.clear();
			mContactsInfos.addAll(loader.contacts);
			mAdapter.setSectionsOffset(loader.letterIndex);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onLoadFinished(Loader<WeijuResult> loader,
				WeijuResult weijuResult) {
			// Dropping the finished loader stops it from delivering again; the id is still read
			// from the loader object afterwards.
			getLoaderManager().destroyLoader(loader.getId());
			final int id = loader.getId();
			if (3 == id) {
				ContactsLoader dataLoader = (ContactsLoader) loader;
				handleDataLoder(dataLoader);
			}
		}

		@Override
		public void onLoaderReset(Loader<WeijuResult> loader) {

		}

	};

	private void loadData() {
		// initLoader would reuse an existing loader with id 3, so the old one is destroyed first
		// to force a fresh load.
		getLoaderManager().destroyLoader(3);
		Bundle bundle = new Bundle();
		getLoaderManager().initLoader(3,
				bundle, mDataLoaderCallbacks);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
		// Positions past the end of mContactsInfos are ignored.
		if (index >= mContactsInfos.size())
			return;

		ContactsInfo item = mContactsInfos.get(index);
		String phone = item.getNumber();
		// The normalized form is both the one checked and the one returned to the caller.
		phone = PhoneNumberUtility.normalizePhoneNumber(phone);
		if (PhoneNumberUtility.isValidPhoneNumber(phone)) {
			Bundle bundle = new Bundle();
			bundle.putString(EXTRA_PHONE_NAME, item.getName());
			bundle.putString(EXTRA_PHONE_NUMBER, phone);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			// setResult comes first so the caller receives the result when this screen closes.
			onBackPressed();
		} else {
			ToastUtility.showToast(this, R.string.apartment_invite_phone_number_error);
		}
	}
}
