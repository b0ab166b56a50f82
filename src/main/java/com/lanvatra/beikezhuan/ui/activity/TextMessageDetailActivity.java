/*
 * Shows the "textContent" extra of the intent in a text view, both on creation and when a new
 * intent arrives.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.dazhongzixun.R;

import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;

public class TextMessageDetailActivity extends BaseCompatActivity {

    public TextView contentView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_message_detail;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the old intent and show the old text.
        setIntent(intent);
        contentView = findViewById(R.id.tv_text_content);
        String textContent = getIntent().getStringExtra("textContent");
        // A missing extra is null, which TextView displays as empty text.
        contentView.setText(textContent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        contentView = findViewById(R.id.tv_text_content);
        String textContent = getIntent().getStringExtra("textContent");
        contentView.setText(textContent);
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }
}
