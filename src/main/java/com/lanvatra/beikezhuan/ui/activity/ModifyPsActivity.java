/*
 * Password change screen that uses an SMS code. It shows the stored "mobile" number. The code
 * button disables itself and asks the presenter to send a code. The modify button is enabled once
 * the trimmed code has 4 characters and the trimmed password has at least 6. submitModify shows a
 * lazily inflated loading overlay and calls presenter.modifyPassword. hideLoading hides it and
 * re-enables the code button if it is idle. While the overlay is visible, the back key is
 * swallowed. On success the session is cleared.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvatra.dazhongzixun.R;

import unnamed.BasePresenter;
import unnamed.ModifyPsModel;
import unnamed.ModifyPsPresenter;
import unnamed.ModifyPsPresenterImpl;
import unnamed.ModifyPsView;
import unnamed.SessionManager;
import unnamed.SmsCodeTimer;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

public class ModifyPsActivity extends BaseMVPCompatActivity<ModifyPsPresenter, ModifyPsModel>
    implements ModifyPsView, Button.OnClickListener {
    /**
     * The parent that the loading overlay is added to.
     */
    public FrameLayout rootLayout;
    public TextView getCodeButton;
    public TextInputEditText codeInput;
    public TextInputEditText passwordInput;
    public Button modifyButton;
    /**
     * Inflated on the first submit and reused after that. It stays null until then, which
     * onKeyDown and hideLoading check for.
     */
    public View loadingView;
    /**
     * 倒计时
     */
    public SmsCodeTimer countDownHelper = null;

    /**
     * 校验代码和密码
     */
    public class ModifyPsTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields share this rule. Example: code "1234" and password "abc123" enable the
            // button; code "123" disables it.
            String code = codeInput.getText().toString().trim();
            String psw = passwordInput.getText().toString().trim();
            if (code.length() == 4 && psw.length() >= 6) {
                modifyButton.setEnabled(true);
            } else {
                modifyButton.setEnabled(false);
            }
        }
    }

    /**
     * 输入编辑
     */
    public class ModifyPsEditorActionListener implements TextView.OnEditorActionListener {

        public ModifyPsEditorActionListener() {
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The Send key submits only while the button is enabled, so it follows the same length
            // rule. Returning false leaves the action unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEND && modifyButton.isEnabled()) {
                submitModify();
            }
            return false;
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return ModifyPsPresenterImpl.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modifyps;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the code-button timer created in initViews.
        countDownHelper.stopCountDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 加载中屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            // Back is swallowed only while the loading overlay is showing.
            return true;
        }
        // Every other key, and back when no overlay is showing, gets the normal handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TextView number = (TextView) findViewById(R.id.tv_modifyps_number);
        rootLayout = (FrameLayout) findViewById(R.id.modifyps_root);
        getCodeButton = (TextView) findViewById(R.id.tv_modifyps_getcode);
        getCodeButton.setOnClickListener(this);
        codeInput = (TextInputEditText) findViewById(R.id.tiet_modifyps_code);
        codeInput.addTextChangedListener(new ModifyPsTextWatcher());
        passwordInput = (TextInputEditText) findViewById(R.id.tiet_modifyps_password);
        passwordInput.addTextChangedListener(new ModifyPsTextWatcher());
        passwordInput.setOnEditorActionListener(new ModifyPsEditorActionListener());
        modifyButton = (Button) findViewById(R.id.btn_modifyps_modify);
        modifyButton.setOnClickListener(this);
        // The timer drives the code button's label, using this colour.
        countDownHelper = new SmsCodeTimer(getCodeButton, "#7D551B");
        String phone = SpUtils.getString(this, "mobile");
        // If no number is stored, the layout's own text stays.
        if (!TextUtils.isEmpty(phone)) {
            number.setText(phone);
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    public final void submitModify() {
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (loadingView == null) {
            // Inflating against the root gives the overlay correct layout params. attachToRoot is
            // false because addView adds it explicitly, exactly once.
            loadingView = getLayoutInflater().inflate(R.layout.loading, getRootLayout(), false);
            getRootLayout().addView(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
        ((TextView) ButterKnife.findById(loadingView, R.id.tv_info)).setText("正在修改...");
        // The outcome comes back through this screen's view callbacks below. The keyboard is
        // hidden after the request starts.
        presenter.modifyPassword(code, password);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }
    }

    public final void startCountDown() {
        countDownHelper.startCountDown();
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public void onModifySuccess() {
        ToastUtils2.showLong("修改成功,请重新登录");
        // Only clears the session and shows a toast; this screen does not finish itself here.
        SessionManager.getInstance().clear();
    }

    @Override
    public void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        // Re-enables the code button only when its label shows the idle text, so a running
        // countdown is not interrupted.
        if (this.getCodeButton.getText().equals("获取验证码")) {
            this.getCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onError(String message) {
        ToastUtils2.show(message);
        // After showing the message, the countdown is started on the code button.
        this.startCountDown();
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_modifyps_modify:
                this.submitModify();
                break;
            case R.id.tv_modifyps_getcode:
                // Disabled before the request to block repeat taps. hideLoading re-enables it when
                // its label is idle.
                this.getCodeButton.setEnabled(false);
                presenter.sendSmsCode();
                break;
        }
    }


}
