/*
 * Callback for commands that return a result object of type T on success or a CommandError on
 * failure.
 */
package com.cynonex.weiju.callback;

import com.cynonex.weiju.info.CommandError;

/**
 * 返回数据的命令回调
 */
public interface InfoCallback<T> {

    void onSuccess(T info);

    void onFailure(CommandError error);
}
