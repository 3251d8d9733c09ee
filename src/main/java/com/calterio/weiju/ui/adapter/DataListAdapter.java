/*
 * A base ListView adapter that mixes four row kinds: a header, a time-group title, a break
 * (loading) row and a data row. Subclasses decide which position is which by overriding isHeader,
 * isBreak and isGroup; all three return false here, so by default every row is a data row. getView
 * asks getItemViewType for the kind and inflates a layout and ViewHolder only when the recycled
 * view lacks a holder for that kind, then fills it through setHeaderValue, setGroupValue or
 * setBreakView, while data rows go wholly through getCustomView. The last bound header holder is
 * kept so its height and tip can be read or changed later; header count, date, loading position
 * and refresh listener are plain fields set from outside and shown on the next bind.
 */
package com.calterio.weiju.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.widget.BreakView;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FontManager;

import java.util.List;

/**
 * ListView适配器
 * 
 * @param <T> 数据类型
 */
public class DataListAdapter<T> extends BaseAdapter {

    /**
     * 需要显示的数据
     */
    protected List<T> mList;

    /**
     * 环境
     */
    protected Context mContext;
    
    /**
     * 位于列表中间的loading布局的位置
     */
    private int mCurrentMiddleLoadingPosition = -1;
    
    /**
     * 各种类型的控件
     */
    protected final int TYPE_HEADER = 0;
    /**
     * The values 0 to 3 are also the type indices ListView uses for recycling, and
     * getViewTypeCount returns TYPE_DATA + 1, so any new kind must stay below that count.
     */
    protected final int TYPE_GROUP = 1;
    protected final int TYPE_BREAK = 2;
    protected final int TYPE_DATA = 3;

    /**
     * 构造方法
     */
    public DataListAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 创建分割loading布局
     */
    private View initBreakView(ViewGroup parent) {
        // The parent is passed with attachToRoot false so the row gets the parent's layout params
        // while ListView itself adds the view.
        return LayoutInflater.from(mContext).inflate(R.layout.general_listitem_break, parent, false);
    }

    /**
     * 创建分组布局
     */
    private View initGroupView(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The layout comes from the overridable getGroupViewLayoutResID, so subclasses can swap
        // the group title design.
        return mInflater.inflate(getGroupViewLayoutResID(), parent, false);
    }

    /**
     * 数据长度
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * 获取当前显示loading布局的位置
     */
    public int getCurrentMiddleLoadingPosition() {
        return mCurrentMiddleLoadingPosition;
    }

    /**
     * 格式化时间到分组上面的格式
     */
    public String getGroupTime(long time) {
        return DateUtility.formatGroupTime(time);
    }

    /**
     * 列表上面模块的控件
     */
    private ViewHolder mHeadViews = null;

    /**
     * 获取列表上面模块的高度
     */
    public int getHeaderViewHeight() {
        if (mHeadViews != null) {
            // Measured height stays 0 until the header has gone through a layout pass; before any
            // header row is bound mHeadViews is null and 0 is returned as well.
            return mHeadViews.headerView.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * 获取列表数据
     */
    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        }
        // Positions index mList directly, so header, group and break rows must also be entries of
        // the list; getCount is mList.size().
        return mList.get(position);
    }

    /**
     * 获取编号
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * 获取当前列表项的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Header is checked before break and break before group, so a position that matches
        // several gets the first; for example isBreak and isGroup both true gives TYPE_BREAK.
        if (isHeader(position)) {
            return TYPE_HEADER;
        } else if (isBreak(position)) {
            return TYPE_BREAK;
        } else if (isGroup(position)) {
            return TYPE_GROUP;
        }
        return TYPE_DATA;
    }

    /**
     * 获取当前列表指定位置的布局
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        int type = getItemViewType(position);
        // The tag key is R.id.ViewHolder plus the type, so a recycled view holds a holder only
        // under the key of the kind it was built for; a view of another kind finds null here and
        // is rebuilt for the new kind.
        if (convertView == null || convertView.getTag(R.id.ViewHolder + type) == null) { // 初始化布局
            switch (type) {
                case TYPE_HEADER:
                    convertView = initHeaderView(parent);
                    ViewHolder headerHolder = new ViewHolder(convertView);
                    convertView.setTag(R.id.ViewHolder + type, headerHolder);
                    break;
                case TYPE_GROUP:
                    convertView = initGroupView(parent);
                    ViewHolder groupHolder = new ViewHolder(convertView);
                    convertView.setTag(R.id.ViewHolder + type, groupHolder);
                    break;
                case TYPE_BREAK:
                    convertView = initBreakView(parent);
                    ViewHolder breakViewHolder = new ViewHolder(convertView);
                    convertView.setTag(R.id.ViewHolder + type, breakViewHolder);
                    break;
                default:
                    // No holder is stored under these keys for data rows; getCustomView receives
                    // the recycled view and returns the row to show.
                    convertView = getCustomView(position, convertView, parent);
                    break;
            }
        }

        // 设置对应数据
        switch (type) {
            case TYPE_HEADER:
                ViewHolder headerHolder = (ViewHolder) convertView.getTag(R.id.ViewHolder + type);
                setHeaderValue(position, headerHolder);
                // The latest header holder is remembered so getHeaderViewHeight and hideHeadTip
                // act on the header currently bound.
                mHeadViews =  headerHolder;
                break;
            case TYPE_GROUP:
                ViewHolder groupHolder = (ViewHolder) convertView.getTag(R.id.ViewHolder + type);
                setGroupValue(position, groupHolder);
                break;
            case TYPE_BREAK:
                ViewHolder breakHolder = (ViewHolder) convertView.getTag(R.id.ViewHolder + type);
                setBreakView(position, breakHolder);
                break;
            default:
                convertView = getCustomView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * 获取除上面的View以外的自定义View
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 获取数据列表项的布局类型个数
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_DATA + 1;
    }

    /**
     * 显示或者隐藏 下拉刷新提示
     */
    public void hideHeadTip(boolean hide) {
        if (mHeadViews  != null) {
            // INVISIBLE keeps the space of the tip views, so hiding them does not change the
            // header height.
            mHeadViews.tipTextView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            mHeadViews.tipIconView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * 判断指定列表项是否为分割loading布局
     */
    public boolean isBreak(int position) {
        // The default is false for every position; subclasses override this, isGroup and isHeader
        // to mark special rows.
        return false;
    }

    /**
     * 判断当前需要根据时间对该对象进行分组
     */
    public boolean isGroup(int position) {
        return false;
    }

    /**
     * 判断指定列表项是否为头部
     */
    public boolean isHeader(int position) {
        return false;
    }

    /**
     * 创建头部布局
     */
    public View initHeaderView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.general_header_title, parent, false);
    }

    /**
     * 是否需要在头部添加刷新按钮
     * <p>
     * 默认不需要
     */
    public boolean hasRefresh() {
        return false;
    }

    /**
     * 设置当前显示loading布局的位置
     */
    public void setCurrentMiddleLoadingPosition(int mCurrentPosition) {
        this.mCurrentMiddleLoadingPosition = mCurrentPosition;
    }

    /**
     * 分割布局
     */
    private void setBreakView(int position, ViewHolder breakViewHolder) {
        // Only the row whose position equals the stored loading position shows the loading state;
        // every other break row is reset, which also clears a recycled view that was loading at
        // another position. The default of -1 matches no row.
        if (position == getCurrentMiddleLoadingPosition()) { // 如果当前位置是loading
            breakViewHolder.breakView.loading();
        } else {
            breakViewHolder.breakView.reset();
        }
    }

    /**
     * 数据分组
     */
    private void setGroupValue(int position, ViewHolder groupViewHolder) {
        groupViewHolder.groupTextView.setTypeface(mTy);
        groupViewHolder.groupTextView.setText(getGroupTime(getTime(position)));
        if (groupViewHolder.dividerView != null) { // 如果存在分割线
            // Position 0 hides the divider without looking at position -1; otherwise it shows only
            // after a data row, so a group at 5 following data at 4 shows it, while one following
            // a header or another group hides it.
            if (position == 0) { // 如果是第一项
                groupViewHolder.dividerView.setVisibility(View.INVISIBLE);// 隐藏
            } else if (getItemViewType(position - 1) == TYPE_DATA) { // 如果前面是数据项
                groupViewHolder.dividerView.setVisibility(View.VISIBLE);// 显示
            } else { // 如果前面是其他
                groupViewHolder.dividerView.setVisibility(View.INVISIBLE);// 隐藏
            }
        } 
    }

    /**
     * 设置头部
     */
    private void setHeaderValue(int position, ViewHolder headerViewHolder) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // getHeaderBg overrides must return a form such as "#RRGGBB".
        headerViewHolder.textContainer.setBackgroundColor(Color.parseColor(getHeaderBg()));
        headerViewHolder.tipTextView.setText(getHeaderTip());
        headerViewHolder.dateTextView.setText(getHeaderDate());
        headerViewHolder.titleTextView.setText(getHeaderTitle());
        // Appending "" turns the int into text, so setText(CharSequence) is called rather than
        // setText(int), which would look the number up as a string resource.
        headerViewHolder.countTextView.setText(getHeaderCount() + "");
        if (hasRefresh()) { // 如果需要刷新
            headerViewHolder.refreshImageView.setVisibility(View.VISIBLE);
            headerViewHolder.refreshImageView.setBackgroundColor(Color.parseColor(getHeaderBg()));
            // The integer tag travels with the view into the listener passed to
            // setRefreshClickListener, so that listener can tell this button apart by it.
            headerViewHolder.refreshImageView.setTag(Integer.valueOf(284));
            // The listener is read at bind time; one set after the header is bound takes effect
            // only when the header is bound again.
            headerViewHolder.refreshImageView.setOnClickListener(mRefreshListener);
        } else {
            headerViewHolder.refreshImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取分组的布局
     */
    public int getGroupViewLayoutResID() {
        // setGroupValue uses groupTextView without a null check, so any layout returned here must
        // contain R.id.groupTextView.
        return R.layout.general_group_title_with_timeline;
    }

    /**
     * 获取头部的背景色
     */
    public String getHeaderBg() {
        // The default is black; overrides must keep a format Color.parseColor accepts.
        return "#000000";
    }

    /**
     * 获取头部的数量
     */
    public int getHeaderCount() {
        return mHeadCount;
    }
    
    private int mHeadCount = 0;

    /**
     * 获取头部的日期
     */
    public String getHeaderDate() {
        return mHeadDate;
    }
    
    private String mHeadDate = "";

    /**
     * 获取头部的提示信息
     */
    public String getHeaderTip() {
        return "";
    }

    /**
     * 获取头部的标题
     */
    public String getHeaderTitle() {
        return "";
    }

    /**
     * 获取当前位置数据的时间，返回值为毫秒
     */
    public long getTime(int position) {
        // The default of 0 ms makes group titles show the formatted epoch start unless a subclass
        // returns each item's time.
        return 0;
    }

    /**
     * 设置头部的数量
     */
    public void setHeaderCount(int headerCount) {
        // The new count appears only when the header row is bound again, for example after
        // notifyDataSetChanged.
        mHeadCount = headerCount;
    }

    /**
     * 设置头部的日期
     */
    public void setHeaderDate(String time) {
        // Like the count, the date is read only when the header is next bound.
        mHeadDate = time;
    }
    
    /**
     * 字体
     */
    protected static Typeface mTy = FontManager.loadTypeface(FontManager.helveticaFontPath);
    
    /**
     * One holder class serves the header, group and break layouts; the constructor looks up every
     * id and keeps null for those the inflated layout lacks, while setHeaderValue uses its views
     * without null checks, so the header layout must contain all of them.
     */
    public static class ViewHolder {
        // 布局部分
        View headerView;
        
        // 头部布局
        View textContainer;
        TextView tipTextView;
        ImageView tipIconView;
        TextView dateTextView;
        TextView titleTextView;
        ImageView refreshImageView;
        TextView countTextView;
        
        // 分割布局
        BreakView breakView;
        TextView loadTextView;
        
        // 行间分割布局
        View groupView;
        TextView groupTextView;
        ImageView groupCircleImageView;
        View dividerView;

        public ViewHolder(View view) {
            
            groupView = view.findViewById(R.id.groupView);
            dividerView = view.findViewById(R.id.dividerView);
            groupTextView = (TextView) view.findViewById(R.id.groupTextView);
            // Only group layouts contain this view, so the check keeps header and break rows from
            // failing.
            if (groupTextView != null) {
                groupTextView.setTypeface(mTy);
            }
            groupCircleImageView = (ImageView) view.findViewById(R.id.groupCircleImageView);
            breakView = (BreakView) view.findViewById(R.id.breakView);
            loadTextView = (TextView) view.findViewById(R.id.loadTextView);
            
            headerView = view.findViewById(R.id.headerView);
            tipTextView = (TextView) view.findViewById(R.id.tipTextView);
            tipIconView = (ImageView) view.findViewById(R.id.tipIconImageView);
            textContainer = view.findViewById(R.id.textContainer);
            dateTextView = (TextView) view.findViewById(R.id.dateTextView);
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            countTextView = (TextView) view.findViewById(R.id.countTextView);
            refreshImageView = (ImageView) view.findViewById(R.id.refreshImageView);
        }
    }
    /**
     * 刷新监听
     */
    private View.OnClickListener mRefreshListener;
    
    /**
     * 设置头部刷新按钮的点击事件
     */
    public void setRefreshClickListener(View.OnClickListener refreshClickListener) {
        // Stored only; it is attached to the refresh button on the next header bind when
        // hasRefresh is true.
        mRefreshListener = refreshClickListener;
    }
}
