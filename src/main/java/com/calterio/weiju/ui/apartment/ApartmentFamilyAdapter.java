/*
 * Builds rows for the family list, each showing a member's nickname and portrait. A portrait is
 * loaded through ImageLoaderManager when its value is non-empty; otherwise the default user icon
 * is used. It overrides the getCustomView hook of DataListAdapter, which supplies mList and
 * mContext. Rows are recycled with a holder tagged under R.id.convertView plus the view type.
 */
package com.calterio.weiju.ui.apartment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.ui.adapter.DataListAdapter;

import java.util.List;

public class ApartmentFamilyAdapter extends DataListAdapter<ApartmentFamily> {

	public ApartmentFamilyAdapter(Context context, List<ApartmentFamily> datas){
		super(context,datas);
		
	}
	
	/**
	 * Finds the row's child views once, so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		ImageView mIconImageView;
		TextView mTitleTextView;
		TextView mSubtitleTextView;
		public ViewHolder(View convertView){
			mIconImageView = (ImageView) convertView
					.findViewById(R.id.iconImageView);
			mTitleTextView = (TextView) convertView
					.findViewById(com.zxinglib.R.id.titleTextView);
			mSubtitleTextView = (TextView) convertView
					.findViewById(R.id.subtitleTextView);
		}
	}
	
	private void setValue(int position, ViewHolder viewHolder,
			ApartmentFamily item) {
		// A null item or holder leaves the row unchanged.
		if(item == null){
			return;
		}
		if(viewHolder == null){
			return;
		}
		
		viewHolder.mTitleTextView.setText(item.getAccNickname());
		// TextUtils.isEmpty treats null as empty, so both cases fall back to the default icon.
		if(!TextUtils.isEmpty(item.getAccPortrait())){
			ImageLoaderManager.displayImage(item.getAccPortrait(), viewHolder.mIconImageView, ImageLoaderManager.ImageCategory.USER);
		}else{
			viewHolder.mIconImageView.setImageResource(R.drawable.ic_user_default);
		}
	}

	@Override
	public View getCustomView(int position, View convertView, ViewGroup parent) {

		ApartmentFamily item = mList.get(position);
		int itemViewType = getItemViewType(position);
		ViewHolder viewHolder;
		if (convertView != null
				&& convertView.getTag(R.id.convertView + itemViewType) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.id.convertView
					+ itemViewType);
		} else {
			// The new-row branch fills and tags the view itself and returns early, ending the same
			// way as the reuse path.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.apartment_familylist_item, null);
			viewHolder = new ViewHolder(convertView);
			setValue(position,viewHolder,item);
			convertView.setTag(R.id.convertView + itemViewType, viewHolder);
			return convertView;
		}

		setValue(position,viewHolder,item);
		convertView.setTag(R.id.convertView + itemViewType, viewHolder);
		return convertView;
	}

}
