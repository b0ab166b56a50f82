/*
 * Shows a withdrawal history screen made of three tabs. Each tab holds a WithdrawRecordFragment
 * built with the same "accountType" from the starting intent, plus its own title and state filter.
 * initViews must create the title and fragment lists before initTabs fills them. initTabs then
 * hands the fragments to a pager adapter and links the TabLayout to the pager.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.WithdrawRecordFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends BaseCompatActivity {

    public TabLayout tabLayout;
    public ViewPagerFixed viewPager;
    public List<String> titles;
    public List<Fragment> fragments;
    /**
     * Taken from the starting intent's "accountType" extra and passed to each fragment; it is null
     * if the extra was absent.
     */
    public String accountType;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        accountType = getIntent().getStringExtra("accountType");
        titleView.setText("提现记录");
        titles=new ArrayList<>();
        fragments=new ArrayList<>();
        tabLayout= findViewById(R.id.tablayout);
        viewPager= findViewById(R.id.viewpage);
        initTabs();
    }


    /**
     * The loop index ties each fragment to titles.get(i), so the three titles must be added in
     * this order before the loop.
     */
    public final void initTabs() {
        titles.add("全部记录");
        titles.add("进行中");
        titles.add("已完成");
        for (int i=0;i<3;i++){
            Fragment fragment=new WithdrawRecordFragment();
            Bundle bundle=new Bundle();
            bundle.putString("title",titles.get(i));
            bundle.putString("accountType",accountType);
            // State per tab: "全部记录" gets -1, "进行中" gets 0 and "已完成" gets 2.
            if (i==0){
                bundle.putInt("state",-1);
            }else if (i==1){
                bundle.putInt("state",0);
            }else if (i==2){
                bundle.putInt("state",2);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        UniversalFragmentPagerAdapter fragmentAdapter = new UniversalFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Runs after setAdapter so the tabs are built from the already populated adapter;
        // MODE_FIXED spreads the three tabs across the full width.
        tabLayout.setupWithViewPager(viewPager);

    }

}
