/*
 * Shows the user's appliances in a pull-to-refresh grid and opens the air-conditioner screen when
 * a tapped appliance reports an AC status. The list loads when the activity is first created, on a
 * pull of the refresh header, or on a tap of the empty view's retry text. Its result replaces the
 * grid's backing list in place. Tapping a cell starts a status load for that appliance's id. Both
 * loads go through the activity's LoaderManager and share one callbacks object, which shows a
 * progress indicator keyed by loader id when a loader is created and dismisses it when the load
 * finishes.
 */
package com.calterio.weiju.ui.discovery.appliance;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Appliance;
import com.calterio.weiju.db.base.ApplianceStatus;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ApplianceLoader;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ApplianceListFragment extends Fragment implements View.OnClickListener {
    /* Constant */
    public static final String TAG = ApplianceListFragment.class.getCanonicalName();

    /* Data */
    private GridView mGridView;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter and the item-click handler keep indexing the same instance.
     */
    private List<Appliance> mList;
    private ApplianceListAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    /* Loader ids: 529 loads the appliance list, 530 loads the status of one appliance */
    private LoaderManager.LoaderCallbacks<WeijuResult> mApplianceLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // Progress is keyed by the loader id, so each finish branch dismisses only its own
            // indicator.
            ProgressUtility.showProgress(getActivity(), id);

            // The same loader class is built for both ids and differs only by the args bundle:
            // empty for the list, carrying "extra.id" for one appliance.
            return new ApplianceLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            switch (loader.getId()) {
                case 529: {
                    ProgressUtility.dismissProgress(loader.getId());

                    // The refresh header is finished before success is checked, so a failed load
                    // still closes the spinner.
                    smartRefreshLayout.finishRefresh();
                    if (data.isSuccess()) {

                        List<Appliance> list = ((ApplianceLoader) loader).getAppliances();
                        // A successful but empty result leaves the previous items on screen, and a
                        // failed result changes nothing either.
                        if (!list.isEmpty()) {
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

                case 530: {
                    ProgressUtility.dismissProgress(loader.getId());

                    if (data.isSuccess()) {
                        ApplianceStatus status = ((ApplianceLoader) loader).getApplianceStatus();

                        // Only an appliance named exactly "AC" with a non-null AC status opens the
                        // detail screen. Any other name, such as "TV", or an AC without a status,
                        // shows the appliance-off toast instead.
                        if (status.getApplianceName().equals("AC") && status.getAcStatus().getStatus() != null) {
                            // Destroying loader 530 drops the finished result so it is not
                            // delivered to these callbacks again.
                            getActivity().getLoaderManager().destroyLoader(530);

                            Intent intent = new Intent();
                            // The whole status object travels to the air-conditioner screen as
                            // this extra.
                            intent.putExtra("com.cynonex.weiju.status.ac", status);
                            intent.setClass(getActivity(), AirConditionActivity.class);
                            getActivity().startActivity(intent);
                            // The custom enter and exit animation is applied only when the global
                            // transition flag is on.
                            if (Constants.isTransitionAnimationEnabled()) {
                                getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
                            }
                        } else {
                            ToastUtility.showToast(getActivity(), R.string.discovery_appliance_off);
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

    public ApplianceListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.appliance_gridview, null);
        mGridView = (GridView) view.findViewById(R.id.applianceGridview);

        // The empty view, with its tip image, tip text and visible retry text, is shown by the
        // grid whenever the adapter has no items. The retry text is routed to onClick.
        View emptyView = view.findViewById(R.id.emptyView);
        emptyView.setBackgroundDrawable(null);
        mGridView.setEmptyView(emptyView);
        ImageView emptyTipImageView = (ImageView) emptyView.findViewById(R.id.emptyTipImageView);
        emptyTipImageView.setImageResource(R.drawable.ic_appliance_empty);
        TextView tipTextView = (TextView) emptyView.findViewById(R.id.emptyTipTextView);
        tipTextView.setText(R.string.discovery_appliance_empty_tip);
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

        // autoRefresh fires the listener set in initPTR, so the first list load starts here, after
        // initData has created the list and adapter that the callbacks fill.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*******************************************************************************************************
     * Pull to Refresh
     *******************************************************************************************************/
    private void initData() {
        mList = new ArrayList<Appliance>();
        mAdapter = new ApplianceListAdapter(getActivity(), mList);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes straight into mList because the adapter is backed by that same list.
                Appliance appliance = mList.get(pos);
                loadApplianceDetail(appliance.getApplianceId());
            }
        });
    }

    private void initPTR() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this.getActivity()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadApplianceList();
            }
        });
    }

    /**
     * Returns quietly when detached. Destroying loader 530 before initLoader forces a new loader
     * with the new bundle, since initLoader alone would reuse an existing loader for that id and
     * ignore the new appliance id.
     */
    private void loadApplianceDetail(int id){

        if (getActivity() == null) {
            return;
        }

        getActivity().getLoaderManager().destroyLoader(530);

        Bundle bundle = new Bundle();
        bundle.putInt("extra.id", id);
        getActivity().getLoaderManager().initLoader(530, bundle, mApplianceLoaderCallbacks);
    }

    /**
     * Same destroy-then-init pattern as loadApplianceDetail, with an empty bundle, so every
     * refresh or retry fetches again instead of reusing the old loader.
     */
    private void loadApplianceList(){

        if (getActivity() == null) {
            return;
        }

        getActivity().getLoaderManager().destroyLoader(529);

        Bundle bundle = new Bundle();
        getActivity().getLoaderManager().initLoader(529, bundle, mApplianceLoaderCallbacks);
    }


    /***********************************************************************************************
     * Callback
     **********************************************************************************************/
    @Override
    public void onClick(View v) {
        // Only the empty view's retry text is registered with this listener, and it reruns the
        // list load.
        switch (v.getId()) {
            case R.id.tryTextView: {
                loadApplianceList();
            }
            break;
        }
    }
}
