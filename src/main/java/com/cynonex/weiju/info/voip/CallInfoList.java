package com.cynonex.weiju.info.voip;

import com.cynonex.weiju.info.InfoList;

/**
 * CallInfo列表
 */
public class CallInfoList extends InfoList<CallInfo> {
}
