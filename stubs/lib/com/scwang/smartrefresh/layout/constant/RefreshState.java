// Stand-in for SmartRefreshLayout 1.1 (not served): the states of a refresh layout; isHeader tells
// a state of the header (pull-down, refresh) from one of the footer (pull-up, load more).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false),
    PullDownToRefresh(true),
    ReleaseToRefresh(true),
    Refreshing(true),
    RefreshFinish(true),
    PullUpToLoad(false),
    ReleaseToLoad(false),
    Loading(false),
    LoadFinish(false);

    public final boolean isHeader;

    RefreshState(boolean isHeader) {
        this.isHeader = isHeader;
    }
}
