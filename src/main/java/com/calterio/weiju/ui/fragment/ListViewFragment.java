/*
 * Hosts a pull-to-refresh ListView and turns user gestures into overridable load hooks.
 * onCreateView inflates the layout and finds the views. onActivityCreated then calls initData,
 * which runs createAdapter and then attaches the item-click, pull-to-refresh and last-item-visible
 * listeners. Fifty milliseconds after each onStart, either new data is loaded or older data is
 * loaded. Subclasses call loadDataFinished when a load ends: it hides the progress bar, attaches
 * the empty view and adds the footer once.
 */
package com.calterio.weiju.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.adapter.DataListAdapter;
import com.calterio.weiju.ui.widget.BreakView;
import com.calterio.weiju.ui.widget.TopTipBar;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshAdapterViewBase;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshBase;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshListView;

public class ListViewFragment extends Fragment
{
    public static final String TAG = ListViewFragment.class.getCanonicalName();
    protected DataListAdapter mBaseAdapter;
    private ListView mListView;

    private PullToRefreshAdapterViewBase<ListView> mPullToRefreshBase;
    protected ProgressBar mLoadProgressBar;
    protected View mEmptyView;
    protected View mFooterView;
    /**
     * This gates loading of older data; DataLoaderFragment.loadOldData returns early while it is
     * false, and setLoadOldData changes it.
     */
    protected boolean mCanLoadOldData = true;

    protected TopTipBar mNewMsgTipBar;

    /**
     * mFirst keeps the server-flag path in onStart to the first start only, because every path
     * through that Runnable clears it.
     */
    private boolean mFirst = true;

    /**
     * 创建ListView普通刷新方式点击刷新事件
     */
    private View.OnClickListener mRefeshOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            /** 简单使用,暂不需要参数 */
            loadNewData();
        }
    };

    /**
     * 建立下拉刷新加载数据事件监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mListViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // A pull from the top reloads new data after a 1000 ms delay; any other mode ends the
            // refresh indicator at once and loads nothing.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
            {
                mPullToRefreshBase.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ListViewFragment.this.loadNewData();
                    }
                }, 1000);
            }
            else
            {
                onRefreshComplete();
            }
        }
    };

    /**
     * 建立滚动加载更多事件监听
     */
    private PullToRefreshBase.OnLastItemVisibleListener mListViewOnLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener()
    {
        /**
         * 自动加载更多
         * 
         */
        @Override
        public void onLastItemVisible()
        {
            loadOldData();
        }
    };

    /**
     * ListView具体点击事件
     * 
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Clicks are ignored while the subclass reports an empty list.
            if (getListSize() == 0)
            {
                return;
            }
            /** Headview数量 */
            int headCount = mListView.getHeaderViewsCount();
            // List positions include header rows, so with one header, position 3 maps to data
            // index 2.
            int index = position - headCount;

            if (isBreak(index))
            {
                BreakView loadMoreView = (BreakView) view.findViewById(R.id.breakView);
                // A row without a breakView, or one that is already loading, is ignored, so
                // repeated taps cannot start a second middle load.
                if (loadMoreView == null)
                {
                    return;
                }
                if (loadMoreView.isLoading())
                {
                    return;
                }

                // The row is put into its loading state before the middle load is requested.
                loadMoreView.loading();
                loadMiddleData(index);
            }
            else if (isData(index))
            {
                onDataItemClick(index);
            }
        }
    };

    protected boolean isBreak(int position)
    {
        return false;
    }

    /*--------------- ListView Item -----------------*/
    protected boolean isData(int position)
    {
        return false;
    }

    public void hideHeadTip(boolean hide)
    {
        if (mBaseAdapter != null)
        {
            mBaseAdapter.hideHeadTip(hide);
        }
    }

    // 当聊天项的数据被点击时需要重写这个函数
    protected void onDataItemClick(int position)
    {

    }

    /**
     * 设置适配器
     * 
     * @param adapter
     */
    public void setAdapter(DataListAdapter adapter)
    {
        mBaseAdapter = adapter;
        // mListView is set in onCreateView, so this works only after that point, which is why it
        // suits being called from createAdapter.
        mListView.setAdapter(mBaseAdapter);

        // The adapter's refresh button calls loadNewData through this listener.
        mBaseAdapter.setRefreshClickListener(mRefeshOnClickListener);
    }

    protected void createAdapter()
    {

    }

    public PullToRefreshBase.Mode getMode()
    {
        // By default pulling is disabled; onCreateView applies whatever mode a subclass returns
        // here.
        return PullToRefreshBase.Mode.DISABLED;
    }

    public void onRefreshComplete()
    {
        mPullToRefreshBase.onRefreshComplete();
    }

    public ListView getListview()
    {
        return mListView;
    }

    public PullToRefreshAdapterViewBase<ListView> getRefreshListview()
    {
        return mPullToRefreshBase;
    }

    protected int getListSize()
    {
        return 0;
    }

    protected void loadDataFinished()
    {

        if (getActivity() == null)
        {
            return;
        }

        if (mListView == null)
        {
            return;
        }

        if (mLoadProgressBar != null)
        {
            mLoadProgressBar.setVisibility(ProgressBar.INVISIBLE);
        }
        // The empty view is attached only after a load finishes, so it does not appear while the
        // first load is still running.
        mListView.setEmptyView(mEmptyView);
        // The mFooterView check in buildLayout means the footer is inflated and added only on the
        // first finished load.
        buildLayout(LayoutInflater.from(getActivity()));

    }

    /**
     * 初始化Layout
     * 
     * @param inflater
     */
    private void buildLayout(LayoutInflater inflater)
    {

        if (mFooterView != null)
        {
            return;
        }

        mFooterView = inflater.inflate(R.layout.listview_footer_layout, null);

        mListView.addFooterView(mFooterView);

        // The footer starts with both the spinner and the text hidden.
        dismissFooterView();
    }

    protected void showErrorFooterView(String content)
    {
        if (mFooterView == null)
        {
            return;
        }
        // In the error state the spinner is hidden and the text container shows the given message.
        mFooterView.findViewById(R.id.loading_progressbar).setVisibility(View.INVISIBLE);
        mFooterView.findViewById(R.id.textContainer).setVisibility(View.VISIBLE);

        TextView text = (TextView) mFooterView.findViewById(R.id.load_failed);
        text.setText(content);
    }

    protected void showFooterView()
    {
        if (mFooterView == null)
        {
            return;
        }
        View loadingView = mFooterView.findViewById(R.id.loading_progressbar);
        loadingView.setVisibility(View.VISIBLE);
        // Scale and alpha are set back to 1 so the spinner appears at full size and opacity,
        // whatever values it had before.
        loadingView.setScaleX(1f);
        loadingView.setScaleY(1f);
        loadingView.setAlpha(1f);
        mFooterView.findViewById(R.id.textContainer).setVisibility(View.INVISIBLE);
    }

    protected void dismissFooterView()
    {
        // Hides both the spinner and the text, leaving the footer row in the list.
        mFooterView.findViewById(R.id.loading_progressbar).setVisibility(View.INVISIBLE);
        mFooterView.findViewById(R.id.textContainer).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.general_pulltorefresh_listview, null);

        mPullToRefreshBase = (PullToRefreshListView) view.findViewById(R.id.swipeListview);

        mPullToRefreshBase.setMode(getMode());

        mListView = mPullToRefreshBase.getRefreshableView();

        /** 底部背景 */
        mListView.setBackgroundResource(R.drawable.bg_general_light);

        mLoadProgressBar = (ProgressBar) view.findViewById(R.id.loadProgressBar);
        /**
         * 空布局部件
         */
        mEmptyView = view.findViewById(R.id.emptyView);
        /**
         * 未读计数
         */
        mNewMsgTipBar = (TopTipBar) view.findViewById(R.id.tv_unread_new_message_count_tip_bar);

        // The progress bar stays visible and the empty view stays hidden until loadDataFinished
        // runs.
        mLoadProgressBar.setVisibility(ProgressBar.VISIBLE);
        mEmptyView.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public void setEmptyTip(int iconId, int strId)
    {
        ImageView tipIcon = (ImageView) mEmptyView.findViewById(R.id.emptyTipImageView);
        TextView tipTextView = (TextView) mEmptyView.findViewById(R.id.emptyTipTextView);

        // An id of 0 leaves the current icon or text as it is.
        if (iconId != 0)
        {
            tipIcon.setImageResource(iconId);
        }
        if (strId != 0)
        {
            tipTextView.setText(strId);
        }
    }

    /**
     * 初始化数据
     */
    private void initData()
    {

        // createAdapter runs before the listeners are attached, so a subclass can set mBaseAdapter
        // here.
        createAdapter();
        /*** 设置Click事件 ***/
        mListView.setOnItemClickListener(mOnItemClickListener);

        /*** 设置下拉刷新监听 ***/
        mPullToRefreshBase.setOnRefreshListener(mListViewOnRefreshListener);

        /*** 设置滚动到底部加载数据事件监听 ***/
        mPullToRefreshBase.setOnLastItemVisibleListener(mListViewOnLastItemVisibleListener);

    }

    /*--------------- 数据加载 -----------------*/
    public void loadNewData()
    {

    }

    public void loadOldData()
    {

    }

    public void loadMiddleData(int position)
    {

    }

    public void deleteData(int id)
    {

    }

    public void clear()
    {

    }

    public void setLoadOldData(boolean load)
    {
        mCanLoadOldData = load;
    }

    public void ifNeedToLoadMore()
    {

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The 50 ms delay posts the first load to the list's message queue instead of running it
        // during onStart.
        mListView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {                
                //是否新启动
                if (getArguments() != null)
                {
                    boolean isServerTag = getArguments().getBoolean(
                            "com.cynonex.weiju.sync.server", false);
                    // A first start with the server flag set in the arguments loads new data.
                    // Every other case, including each later onStart, loads older data.
                    if (isServerTag && mFirst)
                    {
                        mFirst = false;
                        loadNewData();
                        return;
                    }
                }

                mFirst = false;
                loadOldData();

            }
        }, 50);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

}
