/*
 * Signs a user in with phone number and password. A text watcher enables the login button only
 * while both fields look complete. attemptLogin validates the form and then calls showLoading,
 * which shows an overlay, hands the credentials to the presenter and hides the keyboard. The
 * presenter answers through onLoginSuccess or onLoginFailed. A "forgot password" link opens the
 * password-reset screen.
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
import com.umeng.analytics.MobclickAgent;

import unnamed.EditTextUtils;
import unnamed.ToastUtils2;
import unnamed.SpUtils;
import unnamed.PhoneLoginPresenterImpl;
import unnamed.BasePresenter;
import unnamed.AppManager;
import unnamed.PhoneLoginModel;
import unnamed.PhoneLoginView;
import unnamed.PhoneLoginPresenter;

public class MzPhoneLoginActivity extends BaseMVPCompatActivity<PhoneLoginPresenter, PhoneLoginModel> implements PhoneLoginView, View.OnClickListener {

	public EditText phoneEdit;
	public TextInputEditText passwordEdit;
	public TextView forgetPasswordView;
	public Button loginButton;
	public ImageView backButton;
	public FrameLayout rootLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_mz_phonelogin;
	}

	@NonNull
	@Override
	public BasePresenter initPresenter() {
		return PhoneLoginPresenterImpl.newInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		rootLayout = (FrameLayout) findViewById(R.id.fl_mzphonelogin_root);
		phoneEdit = (EditText) findViewById(R.id.et_mzphonelogin_phonenumber);
		passwordEdit = (TextInputEditText) findViewById(R.id.tiet_mzphonelogin_password);
		forgetPasswordView = (TextView) this.findViewById(R.id.tv_mzphonelogin_forgetpassword);
		loginButton = (Button) this.findViewById(R.id.btn_mzphonelogin_login);
		backButton = (ImageView) findViewById(R.id.iv_back);
		bindListeners();
	}

	@Override
	public void onLoginFailed() {
		// Guarded because the overlay is only created lazily in showLoading.
		if (this.loadingView != null) {
			this.loadingView.setVisibility(View.GONE);
		}
		loginButton.setEnabled(true);
	}

	@Override
	public void onLoginSuccess() {
		// Records the phone sign-in with the analytics SDK, keyed by the value stored in
		// preferences under user_we_chat_id.
		MobclickAgent.onProfileSignIn("PHONE", SpUtils.getString(this, "user_we_chat_id"));
		// Activities tracked by AppManager are closed before MainActivity starts, so the login
		// flow does not stay on the back stack.
		AppManager.getInstance().finishAllActivity();
		startActivity(MainActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_mzphonelogin_forgetpassword:
				startActivity(MzModifyPsActivity.class);
				break;
			case R.id.btn_bindold_relevance:
			case R.id.btn_mzphonelogin_login:
				attemptLogin();
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	public final void bindListeners() {
		backButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		passwordEdit.setOnEditorActionListener(new ImeActionListener());
		passwordEdit.addTextChangedListener(new LoginFormWatcher());
		phoneEdit.addTextChangedListener(new LoginFormWatcher());
	}

	/**
	 * Shared by both inputs, so an edit in either re-checks both: login is enabled only for a
	 * phone of exactly 11 characters and a non-empty password.
	 */
	public class LoginFormWatcher implements TextWatcher {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override public void afterTextChanged(Editable s) {
			if (EditTextUtils.getText(phoneEdit).length() == 11
					&& EditTextUtils.getInputText(passwordEdit).length() > 0) {
				loginButton.setEnabled(true);
			} else {
				loginButton.setEnabled(false);
			}
		}
	}

	/**
	 * Attempts to sign in with the account specified by the login form.
	 * If there are form errors, the errors are presented and no actual
	 * login attempt is made.
	 */
	public final void attemptLogin() {

		String phone = EditTextUtils.getText(phoneEdit);
		String password = EditTextUtils.getInputText(passwordEdit);

		boolean cancel = false;
		View focusView = null;
		// Matches the watcher's rule, length 11 with no prefix check, so 12345678901 passes here.
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			focusView = phoneEdit;
			cancel = true;
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils2.show("请输入密码");
			focusView = passwordEdit;
			cancel = true;
		}

		if (cancel) {
			// focusView is set on every branch that sets cancel, so it is non-null here.
			focusView.requestFocus();
		} else {
			showLoading();
		}
	}

	public class ImeActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
			if (id == EditorInfo.IME_ACTION_SEND) {
				attemptLogin();
			}
			return false;
		}
	}

	/**
	 * 显示正在提交的loading
	 */
	public final void showLoading() {
		// Inflated into the root layout on the first attempt only, and later attempts reuse it.
		if (this.loadingView == null) {
			this.loadingView = getLayoutInflater().inflate(R.layout.loading, getRootLayout(), false);
			getRootLayout().addView(this.loadingView);
		}
		this.loadingView.setVisibility(View.VISIBLE);
		TextView textView = ButterKnife.findById(this.loadingView, R.id.tv_info);
		textView.setText("正在登录...");
		// Reads the fields again rather than taking attemptLogin's values; the presenter's answer
		// arrives through onLoginSuccess or onLoginFailed.
		presenter.login(EditTextUtils.getText(phoneEdit), EditTextUtils.getInputText(passwordEdit));

		InputMethodManager imm = (InputMethodManager)
				getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) { // 隐藏软键盘
			imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
		}
	}

	public FrameLayout getRootLayout() {
		return this.rootLayout;
	}

	/**
	 * Null until the first login attempt calls showLoading.
	 */
	public View loadingView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while the login overlay is visible; otherwise default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
