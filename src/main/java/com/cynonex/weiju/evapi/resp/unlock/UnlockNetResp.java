package com.cynonex.weiju.evapi.resp.unlock;

/**
 * <p>
 * 开锁返回信息
 */
 
public class UnlockNetResp {
}
