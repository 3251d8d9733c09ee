/*
 * Feeds the submit grid with one cell per path in the activity's list, then an add cell. The total
 * is capped at nine cells, so the add cell drops out once nine photos are chosen. Recycled views
 * keep a ViewHolder under a tag key offset by view type. Each cell gets a plain Integer tag that
 * the activity's click handlers switch on.
 */
package com.calterio.weiju.ui.discovery.photosquare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.calterio.weiju.loader.ImageLoaderManager;

import java.util.List;

public class PhotoSquareSubmitAdapter extends BaseAdapter {

	protected final int TYPE_DATA = 0;

	protected final int TYPE_ADD = 1;

	private Context mContext;

	private List<String> mList;

	/**
	 * Static so the static ViewHolder can reach it. Each new adapter replaces the value.
	 */
	protected static View.OnClickListener mDeleteClickListener;

	public PhotoSquareSubmitAdapter(Context context, List<String> list,
			View.OnClickListener deleteClickListener) {
		mContext = context;
		mList = list;
		mDeleteClickListener = deleteClickListener;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_DATA;
		// Only position mList.size(), the one past the last path, is the add cell.
		if (position < mList.size()) {
			type = TYPE_DATA;
		} else {
			type = TYPE_ADD;
		}
		return type;
	}

	@Override
	public int getCount() {
		// 4 photos give 5 cells, the last being add. 9 photos give 9 cells and no add cell.
		return Math.min((mList.size() + 1), 9);
	}

	@Override
	public Object getItem(int position) {
		if (position < mList.size()) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		if (convertView == null
				|| convertView.getTag(R.id.tag_viewholder + type) == null) {
			View view = null;
			switch (type) {
			case TYPE_DATA:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.photosquare_item_submit, null);
				break;
			case TYPE_ADD:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.photosquare_item_add, null);
				break;
			default:
				break;
			}
			convertView = view;
			convertView.setTag(R.id.tag_viewholder + type, new ViewHolder(view));
		}

		ViewHolder holder = (ViewHolder) convertView.getTag(R.id.tag_viewholder
				+ type);

		// item tags read by the activity's item click handler
		switch (type) {
		case TYPE_DATA:
			String path = mList.get(position);
			holder.setValue(path);
			// The plain tag is rewritten on every bind. The keyed holder tag is stored separately
			// and is unaffected.
			convertView.setTag(275);
			break;
		case TYPE_ADD:
			convertView.setTag(258);
			break;
		default:
			break;
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iconImageview;
		ImageView deleteImageView;

		public ViewHolder(View view) {
			iconImageview = (ImageView) view
					.findViewById(R.id.iconImageView);
			deleteImageView = (ImageView) view
					.findViewById(R.id.deleteImageView);
		}

		public void setValue(final String path) {
			ImageLoaderManager.displayImage("file://" + path,
					iconImageview,
					ImageLoaderManager.ImageCategory.ALBUM);

			// Guards against a layout with no delete icon. Tag 260 and the path tag are what the
			// activity's onClick uses to remove this photo.
			if (deleteImageView != null) {
				deleteImageView.setTag(260);
				deleteImageView.setTag(R.id.tag_first, path);
				deleteImageView.setOnClickListener(mDeleteClickListener);
			}
		}
	}
}
