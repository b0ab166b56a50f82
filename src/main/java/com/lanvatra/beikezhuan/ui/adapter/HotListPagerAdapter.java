package com.lanvatra.beikezhuan.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvatra.beikezhuan.presenter.bean.HotListTabBean;
import com.lanvatra.beikezhuan.ui.fragment.hotlist.HotListFragment;

import java.util.List;

/**
 * 热榜的页面：每个榜单一页，标题是榜单名
 */
public class HotListPagerAdapter extends FragmentPagerAdapter {

    public List<HotListTabBean> tabs;

    public HotListPagerAdapter(FragmentManager fm, List<HotListTabBean> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", tabs.get(position).getType());
        return HotListFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }
}
