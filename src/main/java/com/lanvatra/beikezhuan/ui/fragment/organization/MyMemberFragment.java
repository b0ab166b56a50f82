/*
 * Shows a member list for one type string taken from the arguments, with a back-to-top button that
 * appears once the user has scrolled several rows down. Refresh and load-more gestures pass that
 * type to the presenter. The presenter replies through showMembers, the placeholder methods and
 * hideAbnormal. showMembers forwards paging details and a search type to the adapter, which
 * receives this fragment when it is built. Unless hasLoaded is set, the first refresh starts from
 * onActivityCreated, and the static getters give code holding a fragment reference access to the
 * list, the button and the type.
 */
package com.lanvatra.beikezhuan.ui.fragment.organization;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvatra.beikezhuan.presenter.bean.MyMemberBean;
import com.lanvatra.beikezhuan.ui.adapter.MyMemberAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.utils.RecycleViewDivider;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.MyMemberBaseView;
import unnamed.MyMemberPresenter;
import unnamed.MyMemberPresenterFactory;
import unnamed.MyMemberView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MyMemberFragment extends BaseRecycleFragment<MyMemberPresenter, MyMemberBaseView> implements MyMemberView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyMemberAdapter adapter;
    /**
     * 页面异常视图容器
     */
    private FrameLayout abnormalContainer;
    /**
     * 加载更多异常视图容器
     */
    private FrameLayout loadMoreAbnormalContainer;
    /**
     * Optional: this stays null when no arguments are given, and is then passed as null to refresh
     * and loadMore.
     */
    private String type;
    private ImageView backTopView;
    /**
     * Used only as the parent for layout parameters when the empty view is inflated.
     */
    private RelativeLayout rootLayout;

    /**
     * These static accessors take the instance explicitly; the anonymous listeners in initViews
     * use them to reach the button and the list.
     */
    public static ImageView getBackTopView(MyMemberFragment myMemberFragment) {
        return myMemberFragment.backTopView;
    }

    /**
     * The bundle becomes the arguments, and a "type" string in it selects which members are
     * listed.
     */
    public static MyMemberFragment newInstance(Bundle bundle) {
        MyMemberFragment fragment = new MyMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RecyclerView getRecyclerView(MyMemberFragment myMemberFragment) {
        return myMemberFragment.recyclerView;
    }

    public static String getType(MyMemberFragment myMemberFragment) {
        return myMemberFragment.type;
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
        }

        backTopView = rootView.findViewById(R.id.iv_back_top);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smoothly scrolls the list back to its first row.
                if (getRecyclerView(MyMemberFragment.this) != null) {
                    getRecyclerView(MyMemberFragment.this).smoothScrollToPosition(0);
                }
            }
        });
        abnormalContainer = rootView.findViewById(R.id.fl_abnormal_container);
        rootLayout = rootView.findViewById(R.id.rl_root);
        loadMoreAbnormalContainer = rootView.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = rootView.findViewById(R.id.recycleview);
        //实例化布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds a divider decoration between rows in a fixed light grey.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#ECECEC")));

        refreshLayout = rootView.findViewById(R.id.srf_news);
        LinearLayoutManager ll = new LinearLayoutManager(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(ll);
        recyclerView.setMotionEventSplittingEnabled(false);//不允许多指
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MyMemberAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(Color.WHITE);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        refreshLayout.setEnableLoadMore(false);
        // After a load-more finishes, the content may scroll so that newly appended rows come into
        // view.
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        // The layout must declare a BezierCircleHeader, or this cast throws ClassCastException;
        // the footer, by contrast, may be absent.
        BezierCircleHeader header = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        header.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        RefreshFooter refreshFooter = refreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
        // The pull gesture and autoRefresh both end here, so every full reload carries the current
        // type.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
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
                // The cast holds because initViews installs a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //可见范围的第一个元素编号
                int position = layoutManager.findFirstVisibleItemPosition();
                // Only a stop or a drag changes the button. When scrolling stops, it shows if the
                // first visible row is at position 7 or later, so it is hidden at 3 and shown at
                // 10; an empty list reports -1 and keeps it hidden. Any drag hides it, and
                // settling leaves it as it is.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (position < 7) {
                        getBackTopView(MyMemberFragment.this).setVisibility(View.GONE);
                    } else {
                        getBackTopView(MyMemberFragment.this).setVisibility(View.VISIBLE);
                    }
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    getBackTopView(MyMemberFragment.this).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_member;
    }

    @Override
    public void loadData() {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return MyMemberPresenterFactory.newInstance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the base-class hasLoaded flag is set, nothing happens. Otherwise autoRefresh fires
        // the refresh listener for the first page.
        if (hasLoaded) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void showMembers(List<MyMemberBean.ListBean.DataBean> data, boolean hasMore, String searchType, int dataCount) {
        // hasMore only picks which animation ends: true closes the header, false the footer. The
        // adapter then gets the rows along with hasMore, searchType and dataCount, and the whole
        // list is redrawn.
        if (hasMore) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter.updateMembers(data, hasMore, searchType, dataCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Toggles the load-more footer, which initViews leaves disabled.
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void clearData() {
        adapter.clearMembers();
    }

    @Override
    public void showLoadMoreEnd() {
        // The shared noMoreDataView may have only one parent, so hideAbnormal must remove it
        // before another call. finishLoadMore(false) ends the footer as a failed load.
        loadMoreAbnormalContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showLoadMoreError() {
        // The same single-parent rule applies to the shared loadMoreErrorView.
        loadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onRetryClick(View v) {
        // Retry takes the same route as a pull gesture and ends in presenter.refresh with the
        // current type.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        // A new empty view is inflated each time, sized against rootLayout but not attached, so
        // addView never meets a view that already has a parent. The back-to-top button is hidden
        // because there is no list to return to.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty_new, rootLayout, false);
        abnormalContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        backTopView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        // The list keeps its space while the error overlay covers it. finishRefresh(false) marks
        // the refresh as failed, and the back-to-top button is hidden.
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh(false);
        backTopView.setVisibility(View.GONE);
    }

    @Override
    public void hideAbnormal() {
        // The null checks allow calls before initViews. Only visible containers are cleared, which
        // detaches the shared placeholder views for reuse. The load-more container goes GONE to
        // free its space, while the page container becomes INVISIBLE.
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
