/*
 * Hosts three ranking tabs over a ViewPagerFixed, and each page is backed by a HotListTabBean with
 * a type and a display name. initViews wires the back button and the status bar spacer. initTabs
 * then builds the beans, attaches the pager adapter and links the TabLayout, and initTabStyles
 * gives each tab a custom view. A shared listener gives the selected tab larger bold text and
 * unselected tabs smaller normal text.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.HotListTabBean;
import com.lanvatra.beikezhuan.ui.adapter.HotListPagerAdapter;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;

public class HotListActivity extends BaseCompatActivity{
    public TabLayout tabLayout;
    public ViewPagerFixed viewPager;
    public List<HotListTabBean> tabBeans;
    /**
     * Holds whichever tab view the styling code touched last. The loop overwrites it on each pass,
     * and so does each listener callback.
     */
    public TabViewHolder selectedTab;

    public static ViewPagerFixed getViewPager(HotListActivity hotListActivity) {
        return hotListActivity.viewPager;
    }

    @Override
    public void initFields() {
        super.initFields();
        tabBeans = new ArrayList<>();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        LinearLayout llBack = findViewById(R.id.ll_back);
        View statusBarView = findViewById(R.id.view_statusbar);
        tabLayout = findViewById(R.id.tl_hotlist);
        viewPager = findViewById(R.id.vp_hotlist);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        StatusBarUtil.setStatusBarView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        initTabs();
    }

    /**
     * 初始化TAB
     */
    public final void initTabs() {
        // Clearing first keeps the list at exactly three entries if this method runs again.
        tabBeans.clear();
        HotListTabBean todayBean = new HotListTabBean();
        todayBean.setType("today");
        todayBean.setName("3小时榜");
        tabBeans.add(todayBean);

        HotListTabBean weekBean = new HotListTabBean();
        weekBean.setType("week");
        weekBean.setName("12小时榜");
        tabBeans.add(weekBean);

        HotListTabBean monthBean = new HotListTabBean();
        monthBean.setType("month");
        monthBean.setName("24小时榜");
        tabBeans.add(monthBean);
        // The adapter receives tabBeans in the order today, week, month, and that order is the
        // page order.
        HotListPagerAdapter adapter = new HotListPagerAdapter(getSupportFragmentManager(), tabBeans);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive while any one of them is shown.
        viewPager.setOffscreenPageLimit(2);
        //关联
        tabLayout.setupWithViewPager(viewPager);
        // Must come after setupWithViewPager, which creates the tabs that getTabAt reads and sets
        // their text from the adapter's page titles.
        initTabStyles();
    }

    public final void initTabStyles() {
        selectedTab = null;
        for (int i = 0; i < tabBeans.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tablayout_hot_item);
            selectedTab = new TabViewHolder(tab.getCustomView());
            selectedTab.tabNameView.setText(tab.getText());
            // Only the first tab starts in the selected style, which matches the pager's first
            // page, index 0.
            if (i == 0) {
                selectedTab.tabNameView.setSelected(true);
                selectedTab.tabNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                selectedTab.tabNameView.setTypeface(typeface);
            }

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = new TabViewHolder(tab.getCustomView());
                selectedTab.tabNameView.setSelected(true);
                selectedTab.tabNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                selectedTab.tabNameView.setTypeface(typeface);
                // Switches pages without a scroll animation.
                getViewPager(HotListActivity.this).setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns the tab to 16dip normal text, undoing the selected style.
                selectedTab = new TabViewHolder(tab.getCustomView());
                selectedTab.tabNameView.setSelected(false);
                selectedTab.tabNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                selectedTab.tabNameView.setTypeface(typeface);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_list;
    }

    public static class TabViewHolder {
        public TextView tabNameView;

        public TabViewHolder(View view) {
            tabNameView = (TextView) view.findViewById(R.id.tv_tab_name);
        }
    }
}
