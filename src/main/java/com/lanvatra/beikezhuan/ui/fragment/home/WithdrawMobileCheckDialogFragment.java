package com.lanvatra.beikezhuan.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.AppNavigator;
import unnamed.EditTextUtils;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.SmsCodeTimer;
import unnamed.ToastUtils2;

/**
 * 提现前的手机号校验：给绑定的手机号发验证码，填好后交给提现页带着验证码提现
 */
public class WithdrawMobileCheckDialogFragment extends BaseDialogFragment {

    public interface OnCheckMobileClickListener {
        void onCheckMobile(String code, String mobile);
    }

    public String mobile;
    public OnCheckMobileClickListener listener;
    public Disposable codeDisposable;
    public SmsCodeTimer countDownHelper;

    public static WithdrawMobileCheckDialogFragment newInstance(String mobile, OnCheckMobileClickListener listener) {
        WithdrawMobileCheckDialogFragment fragment = new WithdrawMobileCheckDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getArguments().getString("mobile");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_withdraw_mobile_check, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_mobile)).setText(TextUtils.isEmpty(mobile) ? "未绑定手机号" : mobile);
        final EditText codeEdit = view.findViewById(R.id.et_code);
        final TextView sendCodeView = view.findViewById(R.id.tv_send_code);
        countDownHelper = new SmsCodeTimer(sendCodeView, "#000000");
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode(sendCodeView);
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = EditTextUtils.getText(codeEdit);
                if (TextUtils.isEmpty(code) || code.length() != 4) {
                    ToastUtils2.show("请输入正确的验证码");
                    return;
                }
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCheckMobile(code, mobile);
                }
            }
        });
    }

    public final void sendCode(final TextView sendCodeView) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils2.show("请先绑定手机号");
            return;
        }
        sendCodeView.setEnabled(false);
        codeDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getSendSmsBean(mobile)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        ToastUtils2.show(result.getMessage());
                        countDownHelper.startCountDown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        sendCodeView.setEnabled(true);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeDisposable != null) {
            codeDisposable.dispose();
        }
    }
}
