/*
 * Shows a pull-to-refresh, paged list of partners and needs no arguments. initViews wires the list
 * and the refresh layout, whose refresh and load-more callbacks call the presenter without
 * parameters. onActivityCreated starts the first refresh unless hasLoaded is set. The presenter
 * answers through updateItems, clearData, setLoadMoreEnabled and the show* methods, which finish
 * the header or footer animation and swap in shared empty, error or no-more-data views;
 * hideAbnormal removes those views again. When a PartnerActivity hosts the fragment, updateItems
 * also pushes a total-count label to it.
 */
package com.lanvatra.beikezhuan.ui.fragment.organization;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;
import com.lanvatra.beikezhuan.ui.activity.PartnerActivity;
import com.lanvatra.beikezhuan.ui.adapter.PartnerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.utils.RecycleViewDivider;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.PartnerModel;
import unnamed.PartnerPresenter;
import unnamed.PartnerPresenterFactory;
import unnamed.PartnerView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class PartnerFragment extends BaseRecycleFragment<PartnerPresenter, PartnerModel> implements PartnerView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;
    public PartnerAdapter adapter;

    /**
     * No arguments are set on the new fragment, because nothing in it reads getArguments.
     */
    public static PartnerFragment newInstance() {
        PartnerFragment organizationMemberFragment = new PartnerFragment();
        return organizationMemberFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // autoRefresh animates the header and fires the OnRefreshListener, so the first load
        // follows the same path as a manual pull. refreshLayout must already be assigned by
        // initViews.
        if (hasLoaded) return;
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        abnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL,1, getResources().getColor(R.color.divider)));
        refreshLayout = view.findViewById(R.id.srf_news);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Replaces the layout manager set above with an explicitly vertical one.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives this fragment.
        adapter = new PartnerAdapter(this);
        recyclerView.setAdapter(adapter);
        //智能刷新控件配置
        refreshLayout.setEnableAutoLoadMore(true);
        // -1 is opaque white as an ARGB int.
        refreshLayout.setPrimaryColors(-1);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38.0f);
        refreshLayout.setFooterHeight(38.0f);
        // Load-more stays off until setLoadMoreEnabled(true) is called, so no footer or
        // second-page request appears before then.
        refreshLayout.setEnableLoadMore(false);
        // The cast needs the configured header to be a BezierCircleHeader, or it throws
        // ClassCastException. The footer may be missing, so it is null-checked.
        BezierCircleHeader refreshHeader = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        RefreshFooter refreshFooter = refreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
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
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_member;
    }

    @Override
    public void updateItems(List<TeamListBean.ListBean.DataBean> list, boolean containHead, String count) {
        // containHead true marks a refresh result and closes the header; false closes the
        // load-more footer.
        if (containHead) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
        FragmentActivity activity = getActivity();
        // The label is sent only when the host is a PartnerActivity, and an empty or null count
        // shows 0. Example: count "25" yields "全部    (25人)".
        if (activity instanceof PartnerActivity) {
            if (TextUtils.isEmpty(count)) {
                ((PartnerActivity) activity).showTeamRank("全部    (0人)");
            } else {
                ((PartnerActivity) activity).showTeamRank("全部    (" + count + "人)");
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void clearData() {
        adapter.clear();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return PartnerPresenterFactory.createPresenter();
    }

    @Override
    public void showEmpty() {
        // With the list hidden, the empty view fills abnormalContainer. It stays attached until
        // hideAbnormal removes it, and removing it lets it be added again, since a view that has a
        // parent cannot be added elsewhere.
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        // Footer-sized views use WRAP_CONTENT height, so they sit under the list instead of
        // covering it.
        loadMoreAbnormalContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // Marks that no more pages exist, so the footer stops calling onLoadMore.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showLoadMoreError() {
        loadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // false ends the load-more as failed.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        // false ends the refresh as failed.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void hideAbnormal() {
        // Each container is cleared only while it is VISIBLE. The main one becomes INVISIBLE and
        // keeps its space; the footer one becomes GONE and collapses.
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
    public void onRetryClick(View view) {
        // Retry reruns the refresh path through the OnRefreshListener, which calls
        // presenter.refresh.
        refreshLayout.autoRefresh();
    }
}
