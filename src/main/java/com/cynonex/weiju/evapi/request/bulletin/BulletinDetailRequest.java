/*
 * Builds the request for one bulletin's detail: the constructor stores the bulletin id as a
 * parameter, and the overrides name the BULLETIN_DETAIL endpoint and BulletinDetailResp for the
 * reply.
 */
package com.cynonex.weiju.evapi.request.bulletin;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinDetailResp;

/**
 * 获取单条公告详情请求
 */
public class BulletinDetailRequest extends XZJEvApiBaseRequest<BulletinDetailResp> {

    /**
     * 构造函数
     *
     * @param bulletinId 公告ID
     */
    public BulletinDetailRequest(int bulletinId) {
        // The id goes out as decimal text under BULLETIN_ID, for example 7 becomes "7".
        addParam(EvApiRequestKey.BULLETIN_ID, String.valueOf(bulletinId));
    }

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.BULLETIN_DETAIL;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<BulletinDetailResp> getRespClass() {
        return BulletinDetailResp.class;
    }
}
