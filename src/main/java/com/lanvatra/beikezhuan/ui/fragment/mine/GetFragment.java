/*
 * Shows a pull-to-refresh, pageable list of invited users for the integer "state" taken from the
 * fragment arguments. initViews binds the RecyclerView to an InviteUserListAdapter and routes
 * refresh and load-more gestures to presenter.refresh(state) and presenter.loadMore(state). The
 * presenter answers through the InviteUserView callbacks, which append rows, put placeholder views
 * into the two FrameLayouts and end the header or footer animation. Every refresh also asks the
 * hosting InviteDetailActivity to reload its award. initViews has to run before onLazyInitView or
 * any callback, because they use the fields it fills.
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

import unnamed.InviteApi;
import unnamed.BasePresenter;
import unnamed.InviteUserPresenter;
import unnamed.InviteUserView;
import unnamed.InviteUserPresenterProvider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class GetFragment extends BaseRecycleFragment<InviteUserPresenter, InviteApi> implements InviteUserView {

    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public InviteUserListAdapter adapter;

    /**
     * Integer read from the "state" argument and passed unchanged to every presenter refresh and
     * load-more request.
     */
    public int state;

    /**
     * The bundle must carry an int "state"; initViews calls getArguments() without a null check,
     * so a null bundle fails there.
     */
    public static GetFragment newInstance(Bundle bundle) {
        GetFragment fragment = new GetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_share_earn;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent, so a bundle without "state" requests state 0.
        state = bundle.getInt("state");
        abnormalContainer = (FrameLayout) view.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = (FrameLayout) view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srf_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new InviteUserListAdapter(context);
        recyclerView.setAdapter(adapter);

        // Auto load more only takes effect once setRefreshEnabled turns load more on; the setting
        // below starts it off.
        refreshLayout.setEnableAutoLoadMore(true);
        // A drag rate of 0.8 moves the content 0.8 px per pixel of finger travel; header and
        // footer are 38 dp tall.
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), context.getResources().getColor(R.color.colorPrimary));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh and notify fire together, so the activity reloads its award on each pull
                // or autoRefresh, not only on the first load.
                presenter.refresh(state);
                notifyActivity();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                presenter.loadMore(state);
            }
        });


    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // When hasLoaded is already true the list is left as it is; otherwise autoRefresh animates
        // the header and fires the refresh listener set in initViews.
        if (hasLoaded) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * The cast requires the host to be InviteDetailActivity; getActivity() is null after detach,
     * and then nothing is reloaded.
     */
    public final void notifyActivity() {
        InviteDetailActivity activity = (InviteDetailActivity) getActivity();
        if (activity != null) {
            activity.loadInviteAward();
        }
    }


    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        // addView needs networkErrorView to have no parent yet, so hideAbnormal must have emptied
        // the container since it was last shown.
        abnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        // Passing false marks the refresh as failed, so the header ends in its failure state.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onRetryClick(View v) {
        refreshLayout.autoRefresh();
    }


    @Override
    public void showList(List<InviteUserBean.ListBean.DataBean> list, boolean refresh) {
        recyclerView.setVisibility(View.VISIBLE);
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void clearData() {
        adapter.clearData();
    }

    @Override
    public void showNoMoreData() {
        loadMoreAbnormalContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // The footer switches to its no-more-data state and stops calling onLoadMore.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void hideAbnormal() {
        // Each container is cleared only while it is visible, so a call before anything was shown,
        // or a second call, does nothing. The main container becomes INVISIBLE and keeps its
        // space; the load-more container becomes GONE and collapses.
        if (abnormalContainer != null && abnormalContainer.getVisibility() == View.VISIBLE) {
            abnormalContainer.removeAllViews();
            abnormalContainer.setVisibility(View.INVISIBLE);
        }
        if (loadMoreAbnormalContainer != null && loadMoreAbnormalContainer.getVisibility() == View.VISIBLE) {
            loadMoreAbnormalContainer.removeAllViews();
            loadMoreAbnormalContainer.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return InviteUserPresenterProvider.provide();
    }

    @Override
    public void showLoadMoreError() {
        loadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // Passing false ends the footer animation as a failure; rows already shown stay in place.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
