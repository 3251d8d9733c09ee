package com.cynonex.weiju.evapi.resp.unlock;

/**
 * <p>
 * 二维码接口返回信息
 */

public class UnlockQrcodeResp {
}
