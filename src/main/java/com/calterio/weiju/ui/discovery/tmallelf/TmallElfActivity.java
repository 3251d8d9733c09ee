/*
 * Shows the user's bound devices in a swipe-to-delete list inside a pull-to-refresh layout. One
 * callback object drives three loader jobs, told apart by loader id: 609 fetches the list, 610
 * deletes one entry and 611 requests a bind verify code. Each request destroys its loader before
 * calling initLoader, so a new TmallElfLoader is built and onCreateLoader shows a progress
 * indicator under the same id, which onLoadFinished then dismisses. The list reloads on every
 * resume through autoRefresh. The position field carries the chosen row from the delete request to
 * its result.
 */
package com.calterio.weiju.ui.discovery.tmallelf;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.TmallElfBean;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.TmallElfLoader;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.dialog.CodeDialog;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ScreenUtil;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: TmallElfActivity
 * @Function: 天猫精灵绑定列表界面
 */
public class TmallElfActivity extends BaseActivity {

    private SwipeRecyclerView recyclerView;
    private View emptyView;
    private SmartRefreshLayout layoutRefresh;
    /**
     * Row index of the pending delete. It is written by delete() and read when loader 610
     * finishes, so each delete() call replaces the value left by the previous one.
     */
    private int position;
    /**
     * Built once by initRecycle; later loads only swap its data through setNewData or remove rows.
     */
    private TmallElfAdapter tmallElfAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A caller-supplied title wins; otherwise the default bind title resource is used.
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
            String title = intent.getStringExtra("com.cynonex.weiju.title");
            setTitle(title);
        } else {
            setTitle(R.string.discovery_tmall_elf_bind_title);
        }
        // Must run before initRecycle, because initRecycle reads recyclerView and emptyView, which
        // are only assigned here; in the reverse order those fields are still null.
        addContentView();

        initRecycle();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener set in initPTR, which calls getTmallElfList, so
        // the list is fetched again each time the screen returns to the foreground.
        layoutRefresh.autoRefresh();
    }

    /**
     * @fun 显示内容布局
     */
    private void addContentView() {
        ViewGroup rootViewGroup = findViewById(R.id.emptyContainer);

        // Inflated with attachToRoot false so the parent's layout params apply; the view is added
        // explicitly further down.
        View root = getLayoutInflater().inflate(
                R.layout.discovery_tmall_elf, rootViewGroup, false);
        recyclerView = root.findViewById(R.id.recycler);

        // Left unattached here; it is handed to the adapter, which shows it while the data list is
        // empty.
        emptyView = getLayoutInflater().inflate(
                R.layout.general_empty_iv, rootViewGroup, false);

        layoutRefresh = root.findViewById(R.id.layout_refresh);

        root.findViewById(R.id.text_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 绑定
                bindCode();
            }
        });

        rootViewGroup.addView(root);

        ImageView imageView = emptyView.findViewById(R.id.emptyTipImageView);
        imageView.setImageResource(R.drawable.ic_tmall_elf_empty);

        // Relies on layoutRefresh having been looked up above, since initPTR calls methods on it.
        initPTR();
    }

    /**
     * @fun 滑动布局
     */
    private void initPTR() {
        //设置 Header 为 经典样式
        layoutRefresh.setRefreshHeader(new ClassicsHeader(this));
        layoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // 获取列表
                getTmallElfList();
            }
        });
    }

    /**
     * @fun 初始化设备列表
     */
    private void initRecycle() {
        // Null guard keeps the adapter, swipe menu and listener from being built twice.
        if (tmallElfAdapter == null) {
            List<TmallElfBean> attrs = new ArrayList<>();
            tmallElfAdapter = new TmallElfAdapter(attrs);
            tmallElfAdapter.setEmptyView(emptyView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // 添加侧滑删除
            SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                    // The 71dp menu width is converted to pixels for the current screen density.
                    int width = ScreenUtil.dpToPx(TmallElfActivity.this, 71.0F);

                    SwipeMenuItem deleteItem = new SwipeMenuItem(TmallElfActivity.this)
                            .setImage(R.drawable.ic_tmall_delete)
                            .setBackgroundColor(getResources().getColor(R.color.text_red))
                            .setTextColor(Color.WHITE)
                            .setWidth(width);

                    rightMenu.addMenuItem(deleteItem);
                }
            };
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);

            recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {

                    String message = getString(R.string.discovery_tmall_delete_tips);
                    // The adapter position is handed to the dialog as its payload and comes back
                    // as the object argument of the callback.
                    ConfirmDialog confirmDialog = Utility.createConfirmDialog(TmallElfActivity.this, message, R.string.no, R.string.yes,
                            adapterPosition);
                    confirmDialog.setCallback(new DialogCallback() {
                        @Override
                        public void callback(View view, int type, Object object) {
                            // Only callback type 265 leads to a delete; any other type leaves the
                            // list untouched.
                            if(type == 265) {
                                int position = (int)object;
                                // The list may be replaced by a refresh while the dialog is open,
                                // so the saved index is checked again. For example, if 3 rows
                                // become 2, position 2 is not below 2 and nothing is deleted.
                                if (position >= tmallElfAdapter.getData().size()) {
                                    // 越界直接返回
                                    return;
                                }
                                delete(position);
                            }
                        }
                    });
                    confirmDialog.show();
                }

            });
            // Attaches the adapter to the view after the layout manager, swipe menu and menu
            // listener are set.
            tmallElfAdapter.bindToRecyclerView(recyclerView);
        }
    }

    private LoaderManager.LoaderCallbacks<WeijuResult> mLoaderCallback = new LoaderManager
            .LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int i, Bundle bundle) {
            // The progress indicator is keyed by the loader id so that
            // dismissProgress(loader.getId()) closes the matching one.
            ProgressUtility.showProgress(TmallElfActivity.this, i);
            return new TmallElfLoader(TmallElfActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult weijuResult) {
            // The cast holds because onCreateLoader only ever returns a TmallElfLoader.
            TmallElfLoader tmallElfLoader = (TmallElfLoader)loader;
            ProgressUtility.dismissProgress(loader.getId());
            // 609 is the list fetch; 610 and 611 below are the delete and bind-code requests
            // started by delete() and bindCode().
            if (loader.getId() == 609) {
                // 获取列表
                layoutRefresh.finishRefresh();
                // The refresh spinner stops before this check, so it ends on failure as well as on
                // success; a non-local code means an error, shown through the loader's message.
                if (!weijuResult.isLocalCode()) {
                    // 显示错误
                    ToastUtility.showToast2(TmallElfActivity.this,
                            tmallElfLoader.getErrorMsg());

                } else {
                    List<TmallElfBean> elfList = tmallElfLoader.getTmallElfList();
                    // Replaces the whole data set with the fetched list.
                    tmallElfAdapter.setNewData(elfList);
                }
            } else if (loader.getId() == 610) {
                // 删除天猫精灵
                if (!weijuResult.isLocalCode()) {
                    // 显示错误
                    ToastUtility.showToast2(TmallElfActivity.this,
                            tmallElfLoader.getErrorMsg());

                } else {
                    ToastUtility.showToast2(TmallElfActivity.this, R.string.discovery_general_delete_success);
                    // Removes the row saved by delete(); the index is not checked again here.
                    tmallElfAdapter.remove(position);
                }
            } else if (loader.getId() == 611) {
                // 增加
                if (!weijuResult.isLocalCode()) {
                    // 显示错误
                    ToastUtility.showToast2(TmallElfActivity.this,
                            tmallElfLoader.getErrorMsg());

                } else {

                    // The verify code is passed in the dialog's arguments under "code", and the
                    // dialog cannot be cancelled.
                    CodeDialog codeDialog = new CodeDialog();
                    Bundle arg = new Bundle();
                    arg.putString("code", tmallElfLoader.getBindCodeBean()
                            .getVerifyCode());
                    codeDialog.setArguments(arg);
                    codeDialog.setCancelable(false);
                    codeDialog.show(getSupportFragmentManager(), CodeDialog.class.getSimpleName());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // All three loaders are torn down so no result is delivered while the screen is stopped.
        // Their progress indicators are dismissed too, since onLoadFinished will no longer run to
        // close them.
        getLoaderManager().destroyLoader(609);
        getLoaderManager().destroyLoader(610);
        getLoaderManager().destroyLoader(611);
        ProgressUtility.dismissProgress(609);
        ProgressUtility.dismissProgress(610);
        ProgressUtility.dismissProgress(611);
    }

    /**
     * @fun 获取天猫精灵列表
     */
    private void getTmallElfList() {
        // initLoader reuses a live loader with the same id and can hand back its old result, so
        // destroying it first forces a new load.
        getLoaderManager().destroyLoader(609);
        Bundle arg = new Bundle();
        getLoaderManager().initLoader(609, arg, mLoaderCallback);
    }

    /**
     * @fun 绑定验证码
     */
    private void bindCode() {
        getLoaderManager().destroyLoader(611);
        Bundle arg = new Bundle();
        getLoaderManager().initLoader(611, arg, mLoaderCallback);
    }

    /**
     * @fun 删除天猫精灵
     */
    private void delete(int position) {
        this.position = position;
        getLoaderManager().destroyLoader(610);
        Bundle arg = new Bundle();
        // The device id of the chosen row is the only argument sent to the delete loader.
        arg.putString("extra.device.id", tmallElfAdapter.getItem(this.position).getDeviceId());
        getLoaderManager().initLoader(610, arg, mLoaderCallback);

    }

    /**
     * @ClassName: TmallElfAdapter
     * @Function: 绑定列表适配器
     */
    private class TmallElfAdapter extends BaseQuickAdapter<TmallElfBean, BaseViewHolder> {
        /**
         * One formatter per adapter, using the pattern yyyy.MM.dd HH:mm:ss in the default locale.
         */
        private SimpleDateFormat simpleDateFormat;

        public TmallElfAdapter(@Nullable List<TmallElfBean> data) {
            super(R.layout.item_tmall_elf, data);
            simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TmallElfBean item) {
            // The device id fills the code template, the name is the title string plus a 1-based
            // index found by indexOf (the first row shows 1), and the bind time goes through the
            // formatter.
            helper.setText(R.id.text_code_value, String.format(getString(R.string.discovery_tmall_device_code), item.getDeviceId()))
                    .setText(R.id.text_name, getString(R.string.discovery_tmall_elf_title) + (getData().indexOf(item) + 1))
                    .setText(R.id.text_time, String.format(getString(R.string.discovery_tmall_bind_date), simpleDateFormat.format(item.getBindTime())));
        }
    }
}
