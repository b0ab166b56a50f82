/*
 * Shows a paged list of income records with pull-to-refresh and load-more, driven by the
 * presenter's refresh and loadMore calls. The presenter reports back through the view methods.
 * showData appends records and ends whichever load is running. The error and empty methods put
 * inherited placeholder views into one of two containers. hideErrorViews empties both containers
 * so that a later error can add its view again.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvatra.beikezhuan.presenter.bean.IncomeDetailBean;
import com.lanvatra.beikezhuan.ui.adapter.IncomeDetailListAdapter;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.IncomeApi;
import unnamed.IncomeDetailPresenter;
import unnamed.IncomeDetailPresenterImpl;
import unnamed.IncomeDetailView;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class IncomeDetailActivity extends BaseRecycleActivity<IncomeDetailPresenter, IncomeApi> implements IncomeDetailView {
    public RecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;
    public IncomeDetailListAdapter listAdapter;

    /**
     * The first container fills the whole area and holds the empty view and the network error
     * view. The second sits with the footer and holds the no-more-data view and the load-more
     * error view.
     */
    public FrameLayout errorContainer;
    public FrameLayout loadMoreErrorContainer;

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return IncomeDetailPresenterImpl.newInstance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

        errorContainer = (FrameLayout) findViewById(R.id.fl_abnormal_container);
        loadMoreErrorContainer = (FrameLayout) findViewById(R.id.fl_loadmore_abnormal_container);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srf_news);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // This vertical manager replaces the one set just above.
        recyclerView.setLayoutManager(manager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        listAdapter = new IncomeDetailListAdapter();
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setFooterHeight(38f);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        // Load-more starts disabled. Only setRefreshEnabled turns it on, and after that the auto
        // load-more set above applies.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore();
            }
        });
        // The first load goes through the refresh listener, so the presenter's refresh runs when
        // the screen opens.
        refreshLayout.autoRefresh();
    }

    /**
     * Toggles load-more only; pull-to-refresh stays enabled whatever value is passed.
     */
    @Override
    public void setRefreshEnabled(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    @Override
    public void clearList() {
        listAdapter.clearData();

    }

    @Override
    public void showNoMoreData() {
        // Adds the inherited noMoreDataView. A view can have only one parent, so hideErrorViews
        // must empty this container before another show call adds a view again.
        loadMoreErrorContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreErrorContainer.setVisibility(View.VISIBLE);
        // Ends the footer and stops further load-more calls until the no-more-data state is
        // cleared.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }


    @Override
    public void showEmptyView() {
        // The list stays hidden until the next showData makes it visible again.
        recyclerView.setVisibility(View.INVISIBLE);
        errorContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void hideErrorViews() {
        // The visibility checks skip containers that are already hidden. The main container goes
        // INVISIBLE, while the footer container goes GONE and takes no space.
        if (errorContainer != null && errorContainer.getVisibility() == View.VISIBLE) {
            errorContainer.removeAllViews();
            errorContainer.setVisibility(View.INVISIBLE);
        }
        if (loadMoreErrorContainer != null && loadMoreErrorContainer.getVisibility() == View.VISIBLE) {
            loadMoreErrorContainer.removeAllViews();
            loadMoreErrorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadMoreError() {
        loadMoreErrorContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreErrorContainer.setVisibility(View.VISIBLE);
        // Passing false ends the footer in its failed state.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        errorContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorContainer.setVisibility(View.VISIBLE);
        // Ends the header as failed, and the list stays hidden.
        refreshLayout.finishRefresh(false);
    }


    @Override
    public void showData(List<IncomeDetailBean.ListBean.DataBean> incomeDetails, boolean isFirst) {
        recyclerView.setVisibility(View.VISIBLE);
        if (isFirst) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        listAdapter.addData(incomeDetails);
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRetry() {

    }

    /**
     * Retry starts again from the top by triggering the refresh listener.
     */
    @Override
    public void onRetryClick(View view) {
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_detail;
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

}
