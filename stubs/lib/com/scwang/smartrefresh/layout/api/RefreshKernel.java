// Stand-in for SmartRefreshLayout 1.1 (not served): the handle a header or footer gets back to
// its refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();
}
