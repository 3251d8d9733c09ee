/*
 * Lists one month's arrived records on top of DataLoaderFragment. The base class hands loaded data
 * to updateDataList, which after a 200 ms delay replaces mList with the month's records, sets the
 * adapter header's date range and count, and refreshes both the adapter and an extra empty view. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy counts arrived pushes
 * and shows the count on the new-message tip bar. Item and icon clicks open ImageArrivedActivity
 * with the record's id plus the first and last ids of the list.
 */
package com.calterio.weiju.ui.security.arrived;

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
import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.loader.lite.SDKArrivedListLoader;
import com.calterio.weiju.ui.fragment.DataLoaderFragment;
import com.calterio.weiju.ui.image.ImageArrivedActivity;
import com.calterio.weiju.ui.widget.TopTipBar;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.DeviceUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 到达信息二级列表fragement
 */
public class ArrivedRecordFragment extends DataLoaderFragment implements View.OnClickListener {
    /**
     * TAG String
     */
    public static final String TAG = ArrivedRecordFragment.class.getCanonicalName();

    /**
     * REQUEST_IMAGE
     */
    public static final int REQUEST_IMAGE = 1;

    /**
     * List<ArrivedRecord>
     */
    private List<ArrivedRecord> mList;

    /**
     * mAdapter ArrivedRecordAdapter
     */
    private ArrivedRecordAdapter mAdapter;

    /**
     * Counts pushes received since this fragment was created; nothing shown resets it, so the tip
     * bar number only grows.
     */
    private int mNotificationCount = 0;

    /**
     * mExtraEmptyView
     */
    private View mExtraEmptyView;
    private BroadcastReceiver mUIReceiver;

    /**
     * 刷新界面
     */
    private void notifyDataSetChanged() {
        if (mExtraEmptyView != null) {
            // A list holding only the header row counts as empty, so the extra empty view appears
            // both for zero rows and for one header row.
            if (getListSize() == 0 || (getListSize() == 1 && isHeader(0))) {
                mExtraEmptyView.setVisibility(View.VISIBLE);
            } else {
                mExtraEmptyView.setVisibility(View.INVISIBLE);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void registerReceiver() {
        mUIReceiver = new UIBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(".PUSH.ACTION_UPDATE_ARRIVED");
        // Registration happens through DeviceUtility with a filter for the arrived-update action
        // only.
        DeviceUtility.registerAppReceiver(getActivity(), mUIReceiver, filter);
    }

    /**
     * 反注册广播
     */
    private void unregisterReceiver() {
        // Unregisters the receiver created in registerReceiver, so it relies on onCreate having
        // run first.
        getActivity().unregisterReceiver(mUIReceiver);
    }


    class UIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(".PUSH.ACTION_UPDATE_ARRIVED")) {
                // A push that arrives after the fragment has detached is ignored and not counted.
                if (getActivity() == null) {
                    return;
                }
                // 到达消息
                mNotificationCount++;
                String from = TAG;
                // The tip bar gets the running total and this fragment's TAG as its source.
                mNewMsgTipBar.setNewCount(mNotificationCount, from, true, TopTipBar.Type.AUTO);
            }
        }
    }


    @Override
    protected void createAdapter() {
        mList = new ArrayList<ArrivedRecord>();
        // The adapter keeps the same list instance, so rows added to mList later appear after
        // notifyDataSetChanged.
        mAdapter = new ArrivedRecordAdapter(getActivity(), mList, this);
        setAdapter(mAdapter);
        setEmptyTip(R.drawable.ic_arrived_empty, R.string.arrived_empty_tip);
    }

    @Override
    public void onClick(View v) {
        // The tag is the record that the adapter stores on the row's icon view.
        ArrivedRecord data = (ArrivedRecord) v.getTag();
        if (data != null) {
            Intent intent = new Intent(getActivity(), ImageArrivedActivity.class);
            // The image screen gets the record id cast to int as its cursor and the list's first
            // and last ids as bounds.
            intent.putExtra("com.cynonex.weiju.cursor", (int) data.getArrivedId());
            intent.putExtra("com.cynonex.weiju.begin.id", getFirstID());
            intent.putExtra("com.cynonex.weiju.end.id", getLastID());
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    protected int getFirstID() {
        // Returns -1 for an empty list; otherwise it takes the id of the last element in mList.
        int beginId = -1;
        if (mList.size() > 0) {
            beginId = (int) mList.get(mList.size() - 1).getArrivedId();
        }
        return beginId;
    }

    @Override
    protected int getLastID() {
        ArrivedRecord data = null;
        // Scans from the top for the first data row (status 1 or 9); with none it returns
        // Integer.MAX_VALUE.
        for (ArrivedRecord node : mList) {
            if (node.getStatus().intValue() == 1
                    || node.getStatus().intValue() == 9) {
                data = node;
                break;
            }
        }
        return (data != null ? (int) data.getArrivedId() : Integer.MAX_VALUE);
    }

    @Override
    protected long getFirstTime() {
        // Returns 0 for an empty list; otherwise the arrived time of the last element.
        long beginTime = 0;
        if (mList.size() > 0) {
            beginTime = (int) mList.get(mList.size() - 1).getArrivedDatetime();
        }
        return beginTime;
    }

    @Override
    protected int getListSize() {
        return mList.size();
    }

    @Override
    protected int getCursor(int index) {
        int intCursor = 0;
        int count = mList.size();
        if (index > count) {
            return 0;
        }
        ArrivedRecord data = mList.get(index);
        intCursor = (int) data.getArrivedId();
        return intCursor;
    }

    @Override
    protected boolean isData(int index) {
        int count = mList.size();
        // An index at or past the end is not a data row; only status 1 or 9 counts as data.
        if (index >= count) {
            return false;
        }
        ArrivedRecord data = mList.get(index);
        if (data.getStatus().intValue() == 1
                || data.getStatus().intValue() == 9) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isBreak(int index) {
        int count = mList.size();
        // Indices outside the list are reported as not being break rows.
        if (index >= count) {
            return false;
        }
        ArrivedRecord data = mList.get(index);
        return data.isBreak();
    }

    protected boolean isHeader(int index) {
        int count = mList.size();
        if (index > count) {
            return false;
        }
        ArrivedRecord data = mList.get(index);
        return (data.getStatus().intValue() == 8);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base layout must contain a RelativeLayout with id rootView for the overlay to be
        // added.
        RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        // A second empty view is built with the arrived icon and text and laid over the list,
        // centred and full size; it starts hidden and notifyDataSetChanged decides when it shows.
        mExtraEmptyView = inflater.inflate(R.layout.general_empty_view, null);
        mExtraEmptyView.setBackgroundDrawable(null);
        ImageView iconImageView = (ImageView) mExtraEmptyView.findViewById(R.id.emptyTipImageView);
        iconImageView.setImageResource(R.drawable.ic_arrived_empty);
        TextView iconTextView = (TextView) mExtraEmptyView.findViewById(R.id.emptyTipTextView);
        iconTextView.setText(R.string.arrived_empty_tip);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        rootView.addView(mExtraEmptyView, layoutParams);
        mExtraEmptyView.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered for the whole life of the fragment, not just while visible.
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume re-evaluates the empty view and the adapter's break-row collapsing.
        notifyDataSetChanged();
    }

    @Override
    protected void onDataItemClick(int position) {
        ArrivedRecord record = mList.get(position);
        if (record != null) {
            Intent intent = new Intent(getActivity(), ImageArrivedActivity.class);
            intent.putExtra("com.cynonex.weiju.cursor", (int) record.getArrivedId());
            intent.putExtra("com.cynonex.weiju.begin.id", getFirstID());
            intent.putExtra("com.cynonex.weiju.end.id", getLastID());
            startActivityForResult(intent, REQUEST_IMAGE);
        } else {
            ELOG.logInfo(TAG, "onDataItemClick record is null. position = " + position);
        }

    }

    @Override
    public void updateDataList(final Object data) {
        super.updateDataList(data);

        // The result is applied 200 ms later through a Handler, and getActivity is checked again
        // because the fragment may detach during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                loadDataFinished();
                // The list is cleared before the null check, so a null result empties it. The
                // adapter is refreshed on both paths.
                mList.clear();
                SDKArrivedListLoader.ArrivedMonthValue monthValues = (SDKArrivedListLoader.ArrivedMonthValue) data;
                if (monthValues == null) {
                    notifyDataSetChanged();
                    return;
                }
                // Each record of the month is copied into mList in the order the loader gives.
                for (Object record : monthValues.records) {
                    mList.add((ArrivedRecord) record);
                }
                // One day in seconds is taken off the end time, so a range whose end is midnight
                // of the next day shows the previous day as its last date.
                String time = DateUtility.formatDateRange(monthValues.startTime, monthValues.endTime - 24 * 60 * 60);
                mAdapter.setHeaderDate(time);
                mAdapter.setHeaderCount(monthValues.totalCount);
                notifyDataSetChanged();
                // The footer view is dismissed only when data was present.
                dismissFooterView();
            }
        }, 200);

    }

    /**
     * True when the list is null or has no rows; unlike the extra empty view, a lone header row
     * counts as not empty.
     */
    public boolean isEmpty() {
        if (mList == null) {
            return true;
        }
        return (mList.size() > 0) ? false : true;
    }
}
