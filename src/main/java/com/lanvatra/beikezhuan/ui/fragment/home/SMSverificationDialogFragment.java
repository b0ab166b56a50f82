/*
 * Collects a phone number and an SMS code in a dialog, asks the server to send the code, then
 * submits both to bind the number to the user. Tapping the send label calls sendVerificationCode,
 * which disables the label and starts a countdown on success. The confirm button runs
 * validateAndSubmit, which checks the field lengths and hands off to submitBinding. The flag
 * argument picks which update endpoint is called and whether the title is replaced, and payType is
 * passed to either endpoint. A successful bind stores the number, closes the dialog and posts an
 * EventBus event.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.BindSuccessBeanEventBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.EditTextUtils;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.SmsCodeTimer;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

/**
 * 短信验证的DailgFragment
 */

public class SMSverificationDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public TextView titleView;
    /**
     * Bound in onViewCreated; the click handlers and the response callbacks read these fields, so
     * they rely on the view already existing.
     */
    public EditText phoneInput, codeInput;
    public TextView sendCodeView;
    /**
     * A value of 1 selects the V1 bind endpoint and the replacement title. Any other value,
     * including the 0 left by createWithPayType, selects the other endpoint.
     */
    public int flag;
    /**
     * Holds the Disposable of the latest request. Each new request overwrites it, and the error
     * handlers reset it to null.
     */
    public Disposable subscription;
    /**
     * Created in onViewCreated around the send label; resetCountdown starts it.
     */
    public SmsCodeTimer countdown;
    /**
     * Starts out empty, but onCreate overwrites it with the argument, which is null when the
     * fragment came from createWithFlag.
     */
    public String payType = "";
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Stores only the flag, so getString finds no payType key and onCreate sets payType to null.
     */
    public static SMSverificationDialogFragment createWithFlag(int flag) {
        SMSverificationDialogFragment dialogFragment = new SMSverificationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Stores only payType, so flag reads as 0 and submitBinding uses the non-V1 endpoint.
     */
    public static SMSverificationDialogFragment createWithPayType(String payType) {
        SMSverificationDialogFragment dialogFragment = new com.lanvatra.beikezhuan.ui.fragment.home.SMSverificationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payType", payType);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Does nothing when the fragment is not attached to a FragmentManager; otherwise it dismisses
     * with state loss allowed, so a dismiss from a network callback after a state save does not
     * throw.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Routes the three clickable views by id. The send label passes the phone text exactly as
     * typed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialoguserinfo_close:
                dismiss();
                break;
            case R.id.tv_verification:
                sendVerificationCode(phoneInput.getText().toString());
                break;
            case R.id.btn_verification_send:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep their defaults: flag 0 and an empty payType.
        if (getArguments() != null) {
            flag = getArguments().getInt("flag");
            payType = getArguments().getString("payType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_verification, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The external listener runs after the base dismissal handling, for every way the dialog
        // closes, including the close icon and a successful bind.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);   //touch out is invalid
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_title);
        // Only flag 1 replaces the title; any other value keeps the layout's text.
        if (flag == 1) {
            titleView.setText("绑定手机号");
        }
        sendCodeView = view.findViewById(R.id.tv_verification);
        countdown = new SmsCodeTimer(sendCodeView, "#000000");
        phoneInput = view.findViewById(R.id.et_phone_number);
        codeInput = view.findViewById(R.id.et_phone_verification);
        Button sureButton = view.findViewById(R.id.btn_verification_send);
        ImageView closeButton = view.findViewById(R.id.iv_dialoguserinfo_close);
        closeButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Sets the support DialogFragment's private mDismissed and mShownByMe flags to false by
     * reflection, then adds this fragment in a transaction committed with state loss allowed. A
     * reflection failure is printed, and the add proceeds anyway.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            @SuppressLint("PrivateApi")
            Class dialogfragment = Class.forName("android.support.v4.app.DialogFragment");
            Field mdismiss = dialogfragment.getDeclaredField("mDismissed");
            mdismiss.setAccessible(true);
            mdismiss.set(this, false);
            Field mshownByMe = dialogfragment.getDeclaredField("mShownByMe");
            mshownByMe.setAccessible(true);
            mshownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    /**
     * 发送验证码
     */
    public final void sendVerificationCode(String phoneNumber) {
        sendCodeView.setEnabled(false);//先置于不可点击
        // On success, any HttpResult shows its message and starts the countdown. On error, the
        // toast uses ApiException.message when the error is an ApiException, and the throwable's
        // own message otherwise.
        subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .sendMobileSmsWithMobileNumber(phoneNumber)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        ToastUtils2.show(result.getMessage());
                        resetCountdown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        subscription = null;
                        if (throwable instanceof ApiErrors.ApiException) {
                            ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                        } else {
                            ToastUtils2.show(throwable.getMessage());
                        }

                        // The label is enabled again only if it still reads the idle literal, so a
                        // label already changed by a running countdown stays disabled.
                        if ("发送验证码".equals(sendCodeView.getText().toString())) {
                            //重置状态
                            sendCodeView.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 启动验证码倒计时
     */
    public final void resetCountdown() {
        // Needs onViewCreated to have created countdown first.
        countdown.startCountDown();
    }


    /**
     * 验证部分字段
     */
    public final void validateAndSubmit() {
        String phoneNumber = EditTextUtils.getText(phoneInput);
        String verificationCode = EditTextUtils.getText(codeInput);

        // Both fields must be non-empty and have exact lengths: 11 characters for the number and 4
        // for the code. A 10-character number or a 6-digit code is rejected with a toast, while
        // valid input goes on with type and sid as empty strings.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11 || TextUtils.isEmpty(verificationCode)
                || verificationCode.length() != 4) {
            ToastUtils2.show("请输入正确的手机号或验证码!");
            return;
        }
        //开始上传
        submitBinding(phoneNumber, verificationCode, "", "");
    }

    /**
     * 上传验证信息(绑定手机)
     */
    public final void submitBinding(String phoneNumber, String verificationCode, String type, String sid) {
        // Both branches send the same five values and handle the results the same way; only the
        // endpoint differs, and it is the V1 one when flag is 1.
        if (flag == 1) {
            //绑定手机
            subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .updateUserMobileV1(phoneNumber, verificationCode, type, sid, payType)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult>() {
                        @Override
                        public void accept(HttpResult result) {
                            // Reads the phone field again when the response arrives, rather than
                            // using the submitted value. It is stored under "mobile" in the
                            // "WoWifiPreference" file only if it is still 11 characters long.
                            if (!TextUtils.isEmpty(EditTextUtils.getText(phoneInput)) && EditTextUtils.getText(phoneInput).length() == 11) {
                                SpUtils.putString(MyApplication.getContext(), "mobile", EditTextUtils.getText(phoneInput), "WoWifiPreference");
                            }
                            ToastUtils2.show(result.getMessage());
                            // The dialog is dismissed, then a BindSuccessBeanEventBean is posted
                            // to any registered subscribers.
                            dismiss();
                            EventBus.getDefault().post(new BindSuccessBeanEventBean());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Clears the subscription reference and shows the server or exception
                            // message. The dialog stays open, so the user can submit again.
                            subscription = null;
                            if (throwable instanceof ApiErrors.ApiException) {
                                ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                            } else {
                                ToastUtils2.show(throwable.getMessage());
                            }
                        }
                    });
        } else {


            // Uses the non-V1 endpoint; the callbacks below do the same as in the flag 1 branch.
            subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .updateUserMobile(phoneNumber, verificationCode, type, sid, payType)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult>() {
                        @Override
                        public void accept(HttpResult result) {
                            if (!TextUtils.isEmpty(EditTextUtils.getText(phoneInput)) && EditTextUtils.getText(phoneInput).length() == 11) {
                                SpUtils.putString(MyApplication.getContext(), "mobile", EditTextUtils.getText(phoneInput), "WoWifiPreference");
                            }
                            ToastUtils2.show(result.getMessage());
                            dismiss();
                            EventBus.getDefault().post(new BindSuccessBeanEventBean());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            subscription = null;
                            if (throwable instanceof ApiErrors.ApiException) {
                                ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                            } else {
                                ToastUtils2.show(throwable.getMessage());
                            }
                        }
                    });
        }

    }
}
