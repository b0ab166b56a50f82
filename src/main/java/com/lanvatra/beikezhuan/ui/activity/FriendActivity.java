/*
 * Hosts the friend list fragment and can reveal a team-rank bar. onCreate sets the layout,
 * registers the activity with AppManager, makes the window translucent and calls initView;
 * onDestroy removes the activity from AppManager again. initView loads FriendFragment only when
 * none is found, so a recreated activity keeps the fragment it already has.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.fragment.organization.FriendFragment;
import com.lanvatra.dazhongzixun.R;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.AppManager;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;

/**
 * 好友列表
 */
public class FriendActivity extends SupportActivity {
    public TextView tvTeamRank;
    public View teamRankView;

    /**
     * Relies on initView having bound both views; the bar is shown only here and never hidden.
     */
    public void showTeamRank(String text) {
        teamRankView.setVisibility(View.VISIBLE);
        tvTeamRank.setText(text);
    }

    public final void initView() {

        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        teamRankView = findViewById(R.id.view_team_rank);
        tvTeamRank = findViewById(R.id.tv_team_rank);
        // After recreation the fragment is restored, and loading another here would add a second
        // copy.
        if (findFragment(FriendFragment.class) == null) {
            loadRootFragment(R.id.fl_team, FriendFragment.newInstance());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend);
        AppManager.getInstance().addActivity(this);
        ScreenUtil.setTranslucent(this);
        initView();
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
}
