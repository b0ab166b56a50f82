/*
 * Income screen showing the coin balance, total and daily income, exchange rate and a paged income
 * list. Pull-to-refresh asks the presenter for both the status and the first page. Load-more asks
 * for the next page and stays disabled until a non-empty page arrives. The presenter answers
 * through showCoinStatus, showCoinList and onListLoadFailed. The autoRefresh call at the end of
 * initViews triggers the first load, and after every list result the empty-state layout follows
 * the adapter's data.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.CoinListBean;
import com.lanvatra.beikezhuan.presenter.bean.CoinStatusBean;
import com.lanvatra.beikezhuan.ui.adapter.MillionIncomeAdapter;
import com.lanvatra.beikezhuan.ui.fragment.home.IncomeExplainDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.MillionIncomeModel;
import unnamed.MillionIncomePresenter;
import unnamed.MillionIncomePresenterFactory;
import unnamed.MillionIncomeView;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MillionIncomeActivity extends BaseMVPCompatActivity<MillionIncomePresenter, MillionIncomeModel> implements MillionIncomeView, View.OnClickListener {

    /**
     * 界面元素
     */
    public TextView tvExplanation;
    public TextView tvBalance;
    public TextView tvExchange;
    public TextView tvSum;
    public TextView tvTodayCoin;
    public TextView tvProportion;
    public RelativeLayout haveNoDataLayout;  //暂无数据的布局
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout; // 刷新界面
    public MillionIncomeAdapter incomeAdapter;  //adapter


    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return MillionIncomePresenterFactory.createMillionIncomePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_million_income;
    }

    /**
     * Starts the screen from any Context with a plain explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MillionIncomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Sizes the status-bar placeholder view to the real status bar height.
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        tvExplanation = findViewById(R.id.tv_explanation);
        tvBalance = findViewById(R.id.tv_balance);
        tvExchange = findViewById(R.id.tv_exchange);
        tvSum = findViewById(R.id.tv_sum);
        tvTodayCoin = findViewById(R.id.tv_today_coin);
        tvProportion = findViewById(R.id.tv_proportion);
        haveNoDataLayout = findViewById(R.id.have_no_data);
        recyclerView = findViewById(R.id.rv_income);
        refreshLayout = findViewById(R.id.refresh);
        incomeAdapter = new MillionIncomeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(incomeAdapter);
        // Pull-up does nothing until showCoinList receives a non-empty page and turns this on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        // Refresh reloads both the status and the list. Passing true makes the next page replace
        // the adapter data.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (presenter!=null){
                    presenter.loadStatus();
                    presenter.loadList(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passing false makes the result append to the existing rows.
                presenter.loadList(false);
            }
        });
        // Fires onRefresh, so the first status and list load happens here rather than in onCreate.
        refreshLayout.autoRefresh();
        tvExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExplainDialog();
            }
        });
        tvExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the exchange button goes through here; the explanation text has its own listener.
        switch (v.getId()) {
            case R.id.tv_exchange:
                BeanActivity.start(this);
                break;
        }
    }

    /**
     * 打开弹窗
     */
    public final void showExplainDialog() {
        IncomeExplainDialogFragment incomeExplainDialogFragment = IncomeExplainDialogFragment.newInstance();
        // commitAllowingStateLoss avoids the exception thrown after state is saved, but then the
        // added dialog may not be restored.
        getSupportFragmentManager().beginTransaction().add(incomeExplainDialogFragment, "incomeExplainDialogFragment").commitAllowingStateLoss();
    }


    @Override
    public void showCoinStatus(CoinStatusBean statusBean) {
        if (statusBean != null) {
            String appMoney = statusBean.appMoney;
            String dailyIncome = statusBean.dailyIncome;
            String totalIncome = statusBean.totalIncome;
            int exchangeRate = statusBean.exchange;
            tvBalance.setText(TextUtils.isEmpty(appMoney) ? "0.00" : appMoney);
            tvSum.setText(TextUtils.isEmpty(totalIncome) ? "0.00" : totalIncome);
            tvTodayCoin.setText(TextUtils.isEmpty(dailyIncome) ? "0.00" : dailyIncome);
            tvProportion.setText("兑换比:" + exchangeRate + "大豆=1元");
        }
    }

    @Override
    public void showCoinList(boolean isRefresh, CoinListBean listBean) {
        Logger.wtf(".....加载成功");
        // Becomes true only when a page actually contains rows.
        boolean hasMoreData = false;
        if (listBean != null) {
            List<CoinListBean.ListBean> list = listBean.list;
            if (list != null && !list.isEmpty()) {
                if (isRefresh) {
                    //刷新列表
                    incomeAdapter.setNewData(list);
                } else {
                    //加载更多
                    incomeAdapter.addData(list);
                }
                refreshLayout.setEnableLoadMore(true);
                hasMoreData = true;
            }
        }
        // A refresh always just ends the refresh animation. A load-more that got rows ends
        // normally. A load-more with an empty or null page marks "no more data", which stops
        // further pulls. Example: page 3 returns an empty list, so finishLoadMoreWithNoMoreData
        // runs.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else if (hasMoreData) {
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Uses the adapter's whole data, so an empty later page keeps earlier rows visible and
        // hides the empty view.
        boolean isEmpty = incomeAdapter.getData().isEmpty();
        haveNoDataLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onListLoadFailed(boolean isRefresh) {
        Logger.wtf(".....");
        // A failure ends whichever animation is running; finishLoadMore(false) reports failure and
        // leaves the loaded rows intact.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore(false);
        }
        boolean isEmpty = incomeAdapter.getData().isEmpty();
        haveNoDataLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFinished() {
        // Only logs; no view state changes here.
        Logger.wtf(".....");
    }
}
