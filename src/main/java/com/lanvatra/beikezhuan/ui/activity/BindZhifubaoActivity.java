/*
 * Lets the user enter a real name and a payment account, and saves them to the server. The fields
 * are prefilled from the launching intent's "realName" and "zhifubaoAccount" extras. initViews
 * wires the save button to saveBinding, which checks both trimmed fields, shows a loading dialog
 * and subscribes to updateAlipayBean. The stored subscription blocks a second request while one is
 * pending, and both callbacks clear it. On success the activity broadcasts a refresh action under
 * a permission, shows a toast and closes; on failure it passes the error to
 * AppNavigator.handleError.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.dazhongzixun.R;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.AppNavigator;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import unnamed.WxAuthResultSender;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BindZhifubaoActivity extends BaseCompatActivity {

    public EditText realNameEdit;
    public EditText zhifubaoAccountEdit;
    public String realName;
    public String zhifubaoAccount;
    /**
     * saveSubscription also marks a request as pending: it is non-null while a save runs, and
     * onDestroy disposes it so the callbacks no longer run.
     */
    public Disposable saveSubscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveSubscription != null) {
            saveSubscription.dispose();
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_zhifubao;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
          StatusBarUtil.setStatusBarView(this.findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

        // Either extra may be missing; a null value leaves the matching field empty because of the
        // checks below.
        realName = getIntent().getStringExtra("realName");
        zhifubaoAccount = getIntent().getStringExtra("zhifubaoAccount");

        realNameEdit = findViewById(R.id.tv_realname);
        zhifubaoAccountEdit = findViewById(R.id.tv_zhifubao_account);

        ((Button) findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBinding();
            }
        });
        if (realName != null) {
            realNameEdit.setText(realName);
        }
        if (zhifubaoAccount != null) {
            zhifubaoAccountEdit.setText(zhifubaoAccount);
        }
    }

    public final void saveBinding() {
        // After trimming, input of only spaces counts as empty, so "  " shows the prompt and sends
        // nothing.
        realName = realNameEdit.getText().toString().trim();
        if (realName == null || TextUtils.isEmpty(realName)) {
            ToastUtils2.show("请输入支付宝绑定的真实姓名！");
            return;
        }
        zhifubaoAccount = zhifubaoAccountEdit.getText().toString().trim();
        if (zhifubaoAccount == null || TextUtils.isEmpty(zhifubaoAccount)) {
            ToastUtils2.show("请输入支付宝账号！");
            return;
        }

        // Repeated taps return silently while an earlier request is still pending, so only one
        // update is in flight at a time.
        if (saveSubscription != null) {
            return;
        }
        showLoading("正在保存中...");
        saveSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).updateAlipayBean(realName, zhifubaoAccount).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpResult) {
                dismissLoading();
                saveSubscription = null;
                Intent intent = new Intent();
                // The action is the host string resource plus "_refresh". Receivers must register
                // exactly this action, under WxAuthResultSender.PERMISSION, to reload after the save.
                intent.setAction(getResources().getString(R.string.host) + "_refresh");
                sendBroadcast(intent, WxAuthResultSender.PERMISSION);
                ToastUtils2.show("保存成功，去提现吧！");
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable thr) {
                // Clearing the subscription on error allows saving again, so the user can retry
                // after handleError has reported the failure.
                saveSubscription = null;
                dismissLoading();
                AppNavigator.handleError(thr);
            }
        });
    }

}
