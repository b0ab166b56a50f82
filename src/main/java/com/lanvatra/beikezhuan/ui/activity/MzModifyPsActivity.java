/*
 * Lets the user reset a password through a phone verification code. A tap on the code button
 * validates the phone and stores it in phone before asking the presenter to send a code.
 * onCodeSent then starts the countdown on that button. The modify button submits the stored phone,
 * the code and both passwords, and shows a loading overlay meanwhile. The presenter reports back
 * through onCodeSent, onRequestFinished and onModifySuccess. A shared text watcher recomputes
 * whether both buttons are enabled after every edit in any of the four inputs.
 */
package com.lanvatra.beikezhuan.ui.activity;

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

import unnamed.EditTextUtils;
import unnamed.ModifyPsPresenterImpl;
import unnamed.SmsCodeTimer;
import unnamed.StatusBarUtil;
import unnamed.ModifyPsModel;
import unnamed.ModifyPsView;
import unnamed.ModifyPsPresenter;
import unnamed.ToastUtils2;
import unnamed.BasePresenter;
import unnamed.ScreenUtil;

public class MzModifyPsActivity extends BaseMVPCompatActivity<ModifyPsPresenter, ModifyPsModel> implements ModifyPsView, View.OnClickListener {

	public EditText phoneEdit;
	public EditText codeEdit;
	public TextView codeButton;
	public TextInputEditText newPasswordEdit;
	public TextInputEditText confirmPasswordEdit;
	public Button modifyButton;
	public View loadingView;
	public FrameLayout rootLayout;

	/**
	 * Phone that passed validation when a code was last requested; attemptModify submits this
	 * value, not the current text of phoneEdit, and refuses to submit while it is still null.
	 */
	public String phone;
	/**
	 * Created in initViews around codeButton, started by onCodeSent and stopped in onDestroy, so
	 * onDestroy relies on initViews having run.
	 */
	public SmsCodeTimer countDown = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_mz_modifyps;
	}

	@Override
	public boolean setStatusBar() {
		return super.setStatusBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

		codeButton = this.findViewById(R.id.tv_mzmoddifyps_identifyingcode);
		countDown = new SmsCodeTimer(codeButton, "#000000");
		rootLayout = findViewById(R.id.rl_mzmoddifyps_root);
		phoneEdit = findViewById(R.id.et_mzmoddifyps_phonenumber);
		codeEdit = findViewById(R.id.et_mzmoddifyps_identifyingcode);
		newPasswordEdit = findViewById(R.id.tiet_mzmoddifyps_newpassword);
		confirmPasswordEdit = findViewById(R.id.tiet_mzmoddifyps_confirmationpassword);
		modifyButton = this.findViewById(R.id.btn_mzmoddifyps_modify);
		// Listeners are attached only after every view field is assigned, because each watcher
		// reads all four inputs on every change.
		bindListeners();
	}

	@NonNull
	@Override
	public BasePresenter initPresenter() {
		return ModifyPsPresenterImpl.newInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_mzmoddifyps_identifyingcode:
				// Disabled before validation so a repeated tap cannot send a second request;
				// onRequestFinished or the form watcher turns it back on.
				codeButton.setEnabled(false);
				validatePhoneAndRequestCode();
				break;
			case R.id.btn_mzmoddifyps_modify:
				attemptModify();
				break;
			default:
		}
	}

	/**
	 * 尝试修改
	 */
	public final void attemptModify() {
		// Disabled up front; after a validation failure it stays off until the watcher re-checks
		// on the next edit, and after a submit onRequestFinished sets it.
		modifyButton.setEnabled(false);
		String identifyingCode = EditTextUtils.getText(codeEdit);
		String newPassword = EditTextUtils.getInputText(newPasswordEdit);
		String confirmPassword = EditTextUtils.getInputText(confirmPasswordEdit);
		boolean cancel = false;
		View focusView = null;
		// 检查密码
		if (TextUtils.isEmpty(phone)) {
			cancel = true;
			ToastUtils2.show("请获取最新验证码");
		} else if (TextUtils.isEmpty(identifyingCode)) {
			focusView = codeEdit;
			cancel = true;
			ToastUtils2.show("请获取验证码");
		} else if (TextUtils.isEmpty(newPassword)) {
			focusView = newPasswordEdit;
			cancel = true;
			ToastUtils2.show("请输入新密码");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			focusView = confirmPasswordEdit;
			cancel = true;
			ToastUtils2.show("请确认新密码");
		} else if (!newPassword.equals(confirmPassword)) {
			ToastUtils2.show("两次密码不一致");
			focusView = confirmPasswordEdit;
			cancel = true;
		}
		if (cancel) {
			if (focusView != null) {
				focusView.requestFocus();
			}
		} else {
			// The overlay is inflated once into the root FrameLayout and afterwards only shown or
			// hidden, so repeated submits reuse the same view.
			if (loadingView == null) {
				loadingView = getLayoutInflater().inflate(R.layout.loading, getRootLayout(), false);
				getRootLayout().addView(loadingView);
			}
			loadingView.setVisibility(View.VISIBLE);
			TextView textView = ButterKnife.findById(loadingView, R.id.tv_info);
			textView.setText("正在修改...");
			presenter.modifyPassword(phone, identifyingCode, newPassword, confirmPassword);

			InputMethodManager imm = (InputMethodManager)
					getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) { // 隐藏软键盘
				imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
			}
		}
	}

	public final void validatePhoneAndRequestCode() {
		String input = EditTextUtils.getText(phoneEdit);
		boolean cancel = false;
		View focusView = null;
		if (TextUtils.isEmpty(input)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			focusView = phoneEdit;
			cancel = true;
		} else {
			// Accepts exactly 11 digits whose opening digits form one of the listed prefixes:
			// 13812345678 passes, 12012345678 fails on the prefix and 1381234567 fails on length.
			String regex = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
			if (!input.matches(regex)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				// Clearing the field fires the form watcher, which disables both buttons because
				// the length is no longer 11.
				phoneEdit.setText("");
				focusView = phoneEdit;
				cancel = true;
			}
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			// Submitting is blocked while the code request is pending; onRequestFinished later
			// sets the button from the presenter's flag.
			modifyButton.setEnabled(false);
			phone = input;
			requestVerificationCode(phone);
		}
	}

	@Override
	public void onModifySuccess(String msg) {
		// On success the screen only closes; the message is not shown.
		finish();
	}

	public final void bindListeners() {
		codeButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new ModifyFormWatcher());
		codeEdit.addTextChangedListener(new ModifyFormWatcher());
		newPasswordEdit.addTextChangedListener(new ModifyFormWatcher());
		confirmPasswordEdit.addTextChangedListener(new ModifyFormWatcher());
		confirmPasswordEdit.setOnEditorActionListener(new ImeActionListener());
	}

	public FrameLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * Re-evaluates both buttons after an edit in any input, so their state reflects the whole form
	 * and not just the field that changed.
	 */
	public class ModifyFormWatcher implements TextWatcher {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override public void afterTextChanged(Editable s) {
			// The code button is enabled only for an 11-character phone while its text equals the
			// idle label; while it shows any other text, edits cannot re-enable it.
			if (EditTextUtils.getText(phoneEdit).length() == 11
					&& "获取验证码".equals(EditTextUtils.getText(codeButton))) {
				codeButton.setEnabled(true);
			} else {
				codeButton.setEnabled(false);
			}
			boolean cancel = false;
			// Only length is checked here, and the prefix rules apply later in
			// validatePhoneAndRequestCode; with 11 digits and all three other fields filled modify
			// is enabled, and clearing any one disables it.
			if (!(EditTextUtils.getText(phoneEdit).length() == 11 &&
					!TextUtils.isEmpty(EditTextUtils.getText(codeEdit)) &&
					!TextUtils.isEmpty(EditTextUtils.getInputText(newPasswordEdit)) &&
					!TextUtils.isEmpty(EditTextUtils.getInputText(confirmPasswordEdit)))) {
				cancel = true;
			}
			if (cancel) {
				modifyButton.setEnabled(false);
			} else {
				modifyButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onCodeSent(String msg) {
		ToastUtils2.show(msg);
		// Runs after the presenter has sent the code: shows its message, starts the timer on
		// codeButton and hides the keyboard.
		startCountDown();

		InputMethodManager imm = (InputMethodManager)
				getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) { // 隐藏软键盘
			imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
		}
	}

	/**
	 * 开始倒计时
	 */
	public final void startCountDown() {
		countDown.startCountDown();
	}

	/**
	 * 向服务器请求验证码
	 *
	 * @param phone 手机号
	 */
	public final void requestVerificationCode(String phone) {
		presenter.sendVerifyCode(phone);
	}

	public class ImeActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
			// Only the Send action submits; returning false lets the editor carry out its default
			// handling too.
			if (id == EditorInfo.IME_ACTION_SEND) {
				attemptModify();
			}
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so it no longer drives codeButton after the screen is gone.
		countDown.stopCountDown();
	}

	@Override
	public void onRequestFinished(boolean isEnabled) {
		if (this.loadingView != null) {
			this.loadingView.setVisibility(View.GONE);
		}
		if ("获取验证码".equals(
				EditTextUtils.getText(
						codeButton))) {
			codeButton.setEnabled(true);
		}
		modifyButton.setEnabled(isEnabled);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the loading overlay is visible, so the screen cannot be left
		// mid-request; otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
