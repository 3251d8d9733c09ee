/*
 * Fetches the elevator-control start password from ELEVATOR_PASSWORD, with the reply read as
 * ElevatorPasswordResp. It declares no constructor and adds no parameters of its own, so only the
 * two overrides set it apart from the base request.
 */
package com.cynonex.weiju.evapi.request.elevator;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.elevator.ElevatorPasswordResp;

/**
 * 获取梯控启动密码请求
 */
public class ElevatorPasswordRequest extends XZJEvApiBaseRequest<ElevatorPasswordResp> {

    private static final String TAG = "com.cynonex.weiju.evapi.request.elevator.ElevatorPasswordRequest";

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ELEVATOR_PASSWORD;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<ElevatorPasswordResp> getRespClass() {
        return ElevatorPasswordResp.class;
    }

}
