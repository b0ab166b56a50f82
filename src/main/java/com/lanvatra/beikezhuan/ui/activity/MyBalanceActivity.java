/*
 * Shows a balance, a hint text and a list of exchangeable items loaded through the presenter, and
 * lets the user exchange an item or retry after a failed load. initViews binds the views, wires
 * the list adapter and starts the first load behind a loading dialog. The presenter answers
 * through the view callbacks, and each callback dismisses or replaces that dialog. A successful
 * exchange starts a fresh load, so the balance and list are redrawn by onExchangesLoaded. A failed
 * load reveals the error container, whose retry view starts another load.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.animation.ObjectAnimator;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;
import com.lanvatra.beikezhuan.ui.adapter.MyBalanceAdapter;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.ToastUtils2;
import unnamed.StatusBarUtil;
import unnamed.MyBalanceModel;
import unnamed.MyBalanceView;
import unnamed.MyBalancePresenter;
import unnamed.ScreenUtil;
import unnamed.MyBalancePresenterImpl;

/**
 * 我的大豆界面
 */
public class MyBalanceActivity extends BaseMVPCompatActivity<MyBalancePresenter, MyBalanceModel> implements MyBalanceView, View.OnClickListener {
    public ObjectAnimator animator;

    public TextView balanceView;//余额
    public TextView exchangeHistoryView;//大豆兑换记录
    public TextView settingView;//提示内容

    /**
     * Backs recordList; its rows are replaced wholesale by setNewData on each successful load that
     * carries a non-empty list.
     */
    public MyBalanceAdapter exchangeAdapter;
    public RecyclerView recordList;
    /**
     * Tapping it repeats the load; it sits inside errorContainer.
     */
    public TextView errorRetryView;
    /**
     * Made visible by onExchangesLoadFailed and hidden again by onExchangesLoaded.
     */
    public FrameLayout errorContainer;

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return MyBalancePresenterImpl.newInstance();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyBalanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling before dropping the reference stops a running animation from outliving the
        // activity.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_balance;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        View statusBar = findViewById(R.id.view_statusbar);
        StatusBarUtil.setStatusBarView(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        balanceView = (TextView) findViewById(R.id.tv_balance);//余额
        exchangeHistoryView = (TextView) findViewById(R.id.tv_exchange_history);//兑换记录
        exchangeHistoryView.setOnClickListener(this);
        settingView = (TextView) findViewById(R.id.tv_setting);//提示文案
        recordList = (RecyclerView) findViewById(R.id.rv_exchange);//兑换列表
        errorRetryView = (TextView) findViewById(R.id.tv_error);
        errorRetryView.setOnClickListener(this);
        errorContainer = (FrameLayout) findViewById(R.id.fl_error);//错误重试

        recordList.setLayoutManager(new LinearLayoutManager(this));
        exchangeAdapter = new MyBalanceAdapter(this);
        recordList.setAdapter(exchangeAdapter);
        // Only taps on the tv_exchange child view inside a row are handled, and the tapped row's
        // id is sent to the presenter for exchange.
        exchangeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_exchange) {
                    Logger.wtf("点击了兑换");
                    List<SoybeansExchangesBean.ListBean> data = exchangeAdapter.getData();
                    // Guards against a tap arriving before any data has been set; the adapter
                    // position is then used directly as an index into the current data.
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    SoybeansExchangesBean.ListBean listBean = data.get(position);
                    if (listBean == null) {
                        return;
                    }
                    String id = listBean.id;
                    // An item with an empty id is not sent; the user gets an error toast and no
                    // loading dialog is shown.
                    if (!TextUtils.isEmpty(id)) {
                        if (presenter != null) {
                            // The dialog goes up before the request so that onExchangeSuccess or
                            // onExchangeFailed has a dialog to replace or dismiss.
                            showLoading("正在兑换,请稍后...");
                            presenter.exchange(id);
                        }
                    } else {
                        ToastUtils2.show("兑换出错");
                    }
                }
            }
        });

        // Initial load; its result arrives through onExchangesLoaded or onExchangesLoadFailed.
        if (presenter != null) {
            presenter.loadExchanges();
            showLoading("请稍后...");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_exchange_history) {
            // Sets the application-wide counter to 2 before opening the exchange record screen.
            MyApplication.getInstance().counter = 2;
            ExchangeRecordActivity.start(this);

        } else if (id == R.id.tv_error) {//点击错误重试
            if (presenter != null) {
                showLoading("正在重试...");
                presenter.loadExchanges();
            }
        }
    }

    @Override
    public void onExchangesLoadFailed() {
        // Only the dialog and the error container change; any balance and rows from an earlier
        // load stay on screen behind it.
        dismissLoading();
        errorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExchangeSuccess() {
        // Keeps a loading dialog up while reloading, so the new balance comes through
        // onExchangesLoaded, which dismisses it.
        if (presenter != null) {
            showLoading("请稍后...");
            presenter.loadExchanges();
        }
    }

    @Override
    public void onExchangeFailed() {
        dismissLoading();
    }

    public static MyBalanceAdapter getAdapter(MyBalanceActivity activity) {
        return activity.exchangeAdapter;
    }

    @Override
    public void onExchangesLoaded(SoybeansExchangesBean soybeansExchangesBean) {
        dismissLoading();
        errorContainer.setVisibility(View.GONE);

        SoybeansExchangesBean.SettingBean setting = soybeansExchangesBean.setting;
        if (setting != null) {
            String content = setting.content;
            // A missing setting leaves the previous hint text as it was, while a setting with
            // empty content clears it.
            settingView.setText(TextUtils.isEmpty(content) ? "" : content);
        }
        String amount = soybeansExchangesBean.amount;
        // An empty amount shows the fallback "0元"; a non-empty one is shown exactly as sent, so
        // "12.5" appears as "12.5" with no unit added.
        balanceView.setText(TextUtils.isEmpty(amount) ? "0元" : amount);
        List<SoybeansExchangesBean.ListBean> list = soybeansExchangesBean.list;
        // An empty or missing list keeps the adapter's previous rows rather than clearing them.
        if (list == null || list.isEmpty()) {
            return;
        }
        exchangeAdapter.setNewData(list);
    }
}
