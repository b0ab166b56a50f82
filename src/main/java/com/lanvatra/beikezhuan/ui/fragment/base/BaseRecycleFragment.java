/*
 * Base for list screens on BaseMVPCompatFragment. Before the normal layout is inflated,
 * onCreateView inflates shared state views (network error, loading, empty, no more data, load-more
 * error) and wires the retry button on the error view. Loading is deferred to onLazyInitView and
 * skipped once hasLoaded is true.
 */
package com.lanvatra.beikezhuan.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvatra.dazhongzixun.R;

import unnamed.BaseModel;
import unnamed.BasePresenter;

public abstract class BaseRecycleFragment<P extends BasePresenter, M extends BaseModel> extends BaseMVPCompatFragment<P, M> {

    public View networkErrorView;
    public View loadingView;
    public View emptyView;
    public View noMoreDataView;
    public View loadMoreErrorView;
    public View placeholderView;

    /**
     * 是否加载过数据
     */
    public boolean hasLoaded = false;
    public Button retryButton;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // hasLoaded is not set in this class, so a subclass must set it after a successful load,
        // or each lazy init loads again.
        if (hasLoaded)
            return;

        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        networkErrorView = inflater.inflate(R.layout.view_network_error, container, false);
        loadingView = inflater.inflate(R.layout.view_loading, container, false);
        emptyView = inflater.inflate(R.layout.view_empty, container, false);
        noMoreDataView = inflater.inflate(R.layout.view_no_more_data, container, false);
        loadMoreErrorView = inflater.inflate(R.layout.view_load_more_error, container, false);
        retryButton = networkErrorView.findViewById(R.id.bt_retry);
        // Retry reloads first, then notifies the subclass with the clicked view.
        retryButton.setOnClickListener(v -> {
            loadData();
            onRetryClick(v);
        });
        // The state views are inflated without attaching, so they stay detached until a subclass
        // places them. placeholderView is not assigned here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract void onRetryClick(View v);

    public abstract void loadData();
}
