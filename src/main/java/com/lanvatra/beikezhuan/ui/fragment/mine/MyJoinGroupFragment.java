/*
 * Shows a pageable list of the user's group entries for one status taken from the fragment
 * arguments. Rows can open an envelope dialog, copy a tracking number, or open order details.
 * Pull-to-refresh and load-more gestures on the SmartRefreshLayout call the presenter with that
 * status, and the presenter replies through the view methods, which stop the gesture animation and
 * replace or extend the adapter rows. The fragment is registered on EventBus from initViews to
 * onDestroy. In that time an AllowanceEvent updates the row whose envelope button was tapped last,
 * tracked in the shared position field.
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
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;
import com.lanvatra.beikezhuan.ui.activity.OrderDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.PickUpOrReturnGoodsActivity;
import com.lanvatra.beikezhuan.ui.adapter.MyJoinGroupAdapter;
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
import unnamed.MyJoinGroupApi;
import unnamed.MyJoinGroupPresenter;
import unnamed.MyJoinGroupPresenterImpl;
import unnamed.MyJoinGroupView;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils2;

public class MyJoinGroupFragment extends BaseRecycleFragment<MyJoinGroupPresenter, MyJoinGroupApi> implements MyJoinGroupView {
    /**
     * Sent unchanged with every refresh and load-more request. It stays "" without arguments, but
     * becomes null when arguments exist without a "status" key.
     */
    public String status = "";
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MyJoinGroupAdapter adapter;
    /**
     * Only when true does tapping a row open order details. When false, only the child buttons
     * inside a row react.
     */
    public boolean isPickUp = false;
    /**
     * Empty-state view, inflated on the first showEmpty and reused for every later call.
     */
    public View emptyView3;
    public Button pickUpButton;
    public View errorView;

    public MyJoinGroupFragment() {

    }

    /**
     * Arguments may carry "status" (String) and "isPickUp" (boolean); initViews reads both.
     */
    public static MyJoinGroupFragment newInstance(Bundle bundle) {
        MyJoinGroupFragment fragment = new MyJoinGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_join_group_my;
    }

    @Override
    public void initViews(View root, @Nullable Bundle savedInstanceState) {
        // The check stops a repeated initViews from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getString("status");
            isPickUp = bundle.getBoolean("isPickUp", false);
        }
        recyclerView = (RecyclerView) root.findViewById(R.id.recycleview);
        pickUpButton = (Button) root.findViewById(R.id.btn_to_pick_up);
        pickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickUpOrReturnGoodsActivity.start(requireActivity());
            }
        });
        // Only the exact string "2" shows the pick-up button; any other status, null included,
        // removes it from the layout.
        pickUpButton.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        refreshLayout = root.findViewById(R.id.srf_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyJoinGroupAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyJoinGroupListBean.ListBean.DataBean dataBean = (MyJoinGroupListBean.ListBean.DataBean) MyJoinGroupFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.btn_envelope:
                        // commitAllowingStateLoss lets the dialog be added even after the host
                        // state was saved, where commit would throw. The row index is kept so the
                        // later AllowanceEvent can find the row.
                        getChildFragmentManager().beginTransaction().add(JoinGroupEnvelopeDialogFragment.newInstance(dataBean.id), "JoinGroupEnvelopeDialogFragment").commitAllowingStateLoss();
                        MyJoinGroupFragment.this.position = position;
                        break;
                    case R.id.iv_copy: //复制单号
                        String no = dataBean.mail_num;
                        // Rows without a tracking number ignore the copy tap, so nothing reaches
                        // the clipboard and no toast appears.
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
                if (isPickUp) {
                    MyJoinGroupListBean.ListBean.DataBean dataBean = (MyJoinGroupListBean.ListBean.DataBean) MyJoinGroupFragment.this.adapter.getData().get(position);
                    OrderDetailActivity.actionStartActivity(requireContext(), dataBean.id, dataBean.statusTitle);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(Color.WHITE);
        refreshLayout.setDragRate((float) 0.8);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setFooterHeight(38);
        // Paging stays off until the presenter calls setLoadMoreEnabled(true), so the footer
        // cannot request pages on its own.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // The cast requires the layout to declare a BezierCircleHeader; any other header type
        // throws ClassCastException here.
        BezierCircleHeader header = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        header.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));
        RefreshFooter footer = refreshLayout.getRefreshFooter();
        // The footer may be absent, so its colours are set only when one exists.
        if (footer != null) {
            footer.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Fired by the library for a pull or for autoRefresh. The request carries the same
                // status as every load-more.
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
        // hasLoaded, from the base class, skips the automatic refresh once data exists, so showing
        // the tab again does not reload it.
        if (hasLoaded) return;
        // autoRefresh animates the header and fires the refresh listener, which is what actually
        // requests the first page.
        refreshLayout.autoRefresh();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return MyJoinGroupPresenterImpl.newInstance();
    }

    @Override
    public void showDataList(List<MyJoinGroupListBean.ListBean.DataBean> data, boolean clear) {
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
        // Ends the current load-more and marks the footer as having no more data, so pulling up no
        // longer asks the presenter for pages.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showEmpty() {
        if (emptyView3 == null) {
            emptyView3 = getLayoutInflater().inflate(R.layout.view_empty, null);
        }
        // The adapter shows this view only while its data list is empty.
        adapter.setEmptyView(emptyView3);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadMoreError() {
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showDays(MyJoinGroupListBean data) {
        // Hands the two day counts from the page response to the adapter for its row display.
        adapter.setDays(data.allowance_day, data.return_day);
    }


    /**
     * Row index of the last envelope tap. It stays -1 until a tap happens.
     */
    public int position = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(AllowanceEvent event) {
        int status = event.status;
        // An index of -1, or one beyond a list that a refresh has since shortened, drops the event
        // instead of throwing IndexOutOfBoundsException.
        if (position < 0 || position >= adapter.getData().size()) return;
        // Example: tapping the envelope on row 3 sets position to 3. An event with status 1 then
        // sets row 3's allowanceStatus to 1, redraws only that row, and resets position to -1, so
        // a later event without a new tap changes nothing.
        MyJoinGroupListBean.ListBean.DataBean dataBean = adapter.getData().get(position);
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
        // Pairs the registration in initViews; without it, EventBus would keep this fragment
        // reachable and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showNetworkError() {
        refreshLayout.finishRefresh();
        // A fresh error view is inflated on each network failure and becomes the adapter's empty
        // view, so it shows only while the list has no rows.
        errorView = getLayoutInflater().inflate(R.layout.error_view, null);
        errorView.findViewById(R.id.ll_error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view calls the presenter directly, without the header
                // animation that onRetryClick's autoRefresh shows.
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
