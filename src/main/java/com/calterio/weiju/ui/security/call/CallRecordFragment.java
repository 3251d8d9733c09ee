/*
 * Shows one month of call records in a list, with an extra empty-state overlay on top of the base
 * DataLoaderFragment layout. updateDataList replaces the list contents with a CallMonthValue after
 * a short delay and sets the adapter's header date and count. A push broadcast starts a new-data
 * load that uses getFirstID as the begin id. Tapping a row or its thumbnail opens
 * ImageCallActivity at that call, together with the id bounds from getFirstID and getLastID. The
 * broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.calterio.weiju.ui.security.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.CallRecord;
import com.calterio.weiju.loader.lite.SDKCallListLoader;
import com.calterio.weiju.ui.fragment.DataLoaderFragment;
import com.calterio.weiju.ui.image.ImageCallActivity;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.DeviceUtility;

import java.util.ArrayList;
import java.util.List;

public class CallRecordFragment extends DataLoaderFragment implements View.OnClickListener
{
    public final static String TAG = CallRecordFragment.class.getCanonicalName();

    private CallRecordAdapter mAdapter;
    private List<CallRecord> mList;
    /**
     * New-call count read from the latest push broadcast.
     */
    private int mNotificationCount = 0;
    private BroadcastReceiver mUIReceiver;
    /**
     * Empty-state overlay added over the base layout; notifyDataSetChanged switches it on and off.
     */
    private View mExtraEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout rootView = (RelativeLayout)view.findViewById(R.id.rootView);

        // 若要自己添加提示
        mExtraEmptyView = inflater.inflate(R.layout.general_empty_view, null);
        // The background is removed so only the icon and text cover the list area.
        mExtraEmptyView.setBackgroundDrawable(null);

        // 设置
        ImageView emptyTipImageView = (ImageView)mExtraEmptyView.findViewById(R.id.emptyTipImageView);
        emptyTipImageView.setImageResource(R.drawable.ic_call_empty);

        TextView emptyTipTextView = (TextView)mExtraEmptyView.findViewById(R.id.emptyTipTextView);
        emptyTipTextView.setText(R.string.call_empty_tip);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                          RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fills the root view and is centered; it starts invisible until the first refresh
        // decides.
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(mExtraEmptyView, rlp);

        // 隐藏
        mExtraEmptyView.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.unregisterReceiver();
    }

    @Override
    protected void createAdapter()
    {
        mList = new ArrayList<CallRecord>();
        mAdapter = new CallRecordAdapter(getActivity(), mList, this);

        setAdapter(mAdapter);
        setEmptyTip(R.drawable.ic_call_empty, R.string.call_empty_tip);
    }

    @Override
    protected int getFirstID()
    {
        // Returns the id of the last list entry, or -1 when the list is empty.
        int firstID = -1;
        if (mList.size() > 0)
        {
            firstID = (int)mList.get(mList.size() - 1).getCallId();
        }
        return firstID;
    }

    @Override
    protected int getLastID()
    {
        // Scans from the top for the first record with status 1 or 9 and returns its id, e.g.
        // statuses [8, 9, 1] return the id of the second entry; Integer.MAX_VALUE when no record
        // qualifies.
        int lastID = Integer.MAX_VALUE;
        for (CallRecord call : mList)
        {
            if (call.getStatus().intValue() == 1
                    || call.getStatus().intValue() == 9)
            {
                return (int)call.getCallId();
            }
        }
        return lastID;
    }

    @Override
    protected int getListSize()
    {
        return mList.size();
    }

    public boolean isEmpty()
    {
        // True when the list is missing or has no entries.
        return mList == null ? true : mList.size() > 0 ? false : true;
    }

    @Override
    protected long getFirstTime()
    {
        long firstTime = 0;
        if (mList != null && mList.size() > 0)
        {
            // Start time of the last entry, or 0 when the list is missing or empty.
            firstTime = mList.get(mList.size() - 1).getStartTime();
        }
        return firstTime;
    }

    @Override
    protected boolean isData(int position)
    {
        if (position >= mList.size())
        {
            return false;
        }
        CallRecord call = mList.get(position);

        // Only status-1 rows count as data; a position past the end returns false.
        return call.getStatus().intValue() == 1;
    }

    protected boolean isHeader(int position)
    {
        if (position > mList.size())
        {
            return false;
        }
        CallRecord call = mList.get(position);
        // Status 8 marks the header row, the same rule CallRecordAdapter uses.
        return call.getStatus().intValue() == 8;
    }

    @Override
    protected int getCursor(int position)
    {
        if (position > mList.size())
        {
            return 0;
        }
        // The call id serves as the cursor; 0 is returned when the position is past the size.
        return (int)mList.get(position).getCallId();
    }

    @Override
    public void onClick(View view)
    {
        // CallRecordAdapter sets each thumbnail's tag to its CallRecord; a view with no tag is
        // ignored.
        CallRecord call = (CallRecord)view.getTag();
        if (call != null)
        {
            // 启动呼叫图片浏览页面
            Intent intent = new Intent(getActivity(), ImageCallActivity.class);
            // The viewer receives the tapped call as its cursor and the begin and end ids as the
            // range bounds.
            intent.putExtra("com.cynonex.weiju.cursor", (int)call.getCallId());
            intent.putExtra("com.cynonex.weiju.begin.id", getFirstID());
            intent.putExtra("com.cynonex.weiju.end.id", getLastID());
            startActivity(intent);
        }
    }

    @Override
    protected void onDataItemClick(int position)
    {
        // A row click takes the same route as a thumbnail click, but reads the record by position.
        CallRecord call = mList.get(position);
        if (call != null)
        {
            // 启动呼叫图片浏览页面
            Intent intent = new Intent(getActivity(), ImageCallActivity.class);
            intent.putExtra("com.cynonex.weiju.cursor", (int)call.getCallId());
            intent.putExtra("com.cynonex.weiju.begin.id", getFirstID());
            intent.putExtra("com.cynonex.weiju.end.id", getLastID());
            startActivity(intent);
        }
    }

    /**
     * 显示提示
     */
    private void notifyDataSetChanged()
    {
        // 空提示的显示方式
        if (getListSize() == 0 || (getListSize() == 1 && isHeader(0)))
        {
            // The overlay also shows when the only entry is the header row, e.g. a month that has
            // no calls but does have its header.
            mExtraEmptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            mExtraEmptyView.setVisibility(View.INVISIBLE);
        }

        // The overlay is set before the adapter is told to redraw.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 注册广播
     */
    private void registerReceiver()
    {
        // Registered from onCreate, so the fragment must already be attached to its activity at
        // that point.
        mUIReceiver = new UIBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".PUSH.ACTION_UPDATE_CALL");
        // Only the update-call action is listened for.
        DeviceUtility.registerAppReceiver(getActivity(), mUIReceiver, intentFilter);
    }

    /**
     * 解注册广播
     */
    private void unregisterReceiver()
    {
        // Runs after super.onDestroy; it needs the activity to be reachable still.
        getActivity().unregisterReceiver(mUIReceiver);
    }

    class UIBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // 判断是否是消息推送更新的通知
            if (action.equals(".PUSH.ACTION_UPDATE_CALL"))
            {
                // 判断activity是否存在
                if (getActivity() == null)
                {
                    // A broadcast that arrives after the fragment has detached is ignored.
                    return;
                }
                // 获取广播中的Bundle，其中包含新通知的个数
                Bundle bundle = intent.getExtras();
                if (bundle != null)
                {
                    // The extras carry the number of new calls; it is only logged here.
                    mNotificationCount = bundle
                            .getInt("com.cynonex.weiju.call.logcounts");
                    ELOG.logInfo(TAG, "newLogCounts : " + mNotificationCount);

                    // 构造请求参数
                    Bundle argBundle = new Bundle();
                    // The request uses the last entry's id as begin id, cursor 0 and grouping, and
                    // is handed to the base class's new-data loader.
                    argBundle.putInt("extra.begin.id",
                                     getFirstID());
                    argBundle.putInt("extra.cursor", 0);
                    argBundle.putBoolean("extra.group", true);

                    // 启动获取新进来呼叫通知的Loader
                    createNewDataLoader(argBundle);
                }
            }
        }
    }

    @Override
    public void updateDataList(Object value)
    {
        super.updateDataList(value);
        // new Handler() binds to the Looper of the calling thread, so updateDataList must run on a
        // thread that has one; the rebuild runs 200 ms later.
        new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The fragment may have detached during the delay.
                    if (getActivity() == null)
                    {
                        return;
                    }
                    // 停止刷新动画
                    CallRecordFragment.this.loadDataFinished();

                    // 清空之前所有数据
                    mList.clear();

                    ELOG.logError(TAG, "updateDataList 1");

                    // The value must be a CallMonthValue; null or a missing record list leaves the
                    // list empty and shows the overlay.
                    SDKCallListLoader.CallMonthValue monthValue = (SDKCallListLoader.CallMonthValue)value;
                    if (monthValue == null)
                    {
                        notifyDataSetChanged();
                        return;
                    }
                    if (monthValue.dayRecords == null)
                    {
                        notifyDataSetChanged();
                        return;
                    }

                    ELOG.logError(TAG, "updateDataList 2");

                    // 添加所有
                    for (Object callValue : monthValue.dayRecords)
                    {
                        // Each record is cast to CallRecord as it is added.
                        mList.add((CallRecord)callValue);
                    }
                    // The range runs from startTime to endTime minus 3600 * 24 = 86400, in the
                    // same units as those fields.
                    mAdapter.setHeaderDate(DateUtility.formatDateRange(monthValue.startTime,
                                                         monthValue.endTime
                                                                 - 3600 * 24));
                    // The header count comes from handledCount.
                    mAdapter.setHeaderCount(monthValue.handledCount);
                    notifyDataSetChanged();

                    // After a successful fill the footer view is hidden.
                    dismissFooterView();
                }
            }, 200);
    }
}
