/*
 * Shows the user's reading-income summary above a paged list of daily income records, with an
 * optional ad slot. initViews sets up a SmartRefreshLayout whose refresh and load-more listeners
 * each request the summary and one page of records. The results come back through showReadingStat
 * and showDailyRecords. The shared refreshing flag and page counter tell showDailyRecords whether
 * to replace rows or append them, and records is the list the adapter renders. autoRefresh at the
 * end of initViews makes the first load, and onDestroy releases the ad helper.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.DailyRecordBean;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.ReadingIncomeStatBean;
import com.lanvatra.beikezhuan.ui.adapter.IncomeDetailsAdapter;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.GlobalAds;
import unnamed.ReadingIncomeModel;
import unnamed.ReadingIncomePresenter;
import unnamed.ReadingIncomePresenterImpl;
import unnamed.ReadingIncomeView;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.VideoAdManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ReadingIncomeActivity extends BaseMVPCompatActivity<ReadingIncomePresenter, ReadingIncomeModel> implements ReadingIncomeView,View.OnClickListener {

    public TextView moneyText;
    public TextView timeText;
    public TextView tipsText;
    public FrameLayout adContainer;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public IncomeDetailsAdapter adapter;
    /**
     * Handed to IncomeDetailsAdapter at creation. It is always changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    public List<DailyRecordBean.ListBean> records = new ArrayList<>();
    /**
     * True after a pull-to-refresh and false after a load-more; showDailyRecords reads it to
     * choose between replacing rows and appending them.
     */
    public boolean refreshing;
    /**
     * Page number sent to the presenter. It is reset to 1 on refresh and raised by one before each
     * load-more request, so the second load-more after a refresh asks for page 3.
     */
    public int page = 1;
    public int pageSize = 10;
    public VideoAdManager adHelper;
    public GlobalAdBean.LsitBean adBean;
    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    public static void start(ContextThemeWrapper context) {
        Intent intent = new Intent(context, ReadingIncomeActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return ReadingIncomePresenterImpl.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reading_income;
    }

    @Override
    public void initViews(Bundle saveInstanceState) {
        //自定义状态栏【白色】
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        timeText = findViewById(R.id.tv_time);
        moneyText = findViewById(R.id.tv_money);
        tipsText = findViewById(R.id.tv_tips);

        adContainer = findViewById(R.id.fl_ad_view);
        recyclerView = findViewById(R.id.rv_income_details);
        refreshLayout = findViewById(R.id.srf_income_details);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //关闭触摸事件分割
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new IncomeDetailsAdapter(records);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate(0.8f);

        refreshLayout.setHeaderHeight(38.0F);
        refreshLayout.setFooterHeight(38.0F);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh)
                , getResources().getColor(R.color.colorPrimary));

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The flag and the page are set before the requests so the callback sees refresh
                // mode. Load-more is switched back on because an earlier short page may have
                // switched it off.
                refreshing = true;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                presenter.requestReadingStat();
                presenter.requestDailyRecords(page, pageSize);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshing = false;
                page += 1;
                presenter.requestReadingStat();
                presenter.requestDailyRecords(page, pageSize);
            }
        });

        adHelper = new VideoAdManager(this, adContainer);
        // When no ad is configured for this position, the container is hidden. Otherwise resource
        // 1 selects loadPrimaryAd and any other value selects loadSecondaryAd, each with the same
        // adId.
        adBean = GlobalAds.getAdPosition5();
        if (adBean == null) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            if (adBean.resource == 1) {
                adHelper.loadPrimaryAd(adBean.adId, 0);
            } else {
                adHelper.loadSecondaryAd(adBean.adId, 0);
            }
        }
        // Fires the refresh listener above, so the first load takes the same path as a user's
        // pull.
        refreshLayout.autoRefresh();
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
    }

    @Override
    public void showReadingStat(ReadingIncomeStatBean record) {

        // A null record leaves the earlier values on screen. The skill text is HTML and goes
        // through Html.fromHtml.
        if (record != null) {
            tipsText.setText(Html.fromHtml(record.getMDadouReadSkill()));
            moneyText.setText(record.getMStat().getMDailyReadAward());
            timeText.setText(record.getMStat().getMDailyTime());
        }
    }

    @Override
    public void showDailyRecords(DailyRecordBean model) {

        if (model != null) {
            // Refresh replaces the whole list and never turns load-more off, even when the first
            // page is short.
            if (refreshing) {
                records.clear();
                if (model.getMList() != null) {
                    records.addAll(model.getMList());
                }
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            } else {
                // A page shorter than pageSize is taken as the last one. With pageSize 10, a page
                // of 4 rows turns load-more off, while exactly 10 rows leave it on, so one more
                // request is made. A null list neither adds rows nor turns load-more off.
                if (model.getMList() != null && model.getMList().size() < pageSize) {
                    refreshLayout.setEnableLoadMore(false);
                }
                if (model.getMList() != null) {
                    records.addAll(model.getMList());
                }
                adapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Catches any IndexOutOfBoundsException thrown by super.onLayoutChildren, so a layout pass
     * that meets inconsistent adapter data ends early instead of crashing the activity.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // 忽略数据不一致时的越界异常
            }
        }
    }

}
