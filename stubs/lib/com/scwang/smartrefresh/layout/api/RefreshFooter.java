// Stand-in for SmartRefreshLayout 1.1 (not served): a view shown below the content while it is
// pulled up and more is loaded.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * 没有更多数据时为 true
     */
    boolean setNoMoreData(boolean noMoreData);
}
