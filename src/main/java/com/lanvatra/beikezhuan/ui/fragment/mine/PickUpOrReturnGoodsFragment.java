/*
 * Lists the goods items of one order, taken from the "id" argument, in a pull-to-refresh list
 * where the user checks items; the pick-up button works only when exactly five are checked. The
 * fragment is the view of a presenter. Refresh and load-more gestures call presenter.refresh or
 * presenter.loadMore with orderId, and the presenter answers through showDataList, clearData,
 * setRefreshEnabled and the state-view callbacks. The pick-up button opens a bottom sheet whose
 * confirm button sends two comma-joined id lists to presenter.submitPickUp, and onExchangeResult
 * closes that sheet and shows a result dialog. Error, empty and no-more-data views are added to
 * two FrameLayout containers, which hideStateViews empties again.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.PickUpOrBean;
import com.lanvatra.beikezhuan.ui.adapter.PickUpOrFragmentAdapter;
import com.lanvatra.beikezhuan.ui.adapter.PickUpOrFragmentDialogAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.ExchangeDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.PickUpOrModel;
import unnamed.PickUpOrPresenter;
import unnamed.PickUpOrPresenterFactory;
import unnamed.PickUpOrView;
import unnamed.BasePresenter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Views are looked up in onViewCreated, so every presenter callback below assumes that method has
 * already run.
 */
public class PickUpOrReturnGoodsFragment extends BaseRecycleFragment<PickUpOrPresenter, PickUpOrModel> implements PickUpOrView {
    public TextView tvCount;
    public Button btnPickUp;
    public FrameLayout flAbnormalContainer;
    public RelativeLayout rlRoot;
    public FrameLayout flLoadMoreAbnormalContainer;
    public RecyclerView recycleView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Holds the sheet most recently built by showPickUpSheet; the close icon and a successful
     * onExchangeResult dismiss it.
     */
    public BottomSheetDialog mBottomSheetDialog;
    /**
     * Read from the "id" argument and passed unchanged to every refresh and loadMore request;
     * stays null when no arguments were set.
     */
    public String orderId;

    public PickUpOrFragmentAdapter pickUpAdapter;

    /**
     * The bundle should carry the order id under "id"; setArguments keeps it when the fragment is
     * re-created.
     */
    public static PickUpOrReturnGoodsFragment newInstance(Bundle bundle) {
        PickUpOrReturnGoodsFragment fragment = new PickUpOrReturnGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Left empty because the first load is started by autoRefresh in onActivityCreated.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read before the refresh listeners are installed, so the first refresh already has the
        // order id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("id");
        }
        tvCount = view.findViewById(R.id.tv_count);
        btnPickUp = view.findViewById(R.id.btn_pick_up);
        btnPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the checked items again instead of relying on the button state; with 4 or
                // 6 checked the tap does nothing, and only exactly five opens the sheet.
                List<PickUpOrBean.ListBean.DataBean> list = pickUpAdapter.getItemList();
                List<PickUpOrBean.ListBean.DataBean> checkedList = new ArrayList<>();
                for (PickUpOrBean.ListBean.DataBean bean : list) {
                    if (bean.isChecked) {
                        checkedList.add(bean);
                    }
                }
                if (checkedList.size() == 5) {
                    showPickUpSheet(checkedList);
                }
            }
        });

        flAbnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        rlRoot = view.findViewById(R.id.rl_root);
        flLoadMoreAbnormalContainer = view.findViewById(R.id.fl_loadmore_abnormal_container);
        recycleView = view.findViewById(R.id.recycleview);
        recycleView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout = view.findViewById(R.id.srf_news);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        // With splitting off, a second finger does not start a separate touch on another row, so
        // one row at a time gets the gesture.
        recycleView.setMotionEventSplittingEnabled(false);
        recycleView.setNestedScrollingEnabled(false);

        pickUpAdapter = new PickUpOrFragmentAdapter(this);
        recycleView.setAdapter(pickUpAdapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(Color.WHITE);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setFooterHeight(38f);
        // Load-more starts disabled and is turned on later only through setRefreshEnabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        // The cast requires the layout to declare a BezierCircleHeader; any other header type
        // throws ClassCastException here.
        BezierCircleHeader header = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        header.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));

        RefreshFooter footLayout = refreshLayout.getRefreshFooter();
        // The footer may be absent from the layout, hence the null check.
        if (footLayout != null) {
            footLayout.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh(orderId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore(orderId);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_up_or;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return PickUpOrPresenterFactory.create();
    }

    /**
     * Static accessor for the adapter of the given fragment, for callers that hold only the
     * fragment.
     */
    public static PickUpOrFragmentAdapter getPickUpAdapter(PickUpOrReturnGoodsFragment pickUpOrReturnGoodsFragment) {
        return pickUpOrReturnGoodsFragment.pickUpAdapter;
    }

    @Override
    public void showDataList(List<PickUpOrBean.ListBean.DataBean> list, boolean isRefresh) {
        // refreshSelectedCount runs before addItems, so it counts the items already in the
        // adapter, not the new list.
        if (isRefresh) {
            refreshSelectedCount();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        recycleView.setVisibility(View.VISIBLE);
        // Items are appended, so a load-more page follows the earlier ones; notifyDataSetChanged
        // then redraws every row.
        pickUpAdapter.addItems(list);
        pickUpAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        // Despite its name, this toggles load-more, not pull-to-refresh.
        refreshLayout.setEnableLoadMore(enable);
    }

    @Override
    public void clearData() {
        pickUpAdapter.clear();
    }

    @Override
    public void onExchangeResult(Boolean result, String msg) {
        // Only success is handled: the sheet closes and the dialog shows msg, or an empty string
        // when msg is null or empty. On failure the screen stays as it is.
        if (result) {
            mBottomSheetDialog.dismiss();
            String data = "";
            if (!TextUtils.isEmpty(msg)) {
                data = msg;
            }
            ExchangeDialogFragment dialogFragment = ExchangeDialogFragment.newInstance5(data);
            // commitAllowingStateLoss still adds the dialog after the fragment state is saved,
            // where commit would throw IllegalStateException; the dialog may then be missing after
            // a restore.
            getChildFragmentManager().beginTransaction().add(dialogFragment, "exchangeDialogFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Shows the number of checked items and enables the pick-up button only at exactly five; for
     * example, three checked items show "3" and leave the button disabled.
     */
    public void refreshSelectedCount() {

        int count = 0;
        List<PickUpOrBean.ListBean.DataBean> list = pickUpAdapter.getItemList();
        for (PickUpOrBean.ListBean.DataBean bean : list) {
            count += bean.isChecked ? 1 : 0;
        }

        tvCount.setText(String.valueOf(count));
        btnPickUp.setEnabled(count == 5);
    }

    @Override
    public void showNoMoreData() {
        // noMoreDataView belongs to the base class and is removed again only by hideStateViews; a
        // View that still has a parent cannot be added a second time.
        flLoadMoreAbnormalContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flLoadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showLoadMoreError() {
        //正常页面时，加载更多请求出错
        flLoadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flLoadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // Passing false reports the load as failed to the refresh layout.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showNetworkError() {
        //此页面有各种子布局，先将他们隐藏
        recycleView.setVisibility(View.INVISIBLE);

        flAbnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flAbnormalContainer.setVisibility(View.VISIBLE);
        // The refresh is finished as failed, so the header shows a failure state instead of
        // success.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showEmptyView() {

        //此页面有各种子布局，先将他们隐藏
        recycleView.setVisibility(View.INVISIBLE);

        // A fresh empty view is inflated each time; rlRoot supplies only layout params because
        // attach is false, and the result is stored in the base-class placeholderView.
        placeholderView = getLayoutInflater().inflate(R.layout.view_empty, rlRoot, false);
        flAbnormalContainer.addView(placeholderView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flAbnormalContainer.setVisibility(View.VISIBLE);

        // Finished as a success, since an empty result is not an error here, unlike
        // showNetworkError.
        refreshLayout.finishRefresh();
    }

    @Override
    public void hideStateViews() {
        // Each container is cleared only while visible. The main one becomes INVISIBLE and keeps
        // its space, while the load-more one becomes GONE so that it takes no space.
        if (flAbnormalContainer != null && flAbnormalContainer.getVisibility() == View.VISIBLE) {
            //move child views need
            flAbnormalContainer.removeAllViews();
            flAbnormalContainer.setVisibility(View.INVISIBLE);
        }
        if (flLoadMoreAbnormalContainer != null && flLoadMoreAbnormalContainer.getVisibility() == View.VISIBLE) {
            //move child views need
            flLoadMoreAbnormalContainer.removeAllViews();
            flLoadMoreAbnormalContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetryClick(View v) {
        // autoRefresh plays the header animation and fires onRefresh, so a retry ends in
        // presenter.refresh(orderId).
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hasLoaded is a base-class flag; once it is set, no automatic refresh starts here.
        if (hasLoaded) {
            return;
        }
        // The refresh listener installed in onViewCreated is in place by now, so this refresh
        // reaches the presenter.
        refreshLayout.autoRefresh();

    }

    /**
     * Builds a new bottom sheet every call that lists the given beans; the confirm button reads
     * those same bean objects, so any change made to them through the dialog list is seen when
     * submitting.
     */
    public final void showPickUpSheet(final List<PickUpOrBean.ListBean.DataBean> data) {
        mBottomSheetDialog = new BottomSheetDialog(requireContext());
        // Inflated without a parent because setContentView below attaches it.
        View dialogView = getLayoutInflater().inflate(R.layout.orderbottomsheetdialog, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerview);
        final Button button = dialogView.findViewById(R.id.btn_pick_up);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(manager);
        PickUpOrFragmentDialogAdapter dialogAdapter = new PickUpOrFragmentDialogAdapter();
        dialogAdapter.addItems(data);
        recyclerView.setAdapter(dialogAdapter);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the items by pickUpChecked into two comma-joined id strings. For example,
                // ids 11 to 15 with 11 and 13 marked give ids "11,13" and returnIds "12,14,15". A
                // comma goes only before ids after the first, and an empty side is sent as an
                // empty string.
                StringBuilder ids = new StringBuilder();
                StringBuilder returnIds = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    PickUpOrBean.ListBean.DataBean dataBean = data.get(i);
                    if(dataBean.pickUpChecked){
                        if (ids.length() != 0) {
                            ids.append(",");
                        }
                        ids.append(dataBean.id);
                    }else {
                        if (returnIds.length() != 0) {
                            returnIds.append(",");
                        }
                        returnIds.append(dataBean.id);
                    }
                }
                presenter.submitPickUp(ids.toString(),returnIds.toString());
            }
        });

        mBottomSheetDialog.setContentView(dialogView);
        // Clears the background of the sheet container so that only the inflated layout's own
        // background shows; if this fails it is only logged and the sheet still opens.
        try {
            ((ViewGroup) dialogView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // design_bottom_sheet is the support library's container inside BottomSheetDialog, which
        // exists once setContentView has run, so this lookup must follow that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(mBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet));
        // setPeekHeight takes pixels, so the collapsed sheet shows up to 2000 px of its content at
        // once.
        behavior.setPeekHeight(2000);
        mBottomSheetDialog.show();
    }
}
