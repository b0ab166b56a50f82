/*
 * Login screen that signs in with a phone number and an SMS code. The "isLogin" extra picks one of
 * two paths: a direct phone login, or a WeChat binding path that also needs a "unionid" extra.
 * initViews finds the views, wires the listeners and creates the countdown helper, which onDestroy
 * later stops. Tapping the code label runs requestVerificationCode, which validates the number,
 * stores it and asks the presenter for a code. A successful reply starts the countdown. The login
 * button or the keyboard's Done key runs attemptLogin, and the result callbacks decide where to
 * navigate.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.AppNavigator;
import unnamed.BasePresenter;
import unnamed.EditTextUtils;
import unnamed.LoginModel;
import unnamed.LoginPresenter;
import unnamed.LoginPresenterImpl;
import unnamed.LoginView;
import unnamed.SmsCodeTimer;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

/**
 * 登录界面
 */
public class LoginActivityNew extends BaseMVPCompatActivity<LoginPresenter, LoginModel> implements LoginView, View.OnClickListener {

    /**
     * 倒计时
     */
    public SmsCodeTimer countDownHelper = null;

    /**
     * Read only in binding mode, where attemptLogin passes it to loginByWechat.
     */
    public String unionId;

    /**
     * The extra defaults to false, so a missing "isLogin" extra means binding mode, which requires
     * a unionid.
     */
    public boolean isLogin;

    /**
     * Holds the number the last code request was sent for, not the live text of etPhone. Editing
     * the phone field after requesting a code does not change the number attemptLogin submits. It
     * stays empty until a valid number is submitted.
     */
    public String phoneNumber = "";

    /**
     * 绑定界面元素
     */
    public Toolbar toolbar;
    public EditText etPhone;
    public EditText etVerificationCode;
    public TextView tvVerificationCode;
    public Button btnLogin;
    public TextView tvCustomerService;

    /**
     * 按键监听
     */
    public class LoginEditorActionListener implements TextView.OnEditorActionListener {
        public LoginEditorActionListener() {
        }

        @Override
        public boolean onEditorAction(@NonNull TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the Done action triggers login. Returning false leaves the action unconsumed,
            // so the default keyboard handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
            }
            return false;
        }
    }

    /**
     * 根据输入更新按钮可用状态
     */
    public class LoginTextWatcher implements TextWatcher {
        public LoginTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The code label is enabled only for an 11-character phone and while it shows its idle
            // text. During a countdown the label text differs, so it stays disabled. This watcher
            // is attached only to the two input fields, so it does not re-run when the countdown
            // ends.
            if (EditTextUtils.getText(etPhone).length() == 11
                    && "获取验证码".equals(EditTextUtils.getText(tvVerificationCode))){
                tvVerificationCode.setEnabled(true);
            }else{
                tvVerificationCode.setEnabled(false);
            }
            // Only the length is checked here. The digits-only check happens in
            // requestVerificationCode, whose stored number is what login actually uses.
            if (EditTextUtils.getText(etPhone).length() == 11 &&
                    !TextUtils.isEmpty(EditTextUtils.getText(etVerificationCode))){
                btnLogin.setEnabled(true);
            }else{
                btnLogin.setEnabled(false);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isLogin = intent.getBooleanExtra("isLogin", false);
        if (!isLogin) {
            unionId = intent.getStringExtra("unionid");
            if (TextUtils.isEmpty(unionId)) {
                // Binding mode cannot work without a unionid, so the screen closes.
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer that onCodeRequestResult started. The helper itself is created in
        // initViews.
        countDownHelper.stopCountDown();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        etPhone = findViewById(R.id.etPhone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvVerificationCode = findViewById(R.id.tv_verification_code);
        btnLogin = findViewById(R.id.btn_login);
        tvCustomerService = findViewById(R.id.tv_customer_service);

        // setSupportActionBar must come before getSupportActionBar, which otherwise returns no
        // action bar. The title is hidden, and the back arrow closes the screen.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bindListeners();
        // The timer drives the code label's text and state, using black as its colour.
        countDownHelper = new SmsCodeTimer(tvVerificationCode, "#000000");
    }

    @NonNull
    @NotNull
    @Override
    public BasePresenter initPresenter() {
        return LoginPresenterImpl.newInstance();
    }


    /**
     * Checks run in order. Example: a code is typed but no number was ever accepted, so
     * phoneNumber is empty and the first toast shows without reaching the presenter. isLogin then
     * selects loginByPhone, or loginByWechat with the stored unionid. Nothing is sent if the
     * presenter is null.
     */
    public final void attemptLogin() {
        String code = EditTextUtils.getText(etVerificationCode);
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils2.show("请先获取最新验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show("请获取验证码");
            etVerificationCode.requestFocus();
            return;
        }
        if (presenter != null) {
            if (isLogin) {
                presenter.loginByPhone(phoneNumber, code);
            } else {
                presenter.loginByWechat(phoneNumber, code, this.unionId);
            }
        }
    }

    /****************************************callback******************************************* */
    /**
     * 请求验证码结果回调
     */
    @Override
    public void onCodeRequestResult(boolean result) {
        // Success starts the countdown and hides the keyboard using the toolbar's window token.
        // Failure re-enables the label that requestVerificationCode disabled.
        if (result) {
            startCountDown();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
        } else {
            tvVerificationCode.setEnabled(true);
        }
    }

    /**
     * 登录结果回调
     */
    @Override
    public void onLoginResult(boolean isSuccess, boolean isShowWeChatDialog, String uid) {
        // Loading is dismissed for any outcome, but only success navigates; on failure the user
        // stays on this screen.
        dismissLoading();
        if (isSuccess) {
            // When the presenter asks for the WeChat dialog, the uid goes to WXLoginDialogActivity
            // with bindWechat=true instead of opening the main screen.
            if (isShowWeChatDialog) {
                Intent intent = new Intent();
                intent.putExtra("bindWechat", true);
                intent.putExtra("uid", uid);
                startActivity(WXLoginDialogActivity.class, intent);
            } else {
                // Writes 0 under "user_info_is_bind" before opening the main screen; onBindResult
                // does the same.
                SpUtils.putInt(MyApplication.getContext(), "user_info_is_bind", 0);
                startActivity(MainActivity.class);
            }
        }
    }

    /**
     * 绑定结果回调
     */
    @Override
    public void onBindResult(boolean isSuccess) {
        dismissLoading();
        if (isSuccess) {
            SpUtils.putInt(MyApplication.getContext(), "user_info_is_bind", 0);
            startActivity(MainActivity.class);
        }
    }

    /********************************************操作************************************************/

    /**
     * 请求验证码
     */
    public final void requestVerificationCode() {
        // The label is disabled first to block repeat taps. It is re-enabled below on bad input or
        // in onCodeRequestResult on failure. Example: "1380013800" has 10 characters, so a toast
        // shows; an 11-digit string is stored and sent.
        tvVerificationCode.setEnabled(false);
        String phoneNumber = EditTextUtils.getText(etPhone);
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && TextUtils.isDigitsOnly(phoneNumber)) {
            this.phoneNumber = phoneNumber;
            if (presenter != null) {
                presenter.requestCode(phoneNumber);
            }
        } else {
            showToast("请输入正确的手机号");
            tvVerificationCode.setEnabled(true);
        }
    }

    public final void startCountDown() {
        countDownHelper.startCountDown();
    }


    /**
     * 绑定事件
     */
    public final void bindListeners() {
        tvVerificationCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvCustomerService.setOnClickListener(this);
        // Each field gets its own watcher, but both read the same two fields, so editing either
        // refreshes both buttons.
        etPhone.addTextChangedListener(new LoginTextWatcher());
        etVerificationCode.addTextChangedListener(new LoginTextWatcher());
        etVerificationCode.setOnEditorActionListener(new LoginEditorActionListener());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_verification_code:
                requestVerificationCode();
                break;
            case R.id.tv_customer_service:
                // Opens the customer service page, built from the API base URL, in the in-app web
                // view.
                AppNavigator.openWebPage("客服中心", ApiConfig.getBaseUrl() + "webview/customer_service.html?", this);
                break;
            default:
                break;
        }
    }
}
