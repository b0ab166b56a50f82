/*
 * Shows the income and expenditure records for the string "type" from the arguments as a
 * pull-to-refresh, pageable list, with a back-to-top button and an empty page that leads to the
 * home tab. initViews binds the RecyclerView to an IncomAndExpenditureAdapter and sends refresh
 * and load-more gestures to presenter.refresh(type) and presenter.loadMore(type). The presenter
 * answers through the IncomeAndExpenditureView callbacks, which append rows, put placeholder views
 * into the two FrameLayouts and end the header or footer animation. A scroll listener shows or
 * hides the back-to-top button from the first visible position. Every later callback uses fields
 * that initViews fills, so initViews has to run first.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.IncomAndExpenditureBean;
import com.lanvatra.beikezhuan.ui.adapter.IncomAndExpenditureAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.utils.RecycleViewDivider;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.IncomeAndExpenditureModel;
import unnamed.IncomeAndExpenditurePresenter;
import unnamed.IncomeAndExpenditurePresenterImpl;
import unnamed.IncomeAndExpenditureView;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.BasePresenter;

public class IncomAndExpenditureFragment extends BaseRecycleFragment<IncomeAndExpenditurePresenter, IncomeAndExpenditureModel> implements IncomeAndExpenditureView {

    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public IncomAndExpenditureAdapter adapter;
    public ImageView backTopView;
    public RelativeLayout rootLayout;

    /**
     * Stays null when the fragment has no arguments or no "type" key, and is then passed to the
     * presenter as null.
     */
    public String type;

    public static IncomAndExpenditureFragment newInstance(Bundle bundle) {
        IncomAndExpenditureFragment fragment = new IncomAndExpenditureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_member;
    }



    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getString("type");
        }
        //点击回到顶部
        backTopView = view.findViewById(R.id.iv_back_top);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a click that arrives before recyclerView is assigned
                // further down.
                if(recyclerView != null){
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
        abnormalContainer = (FrameLayout) view.findViewById(R.id.fl_abnormal_container);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        loadMoreAbnormalContainer = (FrameLayout) view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //添加分割线
        RecycleViewDivider divider = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#ECECEC"));
        recyclerView.addItemDecoration(divider);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srf_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new IncomAndExpenditureAdapter(this);
        recyclerView.setAdapter(adapter);

        // Auto load more only takes effect once setRefreshEnabled turns load more on; the setting
        // below starts it off.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(Color.WHITE);
        // A drag rate of 0.8 moves the content 0.8 px per pixel of finger travel; header and
        // footer are 38 dp tall.
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        refreshLayout.setEnableLoadMore(false);
        // After a page has loaded, the content scrolls so that the new rows come into view.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        ((BezierCircleHeader) refreshLayout.getRefreshHeader()).setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        RefreshFooter refreshFooter = refreshLayout.getRefreshFooter();
        // The footer is checked for null because the layout may not declare one.
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                presenter.refresh(type);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                presenter.loadMore(type);
            }
        });

        //监听滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast relies on the LinearLayoutManager set above. When scrolling stops, the
                // button shows only from item 7 on: a first visible position of 6 hides it and 7
                // shows it. Dragging always hides the button, and settling leaves it as it was.
                int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //控制触发时机
                    if(firstPosition < 7) {
                        backTopView.setVisibility(View.GONE);
                    }else{
                        backTopView.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    backTopView.setVisibility(View.GONE);
                }
            }

        });

    }



    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // When hasLoaded is true the list is kept; otherwise autoRefresh animates the header and
        // fires presenter.refresh(type).
        if (hasLoaded) {
            return;
        }
        refreshLayout.autoRefresh();
    }


    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        // addView needs networkErrorView to have no parent yet, so hideAbnormal must have emptied
        // the container since it was last shown.
        abnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        // Passing false marks the refresh as failed; the back-to-top button is hidden because the
        // list is now covered.
        refreshLayout.finishRefresh(false);
        backTopView.setVisibility(View.GONE);
    }

    @Override
    public void onRetryClick(View v) {
        refreshLayout.autoRefresh();
    }


    @Override
    public void showList(List<IncomAndExpenditureBean.DataBean> list, boolean refresh) {
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter.addData(list);
        adapter.notifyDataSetChanged();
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
        // The footer shows its no-more-data state and stops calling onLoadMore.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * The view must hold a btn_empty_jump button; otherwise findViewById returns null and
     * setOnClickListener throws.
     */
    private void setEmptyViewContent(View emptyView){
        Button button = emptyView.findViewById(R.id.btn_empty_jump);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前页面并通知切换到首页
                Activity activity = getActivity();
                // getActivity() is null once the fragment is detached; the event is posted either
                // way, so subscribers still receive the switch to home.
                if(activity != null){
                    activity.finish();
                }
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }
        });
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        // A new empty view is inflated on every call; rootLayout only supplies layout params
        // because attachToRoot is false, and the view is attached to abnormalContainer instead.
        placeholderView = getLayoutInflater().inflate(R.layout.view_empty_jump, rootLayout, false);
        setEmptyViewContent(placeholderView);
        abnormalContainer.addView(placeholderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        // The button is hidden because the list is invisible behind the empty page.
        backTopView.setVisibility(View.GONE);
    }


    @Override
    public void hideAbnormal() {
        // Each container is cleared only while it is visible, so a second call, or a call before
        // any error, does nothing. INVISIBLE keeps the main container's space, while GONE
        // collapses the load-more container.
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
        return IncomeAndExpenditurePresenterImpl.newInstance();
    }

    @Override
    public void showLoadMoreError() {
        loadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // Passing false ends the footer animation as failed and leaves the loaded rows in place.
        refreshLayout.finishLoadMore(false);
    }
}
