/*
 * Adds a confirm-and-load layer to ListViewFragment without doing any loading itself. Each kind of
 * load (new, old, or middle at a break in the list) destroys its own loader id, fills a Bundle
 * with begin and end ids, cursor, time and group/count flags, and passes it to a create*DataLoader
 * hook that is empty here for subclasses to fill. Clear and read first show a ConfirmDialog tagged
 * "clear" or "read", and callback sends the confirmed tag to the matching hook. Subclasses also
 * supply the first id and time, the list size and the cursor that these Bundles are built from.
 */
package com.calterio.weiju.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.Utility;

public class DataLoaderFragment extends ListViewFragment implements DialogCallback
{

    public static final String TAG = DataLoaderFragment.class.getCanonicalName();

    /**
     * 更新
     */
    public void updateDataList(Object data)
    {
    }

    /**
     * 删除数据
     */
    @Override
    public void deleteData(int id)
    {
        // Deleting runs no dialog; it goes straight to the delete hook with the id unchanged.
        createDeleteDataLoader(id);
    }

    protected void createDeleteDataLoader(int id)
    {

    }

    /**
     * 清除数据
     */
    public void clear(int messageId)
    {
        // A messageId of zero or less falls back to the default clear text; the "clear" tag comes
        // back as obj in callback.
        ConfirmDialog dialog = Utility.createConfirmDialog(getActivity(),
                getString(messageId > 0 ? messageId : R.string.common_confirm_clear), "clear");
        // The callback is set before show so that confirming reaches this fragment's callback.
        dialog.setCallback(this);
        dialog.show();
    }

    protected void createClearDataLoader()
    {

    }

    /**
     * 读取数据
     */
    public void read(int messageId)
    {
        ConfirmDialog dialog = Utility.createConfirmDialog(getActivity(),
                getString(messageId > 0 ? messageId : R.string.common_confirm_read), "read");
        dialog.setCallback(this);
        dialog.show();
    }

    protected void createReadDataLoader()
    {

    }

    /**
     * loadOldData derives its end id from this: the default 0 gives an end id of -1, while a
     * return of -1 leaves the end id at Integer.MAX_VALUE.
     */
    protected int getFirstID()
    {
        return 0;
    }

    protected long getFirstTime()
    {
        return 0L;
    }

    protected int getLastID()
    {
        return Integer.MAX_VALUE;
    }

    /*--------------- 数据加载 -----------------*/
    protected void createNewDataLoader(Bundle istState)
    {

    }

    @Override
    public void loadNewData()
    {
        if (getActivity() == null)
        {
            return;
        }

        if (!isAdded())
        {
            return;
        }

        // A fresh load of new data re-enables loading older data, which loadOldData checks through
        // mCanLoadOldData.
        setLoadOldData(true);
        // Loader 1 belongs to new-data loads; dropping it first means no earlier loader with that
        // id is left running beside the new one.
        getActivity().getLoaderManager().destroyLoader(1);
        Bundle state = new Bundle();
        state.putInt("extra.begin.id", 0);
        state.putInt("extra.cursor", 0);
        state.putBoolean("extra.group", true);
        state.putBoolean("extra.count", true);
        createNewDataLoader(state);
    }

    protected void createOldDataLoader(Bundle istState)
    {

    }

    @Override
    public void loadOldData()
    {

        if (getActivity() == null)
        {
            return;
        }

        // The end id sits just below the first id, so a first id of 120 asks for items up to 119;
        // -1 means there is no first id, and the bound stays at Integer.MAX_VALUE.
        int last = getFirstID();

        int endId = Integer.MAX_VALUE;
        if (last != -1)
        {
            endId = last - 1;
        }

        if (!isAdded())
        {
            return;
        }
        if (!mCanLoadOldData)
        {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(3);
        Bundle state = new Bundle();
        state.putInt("extra.begin.id", 0);
        state.putInt("extra.end.id", endId);

        state.putLong("extra.time", getFirstTime());

        state.putBoolean("extra.group", true);

        // A total count is asked for only when the list is still empty.
        if (getListSize() == 0)
        {
            state.putBoolean("extra.count", true);
        }
        else
        {
            state.putBoolean("extra.count", false);
        }
        createOldDataLoader(state);
    }

    protected void createMiddleDataLoader(Bundle state)
    {

    }

    @Override
    public void loadMiddleData(int position)
    {

        if (getActivity() == null)
        {
            return;
        }

        // Only positions the subclass marks as breaks start a middle load; any other position
        // returns with no effect.
        boolean isBreak = isBreak(position);
        if (!isBreak)
        {
            return;
        }
        int cursor = getCursor(position);

        /***** 加载断点 *****/
        if (!isAdded())
        {
            return;
        }

        setLoadOldData(true);
        getActivity().getLoaderManager().destroyLoader(2);
        Bundle state = new Bundle();
        state.putInt("extra.begin.id", 0);
        state.putInt("extra.end.id", 0);
        state.putInt("extra.cursor", cursor);
        state.putBoolean("extra.group", true);
        state.putBoolean("extra.count", true);
        createMiddleDataLoader(state);

        // The adapter records which break row is loading, after the loader hook has been called.
        mBaseAdapter.setCurrentMiddleLoadingPosition(position);

    }

    protected int getCursor(int position)
    {
        return 0;
    }

    @Override
    public void callback(View v, int action, Object obj)
    {
        // Only action 265 acts on a confirmation; the string tag then picks the clear or read
        // hook, and any other tag does nothing.
        if (action == 265)
        {
            if ("clear".equals(obj))
            {
                createClearDataLoader();
            }
            else if ("read".equals(obj))
            {
                createReadDataLoader();
            }
        }
    }

    @Override
    public void ifNeedToLoadMore()
    {
        // With fewer than 25 items, one more page of older data is requested to fill the list.
        if (getListSize() < 25)
        {
            loadOldData();
        }
    }

    protected void showProgress()
    {
        ProgressUtility.showProgress(getActivity(), 0, "");
    }

    protected void dismissProgress()
    {
        ProgressUtility.dismissProgress();
    }

    /**
     * 页面被销毁
     */
    @Override
    public void onDetach()
    {
        if (getActivity() == null)
        {
            return;
        }
        super.onDetach();
        // Destroys loaders 1 to 3, used by the new, middle and old loads, together with loaders 4
        // and 257.
        getActivity().getLoaderManager().destroyLoader(1);
        getActivity().getLoaderManager().destroyLoader(2);
        getActivity().getLoaderManager().destroyLoader(3);
        getActivity().getLoaderManager().destroyLoader(4);
        getActivity().getLoaderManager().destroyLoader(257);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
