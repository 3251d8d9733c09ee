package com.cynonex.weiju.info.unlock;

import com.cynonex.weiju.info.InfoList;

/**
 * UnlockInfo列表
 */
public class UnlockInfoList extends InfoList<UnlockInfo> {
}
