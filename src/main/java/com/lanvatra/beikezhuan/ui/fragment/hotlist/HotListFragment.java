/*
 * Shows a pull-to-refresh list of hot articles for one category string taken from the fragment
 * arguments, driven by a presenter through the HotListView callbacks. Refresh and load-more
 * gestures on the SmartRefreshLayout call presenter.refresh(type) and presenter.loadMore(type).
 * The presenter answers with showHotList, showEmpty, showNetworkError, showLoadMoreError or
 * showNoMoreData, and hideAbnormalView clears whatever view an earlier call added. After a refresh
 * that returns items, a tip bar is shown and then collapsed by a value animator. All views are
 * looked up in initViews, so every view callback assumes that has already run.
 */
package com.lanvatra.beikezhuan.ui.fragment.hotlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.HotListBean;
import com.lanvatra.beikezhuan.ui.adapter.HotListAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.HotListModel;
import unnamed.HotListPresenter;
import unnamed.HotListPresenterImpl;
import unnamed.HotListView;
import unnamed.ToastUtils2;

public class HotListFragment extends BaseRecycleFragment<HotListPresenter, HotListModel> implements HotListView {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public HotListAdapter adapter;
    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;
    public TextView tipView;
    /**
     * Shrinks tipView's height from its layout height down to 0; it is built once in initViews and
     * reused after every refresh that returns items.
     */
    public ValueAnimator tipAnimator;

    /**
     * Category key read from the "type" argument in onCreate and passed unchanged to every refresh
     * and load-more request.
     */
    public String type;

    /**
     * Callers must put a "type" string in the bundle, because onCreate reads it from the
     * arguments; without a bundle getArguments() returns null and onCreate throws.
     */
    public static HotListFragment newInstance(Bundle bundle) {
        HotListFragment hotListFragment = new HotListFragment();
        hotListFragment.setArguments(bundle);
        return hotListFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the animator has started, cancel fires the cancel listener from initViews, which
        // hides the tip; the setVisibility call below hides it in either case.
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //首次加载数据，或者被系统回收，或者没数据
        if (savedInstanceState == null) {
            refreshLayout.autoRefresh();
        } else {
            ArrayList<? extends Parcelable> list = savedInstanceState.getParcelableArrayList("data");
            if (list == null) {
                refreshLayout.autoRefresh();
            }
        }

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
        tipView = view.findViewById(R.id.tv_toptip);
        abnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = view.findViewById(R.id.recycleview);
        // This manager is replaced a few statements later by WrapContentLinearLayoutManager, which
        // is the one the list ends up using.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.srf_news);


        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HotListAdapter(activity, this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38.0f);
        refreshLayout.setFooterHeight(38.0f);
        refreshLayout.setPrimaryColors(getResources().
                getColor(R.color.refresh), activity.getResources().getColor(R.color.colorPrimary));
        // Load-more starts disabled; only setLoadMoreEnabled turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> presenter.refresh(type));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> presenter.loadMore(type));


        // The start value is the tip's layout height at this moment and stays fixed, so each
        // restart first sets the tip back to that full height before shrinking it to 0.
        tipAnimator = ValueAnimator.ofInt(tipView.getLayoutParams().height, 0);
        tipAnimator.setDuration(2000);
        tipAnimator.setInterpolator(new TimeInterpolator() {
            // 前 90% 的时间保持不动，最后 10% 收起提示
            @Override
            public float getInterpolation(float input) {
                // With the 2000 ms duration, the fraction stays 0 up to 1800 ms, so the tip keeps
                // its full height. At 1900 ms an input of 0.95 gives 0.5, making a 60 px tip 30 px
                // tall, and at 2000 ms the fraction reaches 1 and the height 0.
                if (input <= 0.9f) return 0f;
                return 10 * (input - 0.9f) * 1f;
            }
        });
        // Only a cancel hides the view; after a normal end it stays VISIBLE at height 0 until the
        // next start restores its height.
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                tipView.setVisibility(View.GONE);
            }
        });
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Changing the existing layout params does not trigger a new measure by itself, so
                // requestLayout is needed for each frame to show.
                tipView.getLayoutParams().height = (int) animation.getAnimatedValue();
                tipView.requestLayout();
            }
        });


    }

    @Override
    public void loadData() {

    }

    @Override
    public void onRetryClick(View v) {
        // autoRefresh fires the refresh listener, so a retry goes through presenter.refresh(type)
        // just like a pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void hideAbnormalView() {
        // Each branch acts only on a visible container, so repeated calls do nothing.
        // removeAllViews detaches the shared error and empty views so a later show call can add
        // them again, since Android rejects adding a view that still has a parent. The page
        // container becomes INVISIBLE and keeps its space, while the load-more one becomes GONE
        // and collapses.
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
        // -1, -1 mean MATCH_PARENT for width and height. finishRefresh(false) closes the header as
        // a failed refresh.
        abnormalContainer.addView(networkErrorView, -1, -1);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(emptyView, -1, -1);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadMoreError() {
        // -1, -2 give full width and WRAP_CONTENT height, so the message sits as a strip rather
        // than covering the page.
        loadMoreAbnormalContainer.addView(loadMoreErrorView, -1, -2);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showNoMoreData() {
        loadMoreAbnormalContainer.addView(noMoreDataView, -1, -2);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMoreWithNoMoreData();
        ToastUtils2.show("没有更多数据了");
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnable) {
        refreshLayout.setEnableLoadMore(isEnable);
    }

    @Override
    public void clearData() {
        adapter.clear();
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return HotListPresenterImpl.newInstance();
    }

    @Override
    public void showHotList(List<HotListBean.ListBean.DataBean> items, boolean refresh) {
        recyclerView.setVisibility(View.VISIBLE);
        // Only a refresh with at least one item shows the tip; an empty refresh just closes the
        // header.
        if (refresh) {
            refreshLayout.finishRefresh();
            if (!items.isEmpty()) {
                tipView.setText("已为您更新最新的文章，快快转发吧~");
                tipView.setVisibility(View.VISIBLE);
                tipAnimator.start();
            }
        } else {
            refreshLayout.finishLoadMore();
        }
        // The refresh flag is passed on, so the adapter decides whether the items replace or
        // extend the list; notifyDataSetChanged then rebinds every row.
        adapter.setItems(items, refresh);
        adapter.notifyDataSetChanged();
    }


    /**
     * Linear layout manager that swallows IndexOutOfBoundsException during child layout; any other
     * exception still propagates.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // 数据变化与布局不同步时可能越界，忽略该异常
            }

        }
    }

}
