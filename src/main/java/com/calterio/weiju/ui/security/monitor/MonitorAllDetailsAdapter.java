/*
 * Binds each MonitorDevice in a list to a row with the location text, an offline badge, a
 * common-use toggle icon, a clickable bottom container and a snapshot thumbnail. The list is the
 * caller's own object, so the caller edits it in place and then calls notifyDataSetChanged. Taps
 * on the toggle and on the bottom container go to one listener from the caller. That listener
 * tells them apart by the tag_first value set here and finds the device under tag_second.
 */
package com.calterio.weiju.ui.security.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;

import java.util.List;

/**
 * 视频监控Adapter
 * 
 */
public class MonitorAllDetailsAdapter extends BaseAdapter {

    private final static String TAG = MonitorAllDetailsAdapter.class.getCanonicalName();

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        ImageView mIconImageView;

        RelativeLayout offlineTextLayout;

        TextView mLocalTextView;

        ImageView mToggleCommonUseImageView;

        RelativeLayout mBottomContainer;
    }

    private Context mContext;

    /**
     * Layout inflated for new rows. setItemID affects only rows inflated afterwards, because
     * recycled rows keep their old layout.
     */
    private int mItemID;

    private View.OnClickListener mClickListener;

    private List<MonitorDevice> mList;

    public MonitorAllDetailsAdapter(Context context, int itemID,
            View.OnClickListener click, List<MonitorDevice> list) {
        mContext = context;
        mItemID = itemID;
        mClickListener = click;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is simply the position, so it does not follow a device across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // A recycled convertView already holds its ViewHolder; only new rows are inflated and
        // tagged.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(mItemID, null);
            holder = new ViewHolder();
            holder.mIconImageView = (ImageView) v.findViewById(R.id.iconImageView);
            holder.offlineTextLayout = (RelativeLayout) v.findViewById(R.id.offlineTextLayout);
            holder.mLocalTextView = (TextView) v.findViewById(R.id.localTextView);
            holder.mToggleCommonUseImageView = (ImageView) v
                    .findViewById(R.id.toggleCommonUseImageView);
            holder.mBottomContainer = (RelativeLayout)v.findViewById(R.id.bottomContainer);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        MonitorDevice device = mList.get(position);
        holder.mLocalTextView.setText(device.getMonitorLocal());

        if (device.getIsOnline()) {
            // INVISIBLE keeps the badge's space, so online and offline rows share the same layout.
            holder.offlineTextLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.offlineTextLayout.setVisibility(View.VISIBLE);
        }

        
        // A null common-use flag counts as not in common use. Tag 85 makes the listener remove the
        // device, and 84 makes it add the device.
        if(device.getIsIncommonUse() != null && device.getIsIncommonUse()){
            // 如果是常用设备
            holder.mToggleCommonUseImageView.setTag(R.id.tag_first, 85);
            holder.mToggleCommonUseImageView.setImageResource(R.drawable.ic_monitor_in_common_use_h);
        }else{
            holder.mToggleCommonUseImageView.setTag(R.id.tag_first, 84);
            holder.mToggleCommonUseImageView.setImageResource(R.drawable.ic_monitor_in_common_use);
        }
        
        holder.mToggleCommonUseImageView.setTag(R.id.tag_second, device);
        holder.mToggleCommonUseImageView.setOnClickListener(mClickListener);
        // The toggle is set INVISIBLE on every bind, after its tags and listener are set, so rows
        // in this list show no common-use icon.
        holder.mToggleCommonUseImageView.setVisibility(View.INVISIBLE);
        
        // Tag 0 matches no action in the fragment's listener, so a tap on the bottom container
        // does nothing there.
        holder.mBottomContainer.setTag(R.id.tag_first, 0);
        holder.mBottomContainer.setOnClickListener(mClickListener);

        // A query timestamp is appended so each bind asks for a new snapshot URL, as in
        // "<url>?<timestamp>". With an empty URL the icon is reset to the placeholder.
        if (!TextUtils.isEmpty(mList.get(position).getMonitorSnapUrl())) {

            long currentTimeStamp = DateUtility.getCurrentTimestamp();
            String imageUrl = mList.get(position).getMonitorSnapUrl() + "?"
                    + String.valueOf(currentTimeStamp);

            ELOG.logInfoMessage(TAG, "monitor snap url = " + imageUrl);

            ImageLoaderManager.displayImage(imageUrl, holder.mIconImageView,
                    ImageLoaderManager.ImageCategory.MONITOR_SANP, true);
        } else {
            // The reset matters because a recycled row could still show the previous device's
            // snapshot.
            holder.mIconImageView.setImageResource(R.drawable.ic_thumbnail_monitor);
        }
        return v;
    }

    public void setItemID(int itemID) {
        mItemID = itemID;
    }
}
