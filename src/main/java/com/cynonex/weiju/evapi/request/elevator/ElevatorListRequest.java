/*
 * Fetches the elevator-control start blacklist and elevator list from ELEVATOR_LIST, with the
 * reply read as ElevatorListResp. It has no constructor and adds no parameters of its own; only
 * the endpoint and reply type are set.
 */
package com.cynonex.weiju.evapi.request.elevator;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.elevator.ElevatorListResp;

/**
 * 获取梯控启动黑名单和电梯列表请求
 */
public class ElevatorListRequest extends XZJEvApiBaseRequest<ElevatorListResp> {

    private static final String TAG = "com.cynonex.weiju.evapi.request.elevator.ElevatorListRequest";

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ELEVATOR_LIST;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<ElevatorListResp> getRespClass() {
        return ElevatorListResp.class;
    }

}
