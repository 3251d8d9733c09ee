/*
 * Adapts the activity's List<User> to apartment rows, holding the same list object so changes show
 * after notifyDataSetChanged. Rows are recycled through a ViewHolder stored in each view's tag.
 * Each row shows the phone as title and the name as subtitle, and loads an image from the user's
 * address field. A pick icon marks the active apartment.
 */
package com.calterio.weiju.ui.apartment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.widget.CircleImageView;

import java.util.List;

public class ApartmentListAdapter extends BaseAdapter {
    List<User> mList;
    Context mContext;

    static class ViewHolder{
        CircleImageView mIconImageView;
        TextView mTitleTextView;
        TextView mSubtitleTextView;
        ImageView mPickView;
    }

    public ApartmentListAdapter(Context context, List<User> list){
        mContext = context;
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Inflated without a parent. The holder is built once per new view and read back from
            // the tag when convertView is recycled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.apartment_listitem, null, false);

            holder = new ViewHolder();
            holder.mIconImageView = (CircleImageView)convertView.findViewById(R.id.iconImageView);
            holder.mPickView = (ImageView)convertView.findViewById(R.id.pickView);
            holder.mTitleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.mSubtitleTextView = (TextView) convertView.findViewById(R.id.subtitleTextView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        User user = mList.get(position);

        // The pick mark is shown only for the row whose numeric user id matches the stored active
        // id. Every other row hides it explicitly, because a recycled view may still be showing
        // it.
        if (SettingsUtility.getActiveUserId(mContext) == Integer.valueOf(user.getUserId())){
            holder.mPickView.setVisibility(View.VISIBLE);
        }else{
            holder.mPickView.setVisibility(View.GONE);
        }
        holder.mTitleTextView.setText(user.getUserPhone());
        holder.mSubtitleTextView.setText(user.getUserName());
        ImageLoaderManager.displayImage(user.getUserAddr(), holder.mIconImageView, ImageLoaderManager.ImageCategory.APARTMENT);

        return convertView;
    }
}
