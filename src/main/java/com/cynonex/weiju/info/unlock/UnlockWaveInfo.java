package com.cynonex.weiju.info.unlock;

/**
 * 声波钥匙，与新建时返回的信息相同
 */
public class UnlockWaveInfo extends CreateUnlockWaveInfo {
}
