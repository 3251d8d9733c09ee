/*
 * Collects up to nine local photo paths and a description of up to 140 characters, then hands both
 * to QiNiuService as an upload request. Picked paths come back from AlbumSelectedActivity in
 * onActivityResult and are merged into mList. The adapter holds that same list instance, so every
 * change to it is followed by notifyDataSetChanged, which also enables submit only while the list
 * is non-empty. Clicks are routed by the Integer tags set here and in PhotoSquareSubmitAdapter.
 */
package com.calterio.weiju.ui.discovery.photosquare;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.AnimationActivity;
import com.calterio.weiju.ui.localalbum.AlbumSelectedActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoSquareSubmitActivity extends AnimationActivity implements
		OnClickListener, OnItemClickListener {

	public static final String TAG = PhotoSquareSubmitActivity.class
			.getCanonicalName();

	/**
	 * Request code that onActivityResult matches to tell a photo-picker result apart.
	 */
	private static final int ALBUM_RESULT = 1;

	private TextView mCancelTextView;

	private TextView mTitleTextView;

	private TextView mSubmitTextView;

	private EditText mInputEditText;

	private TextView mLimitTextView;

	private GridView mGridView;

	private PhotoSquareSubmitAdapter mAdapter;

	/**
	 * The adapter reads this same instance, so the grid only updates after a mutation here is
	 * followed by notifyDataSetChanged.
	 */
	private List<String> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData sets the adapter on mGridView and its
		// notifyDataSetChanged reads mSubmitTextView.
		initView();
		initData();
	}

	private void initData() {
		mList = new ArrayList<String>();
		mAdapter = new PhotoSquareSubmitAdapter(this, mList, this);
		mGridView.setAdapter(mAdapter);

		// With the empty list, submit starts disabled and the grid shows only the add cell.
		notifyDataSetChanged();
	}

	private void initView() {
		setContentView(R.layout.activity_photosquare_submit);

		mCancelTextView = (TextView) findViewById(R.id.cancelTextView);
		mSubmitTextView = (TextView) findViewById(R.id.submitTextView);
		mTitleTextView = (TextView) findViewById(com.zxinglib.R.id.titleTextView);
		mInputEditText = (EditText) findViewById(R.id.inputEditText);
		mLimitTextView = (TextView) findViewById(R.id.limitTextView);

		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(this);

		// click tags: 263 = cancel, 277 = submit
		mCancelTextView.setTag(263);
		mSubmitTextView.setTag(277);
		mCancelTextView.setOnClickListener(this);
		mSubmitTextView.setOnClickListener(this);

		InputFilter[] filters = { new InputFilter.LengthFilter(140) };
		// The LengthFilter rejects input past 140 characters, so the counter never goes above
		// "140/140".
		mInputEditText.setFilters(filters);
		mInputEditText
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Typing "hello" shows "5/140".
						int length = s.length();
						mLimitTextView.setText(length + "/140");
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		// Setting text fires onTextChanged, so the counter shows "0/140" from the start.
		mInputEditText.setText("");
	}

	private void notifyDataSetChanged() {
		mSubmitTextView.setEnabled(!mList.isEmpty());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Every view sent here must carry an Integer tag. Delete icons get 260 from the adapter's
		// ViewHolder.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 260: {
			// delete button of a selected photo
			String path = (String) v.getTag(R.id.tag_first);
			// The adapter stores the path under a second tag key, and remove(Object) drops the
			// first equal string.
			mList.remove(path);
			notifyDataSetChanged();
		}
			break;
		case 263: {
			onBackPressed();
		}
			break;
		case 277: {
			// The cast works because initData created mList as an ArrayList. The place is a fixed
			// string and the description is trimmed. The screen closes right after the service is
			// started.
			uploadAlbums((ArrayList) mList, "Fuzhou", mInputEditText.getText()
					.toString().trim());
			onBackPressed();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter tags the add cell 258 and photo cells 275, so tapping a photo cell falls to
		// default and does nothing.
		int tag = (Integer) view.getTag();
		switch (tag) {
		case 258: {
			// the "add photo" grid item
			startAlbumSelectedActivity();
		}
			break;
		default:
			break;
		}
	}

	private void startAlbumSelectedActivity() {
		Intent intent = new Intent(this, AlbumSelectedActivity.class);
		intent.putExtra("upload_command", 3);
		// Lets the picker return only the room left. With 3 photos chosen it may return 6, which
		// matches the adapter's nine-cell cap.
		intent.putExtra("limit_count", 9 - mList.size());
		startActivityForResult(intent, ALBUM_RESULT);
	}

	private void uploadAlbums(ArrayList<String> paths, String place,
			String description) {
		Intent intent = new Intent(PhotoSquareSubmitActivity.this,
				QiNiuService.class);
		intent.putExtra("com.cynonex.weiju.cmd", 1);
		intent.putStringArrayListExtra("com.cynonex.weiju.urls", paths);
		intent.putExtra("com.cynonex.weijukey.add.photo", 2);
		intent.putExtra("com.cynonex.weiju.place", place);
		intent.putExtra("com.cynonex.weiju.description", description);
		startService(intent);
		// Records in the UI settings that an album upload was started.
		SettingsUtility.saveUiSetting(this, "key.ui.upload.album", Boolean.valueOf(true));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without choosing may deliver no Intent. Returning here leaves the list
		// unchanged.
		if (data == null) {
			return;
		}

		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}

		switch (requestCode) {
		case ALBUM_RESULT: {
			List<String> urls = bundle
					.getStringArrayList("com.cynonex.weiju.urls");
			// Duplicates are skipped. A list [a, b] plus a result [b, c] gives [a, b, c].
			for (String url : urls) {
				if (!mList.contains(url)) {
					mList.add(url);
				}
			}
			notifyDataSetChanged();
		}
			break;

		default:
			break;
		}
	}
}
