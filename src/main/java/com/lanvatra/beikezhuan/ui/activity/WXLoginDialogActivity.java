/*
 * Runs the same WeChat login flow as a dialog-styled screen with an image button. It differs in
 * three ways. Any loginSwitch other than 2 falls through to the WeChat request. An incoming intent
 * with "bindWechat" switches the screen into a bind-WeChat look. Install data whose "pdd_help"
 * equals "1" with a non-empty openId is also posted as a sticky ActivityEvent on EventBus. As
 * before, the receiver registered in initViews is unregistered in onDestroy, and the presenter's
 * callbacks clear the loading overlay.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvatra.beikezhuan.presenter.bean.ActivityEvent;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractWXLoginPresenter;
import unnamed.AppManager;
import unnamed.ApiConfig;
import unnamed.BasePresenter;
import unnamed.IWXLoginModel;
import unnamed.IWXLoginView;
import unnamed.InstallData;
import unnamed.InstallDataListener;
import unnamed.InstallTracker;
import unnamed.NetworkUtils;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.WXLoginPresenter;
import unnamed.WxAuthResultSender;
import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录
 */
public class WXLoginDialogActivity extends BaseMVPCompatActivity<AbstractWXLoginPresenter, IWXLoginModel> implements IWXLoginView, View.OnClickListener {


    /**
     * Last back press that showed the exit hint, in milliseconds; starting at 0 makes the first
     * press always show the hint.
     */
    public long lastExitClickTime;
    /**
     * Registered in initViews and unregistered in onDestroy with this same instance.
     */
    public WxBroadcastReceiver receiver;
    public ImageView loginImage;
    public TextView oldUsersView;
    public TextView accountView;
    /**
     * Read from preferences in initViews. 1 shows the WeChat image and 2 the phone image. In
     * onClick only 2 is special: 1, or any other value, sends the WeChat request.
     */
    public int loginSwitch;
    public FrameLayout rootLayout;
    public String account;

    /**
     * Loading overlay, created on the first loginWithAuthCode call and reused afterwards; null
     * until then.
     */
    public View loadingView;
    /**
     * Set from the "bindWechat" extra each time onNewIntent runs.
     */
    public boolean needBindWechat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxlogin_dialog;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        receiver = new WxBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action checked in the receiver: the "host" string resource plus
        // "_wxaction".
        intentFilter.addAction(getResources().getString(R.string.host)+"_wxaction");
        // The permission argument limits delivery to senders holding
        // WxAuthResultSender.PERMISSION.
        registerReceiver(receiver,intentFilter, WxAuthResultSender.PERMISSION, null);
        rootLayout = findViewById(R.id.fl_wxlogin_root);
        loginImage = findViewById(R.id.iv_login);
        oldUsersView = findViewById(R.id.tv_wxlogin_oldusers);
        accountView = findViewById(R.id.tv_acount);
        bindClickListeners();
        loginSwitch = SpUtils.getInt(this, "loginswitch");
        account = SpUtils.getString(this, "acount");
        accountView.setText(account);
        accountView.setText("千元红包等你来拿");
        if (loginSwitch==1){
            loginImage.setImageResource(R.drawable.icon_wechat_login);
        }else if (loginSwitch==2){
            loginImage.setImageResource(R.drawable.icon_phone_login);
        }

    }

    public final void bindClickListeners() {
        loginImage.setOnClickListener(this);
        oldUsersView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // loginSwitch 2 opens phone login and returns early. Every other value, including an
            // unset one, continues to the WeChat authorization request.
            case R.id.iv_login:
                if (loginSwitch==2){
                    startActivity(LoginActivity.class);
                    return;
                }
                sendWxAuthRequest();
                break;
            case R.id.tv_wxlogin_protocol:
                SimpleWebActivity.actionStartActivity(this, getString(com.qq.e.R.string.app_name) + "用户协议", ApiConfig.getBaseUrl() + "webview/protocol.html");
                break;
            case R.id.tv_wxlogin_oldusers:
                startActivity(MzPhoneLoginActivity.class);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed while the overlay shows. Otherwise a second press within 2000 ms
            // of the hint closes every activity through AppManager, and a later press shows the
            // hint again and restarts the window. Example: presses at 1000 and 2500 exit; presses
            // at 1000 and 3500 do not.
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (System.currentTimeMillis() - lastExitClickTime > 2000) {
                ToastUtils2.showRes(R.string.exithint);
                lastExitClickTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().finishAllActivity();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must mirror registerReceiver in initViews.
        unregisterReceiver(receiver);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.wtf("启动了新页面");
        // A missing extra reads as false. Only the true case changes the views, swapping in the
        // bind-WeChat image and hiding the old-users link. A false value leaves the views as they
        // were.
        needBindWechat = intent.getBooleanExtra("bindWechat", false);
        if (needBindWechat) {
            Logger.wtf("需要绑定微信");
            loginImage.setImageResource(R.mipmap.ic_login_bind_wechat);
            oldUsersView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onLoginSuccess(int errorCode, String msg) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        startActivity(MainActivity.class);
        finish();
        MobclickAgent.onProfileSignIn("WX", SpUtils.getString(this, "user_we_chat_id"));
    }
    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return WXLoginPresenter.newInstance();
    }


    /**
     * 微信登录后的广播接受者
     */
    public class WxBroadcastReceiver extends BroadcastReceiver {

        /**
         * Proceeds only for the host+"_wxaction" action, a "wx_request_result" of 6 (missing reads
         * as -1), and a non-null "wx_auth_code". Anything else is just logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.wtf("广播为:"+intent.getAction());
            if ((getResources().getString(R.string.host)+"_wxaction").equals(intent.getAction())){
                int code = intent.getIntExtra("wx_request_result",-1);
                if (code==6){
                    String authCode = intent.getStringExtra("wx_auth_code");
                    if (authCode != null) {
                        loginWithAuthCode(authCode);
                    }
                }
            }
        }
    }



    public FrameLayout getRootLayout() {
        return rootLayout;
    }
    /**
     * Shows the overlay with "正在获取信息..." and fetches install data asynchronously. The callback
     * derives openId, may post the sticky event, and then calls presenter.loginByWechat.
     */
    public final void loginWithAuthCode(final String authCode) {
        if (loadingView == null) {
            // attachToRoot false plus an explicit addView attaches the overlay exactly once; later
            // calls only make it visible again.
            loadingView = getLayoutInflater().inflate(R.layout.loading, getRootLayout(), false);
            getRootLayout().addView(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
        TextView info = ButterKnife.findById(loadingView, R.id.tv_info);
        info.setText("正在获取信息...");
        InstallTracker.fetchInstallData(new InstallDataListener() {
            // Remains "" unless the install JSON supplies "e".
            public String openId = "";

            @Override
            public void onInstallData(InstallData response) {
                String bodyStr = response.getData();
                if (!TextUtils.isEmpty(bodyStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        openId = jsonObject.optString("e");
                        // TextUtils.equals tolerates nulls. The event is posted only when the flag
                        // is exactly "1" and the openId came from the JSON, so a clipboard-derived
                        // openId never triggers it. postSticky keeps the event for subscribers
                        // that register later.
                        String pddHelp = jsonObject.optString("pdd_help");
                        if (TextUtils.equals(pddHelp,"1")&&!TextUtils.isEmpty(openId)){
                            EventBus.getDefault().postSticky(new ActivityEvent(pddHelp,openId));
                        }
                    } catch (JSONException e) {
                        // A parse failure is printed and leaves openId "", which sends control to
                        // the clipboard fallback.
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(openId)) {
                    // Can still end up null or "" if the clipboard has no text.
                    openId = readClipboardText();
                }
                presenter.loginByWechat(authCode, openId);
            }
        });
    }
    /**
     * Returns the first clip item's text, or null when there is no clip or the item has no text.
     * Non-empty text is stored under "clipboardcontent"; "" is returned unsaved.
     */
    public final String readClipboardText() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        if (data != null) {
            ClipData.Item item = data.getItemAt(0);
            if (item.getText() != null) {
                String content = item.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    SpUtils.putString(this, "clipboardcontent", content);
                }
                return content;
            }
        }
        return null;
    }


    /**
     * Each failed check (no network, WeChat missing) shows a toast and returns without sending.
     * The auth outcome arrives later through the registered receiver.
     */
    public void sendWxAuthRequest() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils2.show("暂无网络连接!");
            return;
        }
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(this, getString(R.string.appID), true);
        if (!iwxApi.isWXAppInstalled()) {
            ToastUtils2.show("您未安装微信客户端!");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The timestamp gives each request a distinct state; this class does not compare it on the
        // way back.
        req.state = String.valueOf(System.currentTimeMillis());
        iwxApi.sendReq(req);
    }
}
