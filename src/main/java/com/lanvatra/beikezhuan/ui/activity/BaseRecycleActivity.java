/*
 * MVP base for list screens that inflates four reusable status views (network error, empty, no
 * more data, load-more error) for subclasses to hand to their adapters. Tapping the network error
 * view calls onRetry and then onRetryClick.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatra.dazhongzixun.R;

import unnamed.BasePresenter;
import unnamed.BaseModel;

/**
 * 带recycleview的Activity
 */
public abstract class BaseRecycleActivity<P extends BasePresenter, M extends BaseModel> extends BaseMVPCompatActivity<P, M> {
    public View networkErrorView;
    public View emptyView;
    public View loadMoreErrorView;
    public View noMoreDataView;

    public abstract void onRetryClick(View view);

    public abstract void onRetry();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init network error item view
        networkErrorView = getLayoutInflater().inflate(R.layout.view_network_error, null, false);
        emptyView = getLayoutInflater().inflate(R.layout.view_empty, null, false);
        noMoreDataView = getLayoutInflater().inflate(R.layout.view_no_more_data, null, false);
        loadMoreErrorView = getLayoutInflater().inflate(R.layout.view_load_more_error, null, false);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRetry runs before onRetryClick, so a subclass that implements both sees the
                // retry begin before its click hook.
                onRetry();
                onRetryClick(v);
            }
        });
    }
}
