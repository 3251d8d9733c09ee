/*
 * Supplies the two rows of the linked account list, QQ at position 0 and WeChat at 1. Each row's
 * icon, title and bind or unbind label come from the active account in settings, read again on
 * each getView. An empty guid counts as not linked and shows the bind label; any other value shows
 * the unbind label. Views are reused through a ViewHolder stored in the row's tag.
 */
package com.calterio.weiju.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.settings.SettingsUtility;

public class LinkedAccountListAdapter extends BaseAdapter {
    private Context mContext = null;
    
    public LinkedAccountListAdapter(Context context) {
        mContext = context;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // The count is fixed at two; the activity's onItemClick uses these same two positions.
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        // No data object backs a row, so the position serves as the item and as its id.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View view = null;
        
        // Reuses a recycled row only when it carries a ViewHolder tag; otherwise it inflates a new
        // row and stores the holder in its tag.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.account_linked_item, null);
            
            vh.mIconTextView = (ImageView) view.findViewById(R.id.iconImageView);
            vh.mTitleTextView = (TextView) view.findViewById(com.zxinglib.R.id.titleTextView);
            vh.mBindTextView = (TextView) view.findViewById(R.id.bindTextView);
            vh.mUnbindTextView = (TextView) view.findViewById(R.id.unbindTextView);
            
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        
        // If there is no active account, the row keeps whatever a new or recycled view already
        // shows.
        Account account = SettingsUtility.getActiveAccount(mContext);
        if (account != null) {
        	// notLink becomes true only when the row's platform guid is empty; the default branch
        	// leaves it false, so such a row would show the unbind label.
        	boolean notLink = false;
            switch (position) {
                case 0: 
                    vh.mIconTextView.setImageResource(R.drawable.ic_sharesdk_qq);
                    vh.mTitleTextView.setText(R.string.common_qq);
                    if (TextUtils.isEmpty(account.getQqGuid())) {
                    	notLink = true;
                    }
                    break;
                case 1:
                	vh.mIconTextView.setImageResource(R.drawable.ic_sharesdk_wechat);
                    vh.mTitleTextView.setText(R.string.common_wechat);
                    if (TextUtils.isEmpty(account.getWxGuid())) {
                    	notLink = true;
                    }
                    break;

                default:
                    break;
            }
            // Exactly one of the two labels is visible, so a recycled row never shows both.
            if(notLink == true) {
            	vh.mBindTextView.setVisibility(View.VISIBLE);
            	vh.mUnbindTextView.setVisibility(View.GONE);
            } else {
            	vh.mBindTextView.setVisibility(View.GONE);
            	vh.mUnbindTextView.setVisibility(View.VISIBLE);
            }
        }
        
        return view;
    }

    /**
     * Items
     */
    public static class ViewHolder {
        private ImageView mIconTextView = null;
        private TextView mTitleTextView = null;
        private TextView mBindTextView = null;
        private TextView mUnbindTextView = null;
    }
}
