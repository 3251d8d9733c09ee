/*
 * List adapter that renders MenuItem entries as icon-and-name rows for the menu grid. It reuses
 * recycled row views through a ViewHolder stored in each view's tag. It keeps a reference to the
 * list it is given, so later changes to that list show after notifyDataSetChanged.
 */
package com.calterio.weiju.ui.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.adapter.MenuItem;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
    public static final String TAG = MenuItemAdapter.class.getCanonicalName();
    private Context mContext;
    private List<MenuItem> mList;
    
    MenuFragment mMenuFragment;
    
    public MenuItemAdapter(Context context, List<MenuItem> list,MenuFragment menuFragment) {
        mContext = context;
        mList = list;
        mMenuFragment = menuFragment;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, which is also what MenuFragment's onItemClick dispatches
        // on.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a position past the end, convertView is returned unchanged and may be null.
        if (position >= mList.size()) {
            // error position
            return convertView;
        }

        ViewHolder holder = null;
        View v = convertView;
        // A new row stores its holder as the tag, and a recycled row reads it back. Only rows
        // created here may be passed in as convertView.
        if(v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.menu_item, null, false);
            holder = new ViewHolder();
            holder.mIconImageView = (ImageView) v.findViewById(R.id.menuItemImageView);
            holder.mNameTextView = (TextView) v.findViewById(R.id.menuItemNameTextView);
            v.setTag(holder);
        }
        else {
            holder = (ViewHolder) v.getTag();
        }
        
        MenuItem item = mList.get(position);
        holder.mIconImageView.setImageResource(item.getIconID());
        holder.mNameTextView.setText(item.getName());
        return v;
    }

    private static class ViewHolder {
        ImageView mIconImageView;
        TextView mNameTextView;
    }
}
