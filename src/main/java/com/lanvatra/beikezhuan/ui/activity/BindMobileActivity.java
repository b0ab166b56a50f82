/*
 * Binds a phone number to the WeChat id stored in preferences, in two steps. First the user
 * requests an SMS code for a validated number. Then the phone number, code and WeChat id are
 * submitted together. ButtonStateWatcher enables the code and bind controls from the field
 * contents. A loading overlay is inflated lazily over the root layout and blocks the back key
 * while it is visible. The presenter answers through onCodeSent, which starts the countdown,
 * onCodeStateChanged and onBindSuccess, which clears the activity stack and opens the main screen.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanvatra.dazhongzixun.R;

import unnamed.AccountApi;
import unnamed.AppManager;
import unnamed.BasePresenter;
import unnamed.BindMobilePresenter;
import unnamed.BindMobilePresenterImpl;
import unnamed.BindMobileView;
import unnamed.SmsCodeTimer;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.EditTextUtils;

/**
 * 绑定手机页面
 */

public class BindMobileActivity extends BaseMVPCompatActivity<BindMobilePresenter, AccountApi>
        implements BindMobileView, View.OnClickListener {
    /**
     * Created in initViews. onDestroy calls stopCountDown on it without a null check, so initViews
     * must have run first.
     */
    public SmsCodeTimer countdownHelper = null;

    public TextView identifyCodeView;
    public FrameLayout rootLayout;
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button bindButton;
    public ImageView backIcon;

    /**
     * Set only after the number passes the pattern check. bindAccount submits this stored value
     * rather than the current field text.
     */
    public String phoneNumber;
    /**
     * Inflated into rootLayout the first time bindAccount passes all its checks, then reused.
     */
    public View loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindmobile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownHelper.stopCountDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed while the overlay is visible, so the user cannot leave during a
            // pending bind.
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        identifyCodeView = findViewById(R.id.tv_bindmobile_identifyingcode);
        countdownHelper = new SmsCodeTimer(identifyCodeView, "#000000");
        rootLayout = findViewById(R.id.fl_bindmobile_root);
        phoneEdit = findViewById(R.id.et_bindmobile_phonenumber);
        codeEdit = findViewById(R.id.et_bindmobile_identifyingcode);
        bindButton = findViewById(R.id.btn_bindold_relevance);
        backIcon = findViewById(R.id.iv_back);
        bindListeners();
    }

    public final void bindListeners() {
        backIcon.setOnClickListener(this);
        // Both fields share the same watcher logic, so an edit to either field re-evaluates both
        // buttons.
        phoneEdit.addTextChangedListener(new ButtonStateWatcher());
        codeEdit.addTextChangedListener(new ButtonStateWatcher());
        identifyCodeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        codeEdit.setOnEditorActionListener(new EditorActionHandler());
    }

    public final void validateAndRequestCode() {
        String input = EditTextUtils.getText(phoneEdit);

        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();

            phoneEdit.requestFocus();
        } else if (input.matches("^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$")) {
            // Kept disabled while the code request is pending; onCodeStateChanged later sets it
            // from the presenter's state.
            bindButton.setEnabled(false);
            phoneNumber = input;
            sendVerificationCode(phoneNumber);
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            // Invalid input is cleared. The code view, disabled in onClick, stays disabled until
            // the watcher sees an 11-character number again.
            phoneEdit.setText("");
            phoneEdit.requestFocus();
        }
    }

    public final void startCountdown() {
        countdownHelper.startCountDown();
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public final void bindAccount() {
        // Disabled before any check. The early-exit branches leave it disabled until a text change
        // runs ButtonStateWatcher.
        bindButton.setEnabled(false);
        String wechatId = SpUtils.getString(this, "user_we_chat_id");
        String verificationCode = EditTextUtils.getText(codeEdit);

        // The checks run in order: a requested phone number, then a stored WeChat id, then a typed
        // code. Only when all three are present is a request sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils2.show("请获取最新验证码");
        } else if (TextUtils.isEmpty(wechatId)) {
            ToastUtils2.show("获取微信id失败");
            // Without a WeChat id, every activity is finished and the login screen is started
            // again.
            AppManager.getInstance().finishAllActivity();
            startActivity(WXLoginDialogActivity.class);
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils2.show("请获取验证码");
            codeEdit.requestFocus();
        } else {
            if (loadingView == null) {
                // The root is passed so the overlay gets its layout params, and it is then added
                // explicitly because attachToRoot is false.
                loadingView = getLayoutInflater().inflate(R.layout.loading, getRootLayout(), false);
                getRootLayout().addView(loadingView);
            }
            loadingView.setVisibility(View.VISIBLE);
            ((TextView) ButterKnife.findById(loadingView, R.id.tv_info)).setText("正在关联...");

            presenter.bindMobile(phoneNumber, verificationCode, wechatId);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // 隐藏软键盘
            if (imm != null) {
                // Hides the soft keyboard after the bind request is sent.
                imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
            }
        }
    }

    // 发送验证码
    public final void sendVerificationCode(String phone) {
        presenter.sendCode(phone);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bindmobile_identifyingcode:
                // Disabled before validation, so repeated taps cannot send several code requests.
                identifyCodeView.setEnabled(false);
                validateAndRequestCode();
                break;
            case R.id.btn_bindold_relevance:
                bindAccount();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    // 验证码接口回调
    @Override
    public void onCodeStateChanged(boolean state) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // The code view is re-enabled only when its text equals this literal label; any other text
        // leaves it disabled.
        if ("获取验证码".equals(EditTextUtils.getText(identifyCodeView))) {
            identifyCodeView.setEnabled(true);
        }

        // The presenter's state alone decides whether binding is allowed after a code response.
        bindButton.setEnabled(state);
    }

    // 绑定
    @Override
    public void onBindSuccess() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // On success every open activity is finished, so back from MainActivity does not return to
        // the login flow.
        AppManager.getInstance().finishAllActivity();
        startActivity(MainActivity.class);

    }

    // 绑定失败
    @Override
    public void onCodeSent(String msg) {
        ToastUtils2.show(msg);
        // The countdown starts only after the presenter reports that the code was sent.
        startCountdown();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return BindMobilePresenterImpl.newInstance();
    }

    /**
     * 监听验证码和手机号状态递变按钮
     */
    public class ButtonStateWatcher implements TextWatcher {

        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the length is checked here; the full number pattern is applied when the code
            // view is tapped.
            if (EditTextUtils.getText(phoneEdit).length() == 11
                    && "获取验证码".equals(EditTextUtils.getText(identifyCodeView))) {
                identifyCodeView.setEnabled(true);
            } else {
                identifyCodeView.setEnabled(false);
            }

            if (EditTextUtils.getText(phoneEdit).length() == 11) {
                // Binding needs an 11-character number and a code of at least one character.
                if (EditTextUtils.getText(codeEdit).length() > 0) {
                    bindButton.setEnabled(true);
                } else {
                    bindButton.setEnabled(false);
                }
            } else {
                bindButton.setEnabled(false);
            }
        }
    }


    public class EditorActionHandler implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The IME send action on the code field submits exactly like the bind button.
            // Returning false lets the default editor handling continue.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                bindAccount();
            }

            return false;
        }
    }

}
