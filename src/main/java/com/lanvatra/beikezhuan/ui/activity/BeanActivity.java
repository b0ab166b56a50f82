/*
 * Shows the user's balance and a list of exchange options, and lets the user exchange one through
 * an MVP presenter. initViews wires the views and adapter, shows the loading state and asks the
 * presenter to loadExchanges. The presenter answers through showExchangeInfo on success or
 * showErrorLayout on failure. Tapping an item's exchange button sends that item's id to
 * presenter.exchange, tapping the error text reloads, and the other two buttons open the record
 * and balance screens.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;
import com.lanvatra.beikezhuan.ui.adapter.BeanAdapter;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.BeanPresenter;
import unnamed.BeanPresenterImpl;
import unnamed.BeanView;
import unnamed.ScreenUtil;
import unnamed.SoybeanApi;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;

public class BeanActivity extends BaseMVPCompatActivity<BeanPresenter, SoybeanApi> implements BeanView, View.OnClickListener {
    /**
     * Built in initViews; the item-child click handler reads its rows back through getBeanAdapter.
     */
    public BeanAdapter adapter;

    public TextView balanceView;
    public TextView cnyView;
    public TextView settingView;
    public TextView exchangeHistoryView;

    public RecyclerView recyclerView;
    public TextView errorView;
    public FrameLayout errorLayout;
    public ImageView yeddIcon;

    /**
     * Starts this screen from any context with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BeanActivity.class));
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return BeanPresenterImpl.newInstance();
    }

    @Override
    public void showErrorLayout() {
        // Loading is dismissed before the error overlay appears, so a retry through tv_error
        // starts from a cleared state.
        dismissLoading();
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showExchangeInfo(SoybeansExchangesBean soybeanExchangeInfo) {
        dismissLoading();
        // Hiding the error overlay here lets a successful retry replace the error view.
        errorLayout.setVisibility(View.GONE);
        SoybeansExchangesBean.SettingBean settingBean = soybeanExchangeInfo.setting;
        if (settingBean != null) {
            String content = settingBean.content;
            // When settingBean is null, the setting text keeps whatever it showed before.
            settingView.setText(TextUtils.isEmpty(content) ? "" : content);
        }
        String balance = soybeanExchangeInfo.appMoney;
        // 余额
        balanceView.setText(TextUtils.isEmpty(balance) ? "0" : balance);
        // cny
        String cny = soybeanExchangeInfo.amount;
        // Null or empty values fall back to "0" for the balance and "0元" for the amount.
        cnyView.setText(TextUtils.isEmpty(cny) ? "0元" : cny);

        List<SoybeansExchangesBean.ListBean> exchanges = soybeanExchangeInfo.list;

        // A null or empty list leaves the adapter's previous rows in place rather than clearing
        // them.
        if (exchanges != null && !exchanges.isEmpty()) {
            adapter.setNewData(exchanges);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Sizes the status bar placeholder view to the real status bar height so the content
        // starts below it.
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        balanceView = findViewById(R.id.tv_balance);
        yeddIcon = (ImageView) findViewById(R.id.iv_yedd);
        yeddIcon.setOnClickListener(this);

        cnyView = findViewById(R.id.tv_cny);

        exchangeHistoryView = findViewById(R.id.tv_exchange_history);
        exchangeHistoryView.setOnClickListener(this);
        settingView = findViewById(R.id.tv_setting);
        recyclerView = findViewById(R.id.rv_exchange);


        errorView = findViewById(R.id.tv_error);
        errorView.setOnClickListener(this);
        errorLayout = findViewById(R.id.fl_error);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BeanAdapter(this);
        recyclerView.setAdapter(adapter);
        // Only clicks on the child view tv_exchange are handled; other child ids are ignored.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int vId = view.getId();
                if (vId == R.id.tv_exchange) {
                    Logger.wtf("点击了兑换");
                    // Reads the adapter's current rows and indexes them with the clicked position.
                    List<SoybeansExchangesBean.ListBean> data = BeanActivity.getBeanAdapter(BeanActivity.this).getData();
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    SoybeansExchangesBean.ListBean exchangesBean = data.get(position);
                    if (exchangesBean == null) {
                        return;
                    }
                    String applyId = exchangesBean.id;
                    // An item without an id only shows a toast, and no request is sent.
                    if (TextUtils.isEmpty(applyId)) {
                        ToastUtils2.show("兑换出错");
                    } else {
                        // Loading is shown only when a request is actually sent, so it is never
                        // left visible without a presenter reply.
                        if (presenter != null) {
                            showLoading("正在兑换,请稍后...");
                            presenter.exchange(applyId);
                        }
                    }
                }
            }
        });
        //获取兑换数据
        if (presenter != null) {
            // This initial load and both retry paths call the same presenter method, so
            // showExchangeInfo or showErrorLayout handles every result.
            presenter.loadExchanges();
            showLoading("请稍后...");
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public void reloadData() {
        if (presenter != null) {
            showLoading("请稍后...");
            presenter.loadExchanges();
        }
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange_history:
                //兑换记录
                MyApplication.getInstance().counter = 1;
                ExchangeRecordActivity.start(this);
                break;

            case R.id.iv_yedd:
                //我的余额和详情
                MyBalanceActivity.start(this);
                break;
            case R.id.tv_error:
                if (presenter != null) {
                    showLoading("正在重试...");
                    presenter.loadExchanges();
                }
                break;
        }
    }

    /**
     * Static accessor that the anonymous item listener uses to reach this activity's adapter.
     */
    public static BeanAdapter getBeanAdapter(BeanActivity beanActivity) {
        return beanActivity.adapter;
    }
}
