/*
 * Hosts ArticleUpLoadFragment in fl_content below a spacer view that is sized to the status bar
 * height, so the fragment's content starts below the status bar.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.lanvatra.beikezhuan.ui.fragment.mine.ArticleUpLoadFragment;
import com.lanvatra.dazhongzixun.R;

import unnamed.StatusBarUtil;
import unnamed.ScreenUtil;

public class ArtivleUpLoadActivity extends BaseCompatActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_articleupdata;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        // Skips loading when the fragment already exists, so a recreated activity does not stack a
        // second copy.
        if (findFragment(ArticleUpLoadFragment.class) == null) {
            loadRootFragment(R.id.fl_content, ArticleUpLoadFragment.newInstance());
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }
}
