/*
 * Shows members in tabs whose titles come from the MemberTab string array, with one
 * MyMemberFragment per title. Each fragment receives a 1-based "type" string matching its tab
 * position. The tab selected at start comes from the launching intent's "select" extra.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.organization.MyMemberFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;

import unnamed.StatusBarUtil;
import unnamed.ScreenUtil;

/**
 * 我的成员
 */
public class MyMemberActivity extends BaseCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_member;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        View statusBar = findViewById(R.id.view_titlebar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.my_member_tablayout);

        ViewPager viewPager = (ViewPagerFixed) findViewById(R.id.my_member_viewpage);


        StatusBarUtil.setStatusBarView(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

        String[] tabTitles = getResources().getStringArray(R.array.MemberTab);

        ArrayList<Fragment> memberFragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            Bundle bundle = new Bundle();
            // The type is the tab index plus one, so the first tab gets "1" and the third gets
            // "3".
            bundle.putString("type", String.valueOf(i + 1));
            MyMemberFragment myMemberFragment = MyMemberFragment.newInstance(bundle);
            memberFragments.add(myMemberFragment);
        }

        UniversalFragmentPagerAdapter adapter = new UniversalFragmentPagerAdapter(getSupportFragmentManager(), tabTitles, memberFragments);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching among a few
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);//这个控制预加载几个Fragment
        tabLayout.setupWithViewPager(viewPager);//关联tablayout
        //设置viewpager选中

        int select = getIntent().getIntExtra("select", 0);
        // "select" defaults to 0, the first tab; it is applied after the adapter is set so that
        // the index refers to an existing page.
        viewPager.setCurrentItem(select);


    }
}
