/*
 * Shows a new-user reward screen whose title and amount arrive as intent extras set by
 * actionStartActivity. One action posts a navigation event on the default EventBus and closes the
 * screen. The other action opens TaskActivity and also closes it.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.dazhongzixun.R;

import unnamed.StatusBarUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.ScreenUtil;

/**
 * 新用户专享
 */
public class NewUserRedPaperActivity extends BaseCompatActivity implements View.OnClickListener {
    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        TextView titleTextView = findViewById(R.id.tv_red_paper_title);
        TextView typeTextView = findViewById(R.id.tv_red_paper_type);
        TextView numberTextView = findViewById(R.id.tv_red_paper_number);
        TextView look = findViewById(R.id.tv_red_paper_lookover);
        look.setOnClickListener(this);
        Button more = findViewById(R.id.btn_red_paper_more);
        more.setOnClickListener(this);
        // Missing or empty extras leave the layout's own text in place.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String amount = intent.getStringExtra("amount");
        if (!TextUtils.isEmpty(title)) {
            // The one title value fills both the title and the type views.
            titleTextView.setText(title);
            typeTextView.setText(title);
        }
        if (!TextUtils.isEmpty(amount)) {
            numberTextView.setText(amount);
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_newuserredpaper;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_red_paper_lookover:
            // Posts an event naming the "mine" bottom-navigation position for any subscriber on
            // the default bus, then closes this screen.
            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));
            finish();
            break;
        case R.id.btn_red_paper_more:
            startActivity(TaskActivity.class);
            // Finishing after starting TaskActivity leaves only the task screen on the stack above
            // the caller.
            finish();
            break;
        default:
            // do nothing
        }
    }

    public static void actionStartActivity(Context context, String title, String amount) {
        Intent intent = new Intent(context, NewUserRedPaperActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("amount", amount);
        // NEW_TASK allows callers to start this from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
