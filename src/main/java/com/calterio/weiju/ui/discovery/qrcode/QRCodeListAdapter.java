/*
 * Adapts a list of UnlockQrcodeInfo to grid cells. Position 0 always draws the add button,
 * whatever mList holds at index 0. Every other cell picks a valid or expired icon and title colour
 * from DateUtility.isNotExpired, and shows the expiry date and time on two lines. Cells are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.calterio.weiju.ui.discovery.qrcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.calterio.weiju.utils.DateUtility;

import java.util.List;

public class QRCodeListAdapter extends BaseAdapter {

	private static class ViewHolder {
		ImageView mIconImageView;
		TextView mTitleTextView;
	}

	private Context mContext;

	private List<UnlockQrcodeInfo> mList;

	public QRCodeListAdapter(Context context, List<UnlockQrcodeInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of an exception.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.invitation_griditem, null, false);
			viewHolder = new ViewHolder();
			viewHolder.mIconImageView = (ImageView) convertView
					.findViewById(R.id.iconImageView);
			viewHolder.mTitleTextView = (TextView) convertView
					.findViewById(com.zxinglib.R.id.titleTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			// first cell is the "add" button
			viewHolder.mIconImageView
					.setImageResource(R.drawable.bg_btn_invatation_add);
			// Visibility is set in both branches because a recycled cell may come from either
			// kind.
			viewHolder.mTitleTextView.setVisibility(View.VISIBLE);
			// A blank two-line title gives the add cell the same number of text lines as the date
			// and time cells.
			viewHolder.mTitleTextView.setText(" \n ");
		} else {
			viewHolder.mTitleTextView.setVisibility(View.VISIBLE);
			UnlockQrcodeInfo info = mList.get(position);
			// Both icon and colour are reset on each bind, so a recycled cell never keeps the
			// previous item's state.
			if (DateUtility.isNotExpired(info.getExpired_time())) {
				viewHolder.mIconImageView
						.setImageResource(R.drawable.bg_btn_qrcode_valid);
				viewHolder.mTitleTextView.setTextColor(mContext.getResources()
						.getColor(R.color.main_invitation_item_title_valid));
			} else {
				viewHolder.mIconImageView
						.setImageResource(R.drawable.bg_btn_qrcode_expired);
				viewHolder.mTitleTextView
						.setTextColor(mContext.getResources().getColor(
								R.color.main_invitation_item_title_expired));
			}

			String first = DateUtility.formatDate(info.getExpired_time());
			String second = DateUtility.formatTime(info.getExpired_time());
			// The date goes on the first line and the time on the second, both from the same
			// expiry value.
			viewHolder.mTitleTextView.setText(first + "\n" + second);
		}
		return convertView;
	}

}
