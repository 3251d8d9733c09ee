/*
 * Adapts a list of ArrivedRecord rows to the DataListAdapter base, which asks for per-row time,
 * break, group and header facts and for a custom view of each data row. getCustomView reuses a
 * recycled row when it carries a holder under this row type's tag key, otherwise it inflates one,
 * and setValue binds time, unread dot, texts and thumbnail. notifyDataSetChanged first collapses
 * runs of adjacent break rows to a single row before the base refresh.
 */
package com.calterio.weiju.ui.security.arrived;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.ui.adapter.DataListAdapter;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FontManager;
import com.calterio.weiju.utils.QiniuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * arrived record adapter
 */
public class ArrivedRecordAdapter extends DataListAdapter<ArrivedRecord> {

    /**
     * OnClickListener
     */
    private View.OnClickListener mListener;

    /**
     * constructor
     * @param context
     * @param list
     * @param listener
     */
    public ArrivedRecordAdapter(Context context, List<ArrivedRecord> list, View.OnClickListener listener) {
        // mList and mContext come from the base adapter; the listener is only kept in mListener.
        super(context, list);
        mListener = listener;
    }

    @Override
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ArrivedRecord item = mList.get(position);
        ViewHolder holder = null;
        // The holder is looked up under a key built from the row's view type, so a recycled view
        // that has no holder stored for this row's type is inflated again instead of reused.
        if (convertView != null && convertView.getTag(this.getItemViewType(position) + R.id.arrivedlist) != null) {
            holder = (ViewHolder) convertView.getTag(this.getItemViewType(position) + R.id.arrivedlist);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.arrived_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        setValue(position, holder, item);
        // The holder is stored under the type key every time, including on freshly inflated views
        // that only had it as the plain tag.
        convertView.setTag(this.getItemViewType(position) + R.id.arrivedlist, holder);
        return convertView;
    }

    /**
     * 设置value
     *
     * @param position
     * @param holder
     * @param data
     */
    private void setValue(int position, ViewHolder holder, ArrivedRecord data) {
        holder.setTimeInfo(position, data);
        holder.setIsRead(data.getIsRead());
        holder.contentTextView.setText(data.getArrivedNotice());
        holder.locationTextView.setText(data.getArrivedFile());
        // The icon's tag carries the record, so a click handler that reads getTag from the icon
        // gets the row's data.
        holder.iconImageView.setTag(data);
        // The thumbnail address is derived from the record's thumb URL by
        // QiniuUtil.largeThumbnailUrl before ImageLoaderManager loads it into the icon.
        ImageLoaderManager.displayImage(QiniuUtil.largeThumbnailUrl(mList.get(position).getThumbUrl()),
                holder.iconImageView, ImageLoaderManager.ImageCategory.ARRIVED, true);
    }

    @Override
    public String getHeaderBg() {
        return "#8F98A8";
    }

    @Override
    public String getHeaderTitle() {
        return mContext.getString(R.string.security_arrived_header_title);
    }

    @Override
    public String getHeaderTip() {
        return mContext.getString(R.string.security_arrived_header_tip);
    }

    @Override
    public long getTime(int position) {
        return mList.get(position).getArrivedDatetime();
    }

    @Override
    public String getGroupTime(long time) {
        return DateUtility.formatGroupTime(time);
    }

    @Override
    public boolean isBreak(int position) {
        return mList.get(position).isBreak();
    }

    @Override
    public boolean isGroup(int position) {
        // Rows with status 7 are treated as group rows and rows with status 8 as the header row.
        return (mList.get(position).getStatus().intValue() == 7);
    }

    @Override
    public boolean isHeader(int position) {
        return (mList.get(position).getStatus().intValue() == 8);
    }

    @Override
    public int getGroupViewLayoutResID() {
        return R.layout.general_group_title_without_timeline;
    }

    /**
     * 惰性删除
     */
    @Override
    public void notifyDataSetChanged() {
        // Break rows are collected in a first pass and removed afterwards, so removal does not
        // shift indices during the loop. For break rows at indices 2, 3 and 4, rows 3 and 4 are
        // dropped and only row 2 stays.
        List<ArrivedRecord> deleteList = new ArrayList<ArrivedRecord>();
        int count = mList.size();
        for (int i = 0; i < count; i++) {
            ArrivedRecord record = mList.get(i);
            if (i > 0 && record.isBreak() && mList.get(i - 1).isBreak()) {
                deleteList.add(record);
            }
        }
        mList.removeAll(deleteList);
        super.notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {

        /**
        * time Text TextView
        */
        TextView timeTextView;
        /**
         * unread Image ImageView
         */
        ImageView unreadImageView;
        /**
         * icon Image ImageView
         */
        ImageView iconImageView;
        /**
         * content Text TextView
         */
        TextView contentTextView;
        /**
         * location Text TextView
         */
        TextView locationTextView;

        /**
         * Child views are found once per inflated row and reused on every bind.
         */
        public ViewHolder(View convertView) {
            unreadImageView = (ImageView) convertView.findViewById(R.id.unreadImageView);
            iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
            contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
            locationTextView = (TextView) convertView.findViewById(R.id.locationTextView);
            timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);

            // The time text is given the Helvetica typeface loaded through FontManager.
            timeTextView.setTypeface(FontManager.loadTypeface(FontManager.helveticaFontPath));
        }

        /**
         * 是否已读
         *
         * @param isRead
         */
        public void setIsRead(Boolean isRead) {
            unreadImageView.getLayoutParams();
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // between read and unread rows.
            if (isRead) {
                unreadImageView.setVisibility(View.INVISIBLE);
            } else {
                unreadImageView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 时间信息
         *
         * @param data
         */
        public void setTimeInfo(int position, ArrivedRecord data) {
            long time = data.getArrivedDatetime();
            // Only the record's arrived time is used to fill the time text.
            String dataTime = DateUtility.formatTime(time);
            timeTextView.setText(dataTime);
        }
    }

}
