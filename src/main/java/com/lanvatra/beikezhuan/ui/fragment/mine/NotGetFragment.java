/*
 * Shows a pageable list of invited users for one integer state, and keeps the host
 * InviteDetailActivity's award data in step with each refresh. Refresh and load-more gestures call
 * the presenter with the state; its answers arrive through the view methods, which end the gesture
 * and append rows. Empty, network-error, no-more-data and load-more-error views from the base
 * class are placed into two FrameLayout containers, and hideAbnormalViews empties those containers
 * again. Rows are removed only through clearList, since showDataList always appends.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;
import com.lanvatra.beikezhuan.ui.activity.InviteDetailActivity;
import com.lanvatra.beikezhuan.ui.adapter.InviteUserListAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.InviteApi;
import unnamed.InviteUserPresenter;
import unnamed.InviteUserPresenterProvider;
import unnamed.InviteUserView;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class NotGetFragment extends BaseRecycleFragment<InviteUserPresenter, InviteApi> implements InviteUserView {

    /**
     * Holds the full-size empty or network-error view; it is visible only while one of them is
     * added.
     */
    public FrameLayout emptyContainer;
    /**
     * Holds the no-more-data or load-more-error view shown with the list.
     */
    public FrameLayout loadMoreContainer;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public InviteUserListAdapter adapter;
    /**
     * List filter read from the arguments and sent with every refresh and load-more request.
     */
    public int state;

    public NotGetFragment() {

    }

    public static NotGetFragment newInstance(Bundle bundle) {
        NotGetFragment fragment = new NotGetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_share_earn;
    }

    @Override
    public void initViews(View root, @Nullable Bundle savedInstanceState) {
        // Requires arguments, as newInstance sets them; null arguments throw here, and a missing
        // "state" key yields 0.
        state = getArguments().getInt("state");
        emptyContainer = root.findViewById(R.id.fl_abnormal_container);
        loadMoreContainer = root.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = root.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = root.findViewById(R.id.srf_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new InviteUserListAdapter(context);

        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate((float) 0.8);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), context.getResources().getColor(R.color.colorPrimary));
        // Paging stays off until the presenter calls setLoadMoreEnabled(true).
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh(state);
                // Each pull also reloads the host activity's award data, so the totals shown there
                // follow the refreshed list.
                refreshParentActivity();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore(state);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (hasLoaded) return;
        refreshLayout.autoRefresh();
    }

    public final void refreshParentActivity() {
        // The cast requires the host to be an InviteDetailActivity; once detached, getActivity()
        // is null and the reload is skipped.
        InviteDetailActivity activity = ((InviteDetailActivity) getActivity());
        if (activity != null) {
            activity.loadInviteAward();
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return InviteUserPresenterProvider.provide();
    }

    @Override
    public void showDataList(List<InviteUserBean.ListBean.DataBean> data, boolean clear) {
        recyclerView.setVisibility(View.VISIBLE);
        if (clear) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.addData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void clearList() {
        adapter.clearData();
    }

    @Override
    public void showNoMoreData() {
        // The same base-class view is added on each call, and addView throws IllegalStateException
        // for a view that still has a parent. hideAbnormalViews has to empty this container before
        // the next call.
        loadMoreContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showEmpty() {
        // The list is hidden rather than cleared, so the next showDataList makes it visible again.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void hideAbnormalViews() {
        // Each container is emptied only while visible. The null checks allow a call before
        // initViews has found the views.
        if (emptyContainer != null && emptyContainer.getVisibility() == View.VISIBLE) {
            emptyContainer.removeAllViews();
            emptyContainer.setVisibility(View.INVISIBLE);
        }
        if (loadMoreContainer != null && loadMoreContainer.getVisibility() == View.VISIBLE) {
            loadMoreContainer.removeAllViews();
            loadMoreContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadMoreError() {
        // Same rule as showNoMoreData: the container must be emptied before this view is added
        // again.
        loadMoreContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        emptyContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyContainer.setVisibility(View.VISIBLE);
        // finishRefresh(false) ends the header as a failed refresh, while showEmpty ends it as a
        // success.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onRetryClick(View v) {
        // autoRefresh goes through the refresh listener, so a retry also reloads the parent's
        // award data.
        refreshLayout.autoRefresh();
    }
}
