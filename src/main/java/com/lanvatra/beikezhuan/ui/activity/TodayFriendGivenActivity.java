/*
 * Shows a tabbed pager of TodayFriendGivenFragment pages whose count and titles depend on the
 * boolean "isShowFriend" extra: five pages when it is true, three when it is false. Each page gets
 * a Bundle holding "type" as its 1-based index in string form plus the friend flag, so page 3
 * receives type "3". The tab listener styles only the selected tab. It gives that tab a bold,
 * 16sp, primary-coloured custom view and removes the view again when the tab loses selection.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.TodayFriendGivenFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;

public class TodayFriendGivenActivity extends BaseCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_today_friend_given;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TabLayout mTabLayout = findViewById(R.id.tablayout_incomeandexpenditure);
        ViewPagerFixed mViewPager = findViewById(R.id.viewpage_incomeandexpenditure);
        TextView tvTitle = findViewById(R.id.tv_title);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh TextView is inflated on every selection, with no parent, because
                // setCustomView below takes ownership of it. The tab's own text is copied in, so
                // the label is unchanged and only the styling differs.
                TextView customView = (TextView) LayoutInflater.from(TodayFriendGivenActivity.this)
                        .inflate(R.layout.tab_item_text, null);
                customView.setTextSize(16);
                TextPaint paint = customView.getPaint();
                paint.setFakeBoldText(true);
                customView.setText(tab.getText());
                customView.setTextColor(getResources().getColor(R.color.colorPrimary));
                tab.setCustomView(customView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view returns the tab to its default appearance, so at most
                // one tab at a time carries the bold coloured style.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // getExtras() must be non-null, so this screen has to be started with an Intent that
        // carries extras. If the key is absent, getBoolean yields false and the three-page layout
        // is used.
        boolean isFriend = getIntent().getExtras().getBoolean("isShowFriend");

        String[] mTitles;
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (isFriend) { //我的好友
            tvTitle.setText("会员好友");
            // Scrollable mode lets the five tabs exceed the screen width, while the three-tab case
            // below uses fixed mode and splits the width evenly.
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                for (int i = 1; i <= 5; i++) {
                    Bundle cMembersBundle = new Bundle();
                    cMembersBundle.putString("type", String.valueOf(i));
                    cMembersBundle.putBoolean("isShowFriend", isFriend);
                    fragments.add(TodayFriendGivenFragment.newInstance(cMembersBundle));
                }
                mTitles = getResources().getStringArray(R.array.today_friend_given);

        } else { //我的裂变
            tvTitle.setText("代理收入");
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            for (int i = 1; i <= 3; i++) {
                Bundle cMembersBundle = new Bundle();
                cMembersBundle.putString("type", String.valueOf(i));
                // The flag is written as a literal false here, matching isFriend in this branch.
                cMembersBundle.putBoolean("isShowFriend", false);
                fragments.add(TodayFriendGivenFragment.newInstance(cMembersBundle));
            }
            mTitles = getResources().getStringArray(R.array.today_fission_given);
        }

        mViewPager.setAdapter(new UniversalFragmentPagerAdapter(getSupportFragmentManager(),
                mTitles, fragments));
        // Keeps up to two pages on each side of the current one alive, so in the three-page case
        // all three fragments stay created while swiping.
        mViewPager.setOffscreenPageLimit(2);
        // This runs after setAdapter so the tabs are built from the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
