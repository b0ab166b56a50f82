/*
 * Nickname editor that prefills the field from the "nickname" extra and sends the trimmed text to
 * the server through updateUserInfo. On success the name is stored locally under "nick_name", the
 * keyboard is hidden and the screen closes. Errors go to AppNavigator.handleError.
 * requestSubscription acts as an in-flight guard and is disposed in onDestroy.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.dazhongzixun.R;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.AppNavigator;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ModifyNickNameActivity extends BaseCompatActivity implements View.OnClickListener {

    public EditText nickNameEdit;
    public ImageView clearIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nick_name;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        String oldNickName = getIntent().getStringExtra("nickname");
        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        Button button = (Button) findViewById(R.id.bt_sure);
        nickNameEdit.setText(oldNickName);
        // Places the cursor at the end of the prefilled name. The "nickname" extra must be
        // present, since its length is read here.
        nickNameEdit.setSelection(oldNickName.length());
        clearIcon.setOnClickListener(this);
        button.setOnClickListener(this);
        // The watcher is attached after setText, so the clear icon's first visibility comes from
        // the layout, not from this listener.
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text.
                if (s.toString().length() == 0) clearIcon.setVisibility(View.GONE);
                else clearIcon.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_sure:
                // The input is trimmed before sending. Example: "  Tom " is sent as "Tom".
                updateNickName(nickNameEdit.getText().toString().trim());
                break;
            case R.id.iv_clear:
                nickNameEdit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Non-null while a request is in flight. Both callbacks reset it.
     */
    public Disposable requestSubscription;

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    public final void updateNickName(final String nickName) {
        // Taps while a request is running are ignored.
        if (requestSubscription != null) {
            return;
        }
        ApiService apiService = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        // The HttpResult body is not inspected, so any emitted result counts as success.
        requestSubscription = apiService.updateUserInfo(nickName)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        // Cleared first so another attempt is possible if the screen stays open.
                        requestSubscription = null;
                        // Stores the trimmed name captured by the final parameter, not the live
                        // field text.
                        SpUtils.putString(MyApplication.getContext(), "nick_name", nickName);
                        ToastUtils2.show("修改成功");
                        hideKeyboard();
                        ModifyNickNameActivity.this.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        requestSubscription = null;
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(nickNameEdit.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops a pending callback so it does not act on the destroyed screen.
        if (requestSubscription != null)
            requestSubscription.dispose();
    }
}
