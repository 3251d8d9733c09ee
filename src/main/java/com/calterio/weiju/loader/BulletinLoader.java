/*
 * Runs one bulletin operation per task, always on the bulletin passed in the args bundle under
 * "extra.object.bulletin": refreshing it from the local store, fetching its detail from the
 * server, marking it read, toggling its like, or hiding it. Each operation first checks the args
 * and the bulletin, then sets result and keeps its outcome in workingBulletin. The detail and like
 * operations attach a listener that fills a response field, sets result and clears isLoading. The
 * method then calls startRequest and reads that field afterwards. Changes are written back through
 * BulletinHelper.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.bulletin.BulletinDetailRequest;
import com.cynonex.weiju.evapi.request.bulletin.BulletinSupportReqData;
import com.cynonex.weiju.evapi.request.bulletin.BulletinSupportRequest;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinDetailResp;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinSupportListItem;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinSupportListResp;
import com.calterio.weiju.db.base.Bulletin;
import com.calterio.weiju.db.data.BulletinHelper;
import com.calterio.weiju.error.WeijuResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告 Loader
 *
 */
public class BulletinLoader extends BaseLoader {

    final private static String TAG = BulletinLoader.class.getCanonicalName();

    public Bulletin bulletin; // 请求参数

    public Bulletin workingBulletin; // 请求结果

    /**
     * Filled by the like request's listener and read by toggleSupport right after startRequest.
     */
    BulletinSupportListResp supportListResp = null;

    /**
     * Filled by the detail request's listener and read by loadDetail right after startRequest.
     */
    BulletinDetailResp detailResp = null;

    public BulletinLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        // Ids 259 and 260 both reach toggleSupport, which tells them apart by getId() rather than
        // taskId; an unlisted id does nothing and leaves result as it was.
        switch (taskId) {
            case 264:
                reloadBulletin();
                break;
            case 263:
                loadDetail();
                break;
            case 258:
                markRead();
                break;
            case 259:
            case 260:
                toggleSupport();
                break;
            case 257:
                hideBulletin();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏公告
     * @return Bulletin
     */
    private Bulletin hideBulletin() {
        // Every operation opens with the same two checks, returning null with an error result when
        // the args or the bulletin are absent.
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }
        // 从请求参数里取出 Bulletin 对象
        bulletin = (Bulletin) args.get("extra.object.bulletin");
        if (bulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        // 在此对象上执行操作
        workingBulletin = new Bulletin(bulletin);
        // State 2 is set on a new Bulletin built from the argument, not on the argument itself.
        workingBulletin.setState(2);
        workingBulletin = BulletinHelper.getInstance(context).updateState(workingBulletin);
        if (workingBulletin == null) {
            result = new WeijuResult(517);
        } else {
            // updateState returns a bulletin or null; success is reported only when the returned
            // state is 2, and any other state gives 514.
            if (workingBulletin.getState() == 2) {
                result = new WeijuResult(1);
            } else {
                result = new WeijuResult(514);
            }
        }
        return workingBulletin;
    }

    /**
     * 点赞/取消赞
     *
     * @return Bulletin
     */
    private Bulletin toggleSupport() {
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }
        // 从请求参数里取出 Bulletin 对象
        bulletin = (Bulletin) args.get("extra.object.bulletin");
        if (bulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        // 在此对象上执行操作
        workingBulletin = bulletin;

        // 提交最新点赞结果到服务器
        BulletinHelper bulletinHelper = BulletinHelper.getInstance(context);
        // The stored copy is fetched by id and supplies the id sent to the server; only the
        // supported flag comes from the caller's bulletin.
        Bulletin loadBulletin = bulletinHelper.getBulletin(workingBulletin.getId());
        List<BulletinSupportReqData> dataList = new ArrayList<BulletinSupportReqData>();
        BulletinSupportReqData data = new BulletinSupportReqData();
        data.setBulletinID((int) loadBulletin.getId());
        loadBulletin.setSupported(workingBulletin.getSupported());
        // The action follows the caller's flag: supported true sends 1, false sends -1.
        if (loadBulletin.getSupported()) {
            data.setSupportAction(1);
        } else {
            data.setSupportAction(-1);
        }
        dataList.add(data);

        BulletinSupportRequest request = new BulletinSupportRequest(dataList);
        request.addRequestListener(request.new RequestListener() {

            @Override
            public void onResponseSuccess(Object resp) {
                onSupportListLoaded((BulletinSupportListResp) resp);
            }

            public void onSupportListLoaded(BulletinSupportListResp resp) {
                supportListResp = resp;
                result = new WeijuResult(1);
                isLoading = false;
            }

        });
        // Cleared before the request so a response from an earlier run cannot reach the check
        // below; a non-null value afterwards means the listener stored this run's response.
        supportListResp = null;
        startRequest(request);
        if (supportListResp != null) {
            // Only the count of the item whose id matches this bulletin is taken; if none matches,
            // the count stays as the caller sent it.
            for (BulletinSupportListItem item : supportListResp.getDataList()) {
                if (item.getBulletinID() == workingBulletin.getId()) {
                    workingBulletin.setSupportCount(item.getBulletinSupportCount());
                    break;
                }
            }
            workingBulletin.setSupported(workingBulletin.getSupported());
        } else {
            // Without a response the supported flag is flipped and the count is adjusted locally,
            // with the loader id choosing the direction: a count of 5 becomes 4 under id 259 and 6
            // under 260.
            workingBulletin.setSupported(!workingBulletin.getSupported());
            // 计数同步到本地
            if (getId() == 259) {
                workingBulletin.setSupportCount(workingBulletin.getSupportCount() - 1);
            } else {
                workingBulletin.setSupportCount(workingBulletin.getSupportCount() + 1);
            }
        }
        // A zero count forces supported to false before saving, whichever branch ran.
        if (workingBulletin.getSupportCount() == 0) {
            workingBulletin.setSupported(false);
        }
        // The bulletin is saved whether or not the server answered.
        bulletinHelper.updateBulletin(workingBulletin);
        return workingBulletin;
    }

    /**
     * 标记已读
     *
     * @return Bulletin
     */
    private Bulletin markRead() {
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }
        // 从请求参数里取出 Bulletin 对象
        bulletin = (Bulletin) args.get("extra.object.bulletin");
        if (bulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        // 在此对象上执行操作
        BulletinHelper bulletinHelper = BulletinHelper.getInstance(context);
        // The caller's bulletin is changed in place and saved; no request is sent, so this path
        // reports success as long as the bulletin was present.
        bulletin.setRead(true);
        bulletinHelper.updateBulletin(bulletin);
        workingBulletin = bulletin;
        result = new WeijuResult(1);
        return workingBulletin;
    }

    /**
     * 加载公告详情
     *
     * @return Bulletin
     */
    private Bulletin loadDetail() {
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }
        // 从请求参数里取出 Bulletin 对象
        bulletin = (Bulletin) args.get("extra.object.bulletin");
        if (bulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        // 在此对象上执行操作
        BulletinHelper bulletinHelper = BulletinHelper.getInstance(context);
        workingBulletin = bulletin;

        // The long id is narrowed to int for the request, as toggleSupport does.
        BulletinDetailRequest request = new BulletinDetailRequest((int) workingBulletin.getId());
        request.addRequestListener(request.new RequestListener() {

            @Override
            public void onResponseSuccess(Object resp) {
                onDetailLoaded((BulletinDetailResp) resp);
            }

            public void onDetailLoaded(BulletinDetailResp resp) {
                detailResp = resp;
                result = new WeijuResult(1);
                isLoading = false;
            }

        });
        startRequest(request);
        // When detailResp is null nothing is copied or saved, result is not set here, and the
        // bulletin is returned as passed in.
        if (detailResp != null) {
            workingBulletin.setTime(detailResp.getBulletinTime());
            workingBulletin.setTitle(detailResp.getBulletinTitle());
            workingBulletin.setContent(detailResp.getBulletinContent());
            workingBulletin.setType(detailResp.getBulletinType());
            workingBulletin.setSupportCount(detailResp.getBulletinLikeCount());
            // Loading the detail also marks the bulletin as read.
            workingBulletin.setRead(true);
            // Missing media blocks give an empty URL and a zero duration, so values already on the
            // argument are not kept.
            if (detailResp.getBulletinMedia() != null) {
                workingBulletin.setHtmlUrl(detailResp.getBulletinMedia().getHtmlUrl());
            } else {
                workingBulletin.setHtmlUrl("");
            }
            if (detailResp.getBulletinMediaInfo() != null) {
                workingBulletin.setThumbUrl(detailResp.getBulletinMediaInfo().getThumbUrl());
                workingBulletin.setDuration(detailResp.getBulletinMediaInfo().getDuration());
            } else {
                workingBulletin.setThumbUrl("");
                workingBulletin.setDuration(0);
            }
            // The server's like count replaced the local one above, so a zero count clears the
            // supported flag here.
            if (workingBulletin.getSupportCount() == 0) {
                workingBulletin.setSupported(false);
            }
            bulletinHelper.updateBulletin(workingBulletin);
        }
        return workingBulletin;
    }

    /**
     * 刷新本地公告
     *
     * @return Bulletin
     */
    private Bulletin reloadBulletin() {
        if (args == null) {
            result = new WeijuResult(516);
            return null;
        }
        // 从请求参数里取出 Bulletin 对象
        bulletin = (Bulletin) args.get("extra.object.bulletin");
        if (bulletin == null) {
            result = new WeijuResult(515, "no bulletin");
            return null;
        }
        // 在此对象上执行操作
        BulletinHelper bulletinHelper = BulletinHelper.getInstance(context);
        // The bulletin must already be stored under its id, since every field below is read from
        // the stored copy and written onto the caller's object in place.
        Bulletin loadBulletin = bulletinHelper.getBulletin(bulletin.getId());
        workingBulletin = bulletin;
        workingBulletin.setTime(loadBulletin.getTime());
        workingBulletin.setType(loadBulletin.getType());
        workingBulletin.setTitle(loadBulletin.getTitle());
        workingBulletin.setContent(loadBulletin.getContent());
        workingBulletin.setSupportCount(loadBulletin.getSupportCount());
        workingBulletin.setThumbUrl(loadBulletin.getThumbUrl());
        workingBulletin.setDuration(loadBulletin.getDuration());
        workingBulletin.setHtmlUrl(loadBulletin.getHtmlUrl());
        workingBulletin.setExtraInfo(loadBulletin.getExtraInfo());
        workingBulletin.setRead(loadBulletin.getRead());
        workingBulletin.setSupported(loadBulletin.getSupported());
        workingBulletin.setState(loadBulletin.getState());

        if (workingBulletin.getSupportCount() == 0) {
            workingBulletin.setSupported(false);
        }

        // The refresh reads only local data, so success is reported without any network request.
        result = new WeijuResult(1);
        return workingBulletin;
    }
}
