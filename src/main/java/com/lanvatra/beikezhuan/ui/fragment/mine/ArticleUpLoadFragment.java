/*
 * Lists the user's uploaded articles with pull-to-refresh and load-more, an upload button that
 * opens a web page, and a back-to-top button that reacts to scroll state. Refresh and load-more
 * gestures call presenter.refresh() and presenter.loadMore(). The presenter replies through the
 * ArticleUploadView callbacks, which switch between the list, an empty placeholder and error
 * views. A refresh starts on every onResume, so the list reloads each time the fragment comes back
 * to the foreground. Error and empty views are inflated anew on each call rather than reused.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvatra.beikezhuan.presenter.bean.ArtivleUpdataBean;
import com.lanvatra.beikezhuan.ui.adapter.ArtivleUpdataAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.utils.RecycleViewDivider;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.AppNavigator;
import unnamed.ArticleUploadModel;
import unnamed.ArticleUploadPresenter;
import unnamed.ArticleUploadPresenterImpl;
import unnamed.ArticleUploadView;
import unnamed.BasePresenter;

/**
 * Description: 上传文章
 */


public class ArticleUpLoadFragment extends BaseRecycleFragment<ArticleUploadPresenter, ArticleUploadModel> implements ArticleUploadView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ArtivleUpdataAdapter adapter;
    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;
    public ImageView backToTopView;
    public RelativeLayout rootLayout;
    /**
     * Holds the upload button; it is hidden on a network error and shown for list, empty and
     * no-more-data results.
     */
    public FrameLayout updateContainer;


    public static ArticleUpLoadFragment newInstance() {
        ArticleUpLoadFragment articleUpLoadFragment = new ArticleUpLoadFragment();
        return articleUpLoadFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_updata;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, and the refresh listener then calls
        // presenter.refresh().
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        updateContainer = (FrameLayout) view.findViewById(R.id.fl_updata);
        Button updateBtn = view.findViewById(R.id.btn_updata);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a title, a relative page path and the host activity to AppNavigator.
                AppNavigator.openWebPage("上传文章", "webview/upload_article.html?", activity);
            }
        });
        backToTopView = view.findViewById(R.id.iv_back_top);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerView != null) {
                    // Smooth scrolling animates through the rows in between, not jumping straight
                    // to the top.
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
        abnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        rootLayout = view.findViewById(R.id.rl_root);
        loadMoreAbnormalContainer = view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = view.findViewById(R.id.recycleview);
        // This manager is replaced a few statements later by the vertical linearLayoutManager,
        // which is the one the list ends up using.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#ECECEC")));
        refreshLayout = view.findViewById(R.id.srf_news);


        //线性显示Item
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        //设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ArtivleUpdataAdapter(this, activity);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        // This single-colour call is overridden by the two-colour setPrimaryColors call below.
        refreshLayout.setPrimaryColors(-1);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38.0f);
        refreshLayout.setFooterHeight(38.0f);
        // Load-more starts off; only setLoadMoreEnabled turns it on.
        refreshLayout.setEnableLoadMore(false);
        // Lets the content scroll so newly loaded rows come into view when a load-more finishes.
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        refreshLayout.setPrimaryColors(-1, activity.getResources().getColor(
                R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(refreshLayout -> presenter.refresh());
        refreshLayout.setOnLoadMoreListener(refreshLayout -> presenter.loadMore());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // lastPosition is the index of the first visible item. If scrolling stops with
                // item 7 at the top the button shows, and at item 6 it hides. It also hides while
                // the user drags, and SCROLL_STATE_SETTLING leaves it as it was.
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastPosition < 7) {
                        backToTopView.setVisibility(View.GONE);
                    } else {
                        backToTopView.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRetryClick(View v) {
        refreshLayout.autoRefresh();
    }


    @Override
    public void hideAbnormalView() {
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
        updateContainer.setVisibility(View.GONE);
        // A new view is inflated on every call, using loadMoreAbnormalContainer only for its
        // layout params. It is stored in the inherited loadMoreErrorView field and then added at
        // full size to the page container. Its retry button calls autoRefresh and so
        // presenter.refresh(), and hideAbnormalView removes it again.
        loadMoreErrorView = getLayoutInflater().inflate(R.layout.view_artivlr_updata_network_error, loadMoreAbnormalContainer, false);
        abnormalContainer.addView(loadMoreErrorView, -1, -1);
        loadMoreErrorView.findViewById(R.id.bt_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh(false);
        backToTopView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        // A fresh placeholder is inflated each time against rootLayout's params. The upload
        // container is then made visible so the upload button stays on screen for an empty list.
        placeholderView = getLayoutInflater().inflate(R.layout.view_articleupdata_empty, rootLayout, false);
        abnormalContainer.addView(placeholderView, -1, -1);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        backToTopView.setVisibility(View.GONE);
        updateContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreError() {
        // Uses the network-error layout for the footer area too, inflating a new copy each time
        // and overwriting the field that showNetworkError set.
        loadMoreErrorView = getLayoutInflater().inflate(R.layout.view_artivlr_updata_network_error, loadMoreAbnormalContainer, false);
        loadMoreAbnormalContainer.addView(loadMoreErrorView, -1, -2);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showNoMoreData() {
        loadMoreAbnormalContainer.addView(noMoreDataView, -1, -2);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMoreWithNoMoreData();
        // Keeps the upload button visible once paging has ended.
        updateContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnable) {
        refreshLayout.setEnableLoadMore(isEnable);
    }

    @Override
    public void clearData() {
        adapter.clearArticles();
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return ArticleUploadPresenterImpl.newInstance();
    }

    @Override
    public void showList(List<ArtivleUpdataBean.ListBean> items, boolean refresh) {
        // Both refresh and load-more add rows through addArticles; emptying the list before a
        // refresh rests on clearData, which calls clearArticles.
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        recyclerView.setVisibility(View.VISIBLE);
        updateContainer.setVisibility(View.VISIBLE);
        adapter.addArticles(items);
        adapter.notifyDataSetChanged();
    }


}
