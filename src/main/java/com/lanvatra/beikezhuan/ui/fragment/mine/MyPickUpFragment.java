/*
 * Lists the user's pick-up entries for one status taken from the fragment arguments, using the
 * same row data type as the join-group list. Refresh and load-more gestures call presenter.refresh
 * or loadMore with the status. The presenter replies through the view methods, which stop the
 * gesture animation and replace or extend the adapter rows. Every row tap opens order details,
 * while child taps open an envelope dialog or copy a tracking number. EventBus registration lasts
 * from initViews to onDestroy, and in that time an AllowanceEvent updates the row stored in
 * position by the last envelope tap.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;
import com.lanvatra.beikezhuan.ui.activity.OrderDetailActivity;
import com.lanvatra.beikezhuan.ui.adapter.MyPickUpAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.JoinGroupEnvelopeDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AllowanceEvent;
import unnamed.AppNavigator;
import unnamed.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupListApi;
import unnamed.MyPickUpPresenter;
import unnamed.MyPickUpPresenterImpl;
import unnamed.MyPickUpView;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils2;

public class MyPickUpFragment extends BaseRecycleFragment<MyPickUpPresenter, GroupListApi> implements MyPickUpView {
    /**
     * Sent with every page request. It stays "" without arguments, but becomes null when arguments
     * exist without a "status" key.
     */
    public String status = "";
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MyPickUpAdapter adapter;
    public View emptyView4;
    public View errorView;

    public MyPickUpFragment() {

    }

    /**
     * Arguments are optional; only a String under "status" is read from them.
     */
    public static MyPickUpFragment newInstance(Bundle bundle) {
        MyPickUpFragment fragment = new MyPickUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_up_my;
    }

    @Override
    public void initViews(View root, @Nullable Bundle savedInstanceState) {
        // Guards against a repeated initViews, since EventBus throws when one subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
           status = bundle.getString("status");
        }
        recyclerView = (RecyclerView) root.findViewById(R.id.recycleview);
        refreshLayout = root.findViewById(R.id.srf_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyPickUpAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyJoinGroupListBean.ListBean.DataBean dataBean = (MyJoinGroupListBean.ListBean.DataBean) MyPickUpFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.btn_envelope:
                        // The tapped index is stored so the later AllowanceEvent can update this
                        // row. commitAllowingStateLoss avoids the exception commit throws after
                        // the state was saved.
                        getChildFragmentManager().beginTransaction().add(JoinGroupEnvelopeDialogFragment.newInstance(dataBean.id), "JoinGroupEnvelopeDialogFragment").commitAllowingStateLoss();
                        MyPickUpFragment.this.position = position;
                        break;
                    case R.id.iv_copy: //复制单号
                        String no = dataBean.mail_num;
                        // A null or empty tracking number skips both the copy and the toast.
                        if (!TextUtils.isEmpty(no)) {
                            AppNavigator.copyToClipboard(no);
                            ToastUtils2.show("复制成功");
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row tap opens details, passing the row's id and status title; no flag
                // limits it.
                MyJoinGroupListBean.ListBean.DataBean dataBean = (MyJoinGroupListBean.ListBean.DataBean) MyPickUpFragment.this.adapter.getData().get(position);
                //跳转到订单详情
                OrderDetailActivity.actionStartActivity(requireContext(), dataBean.id, dataBean.statusTitle);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(Color.WHITE);
        refreshLayout.setDragRate((float) 0.8);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        // Paging stays off until the presenter turns it on through setLoadMoreEnabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // The cast requires a BezierCircleHeader in the layout; another header type throws
        // ClassCastException.
        BezierCircleHeader header = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        header.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        RefreshFooter footer = refreshLayout.getRefreshFooter();
        // A layout without a footer returns null here, so footer colours are skipped.
        if (footer != null) {
            footer.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Runs for a pull or an autoRefresh; both paging directions send the same status.
                presenter.refresh(status);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore(status);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // When the base class reports data already loaded, showing the tab again triggers no
        // refresh.
        if (hasLoaded) return;
        // autoRefresh plays the header animation and fires the refresh listener, which sends the
        // first request.
        refreshLayout.autoRefresh();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return MyPickUpPresenterImpl.newInstance();
    }

    @Override
    public void showDataList(List<MyJoinGroupListBean.ListBean.DataBean> data, boolean clear) {
        // With clear set, the rows are replaced and the header stops. Otherwise the page goes
        // after the existing rows and the footer stops: for example, 15 rows plus a 10-row page
        // gives 25.
        if (clear) {
            refreshLayout.finishRefresh();
            adapter.setNewData(data);
        } else {
            refreshLayout.finishLoadMore();
            adapter.addData(data);
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void showNoMoreData() {
        // Finishes load-more and flags the footer as exhausted, so further pulls up send no
        // request.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showEmpty() {
        if (emptyView4 == null) {
            // Inflated on the first empty result and reused; the adapter shows it only while it
            // has no rows.
            emptyView4 = getLayoutInflater().inflate(R.layout.view_empty, null);
        }
        adapter.setEmptyView(emptyView4);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadMoreError() {
        // Ends load-more as failed; rows already loaded stay in place.
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Row index of the last envelope tap. It stays -1 until a tap happens.
     */
    public int position = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(AllowanceEvent event) {
        int status = event.status;
        // Drops the event when no envelope tap is pending (-1) or the stored index no longer fits
        // the current list.
        if (position < 0 || position >= adapter.getData().size()) return;
        MyJoinGroupListBean.ListBean.DataBean dataBean = adapter.getData().get(position);
        // Example: tapping the envelope on row 2 stores 2. An event with status 1 writes 1 into
        // that row, redraws only row 2, and clears the index back to -1.
        dataBean.allowanceStatus = status;
        adapter.notifyItemChanged(position);
        position = -1;
        Logger.wtf("刷新了条目");
    }

    @Override
    public void hideAbnormalViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews so EventBus stops holding and calling this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showNetworkError() {
        refreshLayout.finishRefresh();
        // Each network failure inflates a new error view and sets it as the adapter's empty view,
        // visible only while there are no rows.
        errorView = getLayoutInflater().inflate(R.layout.error_view, null);
        errorView.findViewById(R.id.ll_error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view asks the presenter directly, with no header animation,
                // unlike onRetryClick.
                presenter.refresh(status);
            }
        });
        adapter.setEmptyView(errorView);
    }

    @Override
    public void onRetryClick(View v) {
        refreshLayout.autoRefresh();
    }
}
