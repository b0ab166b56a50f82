/*
 * Shows a user's cumulative income: the total handed over by the caller through the "sum" extra,
 * plus a breakdown and a daily list fetched by the presenter. start builds the launching intent,
 * initViews binds the views and asks the presenter to load, and the presenter answers through
 * showIncome or showError. showIncome fills three breakdown labels and the seven-day total, turns
 * each list entry into a WeekIncomeBean row for the adapter, and switches between the list and the
 * no-data layout. showError always falls back to the no-data layout.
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

import com.lanvatra.beikezhuan.presenter.bean.CumulativeIncomeBean;
import com.lanvatra.beikezhuan.presenter.bean.WeekIncomeBean;
import com.lanvatra.beikezhuan.ui.adapter.UserDetailsAdapter;
import com.lanvatra.beikezhuan.widget.BackWhiteArrow;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CumulativeIncomeModel;
import unnamed.CumulativeIncomePresenterFactory;
import unnamed.CumulativeIncomePresenter;
import unnamed.CumulativeIncomeView;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import unnamed.BasePresenter;

/**
 * 累计收益
 */
public class CumulativeIncomeActivity extends BaseMVPCompatActivity<CumulativeIncomePresenter, CumulativeIncomeModel>
        implements CumulativeIncomeView {

    public TextView tvSevenAmount;
    public TextView tvIncomeForward;
    public TextView tvIncomeApprentice;
    public TextView tvIncomeTask;
    public RecyclerView recyclerView;
    public RelativeLayout noDataLayout;
    /**
     * Created once in initViews and fed WeekIncomeBean rows only by showIncome.
     */
    public UserDetailsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cumulative_income;
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Sizes the status bar placeholder view to the full width and the status bar height.
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

        BackWhiteArrow back = findViewById(R.id.back);
        back.setImageResource(R.drawable.back_white);

        TextView tvIncomeCumulative = findViewById(R.id.tv_income_cumulative);

        tvIncomeForward = findViewById(R.id.tv_income_forward);
        tvIncomeApprentice = findViewById(R.id.tv_income_apprentice);
        tvIncomeTask = findViewById(R.id.tv_income_task);
        noDataLayout = findViewById(R.id.have_no_data);
        recyclerView = findViewById(R.id.rv_contribution_weeklist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserDetailsAdapter();
        recyclerView.setAdapter(adapter);
        // Starts the fetch; the result comes back through showIncome or showError, both of which
        // use the views bound in this method.
        presenter.loadIncome();
        tvSevenAmount = findViewById(R.id.tv_seven_amount);


        // start already turns a missing sum into "0", but this check also covers intents built
        // elsewhere without the extra, so the label never shows blank.
        String sum = getIntent().getStringExtra("sum");
        tvIncomeCumulative.setText(TextUtils.isEmpty(sum) ? "0" : sum);
    }

    @Override
    public void showIncome(CumulativeIncomeBean cumulativeIncomeBean) {

        // Fields and labels are not paired by name: mReadAmount goes to tvIncomeForward,
        // mForwardAmount to tvIncomeApprentice and mReward to tvIncomeTask.
        String readAmount = cumulativeIncomeBean.mReadAmount;
        // A null or empty amount leaves the label with whatever text it already has; the label is
        // not cleared.
        if (!TextUtils.isEmpty(readAmount)) {
            tvIncomeForward.setText(readAmount);
        }

        String forwardAmount = cumulativeIncomeBean.mForwardAmount;
        if (!TextUtils.isEmpty(forwardAmount)) {
            tvIncomeApprentice.setText(forwardAmount);
        }

        String reward = cumulativeIncomeBean.mReward;
        if (!TextUtils.isEmpty(reward)) {
            tvIncomeTask.setText(reward);
        }

        String sevenAmount = cumulativeIncomeBean.mSevenAmount;
        if (!TextUtils.isEmpty(sevenAmount)) {
            // Example: an mSevenAmount of "12.5" shows as the total prefix, then 12.5, then the
            // currency unit.
            tvSevenAmount.setText("总计：" + sevenAmount +"元");
        }

        List<CumulativeIncomeBean.ListBean> lists = cumulativeIncomeBean.mList;
        // A null list and an empty list are both treated as no data: the placeholder is shown and
        // the RecyclerView hidden.
        if (lists != null && !lists.isEmpty()) {
            ArrayList<WeekIncomeBean> weekIncomeBeans = new ArrayList<>();
            for (CumulativeIncomeBean.ListBean listBean:lists) {
                // Only the date and that day's amount are carried into the adapter row; other
                // fields of the entry are dropped.
                weekIncomeBeans.add(new WeekIncomeBean(listBean.mDate,listBean.mTodayAmount));
            }
            adapter.addItems(weekIncomeBeans);
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils2.show(errorMsg);
        // Rows already in the adapter are kept but hidden behind the no-data layout.
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return CumulativeIncomePresenterFactory.newInstance();
    }

    public static void start(Context context, String sum) {
        Intent intent = new Intent(context, CumulativeIncomeActivity.class);
        // A null or empty sum is stored as "0", so the screen always receives a displayable total.
        intent.putExtra("sum", TextUtils.isEmpty(sum) ? "0" : sum);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
