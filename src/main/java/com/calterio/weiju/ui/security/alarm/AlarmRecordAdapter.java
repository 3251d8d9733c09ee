/*
 * Binds alarm records to the rows of a timeline list and answers DataListAdapter's per-position
 * questions about time, breaks, headers and groups. Each row shows the sensor's short name, the
 * zone name, a prompt built from the sensor's full name, its icon and the formatted alarm time.
 * Views are cached in a ViewHolder that is stored as a tag on the row.
 */
package com.calterio.weiju.ui.security.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.ui.adapter.DataListAdapter;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FontManager;

import java.util.List;

/**
 * Timeline list of alarm records. Besides ordinary rows, a record's status marks it as a header
 * (8) or a group title (7), and isBreak marks a break.
 */
public class AlarmRecordAdapter extends DataListAdapter<AlarmRecord> {
    public AlarmRecordAdapter(Context context,
                              List<AlarmRecord> list) {
        super(context, list);
    }

    /**
     * The sensor id picks the short label, the full name used in the prompt and the icon; the icon
     * is then resized to the timeline's unread circle dimensions.
     */
    private void setValue(int timeVisible, ViewHolder vh,
                          AlarmRecord data) {

        vh.setTimeInfo(timeVisible, data);

        String typeFullName = AlarmSensorType.convertIDToName(data.getSensorId());
        String typeName = AlarmSensorType.convertIDToShortName(data.getSensorId());
        vh.typeTextView.setText(typeName);
        vh.locationTextView.setText(data.getAlarmZoneIdName());
        vh.locationTipTextView.setText(String.format(mContext.getString(R.string.security_alarm_alarm_type),
                typeFullName));
        vh.typeImageView.setImageResource(AlarmSensorType.getDrawableRes(data.getSensorId()));

        ViewGroup.LayoutParams params = vh.typeImageView.getLayoutParams();
        params.width = mContext.getResources().getDimensionPixelSize(R.dimen.timeline_circle_unread_width);
        params.height = mContext.getResources().getDimensionPixelSize(R.dimen.timeline_circle_unread_height);
        vh.typeImageView.setLayoutParams(params);
    }

    /**
     * Looks up the row's views once; the time view gets the font at FontManager.helveticaFontPath
     * each time a holder is made.
     */
    static class ViewHolder {
        TextView locationTextView;

        TextView locationTipTextView;

        TextView typeTextView;

        TextView timeTextView;

        ImageView typeImageView;

        public ViewHolder(View root) {
            locationTextView = (TextView)root.findViewById(R.id.locationTextView);
            locationTipTextView = (TextView)root.findViewById(R.id.locationTipTextView);
            typeTextView = (TextView)root.findViewById(R.id.typeTextView);
            timeTextView = (TextView)root.findViewById(R.id.timeTextView);
            timeTextView.setTypeface(FontManager.loadTypeface(FontManager.helveticaFontPath));
            typeImageView = (ImageView)root.findViewById(R.id.typeImageView);
        }

        /**
         * Gray circle for read, red circle with a white border for unread; a null isRead throws on
         * unboxing.
         */
        public void setIsRead(Boolean isRead) {
            if (isRead) {
                typeImageView.setImageResource(R.drawable.bg_circle_gray);
            } else {
                typeImageView.setImageResource(R.drawable.bg_circle_red_with_white_border);
            }
        }

        /**
         * Shows only the alarm time as formatted by DateUtility.formatTime.
         */
        public void setTimeInfo(int timeVisible, AlarmRecord data) {
            long time = data.getAlarmDatetime();
            timeTextView.setText(DateUtility.formatTime(time));
        }
    }

    @Override
    public View getCustomView(int position, View view,
                              ViewGroup parent) {
        AlarmRecord data = mList.get(position);
        ViewHolder holder = null;
        // A recycled row is reused only if it carries a holder under the key for this position's
        // view type; otherwise a new alarm_listitem row is inflated, so a row of another type
        // never hands over a wrong holder.
        if (view != null && view.getTag(R.id.holder + getItemViewType(position)) != null) {
            holder = (ViewHolder)view.getTag(R.id.holder + getItemViewType(position));
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.alarm_listitem, null);
            holder = new ViewHolder(view);
        }

        setValue(position, holder, data);

        // Stored on every bind, so the next recycle of this row finds its holder.
        view.setTag(R.id.holder + getItemViewType(position), holder);
        return view;
    }

    @Override
    public long getTime(int position) {
        return mList.get(position).getAlarmDatetime();
    }

    @Override
    public boolean isBreak(int position) {
        return mList.get(position).isBreak();
    }

    @Override
    public boolean isHeader(int position) {
        return mList.get(position).getStatus().intValue() == 8;
    }

    @Override
    public String getHeaderTitle() {
        return mContext.getString(R.string.security_alarm_header_title);
    }

    @Override
    public String getHeaderTip() {
        return mContext.getString(R.string.security_alarm_header_tip);
    }

    @Override
    public String getHeaderBg() {
        // Header background as a hex colour string.
        return "#EF5031";
    }

    @Override
    public boolean isGroup(int position) {
        return mList.get(position).getStatus().intValue() == 7;
    }

    @Override
    public String getGroupTime(long time) {
        return DateUtility.formatGroupTime(time);
    }

    @Override
    public int getGroupViewLayoutResID() {
        // Group titles use a layout without the timeline line.
        return R.layout.general_group_title_without_timeline;
    }
}
