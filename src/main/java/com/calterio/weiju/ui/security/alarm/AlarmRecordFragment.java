/*
 * Shows a list of alarm records for one period. The list is filled from an
 * SDKAlarmListLoader.AlarmMonthValue passed to updateDataList. It also answers the paging queries
 * of DataLoaderFragment (cursor, first and last IDs, break and header flags) from the same mList
 * that backs the AlarmRecordAdapter. Those queries need mList, which only createAdapter creates. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, counts alarm-update
 * pushes and shows the running count in the new-message tip bar. A second empty view laid over the
 * root layout appears when the list holds nothing or only a header row.
 */
package com.calterio.weiju.ui.security.alarm;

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
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.loader.lite.SDKAlarmListLoader;
import com.calterio.weiju.ui.fragment.DataLoaderFragment;
import com.calterio.weiju.ui.widget.TopTipBar;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.DeviceUtility;

import java.util.ArrayList;
import java.util.List;

public class AlarmRecordFragment extends DataLoaderFragment {
    public static final String TAG = AlarmRecordFragment.class.getCanonicalName();

    private AlarmRecordAdapter mAdapter;

    private List<AlarmRecord> mList;

    private BroadcastReceiver mUIReceiver;

    /**
     * Counts update broadcasts since the fragment was created; it is only ever incremented, so the
     * tip bar shows a cumulative total.
     */
    private int mNotificationCount = 0;

    /**
     * Extra empty-state view created in onCreateView; notifyDataSetChanged reads it, so it must be
     * called only once the view exists.
     */
    private View mExtraEmptyView;

    private void notifyDataSetChanged() {
        // A lone header counts as empty: a list holding just one status-8 row still shows the
        // empty view.
        if (getListSize() == 0 || (getListSize() == 1 && isHeader(0))) {
            mExtraEmptyView.setVisibility(View.VISIBLE);
        } else {
            mExtraEmptyView.setVisibility(View.INVISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void registerReceiver() {
        mUIReceiver = new UIBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(".PUSH.ACTION_UPDATE_ALARM");
        // Only this one action is filtered, matching the check in UIBroadcastReceiver.
        DeviceUtility.registerAppReceiver(getActivity(), mUIReceiver, filter);
    }

    private void unregisterReceiver() {
        // Uses getActivity(), so it relies on the fragment still being attached when onDestroy
        // runs.
        getActivity().unregisterReceiver(mUIReceiver);
    }

    @Override
    protected void createAdapter() {
        mList = new ArrayList<AlarmRecord>();
        mAdapter = new AlarmRecordAdapter(getActivity(), mList);
        setAdapter(mAdapter);
        setEmptyTip(R.drawable.ic_alarm_empty, R.string.alarm_empty_tip);
    }

    @Override
    protected int getCursor(int position) {
        // Positions past the end yield 0 instead of throwing.
        if (position >= mList.size()) {
            return 0;
        } else {
            return (int)mList.get(position).getAlarmId();
        }
    }

    @Override
    protected int getFirstID() {
        // Takes the ID of the list's last entry; an empty list gives -1.
        return mList.size() > 0 ? (int)mList.get(mList.size() - 1).getAlarmId() : -1;
    }

    @Override
    protected long getFirstTime() {
        // Reads the same last entry as getFirstID but returns its datetime, or 0 for an empty
        // list.
        return mList.size() > 0 ? (int)mList.get(mList.size() - 1).getAlarmDatetime() : 0;
    }

    @Override
    protected int getLastID() {
        AlarmRecord record = null;
        // Scans from the front and stops at the first record whose status is 1 or 9; e.g. statuses
        // [8, 3, 9, 1] pick the third record.
        for (AlarmRecord one : mList) {
            if (one.getStatus() == 1 || one.getStatus() == 9) {
                record = one;
                break;
            }
        }

        // With no matching record the result is Integer.MAX_VALUE.
        return record != null ? (int)record.getAlarmId() : Integer.MAX_VALUE;
    }

    @Override
    protected int getListSize() {
        return mList.size();
    }

    @Override
    protected boolean isBreak(int position) {
        if (position >= mList.size()) {
            return false;
        } else {
            return mList.get(position).isBreak();
        }
    }

    public boolean isEmpty() {
        // A list not yet created by createAdapter counts as empty.
        if (mList == null) {
            return true;
        }

        return mList.size() > 0 ? false : true;
    }

    protected boolean isHeader(int position) {
        if (position > mList.size()) {
            return false;
        } else {
            // Status 8 marks the header row.
            return mList.get(position).getStatus() == 8;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and not in onCreateView, so the receiver lives until onDestroy and keeps
        // counting while the view is rebuilt.
        registerReceiver();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.rootView);

        // Inflated without a parent and added to rootView below, centred and filling it; it
        // repeats the icon and text given to setEmptyTip.
        mExtraEmptyView = inflater.inflate(R.layout.general_empty_view, null);
        // Removing the background lets the list area beneath it show through.
        mExtraEmptyView.setBackgroundDrawable(null);

        ImageView imageView = (ImageView) mExtraEmptyView.findViewById(R.id.emptyTipImageView);
        imageView.setImageResource(R.drawable.ic_alarm_empty);

        TextView textView = (TextView) mExtraEmptyView.findViewById(R.id.emptyTipTextView);
        textView.setText(R.string.alarm_empty_tip);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        rootLayout.addView(mExtraEmptyView, params);
        // Starts hidden; notifyDataSetChanged sets its visibility after each load.
        mExtraEmptyView.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void updateDataList(final Object monthValue) {
        super.updateDataList(monthValue);
        
    	// The Handler binds to the calling thread's Looper, so the update runs on that thread 200
    	// ms later.
    	Handler handler=new Handler();
    	handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	
            	// The fragment may have been detached during the delay; in that case nothing is
            	// touched.
            	if (getActivity() == null) {
            		return;
            	}
            	
            	loadDataFinished();
            	// The list is cleared before the null check. A null value therefore returns with
            	// mList empty, after the adapter is notified.
            	mList.clear();
            	
            	SDKAlarmListLoader.AlarmMonthValue value = (SDKAlarmListLoader.AlarmMonthValue)monthValue;
            	if (monthValue == null) {
            		notifyDataSetChanged();
            		return;
            	}
            	// Records are copied in the loader's order, which the ID and time queries above
            	// read.
            	for (AlarmRecord record : value.records) {
            		mList.add(record);
            	}
            	
                // The end time is moved back by 24*3600 = 86400 before formatting, so the header
                // range ends that much before endTime.
                mAdapter.setHeaderDate(DateUtility.formatDateRange(value.startTime, value.endTime - 24*3600));
                mAdapter.setHeaderCount(value.totalCount);
                
                notifyDataSetChanged();
                dismissFooterView();
            }
        },200);
    }

    /**
     * Handles alarm-update pushes by bumping the counter and updating the tip bar only; the list
     * itself is left unchanged.
     */
    class UIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(".PUSH.ACTION_UPDATE_ALARM")) {
                // Broadcasts that arrive after detachment are ignored and not counted.
                if (getActivity() == null) {
                    return;
                }

                mNotificationCount++;
                mNewMsgTipBar.setNewCount(mNotificationCount, TAG, true, TopTipBar.Type.AUTO);
            }
        }
    }

}
