package com.cynonex.weiju.info;

/**
 * 服务器返回数据的基类
 */
public class Info {
}
