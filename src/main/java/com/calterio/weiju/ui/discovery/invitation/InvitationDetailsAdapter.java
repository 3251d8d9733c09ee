/*
 * Binds a list of InvitationUsage records to list rows. Each row shows the usage date and time,
 * the getAccessDvp value as its title, a fixed "used" label, and a thumbnail loaded through
 * ImageLoaderManager. Clicking the icon passes the row's record, through the view tag, to the
 * listener given to the constructor. getTime, isBreak and isGroup answer the per-position
 * questions that DataListAdapter asks. Rows are recycled, and each row stores its holder under a
 * tag key built from its view type.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.InvitationUsage;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.ui.adapter.DataListAdapter;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FontManager;

import java.util.List;

public class InvitationDetailsAdapter extends DataListAdapter<InvitationUsage> {
  
  /**
   * One listener is shared by all rows; it tells them apart by the record in the icon's tag.
   */
  private View.OnClickListener mIconListener;
  
  public InvitationDetailsAdapter(Context context, List<InvitationUsage> mList, View.OnClickListener iconListener) {
    super(context, mList);
    
    mIconListener = iconListener;
  }

  private void setValue(int position, ViewHolder holder, InvitationUsage invitationUsage) {
    holder.setTimeInfo(position, invitationUsage);

    holder.titleTextView.setText(invitationUsage.getAccessDvp());
    holder.titleTipTextView.setText(R.string.discovery_invitation_used);
    
    holder.iconImageView.setOnClickListener(mIconListener);
    // Set on every bind, so a recycled row never reports the record it showed before.
    holder.iconImageView.setTag(invitationUsage);

    ImageLoaderManager.displayImage(invitationUsage.getPicThumbUrl(),
        holder.iconImageView,
        ImageLoaderManager.ImageCategory.ARRIVED);
  }
  
  @Override
  public View getCustomView(int position, View view, ViewGroup parent) {
    InvitationUsage invitationUsage = mList.get(position);
    ViewHolder holder = null;
    
    // The key is R.id.button_tag plus the view type. A recycled view that holds no holder under
    // this row type's key, e.g. one tagged for another type, is inflated anew.
    if (view == null || view.getTag(R.id.button_tag + getItemViewType(position)) == null) {
      view = LayoutInflater.from(mContext).inflate(R.layout.invitation_usage_listitem, null);
      holder = new ViewHolder(view);
    }
    else {
      holder = (ViewHolder) view.getTag(R.id.button_tag + getItemViewType(position));
    }

    setValue(position, holder, invitationUsage);
    // Stored again on each bind so a newly inflated view carries its holder for the next reuse.
    view.setTag(R.id.button_tag + getItemViewType(position), holder);

    return view;
  }
  
  @Override
  public long getTime(int position) {
    // Supplies the timestamp that DataListAdapter uses for this position.
    return mList.get(position).getUsageDatetime();
  }
  
  @Override
  public boolean isBreak(int position) {
    return mList.get(position).isBreak();
  }
  
  @Override
  public boolean isGroup(int position) {
    // Status 7 marks a group entry.
    return mList.get(position).getStatus() == 7;
  }
  
  private static class ViewHolder {
    ImageView iconImageView;
    TextView titleTextView;
    TextView titleTipTextView;
    TextView dateTextView;
    TextView timeTextView;
    
    public ViewHolder(View view) {
      iconImageView = (ImageView) view.findViewById(R.id.iconImageView);
      titleTextView = (TextView) view.findViewById(R.id.titleTextView);
      titleTipTextView = (TextView) view.findViewById(R.id.titleTipTextView);
      
      dateTextView = (TextView) view.findViewById(R.id.dateTextView);
      // The typeface is set once, when the holder is created, not on each bind.
      dateTextView.setTypeface(FontManager.loadTypeface(FontManager.helveticaFontPath));
      timeTextView = (TextView) view.findViewById(R.id.timeTextView);
      timeTextView.setTypeface(FontManager.loadTypeface(FontManager.helveticaFontPath));
    }
    
    public void setTimeInfo(int position, InvitationUsage invitationUsage) {
      long time = invitationUsage.getUsageDatetime();
      
      dateTextView.setText(DateUtility.formatDate(time));
      timeTextView.setText(DateUtility.formatTime(time));
    }
  }
}
