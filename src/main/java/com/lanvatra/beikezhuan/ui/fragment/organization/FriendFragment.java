/*
 * Lists the user's friends in a RecyclerView under a SmartRefreshLayout, paging through a
 * presenter that takes no filter arguments. A pull-down calls presenter.refresh and the footer
 * calls presenter.loadMore. The presenter answers through showFriends, the placeholder methods and
 * hideAbnormal. Unless hasLoaded is set, the first refresh starts on its own from
 * onActivityCreated. Each batch of friends also writes a count into the host FriendActivity's
 * title, and load-more stays off until setRefreshEnabled enables it.
 */
package com.lanvatra.beikezhuan.ui.fragment.organization;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvatra.beikezhuan.presenter.bean.FriendInfo;
import com.lanvatra.beikezhuan.ui.activity.FriendActivity;
import com.lanvatra.beikezhuan.ui.adapter.FriendAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.utils.RecycleViewDivider;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.FriendBaseView;
import unnamed.FriendPresenter;
import unnamed.FriendPresenterFactory;
import unnamed.FriendView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class FriendFragment extends BaseRecycleFragment<FriendPresenter, FriendBaseView> implements FriendView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private FriendAdapter adapter;
    /**
     * 页面异常视图容器
     */
    private FrameLayout abnormalContainer;
    /**
     * 加载更多异常视图容器
     */
    private FrameLayout loadMoreAbnormalContainer;

    /**
     * No arguments are set, so every fresh instance shows the same unfiltered list.
     */
    public static FriendFragment newInstance() {
        FriendFragment fragment = new FriendFragment();
        return fragment;
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        abnormalContainer = rootView.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = rootView.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = rootView.findViewById(R.id.recycleview);
        //实例化布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds a divider decoration between rows, coloured from the divider resource.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divider)));

        refreshLayout = rootView.findViewById(R.id.srf_news);
        LinearLayoutManager ll = new LinearLayoutManager(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(ll);
        recyclerView.setMotionEventSplittingEnabled(false);//不允许多指
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new FriendAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        // White is the layout-wide primary colour; the header and footer then get their own colour
        // pairs below.
        refreshLayout.setPrimaryColors(Color.WHITE);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        // Load-more begins disabled, and setRefreshEnabled is the only place in this class that
        // changes it.
        refreshLayout.setEnableLoadMore(false);
        // The cast requires the layout to declare a BezierCircleHeader; any other header type
        // throws ClassCastException here.
        BezierCircleHeader header = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        header.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        // The footer may be absent, so its colours are set only when one exists. Its colour pair
        // is the header's pair reversed.
        RefreshFooter refreshFooter = refreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
        // autoRefresh calls from onActivityCreated and onRetryClick both end up here, as does a
        // pull gesture.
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

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return FriendPresenterFactory.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_member;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the base-class hasLoaded flag is true, nothing starts. Otherwise autoRefresh
        // animates the header and fires the refresh listener, which asks the presenter for the
        // first page.
        if (hasLoaded) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void showFriends(List<FriendInfo.ListBean.DataBean> data, boolean hasMore, int nowItem) {
        // The hasMore flag only chooses which animation ends: true closes the refresh header,
        // false the load-more footer.
        if (hasMore) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        recyclerView.setVisibility(View.VISIBLE);
        // New rows go to addFriends, and the whole list is redrawn with notifyDataSetChanged.
        adapter.addFriends(data);
        adapter.notifyDataSetChanged();
        FragmentActivity activity = getActivity();
        // The title update runs only when the host is a FriendActivity; instanceof is false for
        // null, so a detached fragment skips it. With nowItem 12 the title reads "我的好友    (12)".
        if (activity instanceof FriendActivity) {
            FriendActivity friendActivity = (FriendActivity) activity;
            friendActivity.showTeamRank("我的好友    (" + nowItem + ")");
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void clearData() {
        adapter.clear();
    }

    @Override
    public void showLoadMoreEnd() {
        // The shared noMoreDataView can have only one parent, so hideAbnormal must remove it
        // before it is added again. finishLoadMore(false) ends the footer as a failed load.
        loadMoreAbnormalContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showLoadMoreError() {
        // The same one-parent rule applies to the shared loadMoreErrorView.
        loadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onRetryClick(View v) {
        // Retry takes the same path as a pull gesture and ends in presenter.refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        // This reuses the base-class emptyView instead of inflating a new one, so hideAbnormal
        // must detach it before the next showEmpty.
        abnormalContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        // The list turns INVISIBLE and keeps its space, and finishRefresh(false) marks the refresh
        // as failed.
        abnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void hideAbnormal() {
        // The null checks allow calls before initViews. Clearing only visible containers detaches
        // the shared placeholder views for reuse. The load-more container goes GONE and frees its
        // space, while the page container is merely INVISIBLE.
        if (abnormalContainer != null && abnormalContainer.getVisibility() == View.VISIBLE) {
            abnormalContainer.removeAllViews();
            abnormalContainer.setVisibility(View.INVISIBLE);
        }
        if (loadMoreAbnormalContainer != null && loadMoreAbnormalContainer.getVisibility() == View.VISIBLE) {
            loadMoreAbnormalContainer.removeAllViews();
            loadMoreAbnormalContainer.setVisibility(View.GONE);
        }
    }
}
