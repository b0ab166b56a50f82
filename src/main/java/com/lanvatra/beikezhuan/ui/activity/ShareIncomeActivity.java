/*
 * Shows a user's friend-contribution earnings: a total passed in by the caller, plus today,
 * yesterday and seven-day amounts and a per-day list loaded through the presenter. initViews binds
 * the views, attaches a UserDetailsAdapter to the list and requests the data. The presenter
 * answers through showShareIncome or showError, and both also decide whether the list or the empty
 * view is shown. Missing amounts display as "0" for the total and "0.00" for the others.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.ShareIncomeBean;
import com.lanvatra.beikezhuan.presenter.bean.WeekIncomeBean;
import com.lanvatra.beikezhuan.ui.adapter.UserDetailsAdapter;
import com.lanvatra.beikezhuan.widget.BackWhiteArrow;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractShareIncomePresenter;
import unnamed.BasePresenter;
import unnamed.IShareIncomeModel;
import unnamed.IShareIncomeView;
import unnamed.ScreenUtil;
import unnamed.ShareIncomePresenter;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;

/*
* 主要用于显示好友贡献界面
* */
public class ShareIncomeActivity extends BaseMVPCompatActivity<AbstractShareIncomePresenter, IShareIncomeModel> implements IShareIncomeView {
    TextView shareIncomeText;
    TextView yesterdayIncomeText;
    TextView todayIncomeText;
    TextView sevenDayIncomeText;

    RelativeLayout emptyView;//没有数据的时候显示
    RecyclerView weekListView;//最近7天列表

    private UserDetailsAdapter adapter;

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return ShareIncomePresenter.newInstance();
    }

    /**
     * An empty or null sum is sent as "0", so a launch through this method always carries a value;
     * the value is logged before starting.
     */
    public static void actionStartWithSum(Context context, String sum) {
        Intent intent = new Intent(context, ShareIncomeActivity.class);
        if (TextUtils.isEmpty(sum)) {
            sum = "0";
        }
        Logger.wtf("转发金额为:" + sum);
        intent.putExtra("sum", sum);
        context.startActivity(intent);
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
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        ((BackWhiteArrow) findViewById(R.id.back)).setImageResource(R.drawable.back_white);
        shareIncomeText = (TextView) findViewById(R.id.tv_income_share);
        yesterdayIncomeText = (TextView) findViewById(R.id.tv_income_yesterday);
        todayIncomeText = (TextView) findViewById(R.id.tv_income_today);
        sevenDayIncomeText = (TextView) findViewById(R.id.tv_seven_amount);
        emptyView = (RelativeLayout) findViewById(R.id.have_no_data);
        weekListView = (RecyclerView) findViewById(R.id.rv_contribution_weeklist);
        adapter = new UserDetailsAdapter();
        weekListView.setLayoutManager(new LinearLayoutManager(this));
        weekListView.setAdapter(adapter);
        // The request goes out before the total is read from the intent. The total comes only from
        // the extra and is not touched by the loaded data.
        presenter.loadShareIncome();
        String sumStr = getIntent().getStringExtra("sum");
        // Applies the same "0" default for launches that do not go through actionStartWithSum.
        if (TextUtils.isEmpty(sumStr)) {
            sumStr = "0";
            shareIncomeText.setText(sumStr);
            return;
        }
        shareIncomeText.setText(sumStr);
    }

    @Override
    public void showShareIncome(ShareIncomeBean bean) {
        // Each blank amount falls back to "0.00" on its own, so a partial response still fills all
        // three fields.
        todayIncomeText.setText(TextUtils.isEmpty(bean.todayAmount) ? "0.00" : bean.todayAmount);
        yesterdayIncomeText.setText(TextUtils.isEmpty(bean.yesterdayAmount) ? "0.00" : bean.yesterdayAmount);
        sevenDayIncomeText.setText(TextUtils.isEmpty(bean.sevenAmount) ? "0.00" : bean.sevenAmount);
        List<ShareIncomeBean.ListBean> list = bean.list;
        // A null or empty list shows the empty view in place of the list.
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            weekListView.setVisibility(View.GONE);
        } else {
            List<WeekIncomeBean> weekIncomeList = new ArrayList<>();
            // Each server row becomes one WeekIncomeBean of its date and that day's amount, in the
            // server's order. The whole list is handed to the adapter in one addItems call.
            for (ShareIncomeBean.ListBean listBean : list) {
                WeekIncomeBean weekIncomeBean = new WeekIncomeBean(listBean.date, listBean.todayAmount);
                weekIncomeList.add(weekIncomeBean);
            }
            adapter.addItems(weekIncomeList);
            emptyView.setVisibility(View.GONE);
            weekListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils2.show(errorMsg);
        // An error hides the list and shows the empty view, whatever was shown before.
        emptyView.setVisibility(View.VISIBLE);
        weekListView.setVisibility(View.GONE);
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_income;
    }
}
