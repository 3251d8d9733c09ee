/*
 * Shows the usage records of one invitation as a paged list, driven by four loaders that share one
 * callback object. The invitation comes from the fragment arguments, and its ID is put into every
 * loader request. Loader ID 1 loads the newest records, 2 is a middle load started from a break
 * row, 3 appends older records and 4 is the clear request. Each finished loader is destroyed, and
 * its result goes by ID to a handler that edits mList in place before the empty view and adapter
 * are refreshed.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.db.base.InvitationUsage;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.InvitationUsageLoader;
import com.calterio.weiju.ui.fragment.DataLoaderFragment;
import com.calterio.weiju.ui.image.ImageInvitationUsageActivity;
import com.calterio.weiju.ui.widget.BreakView;
import com.calterio.weiju.ui.widget.TopTipBar;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 请帖使用记录
 *
 */
public class InvitationUsageFragment extends DataLoaderFragment implements View.OnClickListener
{
    /**
     * Also passed to the top tip bar as the source tag when the new-record count is shown.
     */
    public static final String TAG = InvitationUsageFragment.class.getCanonicalName();
    
    /**
     * The same list object is handed to the adapter, so the handlers change it in place rather
     * than replacing it; it stays null until createAdapter runs.
     */
    private List<InvitationUsage> mList;
    private Invitation mInvitation;
    private InvitationDetailsAdapter mAdapter;
    private View mExtraEmptyView;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The arguments must carry the Invitation under this key, because every loader request
        // later reads mInvitation.getInvitationId().
        mInvitation = (Invitation) getArguments().get("com.cynonex.weiju.args");
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        
        setEmptyTip(0, R.string.discovery_invitation_usage_empty_tip);
        
        // A second empty view that is placed over the list: its background is removed and its
        // image is made INVISIBLE, so only the tip text shows while the layout keeps the image's
        // space.
        mExtraEmptyView = inflater.inflate(R.layout.general_empty_view, null);
        mExtraEmptyView.setBackgroundDrawable(null);
        ImageView imageView = (ImageView) mExtraEmptyView.findViewById(R.id.emptyTipImageView);
        imageView.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) mExtraEmptyView.findViewById(R.id.emptyTipTextView);
        textView.setText(R.string.discovery_invitation_usage_empty_tip);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Centered in the root layout and hidden at first; notifyDataSetChanged and the list's
        // empty-view setting decide when it appears.
        rootView.addView(mExtraEmptyView, lp);
        mExtraEmptyView.setVisibility(View.INVISIBLE);
        
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        loadOldData();
    }
    
    @Override
    protected void createMiddleDataLoader(Bundle args)
    {
        // Loaders belong to the activity's LoaderManager, so nothing is requested while the
        // fragment has no activity.
        if (getActivity() == null)
            return;
        args.putLong("extra.invitation.id", mInvitation.getInvitationId());
        getActivity().getLoaderManager()
                .initLoader(2, args, mDataListLoaderCallbacks);
    }
    
    @Override
    protected void createClearDataLoader()
    {
        if (getActivity() == null || !isAdded())
            return;
        // initLoader returns an existing loader with the same ID instead of building a new one, so
        // the old clear loader is destroyed first to force a fresh request.
        getActivity().getLoaderManager().destroyLoader(4);
        Bundle args = new Bundle();
        args.putLong("extra.invitation.id", mInvitation.getInvitationId());
        getActivity().getLoaderManager().initLoader(4, args,
                mDataListLoaderCallbacks);
    }
    
    private void handleErrors(WeijuResult result)
    {
        String errorString = result.getMessage();
        ToastUtility.showToast(getActivity(), errorString);
    }
    
    @Override
    protected void createAdapter()
    {
        // A fresh list is created each time, so a later call separates the adapter from any
        // records loaded earlier.
        mList = new ArrayList<InvitationUsage>();
        mAdapter = new InvitationDetailsAdapter(getActivity(), mList, this);
        setAdapter(mAdapter);
    }
    
    private void notifyDataSetChanged()
    {
        // An empty list shows the extra empty view and drops the footer, so no load-more footer
        // appears under an empty page.
        if (mList.size() == 0)
        {
            // 空列表不显示footerview
            mExtraEmptyView.setVisibility(View.VISIBLE);
            dismissFooterView();
        }
        else
        {
            mExtraEmptyView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void loadDataFinished()
    {
        // Registered only after a load ends, so the empty tip cannot show while the first load is
        // still running.
        getListview().setEmptyView(mExtraEmptyView);
        super.loadDataFinished();
    }
    
    @Override
    protected void createNewDataLoader(Bundle args)
    {
        if (getActivity() == null)
            return;
        args.putLong("extra.invitation.id", mInvitation.getInvitationId());
        getActivity().getLoaderManager()
                .initLoader(1, args, mDataListLoaderCallbacks);
    }
    
    @Override
    protected void createOldDataLoader(Bundle args)
    {
        if (getActivity() == null)
            return;
        args.putLong("extra.invitation.id", mInvitation.getInvitationId());
        getActivity().getLoaderManager()
                .initLoader(3, args, mDataListLoaderCallbacks);
    }
    
    @Override
    protected int getFirstID()
    {
        // Takes the ID of the last entry, narrowed to int, or -1 when the list is empty; for IDs
        // [90, 80, 70] it returns 70.
        return mList.size() > 0 ? (int) mList.get(mList.size() - 1).getUsageID() : -1;
    }
    
    @Override
    protected long getFirstTime()
    {
        // Submission time of the last entry, or 0 when the list is empty.
        return mList.size() > 0 ? (int) mList.get(mList.size() - 1).getUsageDatetime() : 0l;
    }
    
    @Override
    protected int getLastID()
    {
        // Reads index 1, not index 0: for IDs [90, 80, 70] it returns 80, and with fewer than two
        // entries it returns Integer.MAX_VALUE.
        return mList.size() > 1 ? (int) mList.get(1).getUsageID() : Integer.MAX_VALUE;
    }
    
    @Override
    protected int getCursor(int position)
    {
        // A position past the end gives cursor 0 instead of throwing.
        if (position >= mList.size())
        {
            return 0;
        }
        
        return (int) mList.get(position).getUsageID();
    }
    
    @Override
    protected boolean isBreak(int position)
    {
        if (position >= mList.size())
        {
            return false;
        }
        
        // The first row is always treated as a break, whatever its record says.
        if (position == 0)
        {
            return true;
        }
        return mList.get(position).isBreak();
    }
    
    @Override
    protected int getListSize()
    {
        return mList.size();
    }
    
    LoaderManager.LoaderCallbacks<WeijuResult> mDataListLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>()
    {
        
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args)
        {
            // Only the clear request shows a blocking progress indicator; all four IDs are served
            // by the same loader class, and the Bundle tells them apart.
            if (id == 4)
                showProgress();
            
            return new InvitationUsageLoader(getActivity(), args);
        }
        
        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data)
        {
            if (getActivity() == null)
                return;
            
            // Destroying the finished loader lets the next initLoader with this ID start a new
            // load instead of returning the old result; if the activity is gone, the early return
            // leaves the loader registered.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            // Runs before the handler, so the empty view is set whether the load succeeded or
            // failed.
            loadDataFinished();
            switch (loader.getId())
            {
                case 1:
                {
                    handleLoadNewestData((InvitationUsageLoader) loader, data);
                    break;
                }
                case 2:
                {
                    handleLoadMiddleData((InvitationUsageLoader) loader, data);
                    break;
                }
                case 3:
                {
                    handleLoadOldData((InvitationUsageLoader) loader, data);
                    break;
                }
                case 4:
                {
                    handleClearData((InvitationUsageLoader) loader, data);
                    break;
                }
            }
        }
        
        private void handleClearData(InvitationUsageLoader loader, WeijuResult data)
        {
            dismissProgress();
            boolean bSuccessful = data.isLocalCode();
            if (bSuccessful)
            {
                mList.clear();
                notifyDataSetChanged();
                // After a successful clear, the screen closes through the activity's back
                // handling.
                getActivity().onBackPressed();
            }
            else
            {
                handleErrors(loader.result);
            }
        }
        
        private void handleLoadMiddleData(InvitationUsageLoader loader, WeijuResult data)
        {
            boolean bSuccessful = data.isLocalCode();
            dismissFooterView();
            // The loading row's position is read before it is reset, so an error can still be
            // shown on that row's break view.
            int position = mAdapter.getCurrentMiddleLoadingPosition();
            mAdapter.setCurrentMiddleLoadingPosition(AbsListView.INVALID_POSITION);
            if (bSuccessful)
            {
                // A successful middle load replaces the whole list rather than inserting records
                // at the break.
                mList.clear();
                mList.addAll(loader.usages);
                notifyDataSetChanged();
            }
            else
            {
                String errorMsg = loader.result.getMessage();
                // If no view comes back for the position, the error is reported only by the toast.
                View view = Utility.getListItemView(getListview(), position);
                if (view != null)
                {
                    BreakView breakView = (BreakView) view.findViewById(R.id.breakView);
                    if (breakView != null)
                        breakView.setError(errorMsg);
                }
                handleErrors(loader.result);
            }
        }
        
        private void handleLoadNewestData(InvitationUsageLoader loader, WeijuResult data)
        {
            boolean bSuccessful = data.isLocalCode();
            onRefreshComplete();
            if (bSuccessful)
            {
                mList.clear();
                mList.addAll(loader.usages);
                notifyDataSetChanged();
                dismissFooterView();
                // On failure, the newest-data error goes to the tip bar instead of a toast.
                mNewMsgTipBar.setNewCount(loader.newUsageCount, TAG, false, TopTipBar.Type.AUTO);
            }
            else
            {
                mNewMsgTipBar.setError(loader.result.getMessage());
            }
        }
        
        private void handleLoadOldData(InvitationUsageLoader loader, WeijuResult data)
        {
            boolean bSuccessful = data.isLocalCode();
            if (bSuccessful)
            {
                int count = loader.usages.size();
                // An empty page turns off further old-data loads and shows the no-more-local-data
                // footer; a failure leaves the old-data flag unchanged and only shows the error in
                // the footer.
                if (count > 0)
                {
                    setLoadOldData(true);
                    mList.addAll(loader.usages);
                    dismissFooterView();
                }
                else
                {
                    setLoadOldData(false);
                    dismissFooterView();
                    
                    showErrorFooterView(getResources().getString(R.string.general_no_more_local_data));
                }
                notifyDataSetChanged();
            }
            else
            {
                showErrorFooterView(loader.result.getMessage());
            }
        }
        
        @Override
        public void onLoaderReset(Loader<WeijuResult> loader)
        {
            
        }
        
    };
    
    /**
     * A list that does not exist yet, before createAdapter runs, counts as empty.
     */
    public boolean isEmpty()
    {
        if (mList == null)
        {
            return true;
        }
        
        return mList.size() > 0 ? false : true;
    }
    
    @Override
    public void onClick(View v)
    {
        // Rows whose tag is not an InvitationUsage are ignored.
        InvitationUsage usage = (InvitationUsage) v.getTag();
        if (usage != null)
        {
            Intent intent = new Intent(getActivity(), ImageInvitationUsageActivity.class);
            intent.putExtra("com.cynonex.weiju.cursor", (int) usage.getUsageID());
            intent.putExtra("com.cynonex.weiju.id", (int) usage.getInvitationID());
            // The list's bounds from getFirstID and getLastID go along with the tapped record's ID
            // and invitation ID.
            intent.putExtra("com.cynonex.weiju.begin.id", getFirstID());
            intent.putExtra("com.cynonex.weiju.end.id", getLastID());
            startActivity(intent);
        }
    }
}
