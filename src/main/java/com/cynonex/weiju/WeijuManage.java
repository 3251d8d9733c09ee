/*
 * Logs the command's simple class name, then runs its execute() on the calling thread, so the call
 * returns only after execute does.
 */
package com.cynonex.weiju;

/**
 * 命令执行入口。在子线程中请求是同步的，返回时命令已经回调
 */
public final class WeijuManage {

    private WeijuManage() {
    }

    public static void execute(WeijuCommand command) {
        LogUtil.debug("weiju_sdk", "execute " + command.getClass().getSimpleName());
        command.execute();
    }
}
