/*
 * Supplies a fixed strip of placeholder items for a horizontal list, each titled "广场" plus its
 * position. The background reflects selection only when a row is bound: white for the position the
 * HorizontalListView reports as selected, gray for the rest. A selection change therefore shows
 * only after the rows are bound again.
 */
package com.calterio.weiju.ui.security.monitor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.widget.HorizontalListView;

public class MonitorFullscreenListAdapter extends BaseAdapter {

    private static class ViewHolder {
        TextView mTitleTextView;
    }

    private HorizontalListView mListView;

    private Context mContext;

    public MonitorFullscreenListAdapter(Context context, HorizontalListView viewPager) {
        mContext = context;
        mListView = viewPager;
    }

    @Override
    public int getCount() {
        // Always ten rows, whatever the data, and getItem returns null for each of them.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.monitor_fullscreen_listitem, null);
            holder = new ViewHolder();
            // The title ID comes from the com.zxinglib R class, not the app's own R.
            holder.mTitleTextView = (TextView) v.findViewById(com.zxinglib.R.id.titleTextView);
            v.setTag(holder);
            // New rows get a fixed width from a dimension resource and fill the parent's height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mContext
                    .getResources().getDimensionPixelSize(R.dimen.monitor_fullscreen_listitem_width),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(layoutParams);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
        if(mListView.getSelectedItemPosition() != position){
            v.setBackgroundColor(Color.GRAY);
        }else{
            v.setBackgroundColor(Color.WHITE);
        }
        
        holder.mTitleTextView.setText("广场" + position);
        return v;
    }

}
