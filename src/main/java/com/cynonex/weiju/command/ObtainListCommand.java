/*
 * Base for paged list commands. Filter, time range, page and size are protected fields for
 * subclasses to send; only page and size have setters here.
 */
package com.cynonex.weiju.command;

import android.content.Context;

import com.cynonex.weiju.http.WeijuHttpCommand;

/**
 * 按时间段分页获取记录列表的命令基类
 */
public abstract class ObtainListCommand extends WeijuHttpCommand {

    protected String filter;

    protected long startTime;

    protected long endTime;

    protected int page;

    protected int size;

    public ObtainListCommand(Context context) {
        super(context);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
