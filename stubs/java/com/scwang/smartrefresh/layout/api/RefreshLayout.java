// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), a library no registry here serves.
package com.scwang.smartrefresh.layout.api;

/** 刷新布局：监听里拿到的就是它，只含调用方用到的方法 */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadmore();

    /** 结束加载并标记没有更多数据，下次刷新前不再加载更多 */
    void finishLoadmoreWithNoMoreData();
}
