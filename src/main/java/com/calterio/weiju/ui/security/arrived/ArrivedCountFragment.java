/*
 * Shows per-month arrived counts and a chart, caching each month's loaded data in a SparseArray
 * keyed by page position. loadDataByMonth reuses a cached month or starts loader 23 with the
 * month's time range, and that loader's result is stored, reported to the base class through
 * loadDatasFinish and then passed to readDataByMonth. readDataByMonth marks every record of the
 * current month read and starts loader 274 with their ids. getDataURL, getUnreadCount and
 * getCurrentMonthDatas all read the cached entry for getCurrentPosition.
 */
package com.calterio.weiju.ui.security.arrived;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.SparseArray;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.SDKArrivedListLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.security.RecordCountFragment;
import com.calterio.weiju.utils.ELOG;

import java.util.List;

/**
 * 到达信息月计数fragement
 */
public class ArrivedCountFragment extends RecordCountFragment {

    /**
     * Nothing shown removes entries, so each position is loaded at most once for the life of this
     * fragment and later visits use the cached value.
     */
    private SparseArray<SDKArrivedListLoader.ArrivedMonthValue> mMonthValues = new SparseArray<SDKArrivedListLoader.ArrivedMonthValue>();

    private static final String ARRIVED_URL = "file:///android_asset/JEHighchartsDigester.bundle/demo/html5/arrivedAnalysis.html";

    /**
     * Loaders 23 and 274 share these callbacks; only loader 23's result is used, while a finished
     * 274 loader is just destroyed.
     */
    LoaderManager.LoaderCallbacks<WeijuResult> mArrivedLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            return new SDKArrivedListLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult response) {
            if (getActivity() == null) {
                return;
            }
            // Destroying the finished loader means the next initLoader with the same id builds a
            // new loader from the new bundle instead of redelivering this result.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            if (loader.getId() == 23) {
                handleDataLoader((SDKArrivedListLoader) loader, response);
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }

        private void handleDataLoader(SDKArrivedListLoader loader, WeijuResult response) {
            // The tag is the position that loadDataByMonth stored under "extra.tag", so the month
            // is cached under the page it was requested for.
            int tag = (Integer) loader.tag;
            SDKArrivedListLoader.ArrivedMonthValue monthValue = loader.monthValue;
            mMonthValues.put(tag, monthValue);
            // The base class is told loading finished before records are marked read;
            // readDataByMonth then works on getCurrentPosition, which may differ from tag if the
            // page changed meanwhile.
            loadDatasFinish();
            // arrived read
            readDataByMonth();
        }
    };

    /**
     * read into by month tag
     */
    private void readDataByMonth() {
        // With no cached month there is nothing to mark read and no loader is started.
        SDKArrivedListLoader.ArrivedMonthValue monthData = mMonthValues.get(getCurrentPosition(), null);
        if (monthData == null) {
            return;
        }
        List<ArrivedRecord> datas = monthData.records;
        if (datas == null) {
            return;
        }
        // read into
        long[] readids = new long[datas.size()];
        // Collects each record's id and flips its in-memory read flag at once, so a month of three
        // records yields an array of three ids and all three show as read without reloading.
        for (int i = 0; i < monthData.records.size(); i++) {
            readids[i] = monthData.records.get(i).getArrivedId();
            monthData.records.get(i).setIsRead(true);
        }

        // arrived read
        // remove before loader
        getActivity().getLoaderManager().destroyLoader(274);
        Bundle bundle = new Bundle();
        bundle.putLongArray("extra.ids", readids);
        getActivity().getLoaderManager().initLoader(274, bundle, mArrivedLoaderCallbacks);
    }

    public SDKArrivedListLoader.ArrivedMonthValue getCurrentMonthDatas() {
        return mMonthValues.get(getCurrentPosition(), null);
    }

    @Override
    protected int getCountBottomTips() {
        return R.string.security_count_base_bottom_count_prompt_arrived;
    }

    @Override
    protected String getURL() {
        return ARRIVED_URL;
    }

    @Override
    protected void loadDataByMonth(long startTime, long endTime, int selectedDay, int position) {
        // The cache lookup uses getCurrentPosition rather than the position argument, while
        // position is what gets stored as the tag for the result.
        SDKArrivedListLoader.ArrivedMonthValue monthData = mMonthValues.get(getCurrentPosition(), null);
        if (monthData != null) {
            loadDatasFinish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("extra.time.start", startTime);
        bundle.putLong("extra.time.end", endTime);
        bundle.putInt("extra.time.day_of_month", selectedDay);
        bundle.putInt("extra.tag", position);
        bundle.putBoolean("extra.group", true);
        // group count
        bundle.putBoolean("extra.count", true);
        // remove before loader
        getActivity().getLoaderManager().destroyLoader(23);
        getActivity().getLoaderManager().initLoader(23, bundle, mArrivedLoaderCallbacks);
    }

    @Override
    protected String getDataURL() {
        SDKArrivedListLoader.ArrivedMonthValue monthData = mMonthValues.get(getCurrentPosition(), null);
        if (monthData == null) {
            // An empty string is returned until the current month has been loaded.
            return "";
        }
        ELOG.logInfo("", "getValue : " + monthData.toJsonString());
        String language = SettingsUtility.getLanguageCode(getActivity());
        // Produces a call such as javascript:arrivedPlotFilled({...}, "en") for the chart page,
        // with the month's JSON and the app language code.
        return "javascript:arrivedPlotFilled(" + monthData.toJsonString() + ", \"" + language + "\")";
    }

    @Override
    protected int getUnreadCount() {
        SDKArrivedListLoader.ArrivedMonthValue monthData = mMonthValues.get(getCurrentPosition(), null);
        if (monthData == null) {
            return 0;
        }
        return monthData.unreadCount;
    }

    /**
     * 选中列表的未读记录全部读取
     */
    public void updateSelectedReadDatas() {
        if (getActivity() == null || mMonthValues == null) {
            return;
        }
        // The base unread count is cleared before the cache check, so it reads 0 even when the
        // current month has not been loaded.
        setUnreadCount(0);
        SDKArrivedListLoader.ArrivedMonthValue monthData = mMonthValues.get(getCurrentPosition(), null);
        if (monthData == null) {
            return;
        }
        if (monthData.records == null) {
            return;
        }
        // The cached count is cleared too, so a later getUnreadCount for this month returns 0.
        monthData.unreadCount = 0;
        readDataByMonth();
    }
}
