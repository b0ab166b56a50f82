/*
 * Shows a pull-to-refresh, paged list of the members under one member, whose id comes from the
 * "id" argument. initViews wires the list and the refresh layout; its refresh and load-more
 * callbacks pass that id to the presenter and do nothing when the id is empty. onActivityCreated
 * starts the first refresh unless hasLoaded is set. The presenter answers through updateMembers,
 * clearData, setLoadMoreEnabled and the show* methods, which finish the header or footer animation
 * and swap shared state views in and out. When a TeamActivity hosts the fragment, updateMembers
 * also sets its title and rank from the first member of the delivered page.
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

import com.lanvatra.beikezhuan.presenter.bean.TeamMemberInfo;
import com.lanvatra.beikezhuan.ui.activity.TeamActivity;
import com.lanvatra.beikezhuan.ui.adapter.TeamMemberAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.utils.RecycleViewDivider;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.TeamMemberModel;
import unnamed.TeamMemberPresenter;
import unnamed.TeamMemberPresenterFactory;
import unnamed.TeamMemberView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TeamMemberFragment extends BaseRecycleFragment<TeamMemberPresenter, TeamMemberModel> implements TeamMemberView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;
    public TeamMemberAdapter adapter;

    /**
     * Value of the "id" argument. It is null when no arguments exist, which makes both refresh
     * callbacks no-ops.
     */
    public String memberId;

    /**
     * Callers put the member id into the bundle under the key "id".
     */
    public static TeamMemberFragment newInstance(Bundle bundle) {
        TeamMemberFragment organizationMemberFragment = new TeamMemberFragment();
        organizationMemberFragment.setArguments(bundle);
        return organizationMemberFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // autoRefresh fires the OnRefreshListener below, so the first request uses the same path
        // as a pull. refreshLayout must already be assigned by initViews.
        if (hasLoaded) return;
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            memberId = bundle.getString("id");
        }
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
        adapter = new TeamMemberAdapter(this);
        recyclerView.setAdapter(adapter);
        //智能刷新控件配置
        refreshLayout.setEnableAutoLoadMore(true);
        // -1 is opaque white as an ARGB int.
        refreshLayout.setPrimaryColors(-1);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38.0f);
        refreshLayout.setFooterHeight(38.0f);
        // Load-more stays off until setLoadMoreEnabled(true) turns it on, so no footer or
        // second-page request appears before then.
        refreshLayout.setEnableLoadMore(false);
        // The cast requires the configured header to be a BezierCircleHeader, or it throws
        // ClassCastException. The footer may be absent, so it is null-checked.
        BezierCircleHeader refreshHeader = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        RefreshFooter refreshFooter = refreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // When memberId is empty or null, no request is made.
                if (!TextUtils.isEmpty(memberId)) {
                    presenter.refresh(memberId);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(memberId)) {
                    presenter.loadMore(memberId);
                }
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
    public void updateMembers(List<TeamMemberInfo.ListBean.DataBean> list, boolean refresh) {
        // refresh true closes the header; false closes the load-more footer.
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Undoes the INVISIBLE set by showEmpty or showNetworkError.
        recyclerView.setVisibility(View.VISIBLE);
        adapter.addMembers(list);
        adapter.notifyDataSetChanged();
        FragmentActivity activity = getActivity();
        if (activity instanceof TeamActivity) {
            // The title data come from the first entry of the delivered list, so the list must
            // hold at least one item here. The superior and level objects must both be non-null
            // and their names non-empty; otherwise the activity keeps its current title.
            TeamMemberInfo.ListBean.DataBean dataBean = list.get(0);
            TeamMemberInfo.ListBean.DataBean.SuperiorBean superiorBean = dataBean.mSuperior;
            TeamMemberInfo.ListBean.DataBean.UserLevelBean levelBean = dataBean.mUserLevel;
            if (superiorBean != null && levelBean != null) {
                // For example, superior "X", level "Y" and 3 members shown give the title "X的下属" and
                // rank "Y    (3)". The number counts every member shown, across all loaded pages.
                String trueName = superiorBean.mTrueName;
                String name = levelBean.mName;
                if (!TextUtils.isEmpty(trueName) && !TextUtils.isEmpty(name)) {
                    ((TeamActivity) activity).setTitleAndRank(trueName + "的下属", name + "    (" + adapter.getItemCount() + ")");
                }
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void clearData() {
        adapter.clearMembers();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return TeamMemberPresenterFactory.createPresenter();
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        // The shared emptyView stays attached until hideAbnormal removes it. That removal is what
        // allows adding it again, since a view with a parent cannot be added to another.
        abnormalContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        // Footer-sized views use WRAP_CONTENT height rather than filling the screen.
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
        // Retry reruns the refresh path, which requests data again only when memberId is
        // non-empty.
        refreshLayout.autoRefresh();
    }
}
