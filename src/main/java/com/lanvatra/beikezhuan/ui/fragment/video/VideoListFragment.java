/*
 * Shows one tag's video feed in a RecyclerView inside a SmartRefreshLayout. Pull-to-refresh and
 * load-more both ask the presenter for the tag held in tagId, and the presenter's results come
 * back through the ArticleListView methods below. Those methods fill the adapter or put error,
 * empty and no-more views into two overlay containers. After a refresh that brought items, a tip
 * strip appears and tipAnimator then collapses it. When state is saved, the current list is
 * written as JSON to shared preferences under a per-tag key, and onViewCreated reads it back so
 * that a recreated fragment can skip the automatic first refresh that onLazyInitView otherwise
 * starts.
 */
package com.lanvatra.beikezhuan.ui.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.ui.adapter.VideoListAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.HomePageFragment;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ArticleListModel;
import unnamed.ArticleListPresenter;
import unnamed.ArticleListView;
import unnamed.BasePresenter;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.PresenterFactory3;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Describe: 视频列表
 */
public class VideoListFragment extends BaseRecycleFragment<ArticleListPresenter, ArticleListModel> implements ArticleListView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public TextView tipView;
    /**
     * abnormalContainer covers the whole list for empty and network-error views, while
     * loadMoreAbnormalContainer holds footer-sized views for load-more errors and the end of data.
     */
    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;

    public VideoListAdapter adapter;
    public ValueAnimator tipAnimator;
    /**
     * Tag id taken from the int argument "tagId" and kept as text. It is sent with every list
     * request and is also appended to the cache key "data_list_video", so each tag keeps its own
     * cached list.
     */
    public String tagId;
    public String adCode;


    public static VideoListFragment newInstance(Bundle data) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        tipView = view.findViewById(R.id.tv_toptip);
        abnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = view.findViewById(R.id.srf_news);

        // Takes the place of the plain manager set just above with the subclass at the end of this
        // file, which drops IndexOutOfBoundsException thrown during layout.
        LinearLayoutManager managerController =new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(managerController);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new VideoListAdapter(context, this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setFooterHeight(38f);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), context.getResources().getColor(R.color.colorPrimary));
        // Load-more starts disabled and is switched on only by setRefreshEnabled(true) or by
        // onViewCreated after it restores a cached list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refreshArticleList(tagId, "2", adCode);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMoreArticleList(tagId, "2", adCode);
            }
        });

        // 停止滚动时恢复图片加载，滚动时暂停
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, and any other state (dragging or
                // settling) pauses Glide's requests for the host activity. The activity check
                // keeps Glide.with from being called for a finishing or destroyed activity, which
                // Glide rejects.
                if (newState == 0) {
                    if (!isActivityDead(getActivity()))
                        Glide.with(getActivity()).resumeRequests();
                } else {
                    if (!isActivityDead(getActivity()))
                        Glide.with(getActivity()).pauseRequests();

                }
            }
        });

        // 添加刷新时的小提示
        tipAnimator = ValueAnimator.ofInt(tipView.getLayoutParams().height, 0);
        tipAnimator.setDuration(2000);
        // Holds the fraction at 0 for the first 90% of the run and then ramps linearly to 1. The
        // tip therefore keeps full height for 1800 ms and collapses in the last 200 ms; for
        // example, input 0.95 gives (0.95-0.9)*10 = 0.5, which is half height.
        tipAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                float value = 0f;
                if (input > 0.9f) {
                    value = 1f * (input - 0.9f) * 10;
                }
                return value;
            }
        });
        // Only cancellation hides the tip. A run that ends normally leaves it VISIBLE at zero
        // height.
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                tipView.setVisibility(View.GONE);
            }
        });
        // Writes each animated value into the layout params and then calls requestLayout, because
        // changing the params alone does not re-measure the view.
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                tipView.getLayoutParams().height = value;
                tipView.requestLayout();
            }
        });
    }

    public void setScolledListener(HomePageFragment.HomeCallback fragment) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when "tagId" is absent, so the id then becomes "0". This runs
        // before the views exist, so tagId is ready for the cache key used in onViewCreated and
        // for the first refresh.
        tagId = bundle.getInt("tagId") + "";
        adCode = bundle.getString("adcode");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a running animation fires the cancel listener, which hides the tip; both null
        // checks cover fields that initViews may not have assigned.
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load comes from autoRefresh, which fires the refresh listener. It is skipped
        // only when saved state reports haveData true, meaning a cached list existed for
        // onViewCreated to restore from preferences.
        if (savedInstanceState == null) {
            refreshLayout.autoRefresh();
        } else {
            boolean haveData = savedInstanceState.getBoolean("haveData");
            if (!haveData) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Caches only a non-empty list. The JSON goes into the preferences file "sp_datalist_sp"
        // under "data_list_video" plus tagId, and the bundle keeps both presenter page counters
        // and haveData=true. With an empty list nothing is written, so haveData later reads false
        // and a fresh refresh runs.
        List<ArticleListBean.ListBean> data = adapter.getData();

        if (data != null && !data.isEmpty()) {
            Gson gson = new Gson();
            String sp = gson.toJson(data);
            SpUtils.putString(context, "data_list_video" + tagId, sp, "sp_datalist_sp");
            outState.putInt("currentUpPage", presenter.currentUpPage);
            outState.putInt("currentDownPage", presenter.currentDownPage);
            outState.putBoolean("haveData", true);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only when the fragment is recreated with saved state, and it needs the views
        // and adapter that initViews creates. The TypeToken gives Gson the generic element type,
        // so entries parse as ListBean objects rather than maps.
        if (savedInstanceState != null) {
            String datalist_video = SpUtils.getString(context, "data_list_video" + tagId, "sp_datalist_sp");
            if (!TextUtils.isEmpty(datalist_video)) {
                Type listType = new TypeToken<List<ArticleListBean.ListBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<ArticleListBean.ListBean> data = gson.fromJson(datalist_video, listType);
                if (data != null && !data.isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.clear();
                    adapter.addItems(data, true);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setEnableLoadMore(true);
                    int currentUpPage = savedInstanceState.getInt("currentUpPage");
                    int currentDownPage = savedInstanceState.getInt("currentDownPage");
                    // A missing page counter reads as 0 and is raised to 1, so the presenter
                    // resumes from at least page 1 in each direction; for example, saved values 0
                    // and 3 become 1 and 3.
                    if (currentUpPage == 0) {
                        currentUpPage++;
                    }
                    if (currentDownPage == 0) {
                        currentDownPage++;
                    }
                    presenter.currentUpPage = currentUpPage;
                    presenter.currentDownPage = currentDownPage;
                }
            }
        }
    }


    @Override
    public void showArticleList(int requestType, List<ArticleListBean.ListBean> items, List<ArticleListBean.ListBean> local_items, boolean refresh) {
        // On refresh, any local_items are placed before the new items and the combined list goes
        // to the adapter with refresh=true; for example, 2 local items and 10 new ones give a
        // 12-item list in that order. On load-more, the page goes to the adapter with
        // refresh=false. items must not be null because isEmpty is called on it, and the tip shows
        // only when the refresh returned items.
        recyclerView.setVisibility(View.VISIBLE);
        if (refresh) {
            refreshLayout.finishRefresh();
            if (!items.isEmpty()) {
                tipView.setText("已为您更新最新的视频，快快转发吧~");
                tipView.setVisibility(View.VISIBLE);
                tipAnimator.start();
            }
            List<ArticleListBean.ListBean> allItems = new ArrayList<>();
            if (local_items != null && !local_items.isEmpty()) {
                allItems.addAll(local_items);
            }
            allItems.addAll(items);
            adapter.addItems(allItems, refresh);
        } else {
            refreshLayout.finishLoadMore();
            adapter.addItems(items, refresh);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        // Adds the inherited noMoreDataView as a footer, and finishLoadMoreWithNoMoreData then
        // stops further load-more triggers.
        loadMoreAbnormalContainer.addView(noMoreDataView, MATCH_PARENT, WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMoreWithNoMoreData();
        ToastUtils2.show("没有更多数据了");
    }

    @Override
    public void showEmpty() {
        // The list becomes INVISIBLE rather than GONE, and the inherited empty view fills the
        // overlay container.
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(emptyView, MATCH_PARENT, MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(networkErrorView, MATCH_PARENT, MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        // finishRefresh(false) ends the header as a failed refresh, whereas showEmpty ends it as a
        // successful one.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showLoadMoreError() {
        loadMoreAbnormalContainer.addView(loadMoreErrorView, MATCH_PARENT, WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void hideAbnormal() {

        // Clears only containers that are currently VISIBLE. The full-page overlay becomes
        // INVISIBLE, while the load-more footer becomes GONE so it no longer takes space under the
        // list.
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
        // Retrying from an error view goes through autoRefresh, which fires the same refresh
        // listener as a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setRefreshEnabled(boolean b) {
        // Toggles load-more only; pull-to-refresh is not affected.
        refreshLayout.setEnableLoadMore(b);
    }

    @Override
    public void clearData() {
        adapter.clear();
    }

    public static boolean isActivityDead(Activity mActivity) {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return PresenterFactory3.create();
    }

    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Catches IndexOutOfBoundsException from the normal layout pass and drops it, so a pass
         * that meets inconsistent item positions ends without throwing out of RecyclerView.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }

        }
    }
}
