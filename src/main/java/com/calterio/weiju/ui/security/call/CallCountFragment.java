/*
 * Supplies a call-statistics chart page with data for one month at a time. loadDataByMonth starts
 * a call-list loader unless that month is already cached. The loader callback stores the result in
 * mMonthValues, ends the loading animation and then sends a mark-read request for every record of
 * that month. getDataURL, getUnreadCount and getCurrentMonthDatas all read the cached entry for
 * getCurrentPosition(), so they report nothing until the load for that position has finished. In
 * this file, loader id 23 carries the month query and id 274 the mark-read request, and both share
 * mCallLoaderCallbacks.
 */
package com.calterio.weiju.ui.security.call;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.SparseArray;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.SDKCallListLoader;
import com.calterio.weiju.loader.lite.SDKCallListLoader.CallMonthValue;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.security.RecordCountFragment;
import com.calterio.weiju.utils.ELOG;

/**
 * 呼叫记录的统计图
 */
public class CallCountFragment extends RecordCountFragment
{
    private static final String TAG = CallCountFragment.class.getCanonicalName();
    /**
     * Local chart page handed to the base fragment through getURL; getDataURL later feeds data
     * into it as a javascript: URL.
     */
    private static final String CALL_URL = "file:///android_asset/JEHighchartsDigester.bundle/demo/html5/visitedAnalysis.html";

    /**
     * 保存月份数据
     */
    private SparseArray<CallMonthValue> mMonthValues = new SparseArray<CallMonthValue>();

    /**
     * The base fragment gets the page to show from here; the month data arrives separately through
     * getDataURL.
     */
    @Override
    protected String getURL()
    {
        return CALL_URL;
    }

    @Override
    protected int getCountBottomTips()
    {
        return R.string.security_count_base_bottom_count_prompt_call;
    }

    @Override
    protected void loadDataByMonth(long timeStart, long timeEnd, int days, int tag)
    {
        // 判断是否已经存在
        CallMonthValue monthValue = mMonthValues.get(getCurrentPosition(), null);
        // A cached month ends the load at once without a new query, so returning to an already
        // loaded month sends no request.
        if (monthValue != null)
        {
            loadDatasFinish();
            return;
        }

        // 设置请求参数
        Bundle bundle = new Bundle();
        bundle.putLong("extra.time.start", timeStart);
        bundle.putLong("extra.time.end", timeEnd);
        bundle.putInt("extra.time.day_of_month", days);
        bundle.putInt("extra.tag", tag);
        bundle.putBoolean("extra.group", true);
        bundle.putBoolean("extra.count", true);

        // initLoader reuses an existing loader with the same id and ignores the new Bundle, so the
        // old loader is destroyed first to make the new time range take effect.
        getActivity().getLoaderManager().destroyLoader(23);

        // 启动数据请求
        getActivity().getLoaderManager().initLoader(23,
                                                    bundle,
                                                    mCallLoaderCallbacks);
    }

    @Override
    protected String getDataURL()
    {
        // 判断是否已经存在
        CallMonthValue monthValue = mMonthValues.get(getCurrentPosition(), null);
        if (monthValue == null)
        {
            // Empty string when the current month has not loaded yet.
            return "";
        }

        ELOG.logError("", "getValue : " + monthValue.toJson());

        // 设置语言
        String lang = SettingsUtility.getLanguageCode(getActivity());
        // Builds a javascript: URL that calls visitedPlotFilled with the month JSON and the quoted
        // language code, e.g. JSON J and code C give javascript:visitedPlotFilled(J, "C").
        String javascriptFunction = "javascript:visitedPlotFilled(" + monthValue.toJson()
                + ", \"" + lang + "\")";
        return javascriptFunction;
    }

    @Override
    protected int getUnreadCount()
    {
        // 判断是否已经存在
        CallMonthValue monthValue = mMonthValues.get(getCurrentPosition(), null);
        if (monthValue == null)
        {
            return 0;
        }

        // Missed-call count of the cached month, or 0 before it loads; updateSelectedReadDatas
        // sets it to 0.
        return monthValue.missedCount;
    }

    LoaderManager.LoaderCallbacks<WeijuResult> mCallLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>()
        {
            @Override
            public Loader<WeijuResult> onCreateLoader(int id, Bundle args)
            {
                return new SDKCallListLoader(getActivity(), args);
            }

            @Override
            public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data)
            {
                // Results that arrive after the fragment has left its activity are dropped.
                if (getActivity() == null)
                {
                    return;
                }

                // Each loader is destroyed once it delivers, so the next initLoader with that id
                // builds a fresh loader with new arguments instead of delivering this result
                // again.
                getActivity().getLoaderManager().destroyLoader(loader.getId());

                // 根据loaderId进行分别处理
                switch (loader.getId())
                {
                    case 23:
                    {
                        // Only id 23 results are stored; an id 274 result is simply released by
                        // the destroy above.
                        handleDataLoader((SDKCallListLoader)loader, data);
                    }
                        break;
                    case 274:
                    {

                    }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoaderReset(Loader<WeijuResult> loader)
            {

            }
        };

    /**
     * 处理数据刷新Loader的返回值
     * 
     * @param loader 类型为SDKCallListLoader
     * @param data WeijuResult
     */
    private void handleDataLoader(SDKCallListLoader loader, WeijuResult data)
    {
        // 获取数据
        Integer dayOfMonth = (Integer)loader.tag;
        // loader.tag must hold an Integer or the cast above fails; that value becomes the cache
        // key, while every lookup uses getCurrentPosition(), so a stored month is found only when
        // the two match.
        CallMonthValue monthValue = loader.monthValue;

        // 保存数据
        mMonthValues.put(dayOfMonth, monthValue);

        // 结束动画
        loadDatasFinish();

        // 标记已读
        readDataByMonth();
    }

    /**
     * 将当前月数据全部标记为已读
     */
    private void readDataByMonth()
    {
        // 判断是否已经存在
        CallMonthValue monthValue = mMonthValues.get(getCurrentPosition(), null);
        if (monthValue == null)
        {
            return;
        }
        if (monthValue.dayRecords == null)
        {
            return;
        }
        // Marks every record read locally and collects its call id in list order, e.g. records
        // with ids 10, 11 and 12 give {10, 11, 12}; an empty record list still sends a zero-length
        // array.
        long[] ids = new long[monthValue.dayRecords.size()];
        for (int i = 0; i < monthValue.dayRecords.size(); i++)
        {
            ids[i] = monthValue.dayRecords.get(i).getCallId();
            monthValue.dayRecords.get(i).setIsRead(true);
        }

        // Destroyed first so that initLoader takes the new id list instead of reusing an earlier
        // mark-read loader.
        getActivity().getLoaderManager().destroyLoader(274);

        Bundle bundle = new Bundle();
        bundle.putLongArray("extra.ids", ids);
        getActivity().getLoaderManager().initLoader(274,
                                                    bundle,
                                                    mCallLoaderCallbacks);
    }

    /**
     * 更新已读之后的重置
     */
    public void updateSelectedReadDatas()
    {
        if (getActivity() == null)
        {
            return;
        }
        // 不为空的时候才进行设置
        if(mMonthValues == null)
        {
            return;
        }

        // The displayed count is cleared before the cache check, so it is reset even when no month
        // is cached.
        setUnreadCount(0);

        // 判断是否已经存在
        CallMonthValue monthValue = mMonthValues.get(getCurrentPosition(), null);
        if (monthValue == null)
        {
            return;
        }
        if (monthValue.dayRecords == null)
        {
            return;
        }

        // Zeroing missedCount keeps getUnreadCount at 0 after the reset; every record of the month
        // is then marked read again.
        monthValue.missedCount = 0;

        // 刷新该月的所有数据
        readDataByMonth();
    }

    /**
     * 获取当前月份数据
     */
    public CallMonthValue getCurrentMonthDatas()
    {
        // 判断是否已经存在
        return mMonthValues.get(getCurrentPosition(), null);
    }
}
