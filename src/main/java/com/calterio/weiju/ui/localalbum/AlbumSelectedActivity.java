/*
 * Lets the user pick local images up to a limit, or take a photo. The picked paths are then sent
 * to an upload service or returned to the caller, depending on the upload command extra. onCreate
 * reads the extras and builds the views; initData wires the adapters and starts two loaders on one
 * callback object. Loader 353 fills the image grid for the current folder, and 354 fills the
 * folder list used by the popup. Picking a folder in the popup saves its bucket id and reloads
 * 353. Selected paths sit in an insertion-ordered map shared with the grid adapter, and
 * setSelectedCount rebuilds the button states from it.
 */
package com.calterio.weiju.ui.localalbum;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.AlbumLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.popupwidow.ListImageDirPopupWindow;
import com.calterio.weiju.utils.DisplayUtils;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumSelectedActivity extends BaseActivity implements
		ListImageDirPopupWindow.OnImageDirSelected {
	public static final String LIMIT_COUNT = "limit_count";
	/**
	 * The value picks one of the KEY_ constants; with KEY_UNKOWN the send button does nothing and
	 * a camera photo only joins the selection.
	 */
	public static final String UPLOAD_COMMAND = "upload_command";
	/**
	 * Request code used by startCamera and matched in onActivityResult.
	 */
	private static final int CAMERA_RESULT = 1;
	public static final int KEY_UNKOWN = 0;
	public static final int KEY_UPLOAD_FAMILY = 1;
	public static final int KEY_UPLOAD_SQUARE = 2;
	public static final int KEY_SELECT = 3;

	protected View mBottomContainer;
	protected GridView mFolderGridView;
	protected GridView mAlbumGridView;

	protected TextView mFolderTextView;
	protected TextView mPreviewTextView;
	protected TextView mSendTextView;
	protected TextView mSizeTextView;

	protected List<AlbumFolder> mFolderList;
	protected List<File> mAlbumList;
	/**
	 * Keys are absolute paths and values are the time of selection; insertion order makes preview
	 * and send follow the order of picking.
	 */
	protected Map<String, Long> mSelectedList;

	/**
	 * Folder whose images the grid shows; it is created as an empty all-images entry on the first
	 * load.
	 */
	protected AlbumFolder mCurrentFolder;
	/**
	 * Folder passed to the folder loader; it is copied from mCurrentFolder once and never changed
	 * afterwards.
	 */
	protected AlbumFolder mTagertFolder;

	protected AlbumSelectedAdapter mAlbumAdapter;
	protected AlbumFolderAdapter mFolderAdapter;

	protected int mLimitCount = 9;

	// 是否有相机
	protected boolean mHasCamera;

	/**
	 * Media store row created by startCamera for the capture; it stays set so onResume can check
	 * the captured file.
	 */
	protected Uri mImageFileUri = null;

	// 0 未知
	// 1 家圈
	// 2 广场
	// 3 选择
	private int keyUpload = 0;

	private ListImageDirPopupWindow mListImageDirPopupWindow;

	/**
	 * Item clicks do nothing here; selection runs through mOnAlbumSelectedListener, which is
	 * handed to the grid adapter.
	 */
	private AdapterView.OnItemClickListener mAlbumItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	/**
	 * Returns RESULT_OK with the paths under the urls extra; used when the command is KEY_SELECT.
	 */
	private void finish(ArrayList<String> imageUrls) {
		Bundle bundle = new Bundle();
		// The caller reads the chosen paths from the "com.cynonex.weiju.urls" extra.
		bundle.putStringArrayList("com.cynonex.weiju.urls", imageUrls);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	private View.OnClickListener mOnAlbumSelectedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each grid view is tagged with a File, and a File with an empty path stands for the
			// camera cell.
			File file = (File) v.getTag();
			if (TextUtils.isEmpty(file.getPath())) {
				startCamera();
			} else {
				onAlbumSelected(v, file);
			}
		}
	};

	/**
	 * One callback object serves both loader ids; onCreateLoader builds the same loader type for
	 * either, so the bundle decides what is loaded.
	 */
	private LoaderManager.LoaderCallbacks<WeijuResult> mAlbumLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

		@Override
		public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
			return new AlbumLoader(AlbumSelectedActivity.this, args);
		}

		// On a local success code the grid list is replaced in place, so the adapter sees the new
		// data, and the folder button title follows the same empty-bucket-id rule as the folder
		// adapter.
		private void handleAlbumDataLoad(AlbumLoader loader, WeijuResult result) {
			int errorCode = result.getCode();
			if (result.isLocalCode()) {
				mAlbumList.clear();
				mAlbumList.addAll(loader.files);
				mAlbumAdapter.notifyDataSetChanged();

				if (TextUtils.isEmpty(mCurrentFolder.getBucketId())) {
					mFolderTextView.setText(R.string.discovery_album_all);
				} else {
					File file = new File(mCurrentFolder.getPath());
					mFolderTextView.setText(file.getParentFile().getName());
				}

			} else {
				// 520: no sd card
				if (520 == errorCode) {
					ToastUtility.showToast(AlbumSelectedActivity.this,
							R.string.common_sdcard_no_exist);
				}
			}
		}

		private void handleFolderDataLoad(AlbumLoader loader,
				WeijuResult result) {
			int errorCode = result.getCode();
			if (result.isLocalCode()) {
				mFolderList.clear();
				mFolderList.addAll(loader.albumFolders);
				mFolderAdapter.notifyDataSetChanged();
			} else {
				// 520: no sd card
				if (520 == errorCode) {
					ToastUtility.showToast(AlbumSelectedActivity.this,
							R.string.common_sdcard_no_exist);
				}
			}
		}

		@Override
		public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
			// Destroying the loader right after its result lets the next initLoader with this id
			// build a fresh loader with new arguments instead of handing back the old result.
			getLoaderManager().destroyLoader(loader.getId());
			switch (loader.getId()) {
			case 353: // album data loader
				handleAlbumDataLoad((AlbumLoader) loader, result);
				break;
			case 354: // folder data loader
				handleFolderDataLoad((AlbumLoader) loader, result);
				break;
			default:
				break;
			}
		}

		@Override
		public void onLoaderReset(Loader<WeijuResult> loader) {
		}
	};

	private View.OnClickListener mOnClickListenerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tags are set in initOtherView: 128 is the folder button, 129 is send and 130 is
			// preview.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 128: { // folder button
				mListImageDirPopupWindow
						.setAnimationStyle(R.style.anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mBottomContainer, 0, 0);
				// 设置背景颜色变暗
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the screen while the popup shows; the popup's dismiss listener restores
				// alpha 1.0.
				lp.alpha = .3f;
				getWindow().setAttributes(lp);

				break;
			}
			case 130: { // preview button
				Set<String> set = mSelectedList.keySet();
				if (set.isEmpty()) {
					return;
				}
				ArrayList<String> imageUrls = new ArrayList<String>();
				Iterator<String> iterator = set.iterator();
				while (iterator.hasNext()) {
					imageUrls.add("file://" + (String) iterator.next());
				}
				WeijuApplication.getInstance().openImageList(imageUrls,
						imageUrls, 0);
				break;
			}
			case 129: { // send button
				Set<String> set = mSelectedList.keySet();
				if (set.isEmpty()) {
					return;
				}
				ArrayList<String> imageUrls = new ArrayList<String>();
				Iterator<String> iterator = set.iterator();
				while (iterator.hasNext()) {
					imageUrls.add((String) iterator.next());
				}
				// Family and square commands upload, KEY_SELECT returns the paths, and any other
				// command leaves the screen as it is.
				if (keyUpload == KEY_UPLOAD_FAMILY	|| keyUpload == KEY_UPLOAD_SQUARE ) {
					uploadAlbums(imageUrls);
				} else if (keyUpload == KEY_SELECT) {
					finish(imageUrls);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Looks up the file path that the media store keeps for mImageFileUri, returning "" when the
	 * query finds no row.
	 */
	private String getCapturedImageFilePath() {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(mImageFileUri, filePathColumn, null, null,
				null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			return "";
		}
		return cursor.getString(column_index);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled capture is left for the empty-file check in
		// onResume.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_RESULT:
				if (mImageFileUri == null) {
					ToastUtility.showToast(this,
							"onActivityResult Null image uri");
				} else {
					String filePath = getCapturedImageFilePath();
					ArrayList<String> list = new ArrayList<String>();
					list.add(filePath);
					if (keyUpload == KEY_UPLOAD_FAMILY
							|| keyUpload == KEY_UPLOAD_SQUARE) {
						uploadAlbums(list);
					} else if (keyUpload == KEY_SELECT) {
						finish(list);
					} else {
						// With no known command the photo joins the selection like a tapped image,
						// with no view to mark.
						File file = new File(filePath);
						onAlbumSelected(null, file);
					}
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Toggles one image, reading its current state from the view's selected flag. At the limit
	 * nothing is added; for example, with a limit of 9 and 9 already picked, a tenth tap only
	 * shows the max message filled with 9.
	 */
	protected void onAlbumSelected(View v, File file) {
		// v is null when the photo comes straight from the camera
		boolean isSelected = v != null && v.isSelected();
		if (!isSelected) {
			if (mSelectedList.size() >= mLimitCount) {
				if (v != null) {
					v.setSelected(false);
				}
				ToastUtility
						.showToast(
								AlbumSelectedActivity.this,
								String.format(
										getString(R.string.discovery_album_selected_max),
										mLimitCount));
			} else {
				mSelectedList.put(file.getAbsolutePath(),
						System.currentTimeMillis());
				if (v != null) {
					v.setSelected(true);
				}
			}
		} else {
			mSelectedList.remove(file.getAbsolutePath());
			// v cannot be null here, because isSelected is only true for a non-null view.
			v.setSelected(false);
		}
		setSelectedCount();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every view routed here must carry an Integer tag, or the cast fails; 272 is the back
		// button.
		int id = (Integer) v.getTag();
		// 272: back button
		if (id == 272) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		keyUpload = intent.getIntExtra(UPLOAD_COMMAND, KEY_UNKOWN);

		// The limit defaults to 9 when the caller passes none.
		mLimitCount = intent.getIntExtra(LIMIT_COUNT, 9);
		// Defaults to true and is passed on to the album loader as the camera flag.
		mHasCamera = intent.getBooleanExtra("com.cynonex.weiju.has.camera", true);

		initOtherView();
		setTitle(R.string.discovery_album_selected_title);

		mBottomDash.setVisibility(View.INVISIBLE);

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If the capture row's file is missing or empty, its media store row is deleted by path,
		// so an aborted capture leaves no blank entry behind.
		if (null != mImageFileUri) {
			String filePath = getCapturedImageFilePath();
			File imageFile = new File(filePath);
			if (!imageFile.exists() || imageFile.length() == 0) {
				String[] filePathColumn = { filePath };
				ContentResolver resolver = getContentResolver();
				resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media.DATA + "=?", filePathColumn);
			}
		}
	}

	@Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
		mAlbumList = new ArrayList<File>();
		// The same map instance goes to the grid adapter, so selection changes made here are
		// visible to it without copying.
		mSelectedList = new LinkedHashMap<String, Long>();
		mAlbumAdapter = new AlbumSelectedAdapter(this, mAlbumList,
				mSelectedList, mOnAlbumSelectedListener);
		mAlbumGridView.setAdapter(mAlbumAdapter);
		mAlbumGridView.setOnItemClickListener(mAlbumItemClickListener);
		mFolderTextView.setOnClickListener(mOnClickListenerListener);
		mPreviewTextView.setOnClickListener(mOnClickListenerListener);
		mSendTextView.setOnClickListener(mOnClickListenerListener);

		mFolderList = new ArrayList<AlbumFolder>();
		mFolderAdapter = new AlbumFolderAdapter(this, mFolderList);

		// Sets the initial disabled, empty-selection state of the buttons before any image is
		// picked.
		setSelectedCount();

		// The album loader must start first because it creates mCurrentFolder, which
		// createFolderDataLoader copies and reads; in the other order mTagertFolder would be null.
		createAlbumDataLoader();
		createFolderDataLoader();

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		final int mScreenHeight = outMetrics.heightPixels;

		// The popup is as wide as the screen and 70% of its height, so a 1920-pixel screen gives
		// 1344 pixels; it receives the same mFolderList instance the folder loader refills.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				mFolderList, LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.album_folder, null));

		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// The popup reports the chosen folder through selected.
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	/**
	 * Starts the upload service with command 1 and the paths, tagging family as 1 and square as 2.
	 * It records that an upload is running, then leaves the screen.
	 */
	private void uploadAlbums(ArrayList<String> imageUrls) {
		Intent intent = new Intent(AlbumSelectedActivity.this,
				QiNiuService.class);
		intent.putExtra("com.cynonex.weiju.cmd", 1);
		intent.putStringArrayListExtra("com.cynonex.weiju.urls", imageUrls);

		if (keyUpload == KEY_UPLOAD_FAMILY) {
			intent.putExtra("com.cynonex.weijukey.add.photo", 1);
		} else if (keyUpload == KEY_UPLOAD_SQUARE) {
			intent.putExtra("com.cynonex.weijukey.add.photo", 2);
		}
		

		AlbumSelectedActivity.this.startService(intent);

		// 进来之后有正在上传的任务
		SettingsUtility.saveUiSetting(this,
				"key.ui.upload.album", true);
		// 结束自己
		onBackPressed();
	}

	public void createAlbumDataLoader() {
		if (mCurrentFolder == null) {
			// The first load uses an empty all-images folder, and saving its empty id makes the
			// folder adapter highlight the all entry.
			mCurrentFolder = new AlbumFolder("", "", 0);
			SettingsUtility.saveMainSetting(this,
					"key.album.selected.path",
					mCurrentFolder.getBucketId());
		}
		// Destroying first ensures initLoader uses this new bundle and not a loader kept from an
		// earlier folder.
		getLoaderManager().destroyLoader(353);
		Bundle bundle = new Bundle();
		bundle.putString("extra.object.folder", mCurrentFolder.getPath());
		bundle.putString("extra.object.bucket_id",
				mCurrentFolder.getBucketId());
		bundle.putBoolean("extra.object.camera", mHasCamera);
		getLoaderManager().initLoader(353, bundle,
				mAlbumLoaderCallbacks);
	}

	public void createFolderDataLoader() {
		if (mTagertFolder == null) {
			mTagertFolder = mCurrentFolder;
		}
		getLoaderManager().destroyLoader(354);
		Bundle bundle = new Bundle();
		bundle.putString("extra.object.folder", mTagertFolder.getPath());
		getLoaderManager().initLoader(354,
				bundle, mAlbumLoaderCallbacks);
	}

	/**
	 * Inflates the picker layout into the base container. It uses mSendTextView, which only
	 * initView creates, so initView must have run before this.
	 */
	protected void initOtherView() {
		View v = getLayoutInflater().inflate(R.layout.album_selected, null);

		mBottomContainer = v.findViewById(R.id.bottomContainer);
		mFolderTextView = (TextView) v.findViewById(R.id.folderTextView);
		mPreviewTextView = (TextView) v.findViewById(R.id.previewTextView);
		mSizeTextView = (TextView) v.findViewById(R.id.sizeTextView);

		mAlbumGridView = (GridView) v.findViewById(R.id.albumGridView);

		// Send and preview start disabled until setSelectedCount finds a selection.
		mSendTextView.setClickable(false);
		mSendTextView.setEnabled(false);
		mPreviewTextView.setClickable(false);
		mPreviewTextView.setEnabled(false);

		// These tags are the keys that mOnClickListenerListener switches on.
		mFolderTextView.setTag(128);
		mPreviewTextView.setTag(130);
		mSendTextView.setTag(129);

		FrameLayout emptyContainer = (FrameLayout) findViewById(R.id.emptyContainer);
		emptyContainer.addView(v);
	}

	@Override
	protected void initView() {
		super.initView();
		// The send button is built in code and placed in the base bar through addBaseView rather
		// than inflated with the rest of the layout.
		mSendTextView = new TextView(this);
		mSendTextView.setTextColor(getResources().getColor(
				R.drawable.textcolor_white));
		mSendTextView.setBackgroundResource(R.drawable.bg_btn_send);
		int textSize = getResources().getDimensionPixelSize(
				R.dimen.data_list_title_text_size);
		mSendTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mSendTextView.setGravity(Gravity.CENTER);
		int width = getResources().getDimensionPixelSize(
				R.dimen.album_selected_send_btn_width);
		int height = getResources().getDimensionPixelSize(
				R.dimen.album_selected_send_btn_height);
		addBaseView(mSendTextView, new LinearLayout.LayoutParams(width, height));
	}

	@Override
	public void selected(AlbumFolder albumFolder) {
		this.mCurrentFolder = albumFolder;
		SettingsUtility.saveMainSetting(this,
				"key.album.selected.path",
				this.mCurrentFolder.getBucketId());
		mListImageDirPopupWindow.dismiss();
		createAlbumDataLoader();
	}

	/**
	 * Enables or disables send and preview and rebuilds their labels from the map. For example, 2
	 * picked with a limit of 9 gives the done label plus "(2/9)", the preview label plus "(2)",
	 * and the summed file sizes of the picked files.
	 */
	protected void setSelectedCount() {
		if (mSelectedList.isEmpty()) {
			mSendTextView.setClickable(false);
			mSendTextView.setEnabled(false);
			mPreviewTextView.setClickable(false);
			mPreviewTextView.setEnabled(false);
			mSendTextView.setText(getString(R.string.general_done));
			mPreviewTextView
					.setText(getString(R.string.general_preview));
			mSizeTextView.setText("");
		} else {
			mSendTextView.setClickable(true);
			mSendTextView.setEnabled(true);
			mPreviewTextView.setClickable(true);
			mPreviewTextView.setEnabled(true);
			int totalSize = 0;

			for (String path : mSelectedList.keySet()) {
				File file = new File(path);
				totalSize += file.length();
			}

			mSizeTextView.setText(DisplayUtils.formatFileSize(totalSize));
			mSendTextView.setText(getString(R.string.general_done)
					+ "(" + mSelectedList.size() + "/"
					+ mLimitCount + ")");
			mPreviewTextView
					.setText(getString(R.string.general_preview)
							+ "(" + mSelectedList.size() + ")");
		}
	}

	/**
	 * Inserts an empty media store row to get an output URI the camera app writes into. If no app
	 * can handle the capture intent, a message is shown and mImageFileUri stays set.
	 */
	protected void startCamera() {
		ContentValues values = new ContentValues();
		mImageFileUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (mImageFileUri == null) {
			ToastUtility.showToast(this, " Null image uri");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageFileUri);
		if (Utility.isIntentResolvable(this, intent)) {
			startActivityForResult(intent, CAMERA_RESULT);
		} else {
			ToastUtility.showToast(this,
					R.string.discovery_album_dont_have_camera_app);
		}
	}

    /**
     * Replaces whatever fragment sits in emptyContainer with a new instance of clz built from
     * args, registered under tag.
     */
    public void updateContent(String tag, Class<?> clz, Bundle args) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(this, clz.getName(), args);
        ft.replace(R.id.emptyContainer, fragment, tag);
        ft.commit();
    }
}
