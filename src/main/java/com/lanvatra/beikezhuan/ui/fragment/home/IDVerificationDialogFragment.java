/*
 * Shows a dialog that collects a phone number with an SMS code, a user name with an ID-card
 * number, or both, and submits them to the server, with the mix set by the integer code passed to
 * newInstance. onCreate reads code and payType from the arguments, and onViewCreated shows or
 * hides the input groups for codes 360, 361, 363, 365, 366 and 367. onClick routes taps to one of
 * two SMS senders, the agreement page, close, or validateAndSubmit. validateAndSubmit picks an
 * endpoint: updateUserMobile for 360, 361, 363 and any unlisted code, and getIdCardAndCodeBean
 * with type 2, 1 or 3 for 365, 366 and 367. The two Disposable fields hold the latest in-flight
 * requests, which onDestroy disposes; on success the phone is saved when it has 11 characters, and
 * the dialog closes.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.ui.activity.SimpleWebActivity;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;
import java.util.Objects;

import unnamed.ApiConfig;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.SmsCodeTimer;
import io.reactivex.disposables.Disposable;
import unnamed.EditTextUtils;
import unnamed.ApiErrors;
import unnamed.IdCardValidator;
import unnamed.SpUtils;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils2;

public class IDVerificationDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Subscription of the latest submit request, from submitVerification or
     * submitTypedVerification; set to null by their error handlers and disposed in onDestroy if
     * still set.
     */
    public Disposable verifyDisposable;
    /**
     * Subscription of the latest SMS request from either sender; a new send overwrites the
     * reference, and onDestroy disposes only the one held last.
     */
    public Disposable codeDisposable;
    public EditText etPhoneNumber;
    public EditText etVerificationCode;
    public EditText etUserName;
    public EditText etIdNumber;
    public TextView tvSendCode;
    /**
     * Built in onViewCreated around tvSendCode, so it must not be used before the view exists; the
     * error handlers read tvSendCode's text to tell whether its countdown is running.
     */
    public SmsCodeTimer countDownHelper;
    public CheckBox cbAgreement;
    public TextView tvAgreement;
    public LinearLayout llAgreement;
    public RelativeLayout rlPhoneVerification;
    public TextView tvTips;
    /**
     * Mode read from the arguments in onCreate. It picks the visible fields in onViewCreated, the
     * SMS endpoint in onClick, and the checks and endpoint in validateAndSubmit; codes outside the
     * listed ones keep the layout's default visibility and texts.
     */
    public int code;
    public TextView tvTopTitle;
    /**
     * Sent only with updateUserMobile; onCreate replaces this empty default with the argument,
     * which is null if no string was stored under payType.
     */
    public String payType = "";

    /**
     * The values go through the arguments Bundle so they survive the fragment being recreated;
     * onCreate reads them back, so a fragment built with the plain constructor would fail there on
     * null arguments.
     */
    public static IDVerificationDialogFragment newInstance(int code, String payType) {
        IDVerificationDialogFragment fragment = new IDVerificationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("payType", payType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verification_send:
                validateAndSubmit();
                break;
            case R.id.iv_dialoguserinfo_close:
                dismiss();
                break;
            case R.id.tv_agreement:
                // Opens the agreement page, the base URL plus a fixed path, in SimpleWebActivity
                // under a fixed title string.
                SimpleWebActivity.actionStartActivity(getActivity(), "\u63d0\u73b0\u534f\u8bae",
                        ApiConfig.getBaseUrl() + "webview/partnership-agreement.html");
                break;
            case R.id.tv_verification:
                {
                    String phone = etPhoneNumber.getText().toString();
                    int code = this.code;
                    // Codes 360, 361 and 363 use the plain SMS endpoint; every other code, 365 and
                    // 367 included, uses the typed one. The raw field text is passed unchecked, so
                    // an empty number still sends a request.
                    if (code != 360 && code != 361 && code != 363) {
                        sendTypedVerificationCode(phone);
                        break;
                    }
                    sendVerificationCode(phone);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() is null unless newInstance built the fragment, and then this line throws.
        code = getArguments().getInt("code");
        payType = getArguments().getString("payType");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return inflater.inflate(R.layout.dialog_id_verification, group, false);
    }

    @Override
    public void onDestroy() {
        // Disposing pending requests keeps their callbacks from touching views or dismissing the
        // dialog after the fragment is destroyed.
        super.onDestroy();
        Disposable codeSubscription = codeDisposable;
        if (codeSubscription != null) {
            codeSubscription.dispose();
        }
        Disposable verifySubscription = verifyDisposable;
        if (verifySubscription != null) {
            verifySubscription.dispose();
        }
    }

    @Override
    public void onDismiss(DialogInterface di) {
        super.onDismiss(di);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taps outside the dialog do nothing; setCancelable is not changed here, so the back key
        // can still close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        tvTopTitle = (TextView) view.findViewById(R.id.tv_top_title);
        rlPhoneVerification = (RelativeLayout) view.findViewById(R.id.rl_phone_verification);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        llAgreement = (LinearLayout) view.findViewById(R.id.ll_agreement);
        cbAgreement = (CheckBox) view.findViewById(R.id.cb_agreement);
        tvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        // The same TextView is stored in tvSendCode and passed to the timer, which also takes a
        // color string, so the button and the countdown share one view.
        TextView sendCodeView = tvSendCode = (TextView) view.findViewById(R.id.tv_verification);
        countDownHelper = new SmsCodeTimer(sendCodeView, "#000000");
        etUserName = (EditText) view.findViewById(R.id.et_user_number);
        etIdNumber = (EditText) view.findViewById(R.id.et_id_number);
        etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);
        etVerificationCode = (EditText) view.findViewById(R.id.et_phone_verification);
        Button button = (Button) view.findViewById(R.id.btn_verification_send);
        ((ImageView) view.findViewById(R.id.iv_dialoguserinfo_close)).setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        button.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        // Each known code sets which input groups show and the tip and title texts: 360 and 367
        // show all four fields, 361 and 365 only phone and SMS code, 363 and 366 only name and ID
        // number.
        int code = this.code;
        if (code == 360) {
            etPhoneNumber.setVisibility(View.VISIBLE);
            rlPhoneVerification.setVisibility(View.VISIBLE);
            etUserName.setVisibility(View.VISIBLE);
            etIdNumber.setVisibility(View.VISIBLE);
            tvTips.setText("\u6839\u636e\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u63d0\u73b0\u8f6c\u8d26\u9700\u5b9e\u540d\u8ba4\u8bc1");
            tvTopTitle.setText("\u5b9e\u540d\u8ba4\u8bc1");
        } else if (code == 361) {
            etPhoneNumber.setVisibility(View.VISIBLE);
            rlPhoneVerification.setVisibility(View.VISIBLE);
            etUserName.setVisibility(View.GONE);
            etIdNumber.setVisibility(View.GONE);
            tvTips.setText("\u6839\u636e\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u63d0\u73b0\u8f6c\u8d26\u9700\u9a8c\u8bc1\u624b\u673a\u53f7");
            tvTopTitle.setText("\u9a8c\u8bc1\u624b\u673a\u53f7");
        } else if (code == 363) {
            etPhoneNumber.setVisibility(View.GONE);
            rlPhoneVerification.setVisibility(View.GONE);
            etUserName.setVisibility(View.VISIBLE);
            etIdNumber.setVisibility(View.VISIBLE);
            tvTips.setText("\u6839\u636e\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u63d0\u73b0\u8f6c\u8d26\u9700\u5b9e\u540d\u8ba4\u8bc1");
            tvTopTitle.setText("\u5b9e\u540d\u8ba4\u8bc1");
        } else if (code == 365) {
            etPhoneNumber.setVisibility(View.VISIBLE);
            rlPhoneVerification.setVisibility(View.VISIBLE);
            etUserName.setVisibility(View.GONE);
            etIdNumber.setVisibility(View.GONE);
            tvTips.setText("\u6839\u636e\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u63d0\u73b0\u8f6c\u8d26\u9700\u9a8c\u8bc1\u624b\u673a\u53f7");
            tvTopTitle.setText("\u9a8c\u8bc1\u624b\u673a\u53f7");
            // Phone number is prefilled from preferences and not editable
            etPhoneNumber.setText(SpUtils.getString(MyApplication.getContext(), "mobile", "WoWifiPreference"));
            etPhoneNumber.setEnabled(false);
        } else if (code == 366) {
            etPhoneNumber.setVisibility(View.GONE);
            rlPhoneVerification.setVisibility(View.GONE);
            etUserName.setVisibility(View.VISIBLE);
            etIdNumber.setVisibility(View.VISIBLE);
            tvTips.setText("\u6839\u636e\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u63d0\u73b0\u8f6c\u8d26\u9700\u5b9e\u540d\u8ba4\u8bc1");
            tvTopTitle.setText("\u5b9e\u540d\u8ba4\u8bc1");
        } else if (code == 367) {
            etPhoneNumber.setVisibility(View.VISIBLE);
            rlPhoneVerification.setVisibility(View.VISIBLE);
            etUserName.setVisibility(View.VISIBLE);
            etIdNumber.setVisibility(View.VISIBLE);
            tvTips.setText("\u6839\u636e\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u63d0\u73b0\u8f6c\u8d26\u9700\u5b9e\u540d\u8ba4\u8bc1");
            tvTopTitle.setText("\u5b9e\u540d\u8ba4\u8bc1");
        }
    }

    /**
     * Disables the send button before the request so repeated taps cannot start parallel sends. On
     * success the server message is shown and the countdown starts; on error the message comes
     * from the ApiException's field or, for other throwables, getMessage.
     */
    public final void sendVerificationCode(String phone) {
        tvSendCode.setEnabled(false);
        codeDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getSendSmsBean(phone)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult result) {
                ToastUtils2.show(result.getMessage());
                startCountDown();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // Dropping the reference to the ended subscription leaves onDestroy nothing to
                // dispose for it.
                codeDisposable = null;
                if (error instanceof ApiErrors.ApiException) {
                    ToastUtils2.show(((ApiErrors.ApiException) error).message);
                } else {
                    ToastUtils2.show(error.getMessage());
                }
                // Re-enable the button only if no countdown is running
                if ("\u53d1\u9001\u9a8c\u8bc1\u7801".equals(tvSendCode.getText().toString())) {
                    tvSendCode.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The outer try prints and swallows any failure of the transaction too, so a failed show
        // leaves no dialog and the caller sees no exception.
        try {
            try {
                // Before adding, the support DialogFragment's private mDismissed and mShownByMe
                // flags are set to false by reflection; if the lookup or set fails, the error is
                // printed and the add below still runs.
                Class<?> dialogClass = Class.forName("android.support.v4.app.DialogFragment");
                Field declaredField = dialogClass.getDeclaredField("mDismissed");
                declaredField.setAccessible(true);
                Boolean falseValue = Boolean.FALSE;
                declaredField.set(this, falseValue);
                Field declaredField1 = dialogClass.getDeclaredField("mShownByMe");
                declaredField1.setAccessible(true);
                declaredField1.set(this, falseValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Commit allowing state loss to avoid crashes after onSaveInstanceState
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as sendVerificationCode, but calls getTypeSmsBean with a fixed type of 1; both
     * write codeDisposable, so the later send replaces the earlier reference.
     */
    public final void sendTypedVerificationCode(String phone) {
        tvSendCode.setEnabled(false);
        codeDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getTypeSmsBean(1, phone)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult result) {
                ToastUtils2.show(result.getMessage());
                startCountDown();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                codeDisposable = null;
                if (error instanceof ApiErrors.ApiException) {
                    ToastUtils2.show(((ApiErrors.ApiException) error).message);
                } else {
                    ToastUtils2.show(error.getMessage());
                }
                // Re-enable the button only if no countdown is running
                if ("\u53d1\u9001\u9a8c\u8bc1\u7801".equals(tvSendCode.getText().toString())) {
                    tvSendCode.setEnabled(true);
                }
            }
        });
    }

    /**
     * Called only from the two SMS success handlers, after the server has accepted the send.
     */
    public final void startCountDown() {
        countDownHelper.startCountDown();
    }

    /**
     * Used for codes 360, 361, 363 and unlisted codes. It sends all four inputs plus payType,
     * including fields hidden for the current code, which go as whatever EditTextUtils returns for
     * them.
     */
    public final void submitVerification(String phone, String verificationCode, String idNumber, String userName) {
        verifyDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .updateUserMobile(phone, verificationCode, idNumber, userName, payType)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult result) {
                // The number is saved under mobile only when it has exactly 11 characters:
                // 13800000000 is saved, while an empty field or a 10-digit one is not.
                if (!TextUtils.isEmpty(EditTextUtils.getText(etPhoneNumber))
                        && EditTextUtils.getText(etPhoneNumber).length() == 11) {
                    FragmentActivity activity = IDVerificationDialogFragment.this.getActivity();
                    // If the fragment has detached before the response arrives, getActivity() is
                    // null and this throws a NullPointerException inside the success callback.
                    Objects.requireNonNull(activity);
                    SpUtils.putString((Context) activity, "mobile",
                            EditTextUtils.getText(etPhoneNumber),
                            "WoWifiPreference");
                }
                ToastUtils2.show(result.getMessage());
                IDVerificationDialogFragment.this.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // On error the dialog stays open so the user can correct the fields and submit
                // again.
                verifyDisposable = null;
                if (error instanceof ApiErrors.ApiException) {
                    ToastUtils2.show(((ApiErrors.ApiException) error).message);
                } else {
                    ToastUtils2.show(error.getMessage());
                }
            }
        });
    }

    /**
     * Checks run in a fixed order per code and stop at the first failure with one toast. For 367
     * with a valid name and ID but a 10-character phone, the phone message shows, and neither the
     * SMS code nor the checkbox is checked.
     */
    public final void validateAndSubmit() {
        String userName = EditTextUtils.getText(etUserName);
        String idNumber = EditTextUtils.getText(etIdNumber);
        String phone = EditTextUtils.getText(etPhoneNumber);
        String verificationCode = EditTextUtils.getText(etVerificationCode);
        int code = this.code;
        if (code == 365) {
            // Code 365 needs only a 4-character SMS code; type 2 is sent with empty ID-number and
            // name strings.
            if (TextUtils.isEmpty(verificationCode) || verificationCode.length() != 4) {
                ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
                return;
            }
            submitTypedVerification(2, verificationCode, "", "");
        } else if (code == 366) {
            // The agreement row becomes visible on the first submit tap, before any check, so a
            // user with valid fields who has not yet seen the checkbox gets the agreement toast on
            // that tap.
            llAgreement.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userName)) {
                ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7528\u6237\u540d");
                return;
            }
            if (!IdCardValidator.isValid(idNumber)) {
                ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
                return;
            }
            if (!cbAgreement.isChecked()) {
                ToastUtils2.show("\u8bf7\u52fe\u9009\u540c\u610f\u63d0\u73b0\u534f\u8bae");
                return;
            }
            // Type 1 carries the ID number and name, with an empty SMS code.
            submitTypedVerification(1, "", idNumber, userName);
        } else if (code == 367) {
            llAgreement.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userName)) {
                ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7528\u6237\u540d");
                return;
            }
            if (!IdCardValidator.isValid(idNumber)) {
                ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
                return;
            }
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                return;
            }
            if (TextUtils.isEmpty(verificationCode) || verificationCode.length() != 4) {
                ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
                return;
            }
            if (!cbAgreement.isChecked()) {
                ToastUtils2.show("\u8bf7\u52fe\u9009\u540c\u610f\u63d0\u73b0\u534f\u8bae");
                return;
            }
            // Type 3 sends the SMS code, ID number and name; the phone itself is not sent to this
            // endpoint and is only saved locally on success.
            submitTypedVerification(3, verificationCode, idNumber, userName);
        } else {
            // 360 runs the same checks as 367, 361 the phone and code checks, and 363 the same
            // checks as 366, but all three end in submitVerification.
            if (code == 360) {
                llAgreement.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7528\u6237\u540d");
                    return;
                }
                if (!IdCardValidator.isValid(idNumber)) {
                    ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
                    return;
                }
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode) || verificationCode.length() != 4) {
                    ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
                    return;
                }
                if (!cbAgreement.isChecked()) {
                    ToastUtils2.show("\u8bf7\u52fe\u9009\u540c\u610f\u63d0\u73b0\u534f\u8bae");
                    return;
                }
            } else if (code == 361) {
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode) || verificationCode.length() != 4) {
                    ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
                    return;
                }
                // For 361 the agreement row is hidden only after both checks pass, and the
                // checkbox is never read.
                llAgreement.setVisibility(View.GONE);
            } else if (code == 363) {
                llAgreement.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7528\u6237\u540d");
                    return;
                }
                if (!IdCardValidator.isValid(idNumber)) {
                    ToastUtils2.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
                    return;
                }
                if (!cbAgreement.isChecked()) {
                    ToastUtils2.show("\u8bf7\u52fe\u9009\u540c\u610f\u63d0\u73b0\u534f\u8bae");
                    return;
                }
            }
            // Reached by 360, 361 and 363 after their checks pass, and by any unlisted code with
            // no checks at all.
            submitVerification(phone, verificationCode, idNumber, userName);
        }
    }

    /**
     * Used by 365 (type 2), 366 (type 1) and 367 (type 3). It sends no phone number and no
     * payType; otherwise its callbacks match submitVerification's.
     */
    public final void submitTypedVerification(int type, String verificationCode, String idNumber, String userName) {
        verifyDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getIdCardAndCodeBean(type, verificationCode, idNumber, userName)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult result) {
                // For 366 the phone field is hidden, so this save happens only if the field
                // already holds 11 characters.
                if (!TextUtils.isEmpty(EditTextUtils.getText(etPhoneNumber))
                        && EditTextUtils.getText(etPhoneNumber).length() == 11) {
                    FragmentActivity activity = IDVerificationDialogFragment.this.getActivity();
                    Objects.requireNonNull(activity);
                    SpUtils.putString((Context) activity, "mobile",
                            EditTextUtils.getText(etPhoneNumber),
                            "WoWifiPreference");
                }
                ToastUtils2.show(result.getMessage());
                IDVerificationDialogFragment.this.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                verifyDisposable = null;
                if (error instanceof ApiErrors.ApiException) {
                    ToastUtils2.show(((ApiErrors.ApiException) error).message);
                } else {
                    ToastUtils2.show(error.getMessage());
                }
            }
        });
    }
}
