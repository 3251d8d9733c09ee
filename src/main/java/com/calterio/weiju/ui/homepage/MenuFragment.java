/*
 * Side menu hosted by MainActivity. It shows a header with the active account's portrait and
 * nickname, the user's phone and name, an online/offline icon and the app version, above a
 * one-column grid of menu entries. onCreate builds the item list and adapter, onCreateView finds
 * the views, and onActivityCreated wires the listeners, so each step relies on the one before it.
 * Header and grid clicks start other activities and, when Constants allows, hide the menu after a
 * delay. refreshView re-reads the header data on every resume.
 */
package com.calterio.weiju.ui.homepage;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.settings.SettingActivity;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.adapter.MenuItem;
import com.calterio.weiju.ui.apartment.ApartmentAddActivity;
import com.calterio.weiju.ui.apartment.ApartmentQrcodeActivity;
import com.calterio.weiju.ui.browser.WeijuBrowserActivity;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.QiniuUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    public static final String TAG = MenuFragment.class.getCanonicalName();
    private ImageView mAccountImageView;
    private TextView mNameVersionTextView;
    private TextView mAccountNameTextView;
    private TextView mHouseNumTextView;
    private ImageView mStatusImageView;
    private GridView mMenuItemGridView;
    private List<MenuItem> mMenuItemList;
    private MenuItemAdapter mMenuItemAdapter;

    private View mTopContainer;
    private View mTextContainer;

    public MenuFragment() {
    }

    /**
     * Names and icons are paired by index, so both arrays must keep the same length and order. The
     * resulting positions 0 and 1 are what onItemClick switches on. This runs in onCreate, before
     * any view exists.
     */
    private void initData() {
        mMenuItemList = new ArrayList<MenuItem>();
        String[] nameList = new String[] { getResources().getString(R.string.homepage_menu_item_add_apartment), getResources().getString(R.string.homepage_menu_item_setting)};
        int[] iconIDs = { R.drawable.ic_menu_apartment, R.drawable.ic_menu_setting };
        for (int i = 0; i < nameList.length; i++) {
            MenuItem item = new MenuItem(iconIDs[i], nameList[i], 0L);
            mMenuItemList.add(item);
        }
        mMenuItemAdapter = new MenuItemAdapter(getActivity(), mMenuItemList,this);
    }
    
    
    
    private void startApartmentAddActivity() {
        Intent i = new Intent(getActivity(), ApartmentAddActivity.class);
        i.putExtra("com.cynonex.weiju.fragment", ApartmentAddActivity.class.getSimpleName());
        // Started through the activity rather than the fragment, so the result for request code 5
        // is delivered to the host activity's onActivityResult.
        getActivity().startActivityForResult(i, 5);
        // 动画
        if (Constants.isTransitionAnimationEnabled()) {
            getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }
    
    /**
     * The URL and optional title travel inside a nested Bundle under one extra key, so the browser
     * activity must unpack that bundle first. A null name leaves the title key absent.
     */
    private void startBrowseUrl(String url, String name) {
        Intent intent = new Intent(getActivity(), WeijuBrowserActivity.class);
        Bundle bd = new Bundle();
        bd.putString("com.cynonex.weiju.browser.url", url);
        if(name != null){
            bd.putString("com.cynonex.weiju.browser.title", name);
        }
        intent.putExtra("com.cynonex.weiju.bundle", bd);
        getActivity().startActivity(intent);
        // 动画
        if (Constants.isTransitionAnimationEnabled()) {
            getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }
    
    /**
     * The tag goes into the fragment extra. Entries of bd are merged into the intent's top level,
     * unlike the nested bundle in startBrowseUrl.
     */
    private void startSubActivity(String tag,Class<?> clazz, Bundle bd){
        Intent i = new Intent(getActivity(),clazz);
        i.putExtra("com.cynonex.weiju.fragment", tag);
        if(bd != null){
            i.putExtras(bd);
        }
        getActivity().startActivity(i);
        if(Constants.isTransitionAnimationEnabled()){
            getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
        }
    }

    /**
     * Does nothing unless hosted by MainActivity. The hide is posted on the portrait view to run
     * 500 ms later on the UI thread. By then the fragment may be detached, which is why
     * getActivity is checked again inside the runnable.
     */
    public void hiddenMenu() {
        if (getActivity() instanceof MainActivity) {
            mAccountImageView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(getActivity() != null) {
                        ((MainActivity) getActivity()).hideMenu();
                    }
                }

            }, 500);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three header views share tag 1, so onClick treats them as one target that opens the
        // account details.
        mAccountImageView.setOnClickListener(this);
        mAccountImageView.setTag(1);
        mTextContainer.setOnClickListener(this);
        mTextContainer.setTag(1);
        mTopContainer.setOnClickListener(this);
        mTopContainer.setTag(1);
        mMenuItemGridView.setAdapter(mMenuItemAdapter);
        mMenuItemGridView.setOnItemClickListener(this);
        mMenuItemGridView.setNumColumns(1);
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener must carry an Integer tag. A view without one throws
        // NullPointerException on unboxing.
        int tag = (Integer) v.getTag();
        switch (tag) {
        case 1: { // 跳转用户详情页
        	((MainActivity)getActivity()).startAccountDetailsActivity();
            // 动画
            if (Constants.isTransitionAnimationEnabled()) {
                getActivity().overridePendingTransition(R.anim.a1, R.anim.a2);
            }
            if (Constants.isHideMenuAfterItemClick()) {
                hiddenMenu();
            }
            break;
        }
        case 2: {// 二维码
            // With no apartment the click is ignored and the menu stays open.
            if(((MainActivity)getActivity()).isApartmentEmpty()){
                return;
            }
            startSubActivity(ApartmentQrcodeActivity.class.getSimpleName(),ApartmentQrcodeActivity.class, null);
            if (Constants.isHideMenuAfterItemClick()) {
                hiddenMenu();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied. The fields
        // set here are read later in onActivityCreated, refreshView and setOnLine.
        View v = inflater.inflate(R.layout.activity_menu, null);
        mAccountImageView = (ImageView) v.findViewById(R.id.accountCircleView);
        mStatusImageView = (ImageView) v.findViewById(R.id.statusImageView);
        mTopContainer = v.findViewById(R.id.topContainer);
        mTextContainer = v.findViewById(R.id.textContainer);
        mAccountNameTextView = (TextView) v.findViewById(R.id.communityNameTextView);
        mHouseNumTextView = (TextView) v.findViewById(R.id.houseNumTextView);
        mNameVersionTextView = (TextView) v.findViewById(R.id.nameVersionTextView);
        mMenuItemGridView = (GridView) v.findViewById(R.id.menuItemGridView);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the list built in initData: 0 adds an apartment and 1 opens settings.
        switch (position) {
        case 0:
            startApartmentAddActivity();
            break;
        case 1:
        case 2:
            startSubActivity(SettingActivity.class.getSimpleName(),SettingActivity.class, null);
            break;
        case 3:
            // An empty apartment returns before the hide step below, so the menu stays open.
            if (((MainActivity)getActivity()).isApartmentEmpty()) {
                return;
            }
            ((MainActivity)getActivity()).apartmentFamilyServer();
            break;
        default:
            break;
        }

        // Every other item click, including unmatched positions, hides the menu when that switch
        // is on.
        if (Constants.isHideMenuAfterItemClick()) {
            hiddenMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // refreshView runs before super.onResume, so the header reflects the current account each
        // time the menu comes back.
        refreshView();
        super.onResume();
    }

    public void refreshView() {
        // Guards calls from MainActivity that arrive while the fragment is detached, when
        // getActivity would be null.
        if(!isAdded()){
            return;
        }
        Account activeAccount = SettingsUtility.getActiveAccount(getActivity());
        User activeUser = SettingsUtility.getActiveUser(getActivity());

        // A null account leaves the previous nickname and portrait in place, while a null user
        // clears the phone/name line.
        if (activeAccount != null) {
            mAccountNameTextView.setText(activeAccount.getAccNickname());
            String portrait = QiniuUtil.largeThumbnailUrl(activeAccount.getAccPortrait());
            ImageLoaderManager.displayImage(portrait, mAccountImageView,ImageLoaderManager.ImageCategory.USER);
        }

        if (activeUser != null) {
            // Phone on the first line, user name on the second.
            mHouseNumTextView.setText(String.format("%s\n%s", activeUser.getUserPhone(), activeUser.getUserName()));
        }
        else {
            mHouseNumTextView.setText("");
        }

        // Example: with versionName 1.2 the text becomes the app-name string followed by " 1.2
        // (2206291) ". If the package lookup throws, only the base string is shown.
        String txt = getString(R.string.app_name_and_version);
        PackageInfo packInfo;
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            txt = txt + " " + packInfo.versionName + " (2206291) ";
            // 版本号
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        mNameVersionTextView.setText(txt);
    }
    
    /**
     * Switches the status icon between online and offline. It is ignored while the fragment is not
     * added, because the views may not exist.
     */
    public void setOnLine(boolean on){
        if(!isAdded()){
            return;
        }
        if(on){
            mStatusImageView.setImageResource(R.drawable.ic_online_big);
        }else {
            mStatusImageView.setImageResource(R.drawable.ic_offline_big);
        }
        
    }
}
