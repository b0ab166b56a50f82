/*
 * Runs the withdrawal screen, where the user cashes out the reward or forwarding balance to Alipay
 * or WeChat. initViews wires the views, registers a receiver for refresh and WeChat-auth
 * broadcasts, selects WeChat, and asks the presenter for user info and the amount list. The
 * presenter answers through the WithdrawView callbacks, which fill the shared fields: balances,
 * bound accounts, cached MoneyListBean. Those fields and the two selectors paymentType and
 * balanceType are read when the withdraw button is pressed. submitWithdraw checks binding,
 * selection and balance, then either opens an SMS-check dialog or calls presenter.withdraw
 * directly, disabling the button until a callback enables it again.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.AlipayBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MoneyListBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatCodeBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatInfo;
import com.lanvatra.beikezhuan.presenter.bean.WithdrawalBean;
import com.lanvatra.beikezhuan.ui.adapter.MoneyListGridAdapter;
import com.lanvatra.beikezhuan.ui.fragment.home.IDVerificationDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.MineTipsDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.VerificationDialogTipFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.WithDrawSuccessDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.WithdrawMobileCheckDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.Nullable;

import unnamed.BasePresenter;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.CustomPopupWindow;
import com.bumptech.glide.Glide;
import unnamed.ImageSaveUtil;
import com.bumptech.glide.request.transition.Transition;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.PresenterFactory;
import io.reactivex.functions.Consumer;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.WithdrawModel;
import unnamed.WithdrawPresenter;
import unnamed.WithdrawView;
import unnamed.WxAuthResultSender;

/**
 * Receives presenter results as WithdrawView and handles every click on the screen itself as
 * View.OnClickListener, dispatching by view id in onClick.
 */
public class WithdrawActivity extends BaseMVPCompatActivity<WithdrawPresenter, WithdrawModel> implements WithdrawView, View.OnClickListener {
    /**
     * Selected payout channel: 1 is Alipay and 2 is WeChat, matching the "alipay"/"wechat" strings
     * sent by submitWithdraw. initViews immediately switches this to 2.
     */
    private int paymentType = 1;
    private int balanceType = 2; // 这个是转发余额还是奖励余额 1：转发 2：奖励余额
    private TextView forwardBalanceText;
    private TextView rewardBalanceText;
    private TextView balanceText;
    private TextView customerServiceText;
    private TextView withdrawAccountText;
    private TextView bindAccountText;
    private TextView alterAccountText;
    private Button withdrawButton;
    private TextView alipayText;
    private TextView wechatText;
    private RelativeLayout alipayContainer;
    private RelativeLayout wechatContainer;
    private ImageView alipayLogo;
    private ImageView wechatLogo;
    private ImageView withdrawIcon;
    private ImageView balanceHelpIcon;
    private MoneyListGridAdapter moneyAdapter;
    private LinearLayout balanceLayout;
    private LinearLayout rewardBalanceLayout;
    /**
     * Copied from the money list's customer service block; 2 selects the official-account labels,
     * any other value the WeChat ID labels.
     */
    private int customerServiceType=0;
    private LinearLayout wechatCodeLayout;
    private RelativeLayout wechatIconLayout;
    private ImageView wechatQrImage;
    private TextView openWechatText;
    /**
     * Mutable copy of the customer service QR image, set only when onWechatCode takes its image
     * branch; saveQrToAlbum does nothing while it is null.
     */
    private Bitmap qrBitmap;
    private TextView customerServiceTypeText;
    private TextView tipsText;
    private CustomPopupWindow popupWindow;//余额不足Popup
    /**
     * Cached from onMoneyList and read by switchBalanceType and submitWithdraw for the two amount
     * lists and the SMS-verification switch.
     */
    private MoneyListBean moneyListBean;
    private MyBroadcastReceiver receiver;
    private String realName; // 支付宝真实姓名
    private String wechatNickname;
    private String alipayAccount;
    /**
     * Reward and forwarding balances parsed in onUserInfo; submitWithdraw compares the selected
     * amount against whichever one balanceType picks.
     */
    private float balance;
    private float forwardBalance;
    /**
     * Customer service contact text, copied to the clipboard by the copy button.
     */
    private String customerServiceName;
    /**
     * Payout channel string of the last withdraw request, handed to the verification dialogs in
     * showVerificationDialog.
     */
    private String withdrawType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Looks up every view and attaches this activity as click listener, so the clicks all
        // arrive in onClick.
        wechatCodeLayout = findViewById(R.id.ll_wechat_code);
        wechatIconLayout = findViewById(R.id.rl_wchat_icon);
        wechatQrImage = findViewById(R.id.iv_wechatqr);
        openWechatText = findViewById(R.id.tv_open_wechat);
        openWechatText.setOnClickListener(this);
        balanceLayout = findViewById(R.id.ll_zfye);
        rewardBalanceLayout = findViewById(R.id.ll_jlye);
        balanceHelpIcon = findViewById(R.id.iv_yedd);
        forwardBalanceText = findViewById(R.id.tv_zfye);
        rewardBalanceText = findViewById(R.id.tv_jlye);
        tipsText = findViewById(R.id.tv_tips2);
        customerServiceTypeText = findViewById(R.id.customer_service_type);
        Button copyWXBtn = findViewById(R.id.btn_withdraw_copywx);
        copyWXBtn.setOnClickListener(this);
        customerServiceText = findViewById(R.id.tv_customer_service);
        balanceText = findViewById(R.id.tv_balance);
        LinearLayout historyRecord = findViewById(R.id.ll_history_record);
        withdrawAccountText = findViewById(R.id.tv_withdraw_account);
        bindAccountText = findViewById(R.id.bt_bind_account);
        alterAccountText = findViewById(R.id.bt_alter_account);
        withdrawButton = findViewById(R.id.bt_withdraw);
        alipayContainer = findViewById(R.id.rl_zhifubao_container);
        wechatContainer = findViewById(R.id.rl_weixin_container);
        alipayLogo = findViewById(R.id.iv_zhifubao_logo);
        wechatLogo = findViewById(R.id.iv_weixin_logo);
        alipayText = findViewById(R.id.tv_zhifubao_text);
        wechatText = findViewById(R.id.tv_weixin_text);
        withdrawIcon = findViewById(R.id.iv_withdraw_icon);
        RecyclerView recycleview = findViewById(R.id.recycleview);
        // Three-column grid of selectable withdrawal amounts; the adapter keeps the selection that
        // submitWithdraw reads back.
        recycleview.setLayoutManager(new GridLayoutManager(this, 3));
        moneyAdapter = new MoneyListGridAdapter(this);
        recycleview.setAdapter(moneyAdapter);
        alterAccountText.setOnClickListener(this);
        bindAccountText.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        historyRecord.setOnClickListener(this);
        wechatContainer.setOnClickListener(this);
        alipayContainer.setOnClickListener(this);
        balanceHelpIcon.setOnClickListener(this);
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Both actions are prefixed with the host string resource, and the receiver rebuilds the
        // same strings to tell them apart.
        filter.addAction(getResources().getString(R.string.host)+ "_refresh");
        filter.addAction(getResources().getString(R.string.host)+"_wxaction");
        // Passing the permission means the system only delivers broadcasts from senders holding
        // WxAuthResultSender.PERMISSION. The registration is undone in onDestroy.
        registerReceiver(receiver, filter, WxAuthResultSender.PERMISSION, null);
        // Starts on WeChat even though paymentType is declared as 1, so the field and the
        // highlighted container agree from the first frame.
        switchPaymentType(2);
        refreshData();
        // Cancelling the loading dialog (for example while waiting for WeChat authorization)
        // releases the presenter.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                presenter.release();
            }
        });
        // The amount list is loaded separately from user info; it fills the grid and the customer
        // service text in onMoneyList.
        presenter.loadMoneyList();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return PresenterFactory.create();
    }

    /**
     * Handles the server reply to a withdraw request. A non-empty URL means extra verification in
     * a web page. That page opens only after both camera and microphone are granted, and the
     * result arrives asynchronously through the subscription.
     */
    @Override
    public void onWithdrawResult(HttpResult<WithdrawalBean> result) {
        String message = result.getMessage();
        WithdrawalBean data = result.getData();
        if (data != null) {
            int pop = data.pop;
            final String url = data.mUrl;
            if (!TextUtils.isEmpty(url)) {
                ToastUtils2.show("您本月支付宝提现已超过500元,将为您跳转到提现验证页!");
                RxPermissions permissions = new RxPermissions(this);
                permissions.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if(granted){
                                    PiggyWebActivity.actionStartActivity(WithdrawActivity.this,
                                            "支付宝",url);
                                }else {
                                    ToastUtils2.show("权限未授予，请重新授权");
                                }
                            }
                        });
            } else {
                ToastUtils2.show(message);
                // pop == 1 shows the success dialog and returns early, so the withdraw button
                // stays disabled after a successful payout. Every other path, including a null
                // data, ends by enabling the button again.
                if (pop == 1) {
                    showWithdrawSuccessDialog(data.mQRCode);
                    return;
                }
            }
        }
        withdrawButton.setEnabled(true);
    }


    /**
     * Float.parseFloat throws on null or non-numeric text, so the balance strings from the server
     * must be numeric. The reward balance view shows the same value as the main balance text.
     */
    @Override
    public void onUserInfo(UserInfoBean bean) {
        balance = Float.parseFloat(bean.getBalance());
        forwardBalance = Float.parseFloat(bean.getForward_balance());
        balanceText.setText(bean.getBalance());
        rewardBalanceText.setText(bean.getBalance());
        forwardBalanceText.setText(bean.getForward_balance());
        withdrawButton.setEnabled(true);
    }

    /**
     * Stores the bound Alipay account and real name and redraws the account row; both are later
     * forwarded to BindZhifubaoActivity and checked by submitWithdraw.
     */
    @Override
    public void onAlipayInfo(AlipayBean bean) {
        alipayAccount = bean.getAlipay_account();
        realName = bean.getTrue_name();
        refreshAccountDisplay();
    }

    /**
     * Fills the grid with the reward list because balanceType starts at 2; switchBalanceType swaps
     * in the forwarding list later. Customer service labels change only when a non-empty name is
     * present.
     */
    @Override
    public void onMoneyList(MoneyListBean bean) {
        moneyListBean = bean;
        moneyAdapter.addItems(bean.getList());
        moneyAdapter.notifyDataSetChanged();
        MoneyListBean.CustomerService customerService = bean.customer_service;
        if (customerService != null && !TextUtils.isEmpty(customerService.cs_name)) {
            customerServiceName = customerService.cs_name;
            customerServiceText.setText(customerServiceName);
            customerServiceType = customerService.type;
            if (customerServiceType == 2) {
                customerServiceTypeText.setText("客服公众号： ");
                tipsText.setText("2.添加客服公众号，能优先审核，秒到账哦");
            } else {
                customerServiceTypeText.setText("客服微信号： ");
                tipsText.setText("2.添加客服微信号，能优先审核，秒到账哦");
            }
        }
    }
    @Override
    public void onFirstLoad() {

    }

    /**
     * csType 1 shows the text layout with the service name; any other value shows the image layout
     * and downloads the QR code from csQrCode.
     */
    @Override
    public void onWechatCode(WechatCodeBean bean) {
        if (bean.csType == 1) {
            wechatCodeLayout.setVisibility(View.VISIBLE);
            wechatIconLayout.setVisibility(View.GONE);
            customerServiceText.setText(TextUtils.isEmpty(bean.csName) ? "" : bean.csName);
        } else {
            wechatCodeLayout.setVisibility(View.GONE);
            wechatIconLayout.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asBitmap()
                    .load(bean.csQrCode)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@android.support.annotation.Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@io.reactivex.annotations.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Keeps a mutable copy, separate from the Glide-managed resource, so
                            // saveQrToAlbum can write it out later.
                            WithdrawActivity.this.qrBitmap = resource.copy(resource.getConfig(), true);
                            WithdrawActivity.this.wechatQrImage.setImageBitmap(qrBitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastUtils2.show("图片下载失败");
                        }


                    });
        }
    }

    @Override
    public void clearMoneyList() {
        moneyAdapter.clearItems();
    }


    /**
     * Shows the success toast even when info is null; the nickname and the account row change only
     * when info is present.
     */
    @Override
    public void onWechatBound(WechatInfo info) {
        ToastUtils2.show("绑定成功！");
        if (info != null) {
            wechatNickname = info.getNickname();
            refreshAccountDisplay();
        }
    }

    @Override
    public void onWechatInfoUpdate(WechatInfo info) {
        if (info != null) {
            wechatNickname = info.getNickname();
            refreshAccountDisplay();
        }
    }

    /**
     * Lets the presenter re-enable the button that submitWithdraw and onCheckMobile disable before
     * sending a request.
     */
    @Override
    public void enableWithdraw() {
        withdrawButton.setEnabled(true);
    }

    /**
     * 微信绑定相关的页面逻辑
     */
    private void requestWechatAuth() {
        // Builds a WeChat SDK auth request with the app id from resources. The answer comes back
        // as a "_wxaction" broadcast handled in MyBroadcastReceiver, which also dismisses the
        // loading dialog shown here.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.appID), true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is the current time in milliseconds as text, so each request carries a
        // different state.
        req.state = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
        showLoading("正在请求微信授权...");
    }

    /**
     * Highlights the chosen channel container and records it in paymentType; any value other than
     * 1 selects WeChat. Callers run refreshAccountDisplay afterwards to update the account row.
     */
    private void switchPaymentType(int type) {
        if (type == 1) {
            alipayContainer.setBackground(appContext.getResources().getDrawable(R.drawable.money_bt_shape_selected));
            alipayLogo.setImageResource(R.drawable.zhifubao_logo);
            alipayText.setTextColor(Color.parseColor("#444444"));
            wechatContainer.setBackground(null);
            wechatLogo.setImageResource(R.drawable.icon_weixin_unselected);
            wechatText.setTextColor(Color.parseColor("#2A2A2A"));
            paymentType = 1;
        } else {
            alipayContainer.setBackground(null);
            alipayLogo.setImageResource(R.drawable.zhifubao_logo);
            alipayText.setTextColor(Color.parseColor("#2A2A2A"));
            wechatContainer.setBackground(appContext.getResources().getDrawable(R.drawable.money_bt_shape_selected));
            wechatLogo.setImageResource(R.drawable.icon_weixin_unselected);
            wechatText.setTextColor(Color.parseColor("#444444"));
            paymentType = 2;
        }
    }
    /**
     * Swaps the grid between the forwarding list (type 1) and the reward list (any other value),
     * using the lists cached by onMoneyList. The adapter is cleared first so the two lists never
     * mix.
     */
    private void switchBalanceType(int type) {
        if (type == 1) {
            balanceLayout.setBackground(appContext.getResources(). getDrawable(R.drawable.shape_withdraw_radio));
            rewardBalanceLayout.setBackground(null);
            balanceType=1;
            moneyAdapter.clearItems();
            moneyAdapter.addItems(moneyListBean.getForward_list());
            moneyAdapter.notifyDataSetChanged();
        } else {
            rewardBalanceLayout.setBackground(appContext.getResources(). getDrawable(R.drawable.shape_withdraw_radio));
            balanceLayout.setBackground(null);
            balanceType=2;
            moneyAdapter.clearItems();
            moneyAdapter.addItems(moneyListBean.getList());
            moneyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the account row for the current channel. An account that is null or only whitespace
     * counts as unbound and shows the bind button. A bound Alipay account shows the alter button
     * instead.
     */
    private void refreshAccountDisplay() {
        if (paymentType == 1) {
            withdrawIcon.setImageResource(R.drawable.zhifubao_bind_logo);
            if (alipayAccount == null || TextUtils.isEmpty(alipayAccount.trim())) {
                bindAccountText.setVisibility(View.VISIBLE);
                alterAccountText.setVisibility(View.INVISIBLE);
                withdrawAccountText.setText("未绑定支付宝");
            } else {
                bindAccountText.setVisibility(View.INVISIBLE);
                alterAccountText.setVisibility(View.VISIBLE);
                withdrawAccountText.setText(alipayAccount);
            }
        } else {
            withdrawIcon.setImageResource(R.drawable.icon_weixin_unselected);
            if (wechatNickname == null || TextUtils.isEmpty(wechatNickname.trim())) {
                bindAccountText.setVisibility(View.VISIBLE);
                alterAccountText.setVisibility(View.INVISIBLE);
                withdrawAccountText.setText("未绑定微信");
            } else {
                bindAccountText.setVisibility(View.INVISIBLE);
                alterAccountText.setVisibility(View.INVISIBLE); //微信不可修改，仅可绑定
                withdrawAccountText.setText(wechatNickname);
            }
        }
    }

    /**
     * Validation runs in order: channel binding, a selected amount, then enough balance on the
     * chosen balance type. Only when all pass is a request sent. For example, with balanceType 2,
     * balance 5.0 and a selected "10", 5.0 < 10.0 opens the insufficient-money popup.
     */
    private void submitWithdraw() {

        int money_id = moneyAdapter.getSelectedId();
        if (paymentType == 1) {
            //验证支付宝是否存在
            if (alipayAccount == null || realName == null || TextUtils.isEmpty(alipayAccount.trim())) {
                ToastUtils2.show("支付宝未绑定，绑定支付宝后即可提现！");
                return;
            }

        } else {
            if (wechatNickname == null || TextUtils.isEmpty(wechatNickname.trim())) {
                ToastUtils2.show("微信未绑定,绑定微信后即可提现！");
                return;
            }
        }
        String selectedAmount = moneyAdapter.getSelectedAmount();
        if (TextUtils.isEmpty(selectedAmount)) {
            ToastUtils2.show("暂未获取数据,请重试!");
            return;
        }
        // Float.valueOf throws if the adapter's amount string is not numeric.
        Float amount = Float.valueOf(selectedAmount);
        if (balanceType==2&&(balance == 0.0 || balance < amount)) {
            showNotEnoughMoneyPopup();
            return;
        }
        if(balanceType==1&&(forwardBalance == 0.0 || forwardBalance < amount)){
            showNotEnoughMoneyPopup();
            return;
        }
        // The channel and balance type become the string codes the presenter expects: paymentType
        // 1 gives "alipay", and balanceType 1 gives "1" while any other value gives "2".
        String type = paymentType == 1 ? "alipay" : "wechat";
        String accountType = balanceType == 1 ? "1" : "2";
        withdrawType = type;
        //验证提现开关是否给打开
        if(moneyListBean!=null){
            Logger.wtf("提现检测"+moneyListBean.sms_verify);
            // With SMS verification switched on, the request is sent from the dialog callback in
            // showMobileCheckDialog, not from here. With it off, an empty mobile and an empty code
            // are sent. If the money list has not arrived yet, neither happens.
            if(moneyListBean.sms_verify==1){
                showMobileCheckDialog(moneyListBean.mobile);
            } else{
                presenter.withdraw("", money_id, type, accountType,"");
                // Disabled right after sending so a second tap cannot submit twice;
                // onWithdrawResult, enableWithdraw or onUserInfo turn it back on.
                withdrawButton.setEnabled(false);
            }
        }


    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.iv_yedd:
                MyBalanceActivity.start(this);
                break;
            case R.id.rl_zhifubao_container:
                switchPaymentType(1);
                // Switching channel must be followed by refreshAccountDisplay, because
                // switchPaymentType only restyles the two containers.
                refreshAccountDisplay();
                break;
            case R.id.rl_weixin_container:
                switchPaymentType(2);
                refreshAccountDisplay();
                break;
            case R.id.bt_bind_account:
            // Bind and alter share one path. Alipay opens the binding screen with the current
            // values, and WeChat starts a new authorization.
            case R.id.bt_alter_account:
                if (paymentType == 1) {
                    openBindAlipay();
                } else {
                    //wechat
                    requestWechatAuth();
                }
                break;
            case R.id.tv_open_wechat:
                // Opens WeChat and also saves the QR code to the album when one has been loaded.
                openWechatApp();
                saveQrToAlbum();
                break;
            case R.id.btn_withdraw_copywx:
                // Copies the contact only when a customer service name has arrived from
                // onMoneyList, then opens WeChat so the user can paste it.
                if(!TextUtils.isEmpty(customerServiceName)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("copyContent", customerServiceName);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils2.show("复制成功!");
                    openWechatApp();
                } else {
                    ToastUtils2.show("复制失败!");
                }
                break;
            case R.id.bt_withdraw:
                submitWithdraw();
                break;
            // This button lives in the insufficient-money popup, which registered this activity as
            // its listener; the popup is dismissed before MainActivity is started with type 1.
            case R.id.bt_go_to_earn:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent mIntent = new Intent(this, MainActivity.class);
                mIntent.putExtra("type",1);
                startActivity(mIntent);
                break;
            case R.id.ll_history_record:
                Intent historyIntent = new Intent(this, WithdrawRecordActivity.class);
                // The record screen receives the same "1"/"2" code as withdraw requests, so it
                // opens on the balance type now selected; for example, balanceType 1 sends "1".
                historyIntent.putExtra("accountType",balanceType == 1 ? "1" : "2");
                startActivity(historyIntent);
                break;
            case R.id.ll_zfye:
                //转发余额
                switchBalanceType(1);
                break;
            case R.id.ll_jlye:
                //奖励余额
                switchBalanceType(2);
                break;
            case R.id.ll_pop_zfye:
                //转发余额提示
                showMineTipsDialog("转发余额", "转发文章获得的金额", "我知道了",1);
                break;
            case R.id.ll_pop_jlye:
                //奖励余额提示
                showMineTipsDialog("奖励余额", "各类活动金额、其他进贡金额等", "我知道了",1);
                break;
            default:
                break;

        }
    }

    /**
     * 余额不足弹窗
     */
    private void showNotEnoughMoneyPopup() {
        // Each call inflates a new popup and overwrites popupWindow, which the go-to-earn click
        // dismisses.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_no_enough_money, null, false);
        Button btn = view.findViewById(R.id.bt_go_to_earn);
        popupWindow = new CustomPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        btn.setOnClickListener(this);
        //设置事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设定透明度
                WindowManager.LayoutParams lp = WithdrawActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                WithdrawActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WithdrawActivity.this.getWindow().setAttributes(lp);
            }
        });
        //设置透明度
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the activity window to 0.3 alpha while the popup is shown centered over the balance
        // text.
        lp.alpha = 0.3f;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_interpolator_style);
        popupWindow.showAtLocation(balanceText, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(receiver);
        presenter.release();
    }

    /**
     * Only user info is reloaded here; the same load runs whenever a "_refresh" broadcast arrives.
     */
    private void refreshData() {
        presenter.loadUserInfo();
    }

    private void openBindAlipay() {
        Intent intent = new Intent(this, BindZhifubaoActivity.class);
        intent.putExtra("realName", realName);
        intent.putExtra("zhifubaoAccount", alipayAccount);
        startActivity(intent);
    }


    /**
     * Launches WeChat's launcher activity by explicit component. If WeChat is not installed,
     * startActivity throws ActivityNotFoundException, which becomes a toast.
     */
    private void openWechatApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    private void saveQrToAlbum() {
        if (qrBitmap != null) {
            // Saves the bitmap under a fixed name and then shows the success toast.
            ImageSaveUtil.saveBitmap(qrBitmap, "kefuerweima", this);
            ToastUtils2.show("成功保存到相册!");
        }
    }

    //余额提示拟态框
    private void showMineTipsDialog(String title,String message,String btnTxt,int flag) {
        MineTipsDialogFragment mineTipsDialogFragment = MineTipsDialogFragment.newInstance(title,message,btnTxt,flag);
        // commitAllowingStateLoss lets the dialog be added even after the activity's state was
        // saved, at the cost of it possibly not being restored.
        getSupportFragmentManager().beginTransaction().add(mineTipsDialogFragment,"mineTipsDialogFragment").commitAllowingStateLoss();
        return;
    }

    //手机号校验拟态框
    private void showMobileCheckDialog( String mobile) {
        // The callback reads the selected amount, channel and balance type when the user confirms,
        // not when the dialog opens, so changes made meanwhile are sent. It also refreshes
        // withdrawType for later verification dialogs.
        WithdrawMobileCheckDialogFragment  checkDialogFragment =  WithdrawMobileCheckDialogFragment.newInstance(mobile,new WithdrawMobileCheckDialogFragment.OnCheckMobileClickListener(){

            @Override
            public void onCheckMobile(String code, String mobile) {
                Logger.wtf("弹窗呗点击了"+code);
                int money_id = moneyAdapter.getSelectedId();
                String type = paymentType == 1 ? "alipay" : "wechat";
                String accountType = balanceType == 1 ? "1" : "2";
                withdrawType = type;
                presenter.withdraw(mobile, money_id, type, accountType, code);
                withdrawButton.setEnabled(false);
            }
        });
        getSupportFragmentManager().beginTransaction().add(checkDialogFragment,"withdrawMobileCheckDialogFragment").commitAllowingStateLoss();
        return;
    }


    //提现成功拟态框
    private void showWithdrawSuccessDialog(String qrcode) {
        // Receives the QR code string from the withdraw result and hands it to the success dialog.
        WithDrawSuccessDialogFragment mineTipsDialogFragment = WithDrawSuccessDialogFragment.newInstance(qrcode);
        getSupportFragmentManager().beginTransaction().add(mineTipsDialogFragment, "withDrawSuccessDialogFragment").commitAllowingStateLoss();
        return;
    }


    @Override
    public void showVerificationDialog(int code) {
        // These three codes open the ID verification dialog directly. Other codes get a tip dialog
        // whose text depends on the stored verify_identity_switch: 1 asks for identity
        // verification, anything else for phone verification.
        if (code==365 || code==366 || code==367 ){
            IDVerificationDialogFragment mIDVerificationDialogFragment = IDVerificationDialogFragment.newInstance(code,  withdrawType);
            mIDVerificationDialogFragment.show(getSupportFragmentManager(), "IDVerificationDialogFragment");
            return;
        }
        //是否需要验证身份的开关
        if (SpUtils.getInt(getApplicationContext(), "verify_identity_switch") == 1 ){
            VerificationDialogTipFragment  verificationDialogTipFragment = VerificationDialogTipFragment.newInstance("为了您的转账安全，需要验证身份", code,  withdrawType);
            verificationDialogTipFragment.show(getSupportFragmentManager(), "VerificationDialogTip");
            return;
        }
        //进行手机号验证
        VerificationDialogTipFragment  verificationDialogTipFragment = VerificationDialogTipFragment.newInstance("为了您的转账安全，需要验证手机号", code,  withdrawType);
        verificationDialogTipFragment.show(getSupportFragmentManager(), "VerificationDialogTip");
    }

    @Override
    public void onWechatCodeError() {
    }

    /**
     * Inner class, so it reaches the activity's presenter and loading dialog directly; it is
     * registered in initViews for the two host-prefixed actions.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((getResources().getString(R.string.host) + "_refresh").equals(intent.getAction())) {
                presenter.loadUserInfo();
            } else if ((getResources().getString(R.string.host) + "_wxaction").equals(intent.getAction())) {
                // A missing result extra reads as -1 and falls into the default branch, which does
                // nothing.
                int result = intent.getIntExtra("wx_request_result", -1);
                switch (result) {
                    case 6:
                        // 携带授权码，请求微信用户信息
                        dismissLoading();
                        String code = intent.getStringExtra("wx_auth_code");
                        // Only result 6 carries an auth code, which the presenter exchanges for
                        // the user's WeChat info; results 5 and 4 just close the loading dialog.
                        presenter.requestWechatInfo(code);
                        break;
                    case 5:
                        dismissLoading();
                        break;
                    case 4:
                        dismissLoading();
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
