/*
 * Adapter for the contacts list that mixes letter header rows with contact rows. An entry whose
 * isChecked is true counts as a header: it gets the header layout showing the first letter of its
 * sort key, and isEnabled returns false so it cannot be clicked. It also acts as a SectionIndexer
 * for the index strip. setSectionsOffset stores a letter-to-position map, and
 * getPositionForSection looks letters up in the fixed "#A–Z" sequence that getSections also
 * returns. The list is the caller's object, so the caller refills it and then calls
 * notifyDataSetChanged.
 */
package com.calterio.weiju.ui.apartment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.ContactsUtillity.ContactsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApartmentContactsAdapter extends BaseAdapter implements
		SectionIndexer {
	private Context mContext;
	private List<ContactsInfo> mList;
	/**
	 * Values 0 and 1 fit within getViewTypeCount of 2, as ListView requires view types in the
	 * range 0 to count minus one.
	 */
	protected final int TYPE_HEADER = 0;
	protected final int TYPE_NORMAL = 1;

	public ApartmentContactsAdapter(Context context, List<ContactsInfo> list) {
		mContext = context;
		// Stores the caller's list reference as given.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		ContactsInfo item = mList.get(position);
		
		// Header or normal row, chosen by the entry's isChecked flag.
		return item.isChecked()?TYPE_HEADER:TYPE_NORMAL;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		ViewHolder viewHolder;
		// The holder is stored under a key offset by the view type. For example, a recycled header
		// row (key +0) offered for a normal row finds nothing under key +1, so a new view is
		// inflated.
		if (convertView != null
				&& convertView.getTag(R.id.convertView + itemViewType) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.id.convertView
					+ itemViewType);
		} else {
			viewHolder = new ViewHolder();

			switch (itemViewType) {
			case TYPE_HEADER: {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.apartment_contacts_header, null, false);
				viewHolder.mHeaderTextView = (TextView)convertView.findViewById(R.id.headerTextView);
			} 
			break;
			case TYPE_NORMAL:{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.apartment_contacts_item, null, false);

				viewHolder.mIconImageView = (ImageView) convertView
						.findViewById(R.id.iconImageView);
				viewHolder.mTitleTextView = (TextView) convertView
						.findViewById(com.zxinglib.R.id.titleTextView);
				viewHolder.mSubtitleTextView = (TextView) convertView
						.findViewById(R.id.subtitleTextView);
			}break;
			}
			convertView.setTag(R.id.convertView + itemViewType, viewHolder);
		}

		ContactsInfo item = mList.get(position);

		switch(itemViewType){
		case TYPE_HEADER:{
			// Assumes a non-empty sort key; for example, a sort key of "zhang" shows "Z".
			char sortKey = item.getSortKey().toUpperCase().charAt(0);
			viewHolder.mHeaderTextView.setText(sortKey + "");
		}break;
		case TYPE_NORMAL:{
			viewHolder.mTitleTextView.setText(item.getName());
			viewHolder.mSubtitleTextView.setText(item.getNumber());
			// Falls back to the default user icon when the contact has no photo.
			if (item.getPhoto() != null) {
				viewHolder.mIconImageView.setImageBitmap(item.getPhoto());
			} else {
				viewHolder.mIconImageView.setImageResource(R.drawable.ic_user_default);
			}
		}break;
		}
	
		return convertView;
	}

	/**
	 * Maps an upper-case letter to the list position where that letter's rows begin.
	 */
	private Map<String, Integer> mPositionForSection = new HashMap<String, Integer>();

	/**
	 * Copies the entries into this adapter's own map, replacing any earlier ones.
	 */
	public void setSectionsOffset(Map<String, Integer> offset) {
		mPositionForSection.clear();
		mPositionForSection.putAll(offset);
	}

	static class ViewHolder {
		ImageView mIconImageView;
		TextView mHeaderTextView;
		TextView mTitleTextView;
		TextView mSubtitleTextView;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex indexes into mSections, so it must be between 0 and 26. For example, 2
		// gives "B", which is looked up in the map. A letter missing from the map gives 0, the top
		// of the list.
		if (mPositionForSection == null) {
			return 0;
		} else if (null == mPositionForSection.get(String.valueOf(
				mSections.charAt(sectionIndex)).toUpperCase())) {
			return 0;
		} else {
			return mPositionForSection.get(String.valueOf(
					mSections.charAt(sectionIndex)).toUpperCase());
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * The section order is "#" and then A to Z, 27 sections in all.
	 */
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}
	
	@Override
	public boolean isEnabled(int position) {
		ContactsInfo item = mList.get(position);
		// Header rows are disabled so they cannot be clicked.
		return  !item.isChecked();
	}

}
