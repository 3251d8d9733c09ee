/*
 * Alarm version of the monthly record chart: it loads the alarm HTML page, fetches each month's
 * grouped counts through an SDKAlarmListLoader under loader id 23 and caches them in mAlarmValues
 * by position. When a month's data arrives it is stored and the chart is drawn through a
 * javascript: call. Every record of that month is then marked read, both locally and through a
 * second loader, id 274, that receives the record ids. Both loaders share one callbacks object,
 * which destroys each loader once it finishes.
 */
package com.calterio.weiju.ui.security.alarm;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.SparseArray;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.SDKAlarmListLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.security.RecordCountFragment;
import com.calterio.weiju.utils.ELOG;

public class AlarmCountFragment extends RecordCountFragment {
    public static final String TAG = AlarmCountFragment.class.getCanonicalName();

    private static final String ALARM_URL = "file:///android_asset/JEHighchartsDigester.bundle/demo/html5/alarmAnalysis.html";

    /**
     * Month data by position; a month is fetched once and then served from here.
     */
    private SparseArray<SDKAlarmListLoader.AlarmMonthValue> mAlarmValues = new SparseArray<SDKAlarmListLoader.AlarmMonthValue>();

    public SDKAlarmListLoader.AlarmMonthValue getCurrentMonthDatas() {
        return mAlarmValues.get(getCurrentPosition(), null);
    }

    @Override
    protected String getDataURL() {
        SDKAlarmListLoader.AlarmMonthValue value = mAlarmValues.get(getCurrentPosition(), null);
        if (value == null) {
            return "";
        }

        String language = SettingsUtility.getLanguageCode(getActivity());

        ELOG.logError("", "getValue : " + value.toChartString());

        // Calls combinationPlotFilled in the loaded page with the chart data and the language code
        // as a quoted string.
        return "javascript:combinationPlotFilled(" + value.toChartString() + ", \"" + language + "\")";
    }

    private LoaderManager.LoaderCallbacks<WeijuResult> mAlarmLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        private void handleDataLoader(
                SDKAlarmListLoader loader, WeijuResult result) {

            // The tag is the position the load was started for, so the data is stored under that
            // month even if the user has moved on.
            int tag = ((Integer)loader.extraTag).intValue();
            SDKAlarmListLoader.AlarmMonthValue value = loader.monthValue;
            mAlarmValues.put(tag, value);
            loadDatasFinish();
            readDataByMonth(); // 读取数据成功后去更新已读状态
        }

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            return new SDKAlarmListLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(
                Loader<WeijuResult> loader, WeijuResult result) {
            if (getActivity() == null) {
                return;
            }

            WeijuResult returnValue = result;
            // Destroyed as soon as it delivers, so the next initLoader with the same id builds a
            // new loader with new arguments instead of reusing this one.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            // Only the data load is handled; the result of the mark-read load (274) is dropped.
            switch (loader.getId()) {
                case 23:
                    handleDataLoader(
                            (SDKAlarmListLoader) loader, returnValue);
                    break;
            }

        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    @Override
    protected void loadDataByMonth(long monthStart, long monthEnd, int monthMaxDay,
                                   int pos) { // 读取Web展示数据方法
        // A cached month is drawn at once without another query.
        SDKAlarmListLoader.AlarmMonthValue value = mAlarmValues.get(getCurrentPosition(), null);
        if (value != null) {
            loadDatasFinish(); // 展示数据到Web
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("extra.time.start", monthStart);
        bundle.putLong("extra.time.end", monthEnd);
        bundle.putInt("extra.time.day_of_month", monthMaxDay);
        bundle.putInt("extra.tag", pos);
        bundle.putBoolean("extra.group", true);
        bundle.putBoolean("extra.count", true);
        // Destroying first makes initLoader create a fresh loader with this bundle rather than
        // return one that already exists under id 23.
        getActivity().getLoaderManager().destroyLoader(23);
        getActivity().getLoaderManager().initLoader(23, bundle,
                mAlarmLoaderCallbacks);

    }

    @Override
    protected String getURL() {
        return ALARM_URL;
    }

    @Override
    protected int getUnreadCount() {
        SDKAlarmListLoader.AlarmMonthValue value = mAlarmValues.get(getCurrentPosition(), null);
        if (value == null) {
            return 0;
        }
        return value.nonHandledCount;
    }

    @Override
    protected int getCountBottomTips() {
        return R.string.security_count_base_bottom_count_prompt_alarm;
    }

    /**
     * Clears the unread banner and the cached count for the shown month, then marks its records
     * read.
     */
    public void updateSelectedReadDatas() {
        if (getActivity() == null || mAlarmValues == null) {
            return;
        }
        setUnreadCount(0);

        SDKAlarmListLoader.AlarmMonthValue value = mAlarmValues.get(getCurrentPosition(), null);
        if (value == null) {
            return;
        }
        value.nonHandledCount = 0;
        readDataByMonth();
    }

    private void readDataByMonth() { // 将当前月的记录标记为已读
        SDKAlarmListLoader.AlarmMonthValue value = mAlarmValues.get(getCurrentPosition(), null);
        if (value == null) {
            return;
        }

        // Also sets each record's read flag in the cache; a month with no records still sends an
        // empty id array.
        long[] ids = new long[value.records.size()];
        for (int i = 0; i < value.records.size(); i++) {
            ids[i] = value.records.get(i).getAlarmId();
            value.records.get(i).setIsRead(true);
        }
        getActivity().getLoaderManager().destroyLoader(274);
        Bundle bundle = new Bundle();
        bundle.putLongArray("extra.ids", ids);
        getActivity().getLoaderManager().initLoader(274, bundle,
                mAlarmLoaderCallbacks);
    }

}
