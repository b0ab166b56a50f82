/*
 * Shows the user's pick-ups in tabs built from a status list the presenter loads, with one
 * MyPickUpFragment per titled status. initViews wires the retry button and the toolbar back arrow,
 * then requests the status. onPickUpStatusLoaded shows the error layout for a null bean or an
 * empty list and otherwise hands the bean to fillTabs. The JoinGroupStatusBean shape used for
 * joined groups also carries the tabs here.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.MyPickUpFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MyPickUpPresenterImpl;
import unnamed.GroupApi;
import unnamed.MyPickUpPresenter;
import unnamed.MyPickUpView;
import unnamed.StatusBarUtils;
import unnamed.BasePresenter;

/**
 * 我的提货
 */
public class MyPickUpActivity extends BaseMVPCompatActivity<MyPickUpPresenter, GroupApi> implements MyPickUpView, View.OnClickListener {


    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPagerFixed viewPager;
    /**
     * Shown when the status is null or empty, and hidden once tabs are built.
     */
    public LinearLayout errorRootLayout;
    public Button retryButton;


    public static void start(Context context) {
        Intent intent = new Intent(context, MyPickUpActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return MyPickUpPresenterImpl.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_up_my;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        errorRootLayout = (LinearLayout) findViewById(R.id.ll_error_root);
        retryButton = (Button) findViewById(R.id.bt_retry);
        retryButton.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_base_activity);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_incomeandexpenditure);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpage_incomeandexpenditure);

        setSupportActionBar(toolbar);
        // Turns off the default action bar title text on the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtils.fitToolbar(this, toolbar);

        // presenter is dereferenced without a null check, so initPresenter must have supplied it
        // before initViews runs.
        presenter.loadPickUpStatus();
    }

    @Override
    public void onClick(View view) {
        // Retry only reloads; the error layout stays visible until a load that returns entries
        // hides it.
        if (view.getId() == R.id.bt_retry) {
            presenter.loadPickUpStatus();
        }
    }

    @Override
    public void onPickUpStatusLoaded(JoinGroupStatusBean bean, Boolean result) {
        // A null bean and an empty list both show the error layout and leave any existing tabs
        // untouched.
        if (bean == null) {
            errorRootLayout.setVisibility(View.VISIBLE);
            return;
        }
        List<JoinGroupStatusBean.ListBean> list = bean.list;
        if (list == null || list.isEmpty()) {
            errorRootLayout.setVisibility(View.VISIBLE);
            return;
        }
        errorRootLayout.setVisibility(View.GONE);
        fillTabs(bean);
    }

    /**
     * Builds one pick-up fragment per entry with a non-empty title and passes that entry's status
     * under "status". Untitled entries are skipped in both lists, so each title matches its
     * fragment. For example, statuses titled "X", "" and "Z" yield tabs X and Z.
     */
    public final void fillTabs(JoinGroupStatusBean statusBean) {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<JoinGroupStatusBean.ListBean> list = statusBean.list;
        for (JoinGroupStatusBean.ListBean listBean : list) {
            String title = listBean.title;
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            titles.add(title);
            Bundle bundle = new Bundle();
            bundle.putString("status", listBean.status);
            MyPickUpFragment fragment = MyPickUpFragment.newInstance(bundle);
            fragmentList.add(fragment);

        }
        String[] titleArr = new String[titles.size()];
        titles.toArray(titleArr);

        UniversalFragmentPagerAdapter adapter = new UniversalFragmentPagerAdapter(getSupportFragmentManager(), titleArr, fragmentList);
        // A fresh adapter on each call means a later successful reload replaces all existing tabs.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);//关联tablayout
    }
}
