/*
 * Runs one of several operations on the single bulletin passed in the args under
 * "extra.object.bulletin": mark it deleted, mark it read, like or unlike it, fetch its details
 * from the server, or refresh it from the local database. dispatch chooses the operation from the
 * code it is given. Each operation reads the bulletin into inputBulletin, leaves its outcome in
 * resultBulletin and sets the inherited result field, using code 516 when the args are missing and
 * 515 when the bulletin is missing. The two network operations register a listener that stores the
 * response in a field and clears pending. They then read that field right after startRequest
 * returns, so a response is used only if the callback has run by then.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.bulletin.BulletinDetailRequest;
import com.cynonex.weiju.evapi.request.bulletin.BulletinSupportReqData;
import com.cynonex.weiju.evapi.request.bulletin.BulletinSupportRequest;
import com.cynonex.weiju.evapi.resp.DataListResp;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinDetailResp;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinSupportListItem;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinSupportListResp;
import com.calterio.weiju.db.base.Bulletin;
import com.calterio.weiju.db.data.BulletinHelper;
import com.calterio.weiju.error.WeijuResult;

import java.util.ArrayList;
import java.util.List;

public class BulletinDetailLoader extends WeijuLoader {

    private static final String TAG = BulletinDetailLoader.class.getCanonicalName();

    /**
     * loadDetail, toggleLike, markRead and reloadFromDb make resultBulletin the very same object
     * as inputBulletin, so their changes show on the caller's bulletin. deleteBulletin points
     * resultBulletin at the reloaded copy instead.
     */
    public Bulletin inputBulletin;
    public Bulletin resultBulletin;

    /**
     * Both fields are written only by the request listeners and read after startRequest.
     */
    BulletinSupportListResp supportResp = null;
    BulletinDetailResp detailResp = null;

    /**
     * 构造函数
     */
    public BulletinDetailLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * 将通知标记为删除状态
     */
    private Bulletin deleteBulletin() {
        if (null == args) {
            result = new WeijuResult(516);
            return null;
        }
        // The same lookup opens every operation; a present key holding null gives code 515, just
        // as a missing key does.
        inputBulletin = (Bulletin) args.get("extra.object.bulletin");
        if (inputBulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        // Status 2 is set on a copy rather than on inputBulletin, and success is judged by the
        // status the database returns after the save.
        Bulletin copy = new Bulletin(inputBulletin);
        copy.setStatus(2);
        resultBulletin = BulletinHelper.getInstance(context).saveAndReload(copy);
        // A null reload gives code 517, a reloaded status other than 2 gives OPERATION_FAILED, and
        // only a stored status of 2 gives code 1.
        if (resultBulletin == null) {
            result = new WeijuResult(517);
        } else if (resultBulletin.getStatus().intValue() == 2) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
        return resultBulletin;
    }

    /**
     * 从服务器获取通知详情并缓存
     */
    private Bulletin loadDetail() {
        if (null == args) {
            result = new WeijuResult(516);
            return null;
        }
        inputBulletin = (Bulletin) args.get("extra.object.bulletin");
        if (inputBulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        BulletinHelper helper = BulletinHelper.getInstance(context);
        // Because resultBulletin is the input object, the server fields below are written into the
        // caller's bulletin before it is saved.
        resultBulletin = inputBulletin;
        BulletinDetailRequest req = new BulletinDetailRequest((int) resultBulletin.getBulletinId());
        req.addRequestListener(req.new RequestListener() {
            @Override
            public void onResponseSuccess(BulletinDetailResp resp) {
                detailResp = resp;
                result = new WeijuResult(1);
                pending = false;
            }
        });
        // With a response, result was already set to 1 by the listener; this method sets no result
        // of its own.
        startRequest(req);
        // With no response, the input comes back unchanged, nothing is saved, and result stays as
        // startRequest left it.
        if (detailResp != null) {
            resultBulletin.setBulletinDatetime(detailResp.getBulletinTime());
            resultBulletin.setBulletinTitle(detailResp.getBulletinTitle());
            resultBulletin.setBulletinContent(detailResp.getBulletinContent());
            resultBulletin.setBulletinType(detailResp.getBulletinType());
            resultBulletin.setBulletinLikeCount(detailResp.getBulletinLikeCount());
            // Loading the details also marks the bulletin read, and the flag is saved together
            // with the server data.
            resultBulletin.setIsRead(true);
            // When a media part is missing, the stored URL, thumbnail and duration are cleared to
            // "" and 0 rather than keeping their old values.
            if (detailResp.getBulletinMedia() != null) {
                resultBulletin.setHtmlUrl(detailResp.getBulletinMedia().getHtmlUrl());
            } else {
                resultBulletin.setHtmlUrl("");
            }
            if (detailResp.getBulletinMediaInfo() != null) {
                resultBulletin.setThumbUrl(detailResp.getBulletinMediaInfo().getThumbUrl());
                resultBulletin.setDuration(detailResp.getBulletinMediaInfo().getDuration());
            } else {
                resultBulletin.setThumbUrl("");
                resultBulletin.setDuration(0);
            }
            // A zero like count forces isLike to false. toggleLike, reloadFromDb and the list
            // loader's cache step keep the same rule.
            if (resultBulletin.getBulletinLikeCount().intValue() == 0) {
                resultBulletin.setIsLike(false);
            }
            helper.saveRecord(resultBulletin);
        }
        return resultBulletin;
    }

    /**
     * 点赞或取消点赞，请求失败时在本地更新
     */
    private Bulletin toggleLike() {
        if (null == args) {
            result = new WeijuResult(516);
            return null;
        }
        inputBulletin = (Bulletin) args.get("extra.object.bulletin");
        if (inputBulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        BulletinHelper helper = BulletinHelper.getInstance(context);
        resultBulletin = inputBulletin;
        // inputBulletin's isLike is taken as the wanted state: true sends support action 1 and
        // false sends -1, using the stored record's id.
        Bulletin stored = helper.findById(resultBulletin.getBulletinId());
        List<BulletinSupportReqData> list = new ArrayList<BulletinSupportReqData>();
        BulletinSupportReqData data = new BulletinSupportReqData();
        data.setBulletinID((int) stored.getBulletinId());
        stored.setIsLike(resultBulletin.getIsLike());
        if (stored.getIsLike()) {
            data.setSupportAction(1);
        } else {
            data.setSupportAction(-1);
        }
        list.add(data);
        BulletinSupportRequest req = new BulletinSupportRequest(list);
        req.addRequestListener(req.new RequestListener() {
            @Override
            public void onResponseSuccess(BulletinSupportListResp resp) {
                supportResp = resp;
                result = new WeijuResult(1);
                pending = false;
            }
        });
        // Clearing the field first keeps a response from an earlier run on this loader from being
        // read as this run's answer.
        supportResp = null;
        startRequest(req);
        DataListResp response = supportResp;
        // On a response, the like count comes from the first server item whose id matches. If no
        // item matches, the count stays as it was.
        if (response != null) {
            for (BulletinSupportListItem item : (List<BulletinSupportListItem>) response.getDataList()) {
                if (item.getBulletinID() == resultBulletin.getBulletinId()) {
                    resultBulletin.setBulletinLikeCount(item.getBulletinSupportCount());
                    break;
                }
            }
            resultBulletin.setIsLike(resultBulletin.getIsLike());
        } else {
            resultBulletin.setIsLike(!resultBulletin.getIsLike().booleanValue());
            if (getId() == 259) {
                resultBulletin.setBulletinLikeCount(resultBulletin.getBulletinLikeCount().intValue() - 1);
            } else {
                resultBulletin.setBulletinLikeCount(resultBulletin.getBulletinLikeCount().intValue() + 1);
            }
        }
        if (resultBulletin.getBulletinLikeCount().intValue() == 0) {
            resultBulletin.setIsLike(false);
        }
        // The bulletin is saved in both branches, so the local change stands even when the server
        // did not answer.
        helper.saveRecord(resultBulletin);
        return resultBulletin;
    }

    /**
     * 标记已读
     */
    private Bulletin markRead() {
        if (null == args) {
            result = new WeijuResult(516);
            return null;
        }
        inputBulletin = (Bulletin) args.get("extra.object.bulletin");
        if (inputBulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        BulletinHelper helper = BulletinHelper.getInstance(context);
        // Unlike deleteBulletin, this changes and saves the input object itself, and it reports
        // code 1 once the bulletin is present.
        inputBulletin.setIsRead(true);
        helper.saveRecord(inputBulletin);
        resultBulletin = inputBulletin;
        result = new WeijuResult(1);
        return resultBulletin;
    }

    /**
     * 用本地数据库中的数据刷新通知
     */
    private Bulletin reloadFromDb() {
        if (null == args) {
            result = new WeijuResult(516);
            return null;
        }
        inputBulletin = (Bulletin) args.get("extra.object.bulletin");
        if (inputBulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        // The stored record's values overwrite the input's for every field listed below, status
        // included.
        Bulletin stored = BulletinHelper.getInstance(context).findById(inputBulletin.getBulletinId());
        resultBulletin = inputBulletin;
        resultBulletin.setBulletinDatetime(stored.getBulletinDatetime());
        resultBulletin.setBulletinType(stored.getBulletinType());
        resultBulletin.setBulletinTitle(stored.getBulletinTitle());
        resultBulletin.setBulletinContent(stored.getBulletinContent());
        resultBulletin.setBulletinLikeCount(stored.getBulletinLikeCount());
        resultBulletin.setThumbUrl(stored.getThumbUrl());
        resultBulletin.setDuration(stored.getDuration());
        resultBulletin.setHtmlUrl(stored.getHtmlUrl());
        resultBulletin.setUrlList(stored.getUrlList());
        resultBulletin.setIsRead(stored.getIsRead());
        resultBulletin.setIsLike(stored.getIsLike());
        resultBulletin.setStatus(stored.getStatus());
        if (resultBulletin.getBulletinLikeCount().intValue() == 0) {
            resultBulletin.setIsLike(false);
        }
        result = new WeijuResult(1);
        return resultBulletin;
    }

    /**
     * 完成请求。
     */
    @Override
    public void dispatch(int what) {
        // Codes 259 and 260 share toggleLike, which tells them apart through getId() only when no
        // response arrives. An unknown code leaves result untouched.
        switch (what) {
        case 257:
            deleteBulletin();
            break;

        case 258:
            markRead();
            break;

        case 259:
        case 260:
            toggleLike();
            break;

        case 263:
            loadDetail();
            break;

        case 264:
            reloadFromDb();
            break;

        default:
            break;
        }
    }
}
