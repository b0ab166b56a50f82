package com.lanvatra.beikezhuan.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用的 Fragment 分页适配器：一页一个 Fragment，标题由调用方给出，或者取每个 Fragment 参数里的 "title"
 */
public class UniversalFragmentPagerAdapter extends FragmentPagerAdapter {

    public String[] titles;
    public List<Fragment> fragments;

    public UniversalFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * 标题取自每个 Fragment 参数里的 "title"
     */
    public UniversalFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = new String[fragments.size()];
        for (int i = 0; i < fragments.size(); i++) {
            Bundle arguments = fragments.get(i).getArguments();
            titles[i] = arguments == null ? null : arguments.getString("title");
        }
    }

    /**
     * 改一页的标题（如在标题后面加上人数），关联的 TabLayout 随之刷新
     */
    public void setPageTitle(int position, String title) {
        titles[position] = title;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
