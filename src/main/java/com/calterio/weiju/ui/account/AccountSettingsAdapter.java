/*
 * Builds a fixed list of settings rows once, in the constructor, and serves them to a ListView
 * through the BaseAdapter methods. Each row maps to one of three layouts: section header, normal
 * row, or logout row. getView first binds the static text and flags stored in each item. It then
 * overlays live data read from the active account on the nickname, linked-account and phone-number
 * rows, so every bind re-reads the account rather than caching it. Nothing in the adapter changes
 * the list after initList fills it.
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
import com.calterio.weiju.ui.account.AccountSettingsItem.TYPE;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingsAdapter extends BaseAdapter
{
    /**
     * Used to inflate row layouts, to resolve string resources in initList, and to look up the
     * active account on each bind.
     */
    protected Context                mContext;
    /**
     * Row order here is display order; positions passed to getItem, getItemViewType and getView
     * index straight into it.
     */
    protected List<AccountSettingsItem> mList;
    
    /**
     * The three view-type values must stay within 0..getViewTypeCount()-1, because ListView uses
     * them as indexes into its recycle bins.
     */
    protected final int TYPE_TITLE = 0;
    
    protected final int TYPE_NORMAL = 1;
    
    protected final int TYPE_LOGOUT = 2;
    public AccountSettingsAdapter(Context context)
    {
        mContext = context;
        mList = new ArrayList<AccountSettingsItem>();
        
        // Must run after mContext is set, because every title and tip is resolved through
        // mContext.getString.
        initList();
    }
    
    private void initList()
    {
        AccountSettingsItem item;
        
        // Only itemHeader is added to mList below; it is the one section header row the list
        // shows.
        AccountSettingsItem itemHeader = new AccountSettingsItem(TYPE.HEADER);
        itemHeader.setHeader(true);

        item = new AccountSettingsItem(TYPE.HEADER);
        item.setHeader(true);

        item = new AccountSettingsItem(TYPE.HEADER);
        item.setHeader(true);
        
        item = new AccountSettingsItem(TYPE.HEADER);
        item.setHeader(true);
        
        item = new AccountSettingsItem(TYPE.HEADER);
        item.setHeader(true);
        
        // The tip set here is only a default: getView replaces the nickname row's tip with the
        // account nickname, or with a placeholder when there is none.
        AccountSettingsItem itemNickname = new AccountSettingsItem(TYPE.NICKNAME);
        itemNickname.setHeader(false);
        itemNickname.setTitle(mContext.getString(R.string.account_nickname));
        itemNickname.setSubtitle("");
        itemNickname.setImageUrl1("");
        itemNickname.setImageUrl2("");
        itemNickname.setNew(false);
        itemNickname.setTip(mContext.getString(R.string.account_modify));
        
        AccountSettingsItem itemQRCode = new AccountSettingsItem(TYPE.QRCODE);
        itemQRCode.setHeader(false);
        itemQRCode.setTitle(mContext.getString(R.string.account_qrcode));
        itemQRCode.setSubtitle("");
        itemQRCode.setImageUrl1("");
        itemQRCode.setImageUrl2("");
        itemQRCode.setNew(false);
        itemQRCode.setTip("");
        // Only the QR-code row gets a non-zero icon resource; getView hides the icon view for
        // every row whose icon stays 0.
        itemQRCode.setIconRes(R.drawable.ic_menu_qr_h);
        
        
        AccountSettingsItem itemApartment = new AccountSettingsItem(TYPE.APARTMENT);
        itemApartment.setHeader(false);
        itemApartment.setTitle(mContext.getString(R.string.apartment_list_title));
        itemApartment.setSubtitle("");
        itemApartment.setImageUrl1("");
        itemApartment.setImageUrl2("");
        itemApartment.setNew(false);
        itemApartment.setTip("");
        
        AccountSettingsItem itemPhonenumber = new AccountSettingsItem(TYPE.PHONENUMBER);
        itemPhonenumber.setHeader(false);
        itemPhonenumber.setTitle(mContext.getString(R.string.account_phonenumber_title));
        itemPhonenumber.setSubtitle("");
        itemPhonenumber.setImageUrl1("");
        itemPhonenumber.setImageUrl2("");
        itemPhonenumber.setNew(false);
        itemPhonenumber.setTip(mContext.getString(R.string.account_change));
        
        // The empty image URLs would hide both image views, but getView makes them visible again
        // for this row when an account exists.
        AccountSettingsItem itemLinkedAccount = new AccountSettingsItem(TYPE.LINKED_ACCOUNT);
        itemLinkedAccount.setHeader(false);
        itemLinkedAccount.setTitle(mContext.getString(R.string.account_linked_account_title));
        itemLinkedAccount.setSubtitle("");
        itemLinkedAccount.setImageUrl1("");
        itemLinkedAccount.setImageUrl2("");
        itemLinkedAccount.setNew(false);
        itemLinkedAccount.setTip("");
        
        AccountSettingsItem itemPassword = new AccountSettingsItem(TYPE.PASSWORD);
        itemPassword.setHeader(false);
        itemPassword.setTitle(mContext.getString(R.string.account_password));
        itemPassword.setSubtitle("");
        itemPassword.setImageUrl1("");
        itemPassword.setImageUrl2("");
        itemPassword.setNew(false);
        itemPassword.setTip(mContext.getString(R.string.account_modify));

        
        AccountSettingsItem itemFace = new AccountSettingsItem(TYPE.FACE);
        itemFace.setHeader(false);
        itemFace.setTitle(mContext.getString(R.string.account_face));
        itemFace.setSubtitle("");
        itemFace.setImageUrl1("");
        itemFace.setImageUrl2("");
        itemFace.setNew(false);
        itemFace.setTip("");
        
        AccountSettingsItem itemLogoff = new AccountSettingsItem(TYPE.LOGOFF);
        itemLogoff.setHeader(false);
        itemLogoff.setTitle(mContext.getString(R.string.account_logoff));
        itemLogoff.setSubtitle("");
        itemLogoff.setImageUrl1("");
        itemLogoff.setImageUrl2("");
        itemLogoff.setNew(false);
        itemLogoff.setTip("");
        
        // This item's header flag is never set, so it keeps the boolean default false; that lets
        // getItemViewType fall through to the LOGOUT check and pick the logout layout.
        AccountSettingsItem itemLogout = new AccountSettingsItem(TYPE.LOGOUT);
        item.setHeader(false);
        
        // Clearing first means a second call would rebuild the same rows rather than append
        // duplicates.
        mList.clear();
        mList.add(itemHeader);      // 1st section header
        mList.add(itemNickname);    // 2nd nickname
        mList.add(itemQRCode);      // 3rd qr code
        mList.add(itemApartment);   // 4th apartment
        mList.add(itemPhonenumber);
        mList.add(itemLinkedAccount);
        mList.add(itemPassword);    // 5th password
        mList.add(itemFace);        // 6th face
        mList.add(itemLogoff);      // 7th logoff
        mList.add(itemLogout);      // 8th logout
    }
    
    @Override
    public int getCount()
    {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the AccountSettingsItem itself, so callers can cast it and switch on getTAG() to
        // tell which row was tapped.
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, which holds because the list never changes after
        // construction.
        return position;
    }
    
    /**
     * The header check comes first, so a row flagged as a header always uses the header layout,
     * whatever its tag.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (mList.get(position).isHeader())
        {
            return TYPE_TITLE;
        }
        else if (mList.get(position).getTAG() ==  TYPE.LOGOUT) 
        {
            return TYPE_LOGOUT;
        }
        else
        {
            return TYPE_NORMAL;
        }
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Matches the three TYPE_ constants; a fourth layout would need this count raised as well.
        return 3;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        // Header rows report disabled, so ListView neither highlights nor delivers clicks for
        // them.
        return !(mList.get(position).isHeader());
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The holder is stored under a tag key offset by the view type: viewHolder0 + 0, + 1 or +
        // 2. A recycled view inflated for another type has no tag under this key, so it fails the
        // check below and a fresh layout is inflated.
        int type = getItemViewType(position);
        ViewHolder holder;
        if (null == convertView
                || null == convertView.getTag(R.id.viewHolder0 + type))
        {
            holder = new ViewHolder();
            
            switch (type)
            {
                case TYPE_TITLE:
                    // Header and logout layouts have nothing bound later, so their holders stay
                    // empty and serve only as markers that the view fits this type.
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.account_settings_item_header, parent, false);
                    break;
                case TYPE_NORMAL:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.account_settings_item_normal, parent, false);
                    holder.mTitleTextView = (TextView) convertView
                            .findViewById(R.id.titleTextView);
                    holder.mSubtitleTextView = (TextView) convertView
                            .findViewById(R.id.subtitleTextView);
                    holder.mTipTextView = (TextView) convertView
                            .findViewById(R.id.tipTextView);
                    holder.mNewTextView = (TextView) convertView
                            .findViewById(R.id.newTextView);
                    holder.mImageView1 = (ImageView) convertView
                            .findViewById(R.id.imageView1);
                    holder.mImageView2 = (ImageView) convertView
                            .findViewById(R.id.imageView2);
                    holder.mIconImageView = (ImageView) convertView
                            .findViewById(R.id.iconImageView);
                    break;
                    
                case TYPE_LOGOUT:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.account_settings_item_logout, parent, false);
                    break;
                default:
                    break;
            }
            
            // Keyed by type so the check above can tell whether convertView was built for this
            // row's layout.
            convertView.setTag(R.id.viewHolder0 + type, holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag(R.id.viewHolder0 + type);
        }
        
        AccountSettingsItem item = mList.get(position);
        
        // Only normal rows have their holder views looked up, so every holder access below is
        // limited to normal rows, either by this check or by switching on tags that only normal
        // rows carry.
        if (type == TYPE_NORMAL)
        {
            if(item.getIconRes() == 0) {
                holder.mIconImageView.setVisibility(View.GONE);
            } else {
                holder.mIconImageView.setVisibility(View.VISIBLE);
                holder.mIconImageView.setImageResource(item.getIconRes());
            }

            holder.mTitleTextView.setText(item.getTitle());
            holder.mSubtitleTextView.setText(item.getSubtitle());
            holder.mTipTextView.setText(item.getTip());
            
            if (item.isNew())
            {
                holder.mNewTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mNewTextView.setVisibility(View.GONE);
            }
            
            // Every row built in initList has empty image URLs, so both image views start hidden;
            // the linked-account case below is the one place that shows them.
            if (TextUtils.isEmpty(item.getImageUrl1()))
            {
                holder.mImageView1.setVisibility(View.GONE);
            }
            else
            {
                holder.mImageView1.setVisibility(View.VISIBLE);
            }
            
            if (TextUtils.isEmpty(item.getImageUrl2()))
            {
                holder.mImageView2.setVisibility(View.GONE);
            }
            else
            {
                holder.mImageView2.setVisibility(View.VISIBLE);
            }
        }
        
        // Read on every bind, so a logged-out state (null) is handled row by row below rather than
        // once for the whole list.
        Account account = SettingsUtility.getActiveAccount(mContext);
        int tag = item.getTAG();
        // The TYPE values are compile-time int constants, which is what lets them serve as case
        // labels here.
        switch (tag)
        {
            case TYPE.NICKNAME:
                holder.mTitleTextView.setText(item.getTitle());
                // A null account and an empty nickname both fall back to the placeholder tip
                // string.
                if(account == null || TextUtils.isEmpty(account.getAccNickname())) {
                    holder.mTipTextView.setText(R.string.account_nickname_empty_tip);
                } else {
                    holder.mTipTextView.setText(account.getAccNickname());
                }
                break;
                
            // Each image view shows a linked or unlinked icon, depending on whether the account
            // has a non-empty WeChat or QQ id. With no account, both views stay as the URL check
            // above left them, which is hidden.
            case TYPE.LINKED_ACCOUNT:
                if (null != account)
                {
                    holder.mImageView1.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(account.getWxGuid()))
                    {
                        holder.mImageView1.setImageResource(R.drawable.ic_account_unlinked_wechat);
                    }
                    else
                    {
                        holder.mImageView1.setImageResource(R.drawable.ic_account_linked_wechat);
                    }
                    
                    holder.mImageView2.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(account.getQqGuid()))
                    {
                        holder.mImageView2.setImageResource(R.drawable.ic_account_unlinked_qq);
                    }
                    else
                    {
                        holder.mImageView2.setImageResource(R.drawable.ic_account_linked_qq);
                    }
                }
                break;
            case TYPE.PHONENUMBER:
                if (null == account)
                {
                    // With no active account, the subtitle is set to the literal text "null".
                    holder.mSubtitleTextView.setText("null");
                }
                else
                {
                    if (TextUtils.isEmpty(account.getAccPhonenum()))
                    {
                        holder.mSubtitleTextView.setText("");
                    }else
                    {
                        String phoneNumber = account.getAccPhonenum();
                        // Only 11-character numbers are masked: characters 0-2 and 7-10 are kept
                        // and 3-6 are replaced by four asterisks, so "12345678901" becomes
                        // "123****8901". Numbers of any other length are shown in full.
                        if(phoneNumber.length() == 11) {
                          phoneNumber =  phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
                        }
                        holder.mSubtitleTextView.setText(phoneNumber);
                    }
                }
                break;
                
            default:
                break;
        }
        return convertView;
    }
    
    /**
     * Caches the child views of a normal row so findViewById runs only when a layout is inflated;
     * for header and logout rows every field stays null.
     */
    public static class ViewHolder
    {
        private ImageView mIconImageView;
        private ImageView mImageView1;
        private ImageView mImageView2;
        private TextView  mNewTextView;
        private TextView  mSubtitleTextView;
        private TextView  mTipTextView;
        private TextView  mTitleTextView;
    }
}
