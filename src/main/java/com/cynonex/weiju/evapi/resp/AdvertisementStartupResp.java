/*
 * Startup ad reply whose result is a Result object holding a list of AdvertisementStartupBean
 * entries under data.
 */
package com.cynonex.weiju.evapi.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;

import java.util.List;

/**
 * 启动广告返回
 */
public class AdvertisementStartupResp extends BaseResponse<AdvertisementStartupResp.Result> {

    public static class Result {

        private List<AdvertisementStartupBean> data;

        public List<AdvertisementStartupBean> getData() {
            return data;
        }
    }
}
