/*
 * Binds devices to rows the same way as the all-devices adapter, but treats every device as
 * already in common use. Each toggle gets action 85 and the highlighted icon, and it stays
 * visible. An online row hides the offline badge with GONE, so the badge takes no space. The
 * caller owns both the list and the click listener.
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

public class MonitorCommonUseDetailsAdapter extends BaseAdapter {

    private final static String TAG = MonitorCommonUseDetailsAdapter.class.getCanonicalName();

    /**
     * Holds a row's child views and is stored as the row's tag for reuse.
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
     * Layout for new rows; after setItemID, recycled rows keep the layout they were inflated with.
     */
    private int mItemID;

    private View.OnClickListener mClickListener;

    private List<MonitorDevice> mList;

    public MonitorCommonUseDetailsAdapter(Context context, int itemID,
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
        // The position doubles as the ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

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
            // GONE collapses the badge's space, unlike the all-devices adapter, which keeps it.
            holder.offlineTextLayout.setVisibility(View.GONE);
        } else {
            holder.offlineTextLayout.setVisibility(View.VISIBLE);
        }

        // Every row gets action 85, so a tap on the toggle asks to remove that device from common
        // use; the device object travels under tag_second.
        holder.mToggleCommonUseImageView.setTag(R.id.tag_first, 85);
        holder.mToggleCommonUseImageView.setTag(R.id.tag_second, device);
        holder.mToggleCommonUseImageView.setImageResource(R.drawable.ic_monitor_in_common_use_h);
        holder.mToggleCommonUseImageView.setOnClickListener(mClickListener);
        
        // Tag 0 sets the container apart from the toggle's 85, so the shared listener can tell the
        // two apart.
        holder.mBottomContainer.setTag(R.id.tag_first, 0);
        holder.mBottomContainer.setOnClickListener(mClickListener);

        // Same cache-busting as the all-devices list: "<url>?<timestamp>". With an empty URL the
        // icon is reset to the placeholder.
        if (!TextUtils.isEmpty(mList.get(position).getMonitorSnapUrl())) {

            long currentTimeStamp = DateUtility.getCurrentTimestamp();
            String imageUrl = mList.get(position).getMonitorSnapUrl() + "?"
                    + String.valueOf(currentTimeStamp);

            ELOG.logInfoMessage(TAG, "monitor snap url = " + imageUrl);

            ImageLoaderManager.displayImage(imageUrl, holder.mIconImageView,
                    ImageLoaderManager.ImageCategory.MONITOR_SANP, true);
        } else {
            // Resets the icon so a recycled row does not keep the previous device's snapshot.
            holder.mIconImageView.setImageResource(R.drawable.ic_thumbnail_monitor);
        }
        return v;
    }

    public void setItemID(int itemID) {
        mItemID = itemID;
    }
}
