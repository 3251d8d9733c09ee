// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the layout handed to the listener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
