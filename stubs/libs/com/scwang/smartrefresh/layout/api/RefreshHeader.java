// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader): the header a layout shows while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
