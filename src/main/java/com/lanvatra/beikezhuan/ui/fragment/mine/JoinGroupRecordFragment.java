/*
 * Lists join-group records for the string "type" from the arguments in a pull-to-refresh, pageable
 * RecyclerView. initViews builds a JoinGroupRecordFragmentAdapter for that type and routes refresh
 * and load-more gestures to presenter.refresh(type) and presenter.loadMore(type). A refresh
 * replaces the rows with setNewData, and a load more appends them with addData. Error and empty
 * states are handed to the adapter through setEmptyView rather than to overlay containers, so
 * hideAbnormal has nothing to undo.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatra.beikezhuan.presenter.bean.JoinGroupRecordFragmentBean;
import com.lanvatra.beikezhuan.ui.adapter.JoinGroupRecordFragmentAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.JoinGroupRecordPresenterImpl;
import unnamed.JoinGroupRecordApi;
import unnamed.JoinGroupRecordPresenter;
import unnamed.JoinGroupRecordView;
import unnamed.BasePresenter;

public class JoinGroupRecordFragment extends BaseRecycleFragment<JoinGroupRecordPresenter, JoinGroupRecordApi> implements JoinGroupRecordView {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public JoinGroupRecordFragmentAdapter adapter;
    /**
     * Null when there are no arguments or no "type" key; the adapter and each presenter call
     * receive it as it is.
     */
    public String type;

    public static JoinGroupRecordFragment newInstance(Bundle bundle) {
        JoinGroupRecordFragment fragment = new JoinGroupRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_join_group_record;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getString("type");
        }
        recyclerView = view.findViewById(R.id.recycleview);
        refreshLayout = view.findViewById(R.id.srf_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This has to come after type is read above, because the adapter takes type when it is
        // built; reading type later would leave the adapter with null.
        adapter = new JoinGroupRecordFragmentAdapter(type);
        recyclerView.setAdapter(adapter);

        // Auto load more only takes effect once setRefreshEnabled turns load more on; the setting
        // below starts it off.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(Color.WHITE);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        ((BezierCircleHeader) refreshLayout.getRefreshHeader()).setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        RefreshFooter refreshFooter = refreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Logs the type at wtf level on every refresh.
                Logger.wtf("类型为:" + type);
                presenter.refresh(type);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                presenter.loadMore(type);
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // When hasLoaded is true the current rows are kept; otherwise autoRefresh animates the
        // header and fires presenter.refresh(type).
        if (hasLoaded) {
            return;
        }
        refreshLayout.autoRefresh();
    }


    /**
     * Holds the most recently inflated error view, which is replaced on each network error.
     */
    public View errorView;

    @Override
    public void showNetworkError() {
        refreshLayout.finishRefresh();
        // A new error view is inflated on each failure. Tapping it calls presenter.refresh
        // directly, so no header animation runs for that retry.
        errorView = getLayoutInflater().inflate(R.layout.error_view, null);
        View clickLayout = errorView.findViewById(R.id.ll_error_view);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh(type);
            }
        });
        adapter.setEmptyView(errorView);
    }


    @Override
    public void onRetryClick(View v) {
        refreshLayout.autoRefresh();
    }


    @Override
    public void showList(List<JoinGroupRecordFragmentBean.ListBean.DataBean> list, boolean refresh) {
        // A refresh replaces all rows, while a load more appends them, so 10 rows plus a 10-row
        // page show 20.
        if (refresh) {
            refreshLayout.finishRefresh();
            adapter.setNewData(list);
        } else {
            refreshLayout.finishLoadMore();
            adapter.addData(list);
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void showNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    public View emptyView2;

    @Override
    public void showEmpty() {
        // The empty view is inflated once and reused for later empty results, whereas the error
        // view is inflated again each time.
        if (emptyView2 == null) {
            emptyView2 = getLayoutInflater().inflate(R.layout.view_empty, null);
        }
        adapter.setEmptyView(emptyView2);
        refreshLayout.finishRefresh();
    }

    @Override
    public void hideAbnormal() {
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return JoinGroupRecordPresenterImpl.newInstance();
    }

    @Override
    public void showLoadMoreError() {
        // Passing false ends the footer as failed; no view is shown for the error, and the rows
        // stay in place.
        refreshLayout.finishLoadMore(false);
    }

}
