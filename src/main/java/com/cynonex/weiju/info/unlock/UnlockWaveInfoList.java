package com.cynonex.weiju.info.unlock;

import com.cynonex.weiju.info.InfoList;

/**
 * UnlockWaveInfo列表
 */
public class UnlockWaveInfoList extends InfoList<UnlockWaveInfo> {
}
