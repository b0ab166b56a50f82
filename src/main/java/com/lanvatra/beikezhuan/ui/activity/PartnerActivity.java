/*
 * Hosts a partner/team screen. onCreate sets the layout, registers the activity with AppManager
 * (onDestroy removes it again), makes the window translucent, then runs initViews. initViews sizes
 * the status-bar spacer, caches the team-rank views and loads PartnerFragment into fl_team.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.fragment.organization.FriendFragment;
import com.lanvatra.beikezhuan.ui.fragment.organization.PartnerFragment;
import com.lanvatra.dazhongzixun.R;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.AppManager;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;

public class PartnerActivity extends SupportActivity {
  public View teamRankView;
  public TextView teamRankText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_partner);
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

  /**
   * Shows the rank row and sets its text; both fields are only assigned in initViews, so calling
   * this before onCreate has finished throws a NullPointerException.
   */
  public void showTeamRank(String rank) {
    teamRankView.setVisibility(View.VISIBLE);
    teamRankText.setText(rank);
  }

  public final void initViews() {
    // 沉浸式状态栏
    StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
    teamRankView = findViewById(R.id.view_team_rank);
    teamRankText = findViewById(R.id.tv_team_rank);

    // After the activity is recreated, the fragment manager may already hold a PartnerFragment;
    // this check keeps a second root fragment from being stacked on it.
    if (findFragment(PartnerFragment.class) == null) {
      loadRootFragment(R.id.fl_team, PartnerFragment.newInstance());
    }
  }
}
