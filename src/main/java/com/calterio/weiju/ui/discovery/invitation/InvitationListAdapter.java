/*
 * Fills a grid of invitation tiles. Position 0 is always an add tile, so the list's element at
 * index 0 is never shown and the item count equals the list size. Every other tile shows a valid
 * or expired image and title colour, chosen by getIsValid, and the expiry date and time on two
 * lines.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.utils.DateUtility;

import java.util.List;

public class InvitationListAdapter extends BaseAdapter {

  private Context mContext;
  
  private List<Invitation> mList;

  public InvitationListAdapter(Context context, List<Invitation> list) {
    mContext = context;
    mList = list;
  }

  @Override
  public int getCount() {
    // A null list gives an empty grid instead of throwing.
    return mList == null ? 0 : mList.size();
  }

  @Override
  public Object getItem(int position) {
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they are not stable across changes to the list.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    
    // A holder is built only for new views; recycled views reuse the holder in their tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.invitation_griditem, null);
      holder = new ViewHolder();
      
      holder.mIconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
      holder.mTitleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
      
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    
    // 第一个元素为添加按钮
    if (position == 0) {
      holder.mIconImageView.setImageResource(R.drawable.bg_btn_invatation_add);
      holder.mTitleTextView.setVisibility(View.VISIBLE);
      // Two blank lines match the two-line date and time text of the other tiles.
      holder.mTitleTextView.setText(" \n ");
    } else {
      // Set again because a recycled view may come from any tile.
      holder.mTitleTextView.setVisibility(View.VISIBLE);
      Invitation invitation = mList.get(position);
      
      // 分有效和过期两种图片
      if (invitation.getIsValid()) {
        holder.mIconImageView.setImageResource(R.drawable.bg_btn_invatation_valid);
        holder.mTitleTextView.setTextColor(mContext.getResources().getColor(
            R.color.main_invitation_item_title_valid));
      } else {
        holder.mIconImageView.setImageResource(R.drawable.bg_btn_invatation_expired);
        holder.mTitleTextView.setTextColor(mContext.getResources().getColor(
            R.color.main_invitation_item_title_expired));
      }

      // 显示截止日期和截止时间
      String dateString = DateUtility.formatShortDate(invitation.getExpiredTime());
      String timeString = DateUtility.formatTime(invitation.getExpiredTime());
      holder.mTitleTextView.setText(dateString + "\n" + timeString);
    }

    return convertView;
  }

  private static class ViewHolder {
    ImageView mIconImageView;
    TextView mTitleTextView;
  }
}
