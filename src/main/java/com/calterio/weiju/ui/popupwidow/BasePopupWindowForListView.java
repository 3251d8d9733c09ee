/*
 * Wraps a content view in a popup that closes on an outside touch, and drives subclass setup from
 * its constructor in a fixed order: the parameter hook, then views, then events, then init.
 */
package com.calterio.weiju.ui.popupwidow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 列表弹出窗口的基类：子类提供布局里的控件、事件与数据，点击窗口外部即关闭。
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {
    protected View mContentView;
    protected Context context;
    protected List<T> mDatas;

    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable, List<T> mDatas) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        this.mDatas = mDatas;
        // Transparent background, so the popup adds no visible backdrop of its own.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        // These hooks run inside the base constructor, before subclass field initializers, so
        // subclass fields still hold their defaults here; the parameter hook gets no arguments.
        beforeInitWeNeedSomeParams();
        initViews();
        initEvents();
        init();
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
