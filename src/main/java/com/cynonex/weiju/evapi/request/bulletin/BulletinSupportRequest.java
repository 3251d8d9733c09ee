/*
 * Sends support actions for one or more bulletins to BULLETIN_SUPPORT, with the reply read as
 * BulletinSupportListResp. The constructor walks the list in order. For each item it adds the
 * bulletin id and then the action, always under the same two keys.
 */
package com.cynonex.weiju.evapi.request.bulletin;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinSupportListResp;

import java.util.List;

/**
 * 设置点赞信息接口
 */
public class BulletinSupportRequest extends XZJEvApiBaseRequest<BulletinSupportListResp> {

    private static final String TAG = "com.cynonex.weiju.evapi.request.bulletin.BulletinSupportRequest";

    /**
     * 请求参数格式。
     * <p/>
     * bulletinID：公告id
     * supportAction：操作：0：表示查询；1表示增击；－1表示取消点击
     *
     * @param mData 请求数据
     */
    public BulletinSupportRequest(List<BulletinSupportReqData> mData) {

        // Pairs are added in list order, id before action, so the nth BULLETIN_ID pairs with the
        // nth BULLETIN_SUPPORT_ACTION. An empty list adds no parameters. A null list throws
        // NullPointerException at size(), and a null element throws it at its getter.
        for (int i = 0; i < mData.size(); i++) {
            addParam(EvApiRequestKey.BULLETIN_ID, String.valueOf(mData.get(i).getBulletinID()));
            addParam(EvApiRequestKey.BULLETIN_SUPPORT_ACTION, String.valueOf(mData.get(i).getSupportAction()));
        }
    }

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.BULLETIN_SUPPORT;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<BulletinSupportListResp> getRespClass() {
        return BulletinSupportListResp.class;
    }
}
