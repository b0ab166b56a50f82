/*
 * Shows exchange records in three tabs, each backed by its own ExchangeRecordFragment. initViews
 * sets the title, creates the title and fragment lists and calls initFragments. initFragments
 * fills both lists, wires a fragment pager adapter into the ViewPager and attaches the TabLayout
 * so that tabs and pages follow each other.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.ExchangeRecordFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */

public class ExchangeRecordActivity extends BaseCompatActivity {

    public TabLayout tabLayout;
    public ViewPagerFixed viewPager;
    public List<String> titles;
    public List<Fragment> fragments;
    public TextView tvTitle;

    @Override
    public int getLayoutId() {
        // The withdraw-record layout is used here; the title it shows is replaced in initViews.
        return R.layout.activity_withdraw_record;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("兑换记录");
        // Both lists must exist before initFragments runs, since it only appends to them.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpage);

        initFragments();

    }

    public final void initFragments() {
        titles.add("全部记录");
        titles.add("进行中");
        titles.add("已完成");

        // The count 3 must match the number of titles added above. Each fragment gets its tab
        // index as "state" (-1 for all records), paired with the title at the same index.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = new ExchangeRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", titles.get(i));
            bundle.putInt("state", i == 0 ? -1 : i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        UniversalFragmentPagerAdapter myPagerAdapter = new UniversalFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myPagerAdapter);
        // Called after setAdapter, so the tabs are built from the adapter already set on the
        // pager.
        tabLayout.setupWithViewPager(viewPager);

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeRecordActivity.class);
        context.startActivity(intent);
    }
}
