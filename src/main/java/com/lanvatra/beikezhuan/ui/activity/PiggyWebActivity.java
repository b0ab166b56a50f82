package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.lanvatra.dazhongzixun.R;

/**
 * 支付宝提现验证页（本月支付宝提现超过 500 元时打开）。页面要用摄像头和麦克风，
 * 提现页已经申请了这两个权限，这里把页面的权限请求放行。
 */
public class PiggyWebActivity extends BaseWebActivity {

    public TextView titleView;
    public LinearLayout webContainer;
    public String pageTitle;
    public String pageUrl;

    public static void actionStartActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, PiggyWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        pageTitle = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("url");
        webContainer = findViewById(R.id.ll_web_container);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(pageTitle);
        Toolbar toolbar = findViewById(R.id.toolbar_base_activity);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agentWeb.back()) {
                    finish();
                }
            }
        });
    }

    @Override
    public ViewGroup getWebParent() {
        return webContainer;
    }

    @Override
    public String getUrl() {
        return pageUrl;
    }

    @Override
    public void onWebReady(AgentWeb agentWeb) {
    }

    @Override
    public void updateTitle(String title) {
        if (TextUtils.isEmpty(pageTitle)) {
            titleView.setText(title);
        }
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        };
    }
}
