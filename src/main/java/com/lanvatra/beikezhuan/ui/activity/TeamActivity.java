/*
 * Hosts a TeamMemberFragment for the team id passed to start, with a title bar and a rank line. It
 * registers with AppManager while alive and closes through AppManager when the back text is
 * tapped. setTitleAndRank fills the title and reveals the rank line.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.fragment.organization.TeamMemberFragment;
import com.lanvatra.dazhongzixun.R;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.AppManager;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;

public class TeamActivity extends SupportActivity implements View.OnClickListener {

    public TextView titleView, rankView;
    public View rankContainer;

    /**
     * The context must be an Activity because of the cast. Nothing starts if that activity is
     * already finishing.
     */
    public static void start(Context context, String id) {
        if (((Activity) context).isFinishing())
            return;
        Intent intent = new Intent(context, TeamActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        // Added here and removed in onDestroy, so AppManager only tracks live instances.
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

    public final void initView() {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        rankContainer = findViewById(R.id.view_team_rank);
        titleView = findViewById(R.id.tv_team_title);
        TextView backView = findViewById(R.id.tv_team_back);
        backView.setOnClickListener(this);
        rankView = findViewById(R.id.tv_team_rank);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // Skips loading when a fragment already exists, such as one restored after recreation. An
        // empty id leaves the container empty.
        if (findFragment(TeamMemberFragment.class) == null) {
            if (!TextUtils.isEmpty(id)) {
                Bundle data = new Bundle();
                data.putString("id", id);
                loadRootFragment(R.id.fl_team, TeamMemberFragment.newInstance(data));
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_team_back) {
            // Closing is delegated to AppManager by class rather than calling finish() directly.
            AppManager.getInstance().finishActivity(TeamActivity.class);
        }
    }

    /**
     * The rank container is revealed on the first call and stays visible afterwards.
     */
    public void setTitleAndRank(String title, String rank) {
        titleView.setText(title);
        rankContainer.setVisibility(View.VISIBLE);
        rankView.setText(rank);
    }
}
