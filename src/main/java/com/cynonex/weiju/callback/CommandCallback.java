/*
 * Callback for commands that report only success or failure, with a CommandError on failure.
 */
package com.cynonex.weiju.callback;

import com.cynonex.weiju.info.CommandError;

/**
 * 只关心成功或失败的命令回调
 */
public interface CommandCallback {

    void onSuccess();

    void onFailure(CommandError error);
}
