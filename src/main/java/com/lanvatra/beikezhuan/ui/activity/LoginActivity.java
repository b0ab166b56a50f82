/*
 * Handles phone-number login by SMS code. Tapping the code button validates the number, stores it
 * in phoneNumber and asks the presenter to send a code; onCodeSent then starts the countdown.
 * Tapping the login button, or the send key on the confirm-password field, checks that a number
 * was stored and a code typed, shows a loading overlay, and fetches install data. A parameter
 * taken from that data, or from the clipboard, is then passed to presenter.login. The presenter
 * reports back through onRequestFinished, onCodeSent and onLoginSuccess, while text watchers
 * re-evaluate both buttons on every edit.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanvatra.dazhongzixun.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppManager;
import unnamed.BasePresenter;
import unnamed.LoginApi2;
import unnamed.LoginPresenter;
import unnamed.LoginPresenterImpl;
import unnamed.LoginView;
import unnamed.InstallData;
import unnamed.InstallDataListener;
import unnamed.InstallTracker;
import unnamed.ScreenUtil;
import unnamed.SmsCodeTimer;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;
import unnamed.EditTextUtils;
import unnamed.ToastUtils2;

public class LoginActivity extends BaseMVPCompatActivity<LoginPresenter, LoginApi2> implements View.OnClickListener, LoginView {
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextInputEditText newPasswordEdit;
    private TextInputEditText confirmPasswordEdit;
    private Button modifyButton;
    private TextView getCodeButton;
    /**
     * Set only by requestCode after the number passes validation. login uses this stored value,
     * not the current text of phoneEdit.
     */
    private String phoneNumber;
    private FrameLayout rootLayout;
    /**
     * Inflated on the first login attempt and reused afterwards. While it is visible the back key
     * is swallowed.
     */
    private View loadingView;
    /**
     * Drives the countdown on getCodeButton; it is created in initViews and stopped in onDestroy.
     */
    private SmsCodeTimer countDown = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public void initViews(Bundle bundle) {
        View statusView = findViewById(R.id.view_statusbar);
        StatusBarUtil.setStatusBarView(statusView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        getCodeButton = findViewById(R.id.tv_mzmoddifyps_identifyingcode);
        countDown = new SmsCodeTimer(getCodeButton, "#000000");
        rootLayout = findViewById(R.id.rl_mzmoddifyps_root);
        phoneEdit = findViewById(R.id.et_mzmoddifyps_phonenumber);
        codeEdit = findViewById(R.id.et_mzmoddifyps_identifyingcode);
        newPasswordEdit = findViewById(R.id.tiet_mzmoddifyps_newpassword);
        confirmPasswordEdit = findViewById(R.id.tiet_mzmoddifyps_confirmationpassword);
        modifyButton = findViewById(R.id.btn_mzmoddifyps_modify);

        bindListeners();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return LoginPresenterImpl.newInstance();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_mzmoddifyps_identifyingcode:
                // Disabled before validation so repeated taps cannot start several requests. The
                // text watcher or onRequestFinished enables it again.
                getCodeButton.setEnabled(false);
                requestCode();
                break;
            case R.id.btn_mzmoddifyps_modify:
                login();
                break;
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    /**
     * Returns the text of the first clipboard item, or null when there is no clip or that item has
     * no text. Non-empty text is also saved under "clipboardcontent".
     */
    private String readClipboardText() {

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip != null) {
            ClipData.Item item = primaryClip.getItemAt(0);
            if (item.getText() != null) {
                String content = item.getText().toString();
                if (!TextUtils.isEmpty(content))
                    SpUtils.putString(LoginActivity.this, "clipboardcontent", content);
                return content;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private void requestCode() {
        String input = EditTextUtils.getText(phoneEdit);
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            phoneEdit.requestFocus();
            return;
        } else {
            // Requires 11 digits: an allowed three-digit prefix followed by eight more. For
            // example, 13812345678 matches as 138 + 12345678, while 12012345678 fails on the
            // prefix. A failing number is cleared, which also refires the watcher and keeps the
            // code button disabled.
            if (!input.matches("^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$")) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                return;
            }
        }

        // The login button stays off while the code is requested; the watcher or onRequestFinished
        // turns it back on.
        modifyButton.setEnabled(false);
        phoneNumber = input;
        sendSmsCode(phoneNumber);

    }

    @NonNull
    public FrameLayout getLoadingContainer() {
        return rootLayout;
    }

    private void login() {
        modifyButton.setEnabled(false);
        final String code = EditTextUtils.getText(codeEdit);

        // This callback runs only after InstallTracker.fetchInstallData below. By then the loading view is
        // visible and both input checks have passed.
        InstallDataListener task = new InstallDataListener() {
            // Starts empty, so when no usable install data arrives the clipboard fallback is used.
            private String installParam = "";

            @Override
            public void onInstallData(InstallData installData) {
                String data = installData.getData();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Takes "e" from a JSON result. A parse failure or a missing field leaves
                        // installParam empty, so the clipboard is read instead.
                        installParam = new JSONObject(data).optString("e");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                //未取到时读取剪切板内容
                if (TextUtils.isEmpty(installParam)) {
                    installParam = readClipboardText();
                }
                presenter.login(phoneNumber, code, installParam);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                }
            }
        };

        // phoneNumber stays empty until a code has been requested for a valid number, so in that
        // case the user is told to request one first.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils2.show("请获取最新验证码");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show("请获取验证码");
            codeEdit.requestFocus();
            return;
        }

        if (loadingView == null) {
            // Inflated with attachToRoot false and then added to rootLayout by hand. The null
            // check keeps it to a single overlay however often login runs.
            loadingView = getLayoutInflater().inflate(R.layout.loading, getLoadingContainer(), false);
            getLoadingContainer().addView(loadingView);
        }

        loadingView.setVisibility(View.VISIBLE);
        TextView tvInfo = ButterKnife.findById(loadingView, R.id.tv_info);
        tvInfo.setText("正在登录...");

        InstallTracker.fetchInstallData(task);
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);

        // The password fields get the same watcher, but only the phone and code fields decide the
        // button states.
        phoneEdit.addTextChangedListener(new ButtonStateWatcher());
        codeEdit.addTextChangedListener(new ButtonStateWatcher());
        newPasswordEdit.addTextChangedListener(new ButtonStateWatcher());
        confirmPasswordEdit.addTextChangedListener(new ButtonStateWatcher());
        confirmPasswordEdit.setOnEditorActionListener(new EnterKeySubmitListener());
    }

    /**
     * Always hides the overlay. The code button is re-enabled only if its label shows the idle
     * prompt, so it stays off while the label shows any other text. The login button follows open.
     */
    @Override
    public void onRequestFinished(boolean open) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if ("获取验证码".equals(EditTextUtils.getText(getCodeButton))) {
            getCodeButton.setEnabled(true);
        }
        modifyButton.setEnabled(open);

    }

    @Override
    public void onNotice(String icon) {

    }

    @Override
    public void onCodeSent(String message) {
        ToastUtils2.show(message);
        startCountDown();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }
    }

    @Override
    public void onLoginSuccess(String avatar) {
        // Finishes every activity tracked by AppManager first, then records the sign-in under
        // provider "PHONE" with the stored id, and opens MainActivity.
        AppManager.getInstance().finishAllActivity();
        MobclickAgent.onProfileSignIn("PHONE", SpUtils.getString(this, "user_we_chat_id"));

        startActivity(MainActivity.class);
        finish();
    }

    private void startCountDown() {
        countDown.startCountDown();
    }

    private void sendSmsCode(String phone) {
        presenter.sendSmsCode(phone);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored while the loading overlay is visible, so the screen cannot be left while
        // a login is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        countDown.stopCountDown();
    }

    /**
     * The code button needs an 11-character number and the idle label; the login button needs an
     * 11-character number and a non-empty code. For example, a 10-digit number keeps both buttons
     * disabled whatever else is typed.
     */
    private final class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (EditTextUtils.getText(phoneEdit).length() == 11 && "获取验证码".equals(EditTextUtils.getText(getCodeButton))) {
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setEnabled(false);
            }

            if (EditTextUtils.getText(phoneEdit).length() == 11 && !TextUtils.isEmpty(EditTextUtils.getText(codeEdit))) {
                modifyButton.setEnabled(true);
            } else {
                modifyButton.setEnabled(false);
            }
        }
    }

    private class EnterKeySubmitListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The send key on the confirm-password field runs the same path as the login button.
            // Returning false leaves the action unconsumed, so default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                login();
                return false;
            }
            return false;
        }
    }
}
