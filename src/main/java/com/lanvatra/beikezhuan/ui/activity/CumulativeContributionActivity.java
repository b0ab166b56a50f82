/*
 * Shows contribution figures of the kind named by the "type" extra. "organization" also shows the
 * last-week row and loads through loadOrganizationContribution, "fission" loads through
 * loadFissionContribution, and an empty or unknown type closes the screen. The "sum" extra is
 * shown at once and may be replaced by the loaded total. showData stores the bean and refreshViews
 * renders it. The two tabs switch tabType between the member list and the agent list and re-render
 * from the stored data without loading again. showError shows the message and the empty-state
 * view.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.CumulativeContributionBean;
import com.lanvatra.beikezhuan.presenter.bean.WeekIncomeBean;
import com.lanvatra.beikezhuan.ui.adapter.UserDetailsAdapter;
import com.lanvatra.beikezhuan.widget.BackWhiteArrow;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.CumulativeContributionModel;
import unnamed.CumulativeContributionPresenter;
import unnamed.CumulativeContributionPresenterImpl;
import unnamed.CumulativeContributionView;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;

public class CumulativeContributionActivity extends BaseMVPCompatActivity<CumulativeContributionPresenter, CumulativeContributionModel> implements CumulativeContributionView {
    public TextView lastWeekView; // 上周进财
    public TextView sumView; // 累计进财
    public RecyclerView listView; // 收益列表
    public RelativeLayout noDataView; // 没有数据 界面
    public UserDetailsAdapter adapter; // 适配器
    public RelativeLayout lockView; // 锁定
    public TextView todayView;
    public TextView yesterdayView;
    public TextView weekTotalView;
    public CumulativeContributionBean data; //数据

    /**
     * Only refreshViews reads tabType. The first tab is added already selected, and 1 matches that
     * starting tab.
     */
    public int tabType = 1; // 1 == 会员   2== 代理

    public static void actionStartActivity(Context context, String type, String sum) {
        // A null or empty sum becomes "0", so the started screen always receives a non-empty "sum"
        // extra.
        String contribution = TextUtils.isEmpty(sum)?"0":sum;
        Intent intent = new Intent(context, CumulativeContributionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("sum", contribution);
        context.startActivity(intent);
    }

    @Override
    public void showData(CumulativeContributionBean bean) {
        data = bean;
        refreshViews();
    }

    @Override
    public void showError(String errorLog) {
        ToastUtils2.show(errorLog);
        // Only the list is hidden here; the totals and the lock view keep their current state.
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return CumulativeContributionPresenterImpl.newInstance();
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
        lockView = (RelativeLayout) findViewById(R.id.rl_view_lock);

        LinearLayout lastWeekLayout = (LinearLayout) findViewById(R.id.ll_contribution_lastweek);
        lastWeekView = (TextView) findViewById(R.id.tv_contribution_lastweek);
        StatusBarUtil.setStatusBarView(this.findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        BackWhiteArrow backWhiteArrow= findViewById(R.id.back);
        backWhiteArrow.setImageResource(R.drawable.back_white);
        sumView = (TextView) findViewById(R.id.tv_contribution_sum);
        todayView = (TextView) findViewById(R.id.tv_contribution_today);
        yesterdayView = (TextView) findViewById(R.id.tv_contribution_yesterday);
        weekTotalView = (TextView) findViewById(R.id.tv_contribution_week);
        noDataView = (RelativeLayout) findViewById(R.id.have_no_data);

        listView = (RecyclerView) findViewById(R.id.rv_contribution_weeklist);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserDetailsAdapter();
        listView.setAdapter(adapter);


        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String sum = intent.getStringExtra("sum");
        // The passed-in sum is shown before loading, so the total has a value while the request
        // runs.
        if (!TextUtils.isEmpty(sum)){
            sumView.setText(sum);
        }
        if (TextUtils.isEmpty(type)) {
            // finish() does not end this method, so the tabs below are still set up for a screen
            // that is closing.
            finish();
        } else {
            if ("organization".equals(type)) {
                lastWeekLayout.setVisibility(View.VISIBLE);
                presenter.loadOrganizationContribution();

            } else if ("fission".equals(type)) {

                presenter.loadFissionContribution();
            } else {
                finish();
            }
        }


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_top);
        tabLayout.addTab(tabLayout.newTab().setText("会员进贡收入"), true);
       tabLayout.addTab(tabLayout.newTab().setText("代理进贡收入"));
        // The listener is registered after the tabs are added, so selecting the first tab during
        // setup does not call refreshViews.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 0){
               tabType = 1;
            }else {
              tabType = 2;
            }
            // A tab switch before data arrives only records tabType, and the first showData then
            // renders that tab.
            if (data != null){
               refreshViews();
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {


        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {


            }
        });
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cumulative_contribution;
    }

    public void refreshViews() {
        // Each summary value replaces its text only when it is non-empty; an empty total keeps the
        // shown "sum" extra.
        String totalGongxian = data.mTotalValidVisit;
        if (!TextUtils.isEmpty(totalGongxian)) {
            sumView.setText(totalGongxian);
        }
        String lastWeekGongxian = data.mLastSevenValidVisit;
        if (!TextUtils.isEmpty(lastWeekGongxian)) {
            lastWeekView.setText(lastWeekGongxian);
        }
        String todayGongxian = data.mTodayValidVisit;
        if (!TextUtils.isEmpty(todayGongxian)) {
            todayView.setText(todayGongxian);
        }
        String yesGongxian = data.mYesValidVisit;
        if (!TextUtils.isEmpty(yesGongxian)) {
            yesterdayView.setText(yesGongxian);
        }
        List<CumulativeContributionBean.ListBean> list;
        if (tabType == 1) {
            list = data.mMemberList;
            String totalMemberGongxian= data.mMemberTotalTribute;
            if (!TextUtils.isEmpty(totalMemberGongxian)) {
                weekTotalView.setText("总计：" + totalMemberGongxian);
            }
            // The member tab always shows the list and hides the lock, which also undoes a list
            // hidden earlier by showError.
            lockView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            // On the agent tab, isFissionLock hides the list behind the lock view, but the list
            // data is still loaded into the adapter below.
            if (data.isFissionLock) {
                lockView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                lockView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

            }
            list = data.mFissionList;
            String totalFissionGongxian= data.mFissionTotalTribute;
            if (!TextUtils.isEmpty(totalFissionGongxian)) {
                weekTotalView.setText("总计：" + totalFissionGongxian);
            }
        }
        // Each ListBean becomes a WeekIncomeBean of its date and value, and these replace the
        // adapter's items. The list's visibility is not changed here, so a locked agent tab stays
        // hidden.
        if (list != null && !list.isEmpty()) {
            ArrayList<WeekIncomeBean> incomes = new ArrayList<>();
            for (CumulativeContributionBean.ListBean bean : list) {
                WeekIncomeBean incomeBean = new WeekIncomeBean(bean.mDate, bean.mValidVisit);
                incomes.add(incomeBean);
            }
            adapter.clearItems();
            adapter.addItems(incomes);
            noDataView.setVisibility(View.GONE);
        } else {
            // With no entries the old adapter items stay in place, but they are hidden behind the
            // no-data view.
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
