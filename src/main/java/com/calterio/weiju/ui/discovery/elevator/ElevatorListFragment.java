/*
 * Lists elevators in a pull-to-refresh grid, opens the floor-picking screen for a tapped elevator,
 * and polls a selected elevator's status. Four loaders share one callbacks object through the
 * activity's LoaderManager: 289 fetches the list, 296 fetches a picked elevator's floors and opens
 * ElevatorActivity, 290 sends a call, and 295 fetches status. The id field, set when the adapter
 * reports a tapped icon, is the elevator that every id-carrying request uses. A successful status
 * result that matches a listed elevator posts a rerun one second later. onStop removes that rerun
 * and destroys all four loaders, and onStart restarts polling depending on the saved flag.
 */
package com.calterio.weiju.ui.discovery.elevator;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Elevator;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ElevatorLoader;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电梯控制界面
 */
public class ElevatorListFragment extends Fragment implements ElevatorListAdapter.Callback, View.OnClickListener {
    /* Constant */
    public static final String TAG = ElevatorListFragment.class.getCanonicalName();

    /* Data */
    private GridView mGridView;
    private List<Elevator> mList;
    private ElevatorListAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Elevator selected by the last icon tap. click sets it, and callElevator, getFloorList,
     * getStatus and the 296 result read it. Inside onCreateLoader, the parameter named id shadows
     * this field.
     */
    private int id;

    /**
     * Re-queries the elevator status, posted 1000 ms after each successful status result.
     */
    private final Runnable mStatusRunnable = new Runnable() {
        @Override
        public void run() {
            getStatus();
        }
    };

    /**
     * Whether a status query was still waiting to run when the fragment stopped.
     */
    private boolean mStatusPending;


    public ElevatorListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.elevator_gridview, null);


        mGridView = (GridView) view.findViewById(R.id.elevatorGridView);

        View emptyView = view.findViewById(R.id.emptyView);
        emptyView.setBackgroundDrawable(null);
        mGridView.setEmptyView(emptyView);
        ImageView emptyTipImageView = (ImageView) emptyView.findViewById(R.id.emptyTipImageView);
        emptyTipImageView.setImageResource(R.drawable.ic_elevator_empty);
        TextView tipTextView = (TextView) emptyView.findViewById(R.id.emptyTipTextView);
        tipTextView.setText(R.string.discovery_elevator_empty_tip);
        TextView tryTextView = (TextView) emptyView.findViewById(R.id.tryTextView);
        tryTextView.setText(R.string.discovery_refresh_try);
        tryTextView.setVisibility(View.VISIBLE);
        tryTextView.setOnClickListener(this);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.layout_refresh);

        initPTR();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        initData();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Restarting right away rather than after the usual second resumes polling as soon as the
        // fragment is visible again.
        if (mStatusPending) {
            mStatusPending = false;
            getStatus();
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        // Any queued status rerun is removed before the loaders are torn down, and
        // removeCallbacks' result is kept for onStart.
        mStatusPending = mGridView.removeCallbacks(mStatusRunnable);

        // When detached, the loaders are left alone because there is no activity LoaderManager to
        // reach.
        if (getActivity() == null) {
            return;
        }

        // All four loaders are destroyed so that no result, and therefore no status rerun, is
        // delivered while the fragment is stopped.
        getActivity().getLoaderManager().destroyLoader(295);
        getActivity().getLoaderManager().destroyLoader(290);
        getActivity().getLoaderManager().destroyLoader(289);
        getActivity().getLoaderManager().destroyLoader(296);
    }


    /*******************************************************************************************************
     * Pull to Refresh
     *******************************************************************************************************/
    private void initData() {
        /* 创建列表 */
        mList = new ArrayList<>();
        mAdapter = new ElevatorListAdapter(getActivity(), mList, this);
        mGridView.setAdapter(mAdapter);

        // autoRefresh fires the listener that initPTR set up in onCreateView, so the first list
        // load starts only after the list and adapter exist.
        smartRefreshLayout.autoRefresh();
    }

    private void initPTR() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this.getActivity()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadElevatorList();
            }
        });
    }

    /**
     * Returns quietly when detached. Destroying loader 289 before initLoader forces a fresh fetch
     * with an empty bundle instead of reusing the old loader.
     */
    private void loadElevatorList() {
        if (getActivity() == null) {
            return;
        }

                    /* 删除之前的loader */
        getActivity().getLoaderManager().destroyLoader(289);

                    /* 拉取电梯列表 */
        Bundle bundle = new Bundle();
        getActivity().getLoaderManager().initLoader(289,
                bundle, mElevatorLoaderCallback);
    }

    /**
     * Sends only the selected elevator id, whereas ElevatorActivity also sends start and end
     * floors. A successful result starts status polling in onLoadFinished.
     */
    private void callElevator() {
        if (getActivity() == null) {
            return;
        }

        /* 删除之前的loader */
        getActivity().getLoaderManager().destroyLoader(290);

        /* 调用接口 */
        Bundle bundle = new Bundle();
        bundle.putInt("extra.id", id);      // 当前电梯id
        getActivity().getLoaderManager().initLoader(290, bundle,
                mElevatorLoaderCallback);
    }

    /**
     * Runs after an icon tap. A successful result opens ElevatorActivity with the floors and this
     * id.
     */
    private void getFloorList() {
        if (getActivity() == null) {
            return;
        }

        /* 删除之前的loader */
        getActivity().getLoaderManager().destroyLoader(296);

        /* 获取楼层的列表 */
        Bundle bundle = new Bundle();
        bundle.putInt("extra.id", id);      // 当前电梯id
        getActivity().getLoaderManager().initLoader(296, bundle,
                mElevatorLoaderCallback);
    }

    /**
     * Entry point of the polling loop, reached from a successful call, from mStatusRunnable and
     * from onStart. Each run replaces the previous 295 loader so the current id is used.
     */
    private void getStatus() {
        if (getActivity() == null) {
            return;
        }

        /* 删除之前的loader */
        getActivity().getLoaderManager().destroyLoader(295);

        /* 获取电梯状态 */
        Bundle bundle = new Bundle();
        bundle.putInt("extra.id", id);      // 当前电梯id
        getActivity().getLoaderManager().initLoader(295, bundle,
                mElevatorLoaderCallback);
    }

    /***********************************************************************************************
     * Elevator Callback
     **********************************************************************************************/
    private LoaderManager.LoaderCallbacks<WeijuResult> mElevatorLoaderCallback
            = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            /* 状态轮询不显示进度 */
            if (id != 295) {
                ProgressUtility.showProgress(getActivity(), id);
            }

            return new ElevatorLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            switch (loader.getId()) {
                case 289: {
                    ProgressUtility.dismissProgress(loader.getId());

                    /* 停止刷新 */
                    smartRefreshLayout.finishRefresh();
                    // Only the list load drives the refresh header, which is why finishRefresh
                    // comes before the success check.
                    if (data.isSuccess()) {

                        List<Elevator> list = ((ElevatorLoader) loader).getElevatorList();

                        // A successful but empty list keeps the previous items; a failure shows
                        // the result's message instead.
                        if (!list.isEmpty()) {
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtility.showToast(getActivity(), data.getMessage());
                    }
                }
                break;

                case 290: {
                    ProgressUtility.dismissProgress(loader.getId());
                    if (data.isSuccess()) {
                        ToastUtility.showToast(getActivity(), R.string.discovery_elevator_calling_success);

                        // A successful call starts status polling for the same elevator.
                        getStatus();
                    } else {
                        ToastUtility.showToast(getActivity(), data.getMessage());
                    }
                }
                break;

                case 296: {
                    ProgressUtility.dismissProgress(loader.getId());
                    if (data.isSuccess()) {
                        Intent intent = new Intent(getActivity(), ElevatorActivity.class);
                        // The floor list goes out as a Serializable extra under "extra.list", the
                        // key ElevatorActivity reads and casts to an ArrayList.
                        intent.putExtra("extra.list",
                                (Serializable) ((ElevatorLoader) loader).getFloorList());
                        // Here id is the fragment's field, not a callback parameter, so the
                        // elevator tapped last is passed on.
                        intent.putExtra("extra.id", id);
                        startActivity(intent);
                        if (Constants.isTransitionAnimationEnabled()) {
                            getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
                        }
                    } else {
                        ToastUtility.showToast(getActivity(), data.getMessage());
                    }
                }
                break;

                case 295: {
                    if (data.isSuccess()) {
                        // This toast appears on every successful poll, about once a second while
                        // polling continues.
                        ToastUtility.showToast(getActivity(), "查询状态成功");
                        Elevator elevator = ((ElevatorLoader) loader).getElevator();

                        /* 更新状态 */
                        int index = mList.indexOf(elevator);
                        // indexOf matches the fresh elevator through Elevator.equals. With no
                        // match, the list is left unchanged and no rerun is posted, so polling
                        // stops, as it also does after a failed status result.
                        if (index >= 0) {
                            mList.set(index, elevator);
                            mAdapter.notifyDataSetChanged();
                            // The rerun is posted on the grid's handler, which is the handler that
                            // onStop clears through removeCallbacks.
                            mGridView.postDelayed(mStatusRunnable, 1000);
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }
    };

    /***********************************************************************************************
     * Callback
     **********************************************************************************************/
    @Override
    public void click(int mid) {
        // The id is stored before getFloorList because both its bundle and the later intent read
        // this field.
        id = mid;
        getFloorList();
    }

    @Override
    public void onClick(View v) {
        // Only the empty view's retry text is registered here, and it reruns the list load.
        switch (v.getId()) {
            case R.id.tryTextView: {
                loadElevatorList();
            }
            break;
        }
    }
}
