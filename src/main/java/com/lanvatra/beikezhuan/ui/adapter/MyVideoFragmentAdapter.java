package com.lanvatra.beikezhuan.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvatra.beikezhuan.presenter.bean.TagBean;
import com.lanvatra.beikezhuan.ui.fragment.video.VideoListFragment;

import java.util.List;

/**
 * 视频分类的页面：每个标签一页视频列表，标题是标签名
 */
public class MyVideoFragmentAdapter extends FragmentStatePagerAdapter {

    public List<TagBean.ListBean> tags;

    public MyVideoFragmentAdapter(FragmentManager fm, List<TagBean.ListBean> tags) {
        super(fm);
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("tagId", tags.get(position).getId());
        return VideoListFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).getName();
    }
}
