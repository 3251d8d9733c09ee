/*
 * Makes an elevator call request to ELEVATOR_CALL, with the reply read as ElevatorCallResp. It
 * declares no constructor and adds no parameters of its own, so it differs from the other requests
 * only in these two overrides.
 */
package com.cynonex.weiju.evapi.request.elevator;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.elevator.ElevatorCallResp;

/**
 * 梯控呼梯请求
 */
public class ElevatorCallRequest extends XZJEvApiBaseRequest<ElevatorCallResp> {

    private static final String TAG = "com.cynonex.weiju.evapi.request.elevator.ElevatorCallRequest";

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ELEVATOR_CALL;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<ElevatorCallResp> getRespClass() {
        return ElevatorCallResp.class;
    }

}
