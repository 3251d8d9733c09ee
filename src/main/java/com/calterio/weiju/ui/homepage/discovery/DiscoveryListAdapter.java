/*
 * Backs the discovery ListView with an internal list of MenuItem. getView recycles rows through a
 * ViewHolder. For the icon, title and tip, it prefers the item's URL or literal text and falls
 * back to its resource ids. Each row view also carries its MenuItem as a keyed tag, which the
 * fragment's click handler reads. The static initList fills a caller's list with default entries,
 * and setList replaces the shown contents.
 */
package com.calterio.weiju.ui.homepage.discovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.ui.adapter.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryListAdapter extends BaseAdapter {

    /**
     * These ids are compared with MenuItem.getID() in DiscoveryFragment.onItemClick to choose each
     * entry's action.
     */
    public static final int MENU_ID_INVITATION = 5001; // 开门邀请
    public static final int MENU_ID_FACE = 5002; // 人脸识图
    public static final int MENU_ID_ELEVATOR = 5003; // 电梯呼叫
    public static final int MENU_ID_ALBUM = 5004; // 回忆相册
    public static final int MENU_ID_PASSWORD = 5007; // 动态密码
    public static final int MENU_ID_BLE = 5009; // 蓝牙开门
    public static final int MENU_ID_QRCODE = 5019; // 二维码
    public static final int MENU_ID_TMALL_ELF = 5020; // 天猫精灵

    public static final int MENU_ID_APPLIANCE = 5005; // 灯控以及空调控制

    private Context mContext;
    private List<MenuItem> mList;

    public DiscoveryListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<MenuItem>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById happen only for a new row. The holder keeps the child views
        // so that recycled rows skip both steps.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.homepage_discovery_listitem, null);

            holder = new ViewHolder();
            holder.mIconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
            holder.mTitleTextView = (TextView) convertView.findViewById(com.zxinglib.R.id.titleTextView);
            holder.mTipTextView = (TextView) convertView.findViewById(R.id.tipTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem item = mList.get(position);

        // A non-empty icon URL is loaded through ImageLoaderManager; otherwise the icon resource
        // id is used. The title and tip follow the same rule with their text fields.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            ImageLoaderManager.displayImage(item.getIconUrl(), holder.mIconImageView, ImageLoaderManager.ImageCategory.USER);
        } else {
            holder.mIconImageView.setImageResource(item.getIconID());
        }
        if (!TextUtils.isEmpty(item.getName())) {
            holder.mTitleTextView.setText(item.getName());
        } else {
            holder.mTitleTextView.setText(item.getTextID());
        }
        if (!TextUtils.isEmpty(item.getTip())) {
            holder.mTipTextView.setText(item.getTip());
        } else {
            holder.mTipTextView.setText(item.getTipID());
        }

        // The keyed tag is a separate slot from the holder stored by the plain setTag, so both
        // live on the same row view.
        convertView.setTag(R.id.tag_first, item);
        return convertView;
    }

    private static class ViewHolder {
        ImageView mIconImageView;
        TextView mTitleTextView;
        TextView mTipTextView;
    }

    /**
     * Copies the given list's contents, so later changes to that list don't reach the adapter; the
     * caller must still call notifyDataSetChanged.
     */
    public void setList(List<MenuItem> list) {
        mList.clear();

        mList.addAll(list);
    }

    /**
     * Clears the caller's list and fills it with three entries in a fixed order: invitation, face,
     * elevator. Each entry is labelled only by resource ids.
     */
    public static void initList(List<MenuItem> list) {
        MenuItem discoveryItem1 = new MenuItem();
        discoveryItem1.setID(DiscoveryListAdapter.MENU_ID_INVITATION);
        discoveryItem1.setTipID(R.string.discovery_item_invitation_tip);
        discoveryItem1.setIconID(R.drawable.ic_discovery_invitation);
        discoveryItem1.setTextID(R.string.discovery_item_invitation);

        MenuItem discoveryItem4 = new MenuItem();
        discoveryItem4.setID(DiscoveryListAdapter.MENU_ID_ELEVATOR);
        discoveryItem4.setTipID(R.string.discovery_item_elevator_tip);
        discoveryItem4.setIconID(R.drawable.ic_discovery_elevator);
        discoveryItem4.setTextID(R.string.discovery_item_elevator);

        MenuItem discoveryItem3 = new MenuItem();
        discoveryItem3.setID(DiscoveryListAdapter.MENU_ID_ALBUM);
        discoveryItem3.setTipID(R.string.discovery_item_album_tip);
        discoveryItem3.setIconID(R.drawable.ic_discovery_album);
        discoveryItem3.setTextID(R.string.discovery_item_album);

        MenuItem discoveryItem5 = new MenuItem();
        discoveryItem5.setID(DiscoveryListAdapter.MENU_ID_FACE);
        discoveryItem5.setTipID(R.string.discovery_item_face_tip);
        discoveryItem5.setIconID(R.drawable.ic_discovery_face);
        discoveryItem5.setTextID(R.string.discovery_item_face);


        MenuItem discoveryItem6 = new MenuItem();
        discoveryItem6.setID(DiscoveryListAdapter.MENU_ID_APPLIANCE);
        discoveryItem6.setTipID(R.string.discovery_item_control_tip);
        discoveryItem6.setIconID(R.drawable.ic_discovery_air_condition_withbg);
        discoveryItem6.setTextID(R.string.discovery_item_control);

        list.clear();

        list.add(discoveryItem1);
        list.add(discoveryItem5);
        list.add(discoveryItem4);
    }
}
