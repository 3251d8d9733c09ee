/*
 * Keeps a local table of showcase entries in step with the server. Command 401 requests the list.
 * When the reply is present and the result passes isLocalCode, it replaces the stored entries with
 * the reply's items that have a picture URL, sorted by id; otherwise it reads the stored entries.
 * Command 402 only reads the stored entries through listAllDesc, and 403 deletes them all.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.shopwindow.ShopWindowListRequest;
import com.cynonex.weiju.evapi.resp.shopwindow.ShopWindowListItem;
import com.cynonex.weiju.evapi.resp.shopwindow.ShopWindowResp;
import com.calterio.weiju.db.base.ShowWindow;
import com.calterio.weiju.db.data.ShowWindowHelper;
import com.calterio.weiju.error.WeijuResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 橱窗 加载器
 */
public class ShowWindowLoader extends WeijuLoader {

    public static final String TAG = ShowWindowLoader.class.getCanonicalName();

    /**
     * Filled either from the database or from the last saved reply, and read through
     * getShowWindows.
     */
    private List<ShowWindow> showWindows;

    /**
     * Only ShowWindowListListener writes this; it is null until a reply arrives.
     */
    ShopWindowResp windowResp = null;

    public ShowWindowLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int cmd) {
        switch (cmd) {
            case 402:
                loadLocalShowWindows();
                break;
            case 401:
                fetchShowWindows();
                break;
            case 403:
                clearShowWindows();
                break;
            default:
                break;
        }
    }

    private void clearShowWindows() {
        ShowWindowHelper helper = ShowWindowHelper.getInstance(context);
        helper.deleteAll();
        result = new WeijuResult(1);
    }

    private void fetchShowWindows() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        ShopWindowListRequest request = new ShopWindowListRequest();
        request.addRequestListener(new ShowWindowListListener(this, request));
        startRequest(request);

        // The branch reads what the listener has written by the time startRequest returns. On the
        // save path, showWindows becomes the freshly saved list and result stays as the listener
        // set it. The fallback reloads from the database and sets result to 1.
        if (result.isLocalCode() && windowResp != null) {
            saveShowWindows(windowResp);
        } else {
            loadLocalShowWindows();
        }
    }

    private void loadLocalShowWindows() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        ShowWindowHelper helper = ShowWindowHelper.getInstance(context);
        showWindows = helper.listAllDesc();
        result = new WeijuResult(1);
    }

    public List<ShowWindow> getShowWindows() {
        return this.showWindows;
    }

    /**
     * 保存
     * 
     * @param windowRespose
     */
    private void saveShowWindows(ShopWindowResp windowRespose) {
        // An empty or missing reply leaves both the stored table and showWindows as they were.
        if (windowRespose != null && windowRespose.getCount() > 0) {
            showWindows = new ArrayList<ShowWindow>();
            for (ShopWindowListItem bean : windowRespose.getDataList()) {

                // 如果有 图片地址则 添加进去
                if (!TextUtils.isEmpty(bean.getShowWindowPicUrl())) {
                    ShowWindow window = new ShowWindow();
                    window.setShowWindowId(bean.getShowWindowId());
                    window.setShowWindowPicUrl(bean.getShowWindowPicUrl());
                    window.setShowWindowActionUrl(bean.getShowWindowActionUrl());
                    window.setShowWindowKeepTime(Integer.valueOf(bean.getShowWindowKeepTime()));
                    showWindows.add(window);
                }
            }
            // 排序 根据Id
            Collections.sort(showWindows, new Comparator<ShowWindow>() {

                @Override
                public int compare(ShowWindow object1, ShowWindow object2) {
                    // Sorts by id in ascending order, e.g. ids 7, 2, 5 are saved as 2, 5, 7.
                    return object1.getShowWindowId() > object2.getShowWindowId() ? 1 : object1.getShowWindowId() == object2.getShowWindowId() ? 0 : -1;
                }

            });
            ShowWindowHelper helper = ShowWindowHelper.getInstance(context);
            // Deletes and then saves, so the table ends up holding exactly the filtered reply.
            helper.deleteAll();
            helper.saveAll(showWindows);
        }
    }

}
