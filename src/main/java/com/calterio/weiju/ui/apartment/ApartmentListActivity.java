/*
 * Lists the user's apartments, held as User records, in a ListView with pull-to-refresh. A tap
 * switches to that apartment, and a long press deletes it after confirmation. Every request runs
 * through one LoaderCallbacks object keyed by loader id: 3876 and 3877 fetch the list, 3856 logs
 * in against the chosen apartment and 3874 deletes one. Each request destroys its loader before
 * initLoader, so a new load runs instead of a cached result being delivered, and onLoadFinished
 * destroys it again before dispatching on the id. A switch, or the deletion of the current
 * apartment, updates the app's current user and broadcasts ACTION_CHANGE_APARTMENT, then the list
 * is reloaded.
 */
package com.calterio.weiju.ui.apartment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cynonex.weiju.R;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ApartmentLoader;
import com.calterio.weiju.loader.lite.LoginLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @file         ApartmentListActivity.java
 * @module       AppartmentList
 * @description  小区列表界面
 *
 */
public class ApartmentListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final String TAG = ApartmentListActivity.class.getCanonicalName();

    private SmartRefreshLayout smartRefreshLayout;
    private ProgressBar mProgressBar;

    private ListView mListView;
    private ApartmentListAdapter mAdapter;
    /**
     * Owned by the activity and passed to mAdapter by reference. handleList refills this same
     * object in place, so notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private List<User> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.apartment_list_title);

        // The content layout is attached to emptyContainer first, and only then does init look up
        // its views.
        addOtherView();
        init();
        // autoRefresh fires the refresh listener, so the first list load goes through
        // getApartmentList(true) with id 3876.
        smartRefreshLayout.autoRefresh();
    }

    private void addOtherView() {
        View rootPaneView = getLayoutInflater().inflate(R.layout.apartment_list_content, null);
        ViewGroup emptyContainer = (ViewGroup)findViewById(R.id.emptyContainer);
        emptyContainer.addView(rootPaneView);
    }

    private void init() {
        //下拉刷新
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        initPTR();

        mProgressBar = (ProgressBar)findViewById(R.id.apartment_list_progress);
        mListView = (ListView)findViewById(R.id.apartment_list_listview);

        mList = new ArrayList<User>();
        mAdapter = new ApartmentListAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    private void initPTR() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh loads use id 3876 and other reloads use 3877; onLoadFinished
                // handles both the same way.
                getApartmentList(true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mList directly because the adapter serves mList in order.
        User user = mList.get(position);

        // The user id is sent as the apartment id for the login loader.
        changeApartment(user.getUserId());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past the end of mList returns false, so the long press is not consumed.
        if (position >= mList.size()){
            return false;
        }

        User user = mList.get(position);

        // The position is handed to the dialog as its result, so mDeleteCallback receives an index
        // rather than the User.
        ConfirmDialog dialog = Utility.createConfirmDialog(ApartmentListActivity.this,
                String.format(getString(R.string.apartment_list_delete), user.getUserName()), position);
        dialog.setCallback(mDeleteCallback);
        dialog.show();

        return true;
    }


    private DialogCallback mDeleteCallback = new DialogCallback() {
        @Override
        public void callback(View view, int button, Object result) {
            // Only button value 265 goes on to delete; any other button leaves the list unchanged.
            if (button != 265){
                return;
            }

            int index = (int)result;
            // The index is checked again against the list's current size before it is used.
            if (index >= mList.size()){
                return;
            }

            User user = mList.get(index);
            apartmentDelete(user.getUserId());
        }
    };

    /**
     * 切换小区
     * @param apartmentId
     */
    private void changeApartment(String apartmentId){
        // Without an active account there are no key, token or phone number to send, so the switch
        // does nothing.
        Account account = SettingsUtility.getActiveAccount(ApartmentListActivity.this);
        if (account == null){
            return;
        }

        getLoaderManager().destroyLoader(3856);
        WindowManager wm = getWindowManager();
        // The loader gets the screen width and the screen height minus the welcome bottom
        // container height, e.g. 1920 - 144 = 1776 pixels.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight() - getResources().getDimensionPixelSize(R.dimen.welcome_bottom_container_height);

        Bundle bundle = new Bundle();
        bundle.putInt("extra.width", width);
        bundle.putInt("extra.height", height);
        // The apartment id travels under extra.device.id, the same key the delete request uses.
        bundle.putString("extra.device.id", apartmentId);
        bundle.putString("extra.account.key", account.getAccKey());
        bundle.putString("extra.account.token", account.getAccToken());
        bundle.putString("extra.account.phonenum", account.getAccPhonenum());
        getLoaderManager().initLoader(3856, bundle, mDataLoaderCallbacks);
    }

    private void getApartmentList(boolean isPTR) {
        int id = isPTR ? 3876 : 3877;

        Bundle bundle = new Bundle();

        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, bundle, mDataLoaderCallbacks);
    }

    private void apartmentDelete(String apartmentId) {
        getLoaderManager().destroyLoader(3874);
        Bundle bundle = new Bundle();
        bundle.putString("extra.device.id", apartmentId);
        getLoaderManager().initLoader(3874, bundle, mDataLoaderCallbacks);
    }

    private LoaderManager.LoaderCallbacks<WeijuResult> mDataLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle bundle) {
            // Only the login request shows a progress dialog, keyed by its id. The list and delete
            // ids both get an ApartmentLoader built from their own bundle.
            if (id == 3856){
                ProgressUtility.showProgress(ApartmentListActivity.this, id);
                return new LoginLoader(ApartmentListActivity.this, bundle);
            }

            return new ApartmentLoader(ApartmentListActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()){
                case 3877:
                case 3876:
                    // The refresh animation is finished for both list ids, including 3877 loads
                    // that were not started by a pull.
                    smartRefreshLayout.finishRefresh();
                    handleList((ApartmentLoader) loader, data);
                    break;
                case 3856:
                    handleLogin((LoginLoader) loader, data);
                    break;
                case 3874:
                    handleDelete((ApartmentLoader)loader, data);
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }
    };

    private void handleList(ApartmentLoader loader, WeijuResult data) {
        // The progress bar is hidden on every result, success or not.
        mProgressBar.setVisibility(View.GONE);

        // A failure still falls through after the toast. If the loader holds a user list it
        // replaces mList; otherwise the old rows stay.
        if (!data.isSuccess()) {
            ToastUtility.showToast(this, data.getErrorMessage());
        }

        List<User> listt = loader.users;
        if (listt != null){
            mList.clear();
            mList.addAll(listt);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleLogin(LoginLoader loader, WeijuResult data) {
        ProgressUtility.dismissProgress();
        if (data.isSuccess()) {
            Account account = SettingsUtility.getActiveAccount(ApartmentListActivity.this);
            User user = SettingsUtility.getActiveUser(ApartmentListActivity.this);

            //获取到默认小区ID
            if (user != null){
                user.setUserType(Integer.parseInt(user.getUserId()));
            }

            // The session starts with the account and user read back after login. The app's
            // current user is then refreshed before the list reload and the broadcast.
            EvSession.startSession(account, user);
            WeijuApplication.getInstance().refreshCurrentUser();
            getApartmentList(false);
            sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_APARTMENT));
            // A null active user still starts the session and sends the broadcast; the toast then
            // reports that adding failed.
            if (user == null){
                mAdapter.notifyDataSetChanged();
                ToastUtility.showToast(ApartmentListActivity.this, R.string.apartment_add_failed);
            }
        } else {
            ToastUtility.showToast(ApartmentListActivity.this, data.getErrorMessage());
        }
    }

    private void handleDelete(ApartmentLoader loader, WeijuResult data) {
        ProgressUtility.dismissProgress();
        if (data.isSuccess()) {
            ToastUtility.showToast(ApartmentListActivity.this, R.string.apartment_list_delete_success);

            String deviceId = loader.deviceId;
            User user = WeijuApplication.getInstance().getCurrentUser();
            // The active user is cleared and the change broadcast only when the deleted id equals
            // the current user's id. Deleting another apartment just reloads the list.
            if (!TextUtils.isEmpty(deviceId) && user != null && user.getUserId().equals(deviceId)){
                SettingsUtility.clearActiveUser(ApartmentListActivity.this);
                WeijuApplication.getInstance().refreshCurrentUser();
                sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_APARTMENT));
            }

            getApartmentList(false);
        } else {
            ToastUtility.showToast(ApartmentListActivity.this, data.getErrorMessage());
        }
    }
}
