/*
 * Feeds a grid of appliances: each cell shows the appliance type as text and an icon chosen by
 * appliance name, where "AC" gets the air conditioner icon and any other name the layout's default
 * icon. Cells are recycled through a ViewHolder stored as the view's tag.
 */
package com.calterio.weiju.ui.discovery.appliance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Appliance;

import java.util.List;

public class ApplianceListAdapter extends BaseAdapter {

    public static final String TYPE_AIR_CONDITION = "AC";
    private Context mContext;
    private List<Appliance> mList;

    public ApplianceListAdapter(Context context, List<Appliance> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the appliance.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appliance_griditem, null,
                false);

            holder = new ViewHolder();
            holder.mIconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
            // The layout's own icon is saved once per inflated cell so a recycled cell that showed
            // the AC icon can be reset to it.
            holder.mDefaultIcon = holder.mIconImageView.getDrawable();
            holder.mNameTextView = (TextView) convertView.findViewById(com.zxinglib.R.id.titleTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Appliance info = mList.get(position);

        if (info.getApplianceName().equals(TYPE_AIR_CONDITION)) {
            holder.mIconImageView.setImageResource(R.drawable.ic_ac_list_item_withbg);
        } else {
            // The reset is needed because convertView may come from a row that showed the AC icon.
            holder.mIconImageView.setImageDrawable(holder.mDefaultIcon);
        }

        holder.mNameTextView.setText(info.getApplianceType());

        return convertView;
    }

    /**
     * Caches a cell's views and its default icon between recycles.
     */
    private static class ViewHolder {
        ImageView mIconImageView;
        Drawable mDefaultIcon;
        TextView mNameTextView;
    }

}
