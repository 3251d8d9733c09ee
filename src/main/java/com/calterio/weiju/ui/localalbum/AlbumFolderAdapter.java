/*
 * Fills a folder list or grid where each row shows a folder title, an image count and a thumbnail
 * loaded from the entry's path. getView reuses rows through a ViewHolder stored as the view tag.
 * It highlights the count when the entry's bucket id equals the one saved under
 * "key.album.selected.path", which the selection screen writes whenever a folder is chosen.
 * setListItem picks the row layout but only affects rows inflated afterwards, since recycled views
 * keep the layout they were built with.
 */
package com.calterio.weiju.ui.localalbum;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.settings.SettingsUtility;

import java.io.File;
import java.util.List;

public class AlbumFolderAdapter extends BaseAdapter {

	private Context mContext;
	private List<AlbumFolder> mList;
	/**
	 * True inflates the list row layout and false the grid row; it is read only when a new row is
	 * inflated.
	 */
	private boolean mIsListItem = true;

	public AlbumFolderAdapter(Context context, List<AlbumFolder> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the adapter shows no rows instead of calling size on
		// null.
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumFolderAdapter.ViewHolder holder;
		// New rows are inflated and their child views cached in a holder; recycled rows get the
		// holder back from their tag.
		if (convertView == null) {
			if (mIsListItem) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.album_folder_listitem, null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.album_folder_griditem, null);
			}
			holder = new ViewHolder();

			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.iconImageView);
			holder.titleTextView = (TextView) convertView
					.findViewById(com.zxinglib.R.id.titleTextView);
			holder.targetTextView = (TextView) convertView
					.findViewById(R.id.targetTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumFolder entity = mList.get(position);
		File file = new File(entity.getPath());
		// An empty bucket id marks the all-images entry, which gets a fixed title instead of a
		// parent folder name taken from its path.
		if (TextUtils.isEmpty(entity.getBucketId())) {
			holder.titleTextView.setText(R.string.discovery_album_all);
		}   else {
			holder.titleTextView.setText(file.getParentFile()
					.getName());
		}
		 
		// Caps the label, so 1200 shows "999+" while 999 shows "999".
		if (entity.getCount() > 999) {
			holder.targetTextView.setText("999+");
		} else {
			holder.targetTextView.setText(entity.getCount() + "");
		}

		// This setting holds the bucket id the selection screen saved last; the all entry's empty
		// id matches it when that entry is chosen.
		String bucketID = (String) SettingsUtility.getMainSetting(mContext,
				"key.album.selected.path");

		holder.targetTextView.setTag(file.getAbsolutePath());

		if (bucketID.equals(entity.getBucketId())) {
			holder.targetTextView
					.setBackgroundResource(R.drawable.bg_local_album_count_h);
		} else {
			holder.targetTextView
					.setBackgroundResource(R.drawable.bg_local_album_count_nor);
		}

		// Clearing the image first stops a recycled row from showing the previous folder's
		// thumbnail while the new one loads.
		holder.iconImageView.setImageResource(R.drawable.bg_transparent);
		ImageLoaderManager
				.displayImage(
						"file://" + file.getAbsolutePath(),
						holder.iconImageView, ImageLoaderManager.ImageCategory.LOCAL_ALBUM);

		return convertView;
	}

	/**
	 * Caches the three child views so getView does not search the row on every bind.
	 */
	static class ViewHolder {
		ImageView iconImageView;
		TextView titleTextView;
		TextView targetTextView;
	}

	public void setListItem(boolean mIsListItem) {
		this.mIsListItem = mIsListItem;
	}
}
