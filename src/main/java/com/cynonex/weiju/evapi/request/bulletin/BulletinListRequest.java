/*
 * Builds an urgent bulletin list query on BULLETIN_LIST, with the reply read as BulletinListResp.
 * The single constructor adds the cursor and start time as decimal strings under the same keys the
 * other list requests use.
 */
package com.cynonex.weiju.evapi.request.bulletin;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinListResp;

/**
 * 获取某个时间点之后紧急公告信息列表请求
 */
public class BulletinListRequest extends XZJEvApiBaseRequest<BulletinListResp> {

    /**
     * 构造函数
     *
     * @param cursor    类型
     * @param startTime 开始时间
     */
    public BulletinListRequest(int cursor, long startTime) {
        // No END_TIME form exists here, so every bulletin list query carries exactly CURSOR and
        // START_TIME from this class.
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    }

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.BULLETIN_LIST;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<BulletinListResp> getRespClass() {
        return BulletinListResp.class;
    }
}
