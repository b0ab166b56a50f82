/*
 * Shows a paged list of withdrawal records inside a SmartRefreshLayout, filtered by a state code
 * and an account type taken from the fragment arguments. Pull-to-refresh and load-more gestures
 * call the presenter with those two values. The presenter answers through the view callbacks here,
 * which either fill the adapter or swap placeholder views into two overlay containers. On first
 * display, unless hasLoaded is set, onActivityCreated starts an automatic refresh. hideAbnormal
 * clears the overlays, and load-more stays off until setRefreshEnabled turns it on.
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
import android.widget.LinearLayout;

import com.lanvatra.beikezhuan.presenter.bean.WithdrawRecordListBean;
import com.lanvatra.beikezhuan.ui.adapter.WithdrawRecordListAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.WithdrawRecordBaseView;
import unnamed.WithdrawRecordPresenter;
import unnamed.WithdrawRecordPresenterFactory;
import unnamed.WithdrawRecordView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WithdrawRecordFragment extends BaseRecycleFragment<WithdrawRecordPresenter, WithdrawRecordBaseView> implements WithdrawRecordView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private WithdrawRecordListAdapter adapter;
    /**
     * 页面异常视图容器
     */
    private FrameLayout abnormalContainer;
    /**
     * 加载更多异常视图容器
     */
    private FrameLayout loadMoreAbnormalContainer;

    /**
     * Read once from the arguments in initViews and passed unchanged, together with accountType,
     * to every presenter refresh and load-more call.
     */
    private int state;
    private String accountType;

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        // Arguments must be present, because they are read here without a check; a missing "state"
        // key reads as 0.
        Bundle arguments = getArguments();
        state = arguments.getInt("state");
        accountType = arguments.getString("accountType");

        abnormalContainer = rootView.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = rootView.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = rootView.findViewById(R.id.recycleview);
        //实例化布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = rootView.findViewById(R.id.srf_news);
        LinearLayoutManager ll = new LinearLayoutManager(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(ll);
        recyclerView.setMotionEventSplittingEnabled(false);//不允许多指
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new WithdrawRecordListAdapter(context);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        // Content follows the finger at 0.8 of the drag distance, so a 100 px pull moves the
        // header about 80 px. The header and footer heights below are in dp.
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), context.getResources().getColor(R.color.colorPrimary));
        // Load-more starts disabled and only setRefreshEnabled turns it on, so the first page
        // comes from the refresh path alone.
        refreshLayout.setEnableLoadMore(false);
        // The pull gesture, autoRefresh and retry all land here, so every full reload goes through
        // presenter.refresh with the current state and accountType.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh(state, accountType);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore(state, accountType);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_share_earn;
    }

    /**
     * The first load is started by onActivityCreated through autoRefresh, not here.
     */
    @Override
    public void loadData() {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return WithdrawRecordPresenterFactory.newInstance();
    }

    /**
     * Toggles the load-more footer, not pull-to-refresh; the argument decides whether the footer
     * can fire onLoadMore.
     */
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
        // A view can have only one parent, so the shared noMoreDataView must be detached by
        // hideAbnormal before this runs again. finishLoadMore(false) ends the footer animation as
        // a failed load.
        loadMoreAbnormalContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the base-class hasLoaded flag is true, no automatic refresh starts. Otherwise
        // autoRefresh animates the header and fires the refresh listener set in initViews.
        if (hasLoaded) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoadMoreError() {
        // The same one-parent rule as showLoadMoreEnd applies: the shared loadMoreErrorView must
        // be removed by hideAbnormal before it can be added again.
        loadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onRetryClick(View v) {
        // Retry reuses the refresh path: autoRefresh shows the header and ends in
        // presenter.refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        // A fresh empty view is inflated on each call and not attached, so addView below never
        // meets a view that already has a parent. The new view replaces the base-class emptyView
        // reference.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty_new, abnormalContainer, false);
        abnormalContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNetworkError() {
        // INVISIBLE keeps the list's layout space while the error overlay covers it, and
        // finishRefresh(false) marks the refresh as failed.
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showRecordList(List<WithdrawRecordListBean.ListBean.DataBean> data, boolean refresh) {
        recyclerView.setVisibility(View.VISIBLE);
        // The flag picks which animation ends: true closes the pull-down header, false the
        // load-more footer. The rows then go to addItems and the whole list is redrawn.
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.addItems(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideAbnormal() {
        // The null checks let this run before initViews has found the containers. Only a visible
        // container is cleared, and removeAllViews detaches the shared placeholder views so later
        // show calls can add them again. The load-more container goes GONE and stops taking space,
        // while the page container only turns INVISIBLE.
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
