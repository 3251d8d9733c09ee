/*
 * Binds CallRecord rows to call_listitem views for DataListAdapter. DataListAdapter asks this
 * adapter whether a position is a group title (status 7) or a header (status 8), and for each
 * row's start time. Each call row shows its start time, caller, an answered or missed label with
 * its own color, the duration and a thumbnail. The thumbnail carries its CallRecord as its tag and
 * passes clicks to the listener given to the constructor.
 */
package com.calterio.weiju.ui.security.call;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.CallRecord;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.ui.adapter.DataListAdapter;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FontManager;
import com.calterio.weiju.utils.QiniuUtil;

import java.util.List;

public class CallRecordAdapter extends DataListAdapter<CallRecord>
{

    /**
     * Click listener for thumbnails; the owner reads the clicked record from the view's tag.
     */
    private View.OnClickListener mListener;

    public CallRecordAdapter(Context context, List<CallRecord> list, View.OnClickListener listener)
    {
        super(context, list);
        this.mListener = listener;
    }

    @Override
    public boolean isGroup(int position)
    {
        CallRecord call = mList.get(position);
        // A record with status 7 is drawn as a group-title row and not as a call.
        return call.getStatus().intValue() == 7;
    }

    @Override
    public long getTime(int position)
    {
        CallRecord call = mList.get(position);
        // Start time used to place rows under group titles.
        return call.getStartTime();
    }

    @Override
    public String getGroupTime(long time)
    {
        return DateUtility.formatGroupTime(time);
    }

    @Override
    public int getGroupViewLayoutResID()
    {
        return R.layout.general_group_title_without_timeline;
    }

    @Override
    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        CallRecord call = mList.get(position);

        ViewHolder vh = null;
        // The holder is stored under a tag key offset by the item view type, so a recycled view
        // that holds no holder for this type is inflated again instead of reused.
        if (convertView == null
                || convertView.getTag(R.id.tag_call_record_adapter + getItemViewType(position)) == null)
        {
            // Inflated with no parent, so the layout parameters of the XML root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.call_listitem, null);
            vh = new ViewHolder(convertView);
        }
        else
        {
            vh = (ViewHolder)convertView.getTag((R.id.tag_call_record_adapter + getItemViewType(position)));
        }

        setValue(position, vh, call);
        // Stored on every bind so that a newly inflated view keeps its holder for later recycling.
        convertView.setTag((R.id.tag_call_record_adapter + getItemViewType(position)), vh);

        return convertView;
    }

    private void setValue(int location, ViewHolder vh, CallRecord call)
    {
        vh.setTimeInfo(location, call);
        vh.setIsRead(call.getIsRead());

        vh.stateTextView.setTextColor(Color.parseColor("#999999"));

        // Answered calls show a formatted duration; other calls get the missed label and an empty
        // duration, so a recycled row does not keep the old text.
        if (call.getIsAnswer())
        {
            vh.locationTextView.setText(call.getCaller());
            vh.stateTextView.setText(R.string.security_call_record_status_received);
            vh.stateTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.security_call_count_curve_color_received));
            vh.durationTextView.setText(DateUtility.formatDuration(call.getDuration().intValue()));
        }
        else
        {
            vh.locationTextView.setText(call.getCaller());
            vh.stateTextView.setText(R.string.security_call_record_status_missed);
            vh.stateTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.security_call_count_curve_color_miss));
            vh.durationTextView.setText("");
        }
        // The record travels with the icon so the click handler can tell which call was tapped.
        vh.iconImageView.setTag(call);
        vh.iconImageView.setOnClickListener(mListener);

        imagePerformLoading(location, vh);
    }

    @Override
    public boolean isHeader(int position)
    {
        CallRecord call = mList.get(position);
        // A record with status 8 is the header row; its title, tip and background come from the
        // three methods below.
        return call.getStatus().intValue() == 8;
    }

    @Override
    public String getHeaderTitle()
    {
        return mContext.getString(R.string.security_call_header_title);
    }

    @Override
    public String getHeaderTip()
    {
        return mContext.getString(R.string.security_call_header_tip);
    }

    @Override
    public String getHeaderBg()
    {
        // Fixed header background color given as a hex string.
        return "#8F98A8";
    }

    private void imagePerformLoading(int position, ViewHolder vh)
    {
        String url  = mList.get(position).getThumbUrl();
        // The stored thumbnail URL is turned into a larger-thumbnail URL by QiniuUtil before it is
        // displayed.
        url=QiniuUtil.largeThumbnailUrl(url);//缩略图
        ImageLoaderManager.displayImage(url, vh.iconImageView, ImageLoaderManager.ImageCategory.ARRIVED,true);
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    static class ViewHolder
    {
        ImageView iconImageView;
        TextView locationTextView;
        TextView durationTextView;
        TextView stateTextView;
        TextView timeTextView;

        public ViewHolder(View view)
        {
            iconImageView = (ImageView)view.findViewById(R.id.iconImageView);
            locationTextView = (TextView)view.findViewById(R.id.locationTextView);
            durationTextView = (TextView)view.findViewById(R.id.durationTextView);
            stateTextView = (TextView)view.findViewById(R.id.stateTextView);

            timeTextView = (TextView)view.findViewById(R.id.timeTextView);
            // The time text uses the Helvetica face loaded by FontManager.
            timeTextView.setTypeface(FontManager.loadTypeface(FontManager.helveticaFontPath));
        }

        public void setTimeInfo(int location, CallRecord call)
        {
            long timesmap = call.getStartTime();
            timeTextView.setText(DateUtility.formatTime(timesmap));
        }

        public void setIsRead(Boolean isRead)
        {
        }
    }
}
