/*
 * Lets the user enter an invite code and submit it to the server. The button runs submitInput,
 * which trims the text and rejects empty input with a toast, then submitInviteCode, which hides
 * the keyboard, shows a loading dialog and sends the code through ApiService. requestDisposable
 * marks a request in flight: while it is set a second submit is ignored, each callback clears it,
 * and onDestroy disposes it. On success the screen stores flags and the user level with SpUtils,
 * may post a sticky event, and finishes; on failure the error goes to AppNavigator.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.FillInviteCodeBean;
import com.lanvatra.beikezhuan.presenter.bean.FillInviteCodeBeanEventBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.dazhongzixun.R;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.AppNavigator;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;

/**
 * 填写邀请码
 */
public class FillInviteCodeActivity extends BaseCompatActivity {

    public EditText etInviteCode;

    /**
     * Non-null only from the moment a request is sent until one of its callbacks runs.
     */
    public Disposable requestDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_invite_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        etInviteCode = findViewById(R.id.et_invite_code);
        Button btSure = findViewById(R.id.bt_sure);
        btSure.setOnClickListener((v) -> submitInput());
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    /**
     * 隐藏虚拟键盘
     */
    public final void hideInviteCodeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(etInviteCode.getWindowToken(), 0);
        }
    }

    public final void submitInput() {
        // Because of trim, input of only spaces counts as empty and is rejected.
        String code = etInviteCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show("请输入邀请码");
            return;
        }
        submitInviteCode(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending request stops its callbacks from running against a destroyed
        // activity.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }

    public final void submitInviteCode(String code) {

        // A repeat tap while a request is pending is ignored, so two quick taps send one request.
        if (requestDisposable != null) {
            return;
        }

        hideInviteCodeKeyboard();
        showLoading("正在提交...");
        ApiService apiService = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        requestDisposable = apiService.getFillInviteCode(code)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<FillInviteCodeBean>>() {
                            @Override
                            public void accept(HttpResult<FillInviteCodeBean> httpResult) {
                                // Cleared first so that the in-flight guard no longer blocks a new
                                // submit.
                                requestDisposable = null;
                                dismissLoading();
                                // The menu flag and the success toast are set for every response
                                // that reaches this callback, before its body is checked.
                                SpUtils.putBoolean(MyApplication.getContext(),"invite_perfect_menu",true);
                                ToastUtils2.show("修改成功");
                                if (httpResult != null) {
                                    FillInviteCodeBean bean = httpResult.getData();
                                    if (bean != null) {
                                        FillInviteCodeBean.ExtraDataBean extraData = bean.mExtraData;
                                        if (extraData != null) {
                                            int userLevel = extraData.mUserLevel;
                                            // A level of 0 is treated as absent and leaves any
                                            // stored level unchanged.
                                            if (userLevel != 0) {
                                                SpUtils.putInt(MyApplication.getContext(), "user_level", userLevel);
                                            }
                                            boolean teamMenu = extraData.mTeamMenu;
                                            SpUtils.putBoolean(MyApplication.getContext(),"team_menu", teamMenu);
                                            // Sticky, so a subscriber that registers later still
                                            // receives the event; it is posted only when extraData
                                            // is present.
                                            EventBus.getDefault().postSticky(new FillInviteCodeBeanEventBean());
                                        }
                                    }
                                }
                                // Finishes after any successful response, even one with no data.
                                finish();
                            }
                        }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        requestDisposable = null;
                        dismissLoading();
                        AppNavigator.handleError(throwable);
                    }
                });
    }
}
