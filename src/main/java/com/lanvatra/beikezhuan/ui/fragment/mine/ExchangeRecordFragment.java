/*
 * Shows a paged list of exchange records filtered by an integer "state" read from the fragment
 * arguments. Pull-to-refresh and load-more call presenter.refresh(state) and
 * presenter.loadMore(state). The presenter answers through the ExchangeRecordView callbacks, which
 * switch between the list, an empty view, a network error view and footer messages. The first
 * automatic refresh starts in onActivityCreated and is skipped when the inherited hasLoaded flag
 * is set.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;
import com.lanvatra.beikezhuan.ui.adapter.ExchangeRecordListAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.ExchangeApi;
import unnamed.ExchangeRecordPresenter;
import unnamed.ExchangeRecordPresenterImpl;
import unnamed.ExchangeRecordView;

public class ExchangeRecordFragment extends BaseRecycleFragment<ExchangeRecordPresenter, ExchangeApi> implements ExchangeRecordView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ExchangeRecordListAdapter adapter;

    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;


    /**
     * Filter value from the "state" argument, read in initViews and passed to every presenter
     * request; Bundle.getInt gives 0 when the key is missing.
     */
    public int state;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_share_earn;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When hasLoaded is already true, no refresh is started here.
        if (hasLoaded) return;
        refreshLayout.autoRefresh();
    }

    @Override
    public void loadData() {

    }


    @Override
    public void showList(List<ExchangeRecordListBean.ListBean.DataBean> items, boolean refresh) {
        // Both branches add rows through addItems, so emptying the list before a refresh rests on
        // clearData.
        recyclerView.setVisibility(View.VISIBLE);
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }


    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {

        // Arguments must be set before the view is built, because getArguments() returning null
        // would throw here.
        state = getArguments().getInt("state");

        abnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = view.findViewById(R.id.recycleview);
        // This manager is replaced a few statements later by the vertical linearLayoutManager,
        // which is the one the list ends up using.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.srf_news);

        //线性显示Item
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        //设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ExchangeRecordListAdapter(activity);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38.0f);
        refreshLayout.setFooterHeight(38.0f);

        refreshLayout.setPrimaryColors(getResources().
                getColor(R.color.refresh), activity.getResources().getColor(R.color.colorPrimary));
        // Load-more starts disabled until setLoadMoreEnabled turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> presenter.refresh(state));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> presenter.loadMore(state));

    }

    @Override
    public void onRetryClick(View v) {
        refreshLayout.autoRefresh();
    }


    @Override
    public void hideAbnormalView() {

        // The visibility checks make repeated calls no-ops. Removing the children lets the shared
        // networkErrorView, loadMoreErrorView and noMoreDataView be added again by later show
        // calls.
        if (abnormalContainer != null && abnormalContainer.getVisibility() == View.VISIBLE) {
            abnormalContainer.removeAllViews();
            abnormalContainer.setVisibility(View.INVISIBLE);
        }
        if (loadMoreAbnormalContainer != null && loadMoreAbnormalContainer.getVisibility() == View.VISIBLE) {
            loadMoreAbnormalContainer.removeAllViews();
            loadMoreAbnormalContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(networkErrorView, -1, -1);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        // Only the empty view is inflated per call here, replacing the inherited emptyView field;
        // the error and footer views are the shared inherited ones.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty_new, abnormalContainer, false);
        abnormalContainer.addView(emptyView, -1, -1);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadMoreError() {
        loadMoreAbnormalContainer.addView(loadMoreErrorView, -1, -2);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // finishLoadMore(false) closes the footer as a failed load so the user can pull again.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showNoMoreData() {
        loadMoreAbnormalContainer.addView(noMoreDataView, -1, -2);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // Puts the footer into its no-more-data state, so further load-more gestures stop calling
        // presenter.loadMore.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnable) {
        refreshLayout.setEnableLoadMore(isEnable);
    }

    @Override
    public void clearData() {
        adapter.clearItems();
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return ExchangeRecordPresenterImpl.newInstance();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
