/*
 * Shows two tabbed pages of OrganizationMemberFragment under a fixed title. Each page gets a
 * "type" argument, and the tab titles come from a string array resource.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.organization.OrganizationMemberFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.AppManager;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;

public class TeamMemberActivity extends SupportActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        AppManager.getInstance().addActivity(this);
        ScreenUtil.setTranslucent(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    public final void initViews() {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        ((TextView)findViewById(R.id.tv_teammember_title)).setText("我的下属");
        TabLayout tabLayout = findViewById(R.id.tablayout_teammember);
        ViewPagerFixed viewPager = findViewById(R.id.viewpage_teammember);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Builds the pages with type "1" and "2" (i + 1), in tab order.
        for (int i = 0; i < 2; i++) {
            Bundle data = new Bundle();
            data.putString("type", String.valueOf(i + 1));
            OrganizationMemberFragment fragment = OrganizationMemberFragment.newInstance(data);
            fragments.add(fragment);
        }
        // Titles come from the resource array in the same order as the fragments list.
        String[] tabs = getResources().getStringArray(R.array.tiemmember_tab);
        UniversalFragmentPagerAdapter adapter = new UniversalFragmentPagerAdapter(getSupportFragmentManager(),  tabs, fragments);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

}
