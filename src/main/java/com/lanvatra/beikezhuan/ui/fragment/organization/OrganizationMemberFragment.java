/*
 * Shows a pull-to-refresh, paged list of organization members for one "type" string taken from the
 * fragment arguments. initViews wires the list and the refresh layout, whose refresh and load-more
 * callbacks pass that type to the presenter. onActivityCreated starts the first refresh unless
 * hasLoaded is set. The presenter answers through updateMembers, clearData, setLoadMoreEnabled and
 * the show* methods, which finish the header or footer animation and swap the list for a shared
 * empty, error or no-more-data view; hideAbnormal takes those views out again. updateMembers can
 * also retitle the first two tabs of an attached pager adapter with member counts.
 */
package com.lanvatra.beikezhuan.ui.fragment.organization;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.adapter.OrganizationMemberAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.utils.RecycleViewDivider;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.OrganizationMemberModel;
import unnamed.OrganizationMemberPresenter;
import unnamed.OrganizationMemberPresenterFactory;
import unnamed.OrganizationMemberView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class OrganizationMemberFragment extends BaseRecycleFragment<OrganizationMemberPresenter, OrganizationMemberModel> implements OrganizationMemberView {

    /**
     * Floating button that scrolls the list back to the top. The scroll listener drives its
     * visibility, and it is forced to GONE whenever the empty or network-error view is shown.
     */
    public ImageView backTopView;
    public RecyclerView recyclerView;
    /**
     * Holds the full-size empty or network-error view in place of the list.
     * loadMoreAbnormalContainer holds the footer-sized no-more-data or load-more-error view
     * instead.
     */
    public FrameLayout abnormalContainer;
    public SmartRefreshLayout refreshLayout;
    public FrameLayout loadMoreAbnormalContainer;
    public OrganizationMemberAdapter adapter;
    /**
     * Optional pager adapter set through setPagerAdapter. While it is null, updateMembers skips
     * the tab-title update.
     */
    public UniversalFragmentPagerAdapter pagerAdapter;

    /**
     * Value of the "type" argument, passed unchanged to presenter.refresh and presenter.loadMore.
     * It stays null when no arguments were set.
     */
    public String type;

    /**
     * Callers put the "type" string into the bundle, and initViews reads it back through
     * getArguments.
     */
    public static OrganizationMemberFragment newInstance(Bundle bundle) {
        OrganizationMemberFragment organizationMemberFragment = new OrganizationMemberFragment();
        organizationMemberFragment.setArguments(bundle);
        return organizationMemberFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // autoRefresh plays the header animation and fires the OnRefreshListener, so the first
        // data request takes the same path as a user pull. It needs refreshLayout, which initViews
        // assigns.
        if (hasLoaded) return;
        refreshLayout.autoRefresh();
    }

    public void setPagerAdapter(UniversalFragmentPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        backTopView = view.findViewById(R.id.iv_back_top);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
        abnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL,1, Color.parseColor("#ECECEC")));
        refreshLayout = view.findViewById(R.id.srf_news);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This second layout manager replaces the one set above and gives the list an explicitly
        // vertical orientation.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new OrganizationMemberAdapter();
        recyclerView.setAdapter(adapter);
        //智能刷新控件配置
        refreshLayout.setEnableAutoLoadMore(true);
        // -1 is opaque white as an ARGB int.
        refreshLayout.setPrimaryColors(-1);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38.0f);
        refreshLayout.setFooterHeight(38.0f);
        // Load-more starts off and is turned on only through setLoadMoreEnabled, so no footer or
        // second-page request appears until that is called with true.
        refreshLayout.setEnableLoadMore(false);
        // Lets the list scroll to show rows that were appended after a load-more finishes.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // The cast requires the header configured for this layout to be a BezierCircleHeader; any
        // other header type throws ClassCastException. The footer, by contrast, may be absent and
        // is null-checked.
        BezierCircleHeader refreshHeader = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        RefreshFooter refreshFooter = refreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // autoRefresh from onActivityCreated and onRetryClick also reaches this callback.
                presenter.refresh(type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore(type);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Only the idle and dragging states change the button; while the list settles
                // after a fling, it keeps its current visibility. Example: if scrolling stops with
                // row 6 first, the button stays hidden; if it stops with row 7 first, the button
                // shows.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if (firstVisibleItemPosition < 7) {
                        backTopView.setVisibility(View.GONE);
                    } else {
                        backTopView.setVisibility(View.VISIBLE);
                    }
                }else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    backTopView.setVisibility(View.GONE);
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
    public void updateMembers(List<TeamListBean.ListBean.DataBean> list, boolean type, String memberCount, String subMemberCount) {
        // This boolean parameter shadows the type field and marks a refresh result. True closes
        // the header; false closes the load-more footer.
        if (type) {
            refreshLayout.finishRefresh();
            // Only memberCount gates the retitle, and subMemberCount is concatenated as given.
            // Example: counts "12" and "3" give tab titles name0 + "(12人)" and name1 + "(3人)",
            // where both names come from the tiemmember_tab string array.
            if (pagerAdapter != null && !TextUtils.isEmpty(memberCount)) {
                String[] titleString = getResources().getStringArray(R.array.tiemmember_tab);
                pagerAdapter.setPageTitle(0, titleString[0] + "(" + memberCount + "人)");
                pagerAdapter.setPageTitle(1, titleString[1] + "(" + subMemberCount + "人)");
            }
        } else {
            refreshLayout.finishLoadMore();
        }
        // Undoes the INVISIBLE set by showEmpty or showNetworkError.
        recyclerView.setVisibility(View.VISIBLE);
        adapter.addMembers(list);
        adapter.notifyDataSetChanged();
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
        return OrganizationMemberPresenterFactory.createPresenter();
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        // The shared emptyView stays attached until hideAbnormal removes it. Removing it lets it
        // be added again later, because a view that still has a parent cannot be added to another.
        abnormalContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        backTopView.setVisibility(View.GONE);
    }

    @Override
    public void showNoMoreData() {
        // The footer-sized views use WRAP_CONTENT height, unlike the full-size views in
        // abnormalContainer.
        loadMoreAbnormalContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // Ends the load and marks that no further pages exist, so the footer stops triggering
        // onLoadMore.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showLoadMoreError() {
        loadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // false reports the load-more as failed.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        // false reports the refresh as failed.
        refreshLayout.finishRefresh(false);
        backTopView.setVisibility(View.GONE);
    }

    @Override
    public void hideAbnormal() {
        // Each container is cleared only while it is VISIBLE. The main one becomes INVISIBLE and
        // keeps its layout space; the footer one becomes GONE and takes no space.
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
        // Retry reruns the whole refresh path, calling presenter.refresh with the current type.
        refreshLayout.autoRefresh();
    }
}
