/*
 * Lists red-envelope groups under today's count, today's income and the overall income, with a
 * clickable banner above. initViews sets up the toolbar, the list and a pull-to-refresh layout
 * whose refresh listener asks the presenter to load groups; autoRefresh starts the first load that
 * way. The presenter answers with showData, which ends the refresh, fills the labels, replaces the
 * list and saves the banner's jump target, or with showError, which ends the refresh and, on an
 * empty list, shows an error view whose tap refreshes again. Tapping a row opens GroupActivity for
 * that group; tapping the banner hands the saved target to AppNavigator.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvatra.beikezhuan.presenter.bean.EnvelopeGroupBean;
import com.lanvatra.beikezhuan.ui.adapter.EnvelopeGroupAdapter;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


import unnamed.AppNavigator;
import unnamed.BasePresenter;
import unnamed.EnvelopeGroupModel;
import unnamed.EnvelopeGroupPresenter;
import unnamed.EnvelopeGroupPresenterFactory;
import unnamed.EnvelopeGroupView;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.StatusBarUtils;

/**
 * 红包群
 */
public class EnvelopeGroupActivity extends BaseMVPCompatActivity<EnvelopeGroupPresenter, EnvelopeGroupModel>
    implements EnvelopeGroupView, View.OnClickListener {

    public TextView tvToday;
    public TextView tvIncome;
    public TextView tvSum;
    public ImageView ivBanner;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public Toolbar toolbar;
    public EnvelopeGroupAdapter adapter;
    public View emptyView;
    public View errorView;

    /**
     * The three banner fields are written by showData and read by onClick; before any banner
     * arrives they hold null and 0, and a tap passes those values on unchanged.
     */
    public String bannerCategory;
    public int bannerJumpType;
    public String bannerJumpUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_envelope_group;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        toolbar = findViewById(R.id.toolbar_base_activity);
        // The toolbar becomes the action bar with its title hidden; its back icon only finishes
        // the activity.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarUtils.fitToolbar(this, toolbar);

        tvToday = findViewById(R.id.tv_envelope_today);
        tvIncome = findViewById(R.id.tv_envelope_income);
        tvSum = findViewById(R.id.tv_envelope_sum);
        ivBanner = findViewById(R.id.iv_envelope_banner);
        ivBanner.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv_group);
        adapter = new EnvelopeGroupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //刷新
        refreshLayout.setEnableLoadMore(false);
        // Load-more is switched off on the line above, so the pull-down refresh is the only path
        // that reaches the presenter.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh),getResources().getColor(R.color.colorPrimary));
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh can fire while no presenter is present; the check skips the load
                // instead of failing.
                if (presenter != null) {
                    presenter.loadGroups();
                }
            }
        });
        // The first load goes through the refresh listener, so the header animation runs and
        // showData or showError ends it.
        refreshLayout.autoRefresh();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check against stale positions: with 3 items, position 3 gives 3 - 1 >= 3,
                // which is false, so nothing opens.
                if (adapter.getData().size() - 1 >= position) {
                    EnvelopeGroupBean.GroupsBean groupsBean = (EnvelopeGroupBean.GroupsBean) adapter.getData().get(position);
                    if (groupsBean != null) {
                        int id = groupsBean.id;
                        String name = groupsBean.name;
                        // A null group name is passed on as an empty string.
                        GroupActivity.launch(EnvelopeGroupActivity.this, id, TextUtils.isEmpty(name) ? "" : name);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_envelope_banner) {
            AppNavigator.jumpTo(bannerJumpType, bannerJumpUrl, bannerCategory, this, 0);
        }
    }

    @Override
    public void showData(EnvelopeGroupBean envelopeGroupBean) {
        if (refreshLayout != null) {
            // Ends the header animation for every response, including a null one.
            refreshLayout.finishRefresh();
        }
        if (envelopeGroupBean != null) {
            tvToday.setText(TextUtils.isEmpty(envelopeGroupBean.todayRedbagNum) ? "" : envelopeGroupBean.todayRedbagNum);
            tvIncome.setText(TextUtils.isEmpty(envelopeGroupBean.todayRedbagIncome) ? "" : envelopeGroupBean.todayRedbagIncome);
            tvSum.setText(TextUtils.isEmpty(envelopeGroupBean.totalRedbagIncome) ? "" : envelopeGroupBean.totalRedbagIncome);
            // setNewData replaces the whole list, so repeated refreshes do not stack rows.
            adapter.setNewData(envelopeGroupBean.groups);

            EnvelopeGroupBean.BannerBean bannerBean = envelopeGroupBean.banner;
            // With no banner in the response, the previous image and jump target stay as they
            // were.
            if (bannerBean != null) {
                Glide.with(ivBanner).load(bannerBean.url)
                        .placeholder(R.drawable.mine_banner)
                        .error(R.drawable.mine_banner)
                        .into(ivBanner);
                bannerCategory = bannerBean.category;
                bannerJumpType = bannerBean.jumpType;
                bannerJumpUrl = bannerBean.jumpUrl;
            }
        }

        // Covers both a null response and a response with no groups; the empty view is inflated
        // once and reused on later empty loads.
        if (adapter.getData().isEmpty()) {
            if (emptyView == null) {
                emptyView = getLayoutInflater().inflate(R.layout.view_empty,null);
            }
            adapter.setEmptyView(emptyView);
        }
    }


    @Override
    public void showError() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        // When rows are already shown, a failed refresh keeps them and only stops the header; the
        // error view appears only over an empty list and is inflated anew each time.
        if (adapter.getData().isEmpty()) {
            errorView = getLayoutInflater().inflate(R.layout.error_view, null);
            errorView.findViewById(R.id.ll_error_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry goes through autoRefresh, so it reaches the presenter through the same
                    // refresh listener as a pull.
                    if (getRefreshLayout(EnvelopeGroupActivity.this) != null) {
                        getRefreshLayout(EnvelopeGroupActivity.this).autoRefresh();
                    }
                }
            });
            adapter.setEmptyView(errorView);
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return EnvelopeGroupPresenterFactory.newInstance();
    }

    /**
     * Gives the error view's retry listener access to this activity's refresh layout.
     */
    public static SmartRefreshLayout getRefreshLayout(EnvelopeGroupActivity activity) {
        return activity.refreshLayout;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EnvelopeGroupActivity.class);
        context.startActivity(intent);
    }
}
