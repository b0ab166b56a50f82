/*
 * Runs the launch screen: it asks for runtime permissions, then either opens MainActivity or
 * fetches a login switch from the server and opens WXLoginDialogActivity. Once every permission is
 * granted, checkLoginAndEnter picks the route: a non-empty stored "xpqod" value together with
 * user_info_is_bind equal to 0 leads to MainActivity after two seconds, and anything else goes
 * through loadSwitchConfig. The splash ad callbacks, the handler message and onResume share the
 * adFinished, adClicked and stopped flags, so jumpToMain runs after the ad is dismissed, fails to
 * load, or was clicked and the user came back. Push data in the launch intent is forwarded to
 * MainActivity, and pushCallback turns push JSON into sticky EventBus events.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ActivityEvent;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.RedPaperEvent;
import com.lanvatra.beikezhuan.presenter.bean.SwitchBean;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.SafeHandler;
import unnamed.SplashModel;
import unnamed.SplashPresenter;
import unnamed.SplashPresenterFactory;
import unnamed.SplashView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.q50;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.t50;
import unnamed.w50;

public class SplashActivity extends BaseMVPCompatActivity<SplashPresenter, SplashModel> implements SplashADListener, SplashView, SafeHandler.Callback {
    public Disposable loadDisposable;
    public FrameLayout splashContainer;
    /**
     * Set by onADLoaded, onADDismissed and onNoAD; once true, a what == 1 handler message no
     * longer opens the main screen.
     */
    public boolean adFinished;
    /**
     * stopped is set in onStop and adClicked in onADClicked; onResume needs both before it moves
     * on after the user returns from a clicked ad.
     */
    public boolean stopped, adClicked;
    /**
     * Built with this activity as its Callback, so its messages arrive at handleMessage.
     */
    public final SafeHandler handler = new SafeHandler(this);
    /**
     * Holds the login-switch request so onDestroy can cancel it; both request callbacks reset it
     * to null once they have run.
     */
    public Disposable switchDisposable;
    /**
     * Parses the message body as JSON and posts a sticky ActivityEvent, so subscribers registered
     * later still receive it. For example {"pdd_help":"1","e":"x"} posts an event, while
     * {"pdd_help":"0","e":"x"} or a missing "e" posts nothing. Malformed JSON is printed and
     * otherwise ignored.
     */
    public t50 pushCallback = new t50() {
        @Override
        public void b(w50 message) {
            message.a();
            String msgContent = message.b();
            if (!TextUtils.isEmpty(msgContent)) {
                try {
                    JSONObject jsonObject = new JSONObject(msgContent);
                    String e = jsonObject.optString("e");
                    String pddHelp = jsonObject.optString("pdd_help");
                    if (TextUtils.equals(pddHelp, "1") && !TextUtils.isEmpty(e)) {
                        ActivityEvent event = new ActivityEvent(pddHelp, e);
                        EventBus.getDefault().postSticky(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added, so both window calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        splashContainer = findViewById(R.id.splash_container);
        // The rest of the start-up flow begins from the permission result.
        requestPermissions();
        // Clears the "sp_datalist_sp" preference file on every launch.
        SpUtils.clear(SplashActivity.this, "sp_datalist_sp");
    }


    @Override
    public boolean setStatusBar() {
        return false;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return SplashPresenterFactory.create();
    }

    @Override
    public void handleMessage(Message msg) {
        // A what == 1 message opens the main screen only while no ad callback has set adFinished.
        if (msg.what == 1) {
            // 广告尚未结束时直接进入主页
            if (!adFinished) {
                jumpToMain();
            }
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Logger.wtf("YLH的广告onADLoaded");
        adFinished = true;
        // Drops pending messages, so a queued what == 1 message cannot open the main screen while
        // the ad is showing.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onADExposure() {
        Logger.wtf("YLH的广告onADExposure");
    }

    @Override
    public void onADClicked() {
        Logger.wtf("YLH的广告onADClicked");
        adClicked = true;
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Logger.wtf("YLH的广告onADTick");
    }

    @Override
    public void onADDismissed() {
        Logger.wtf("YLH的广告onADDismissed");
        // Both the dismiss path and the no-ad path below set adFinished before they jump.
        adFinished = true;
        jumpToMain();
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.wtf("YLH的广告onNoAD" + adError.getErrorMsg() + "code:" + adError.getErrorCode());
        adFinished = true;
        jumpToMain();
    }

    @Override
    public void onADPresent() {
        Logger.wtf("YLH的广告onADPresent");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onResume() {
        // This check runs before super.onResume. It only fires after onStop has run and an ad was
        // clicked.
        if (stopped) {
            if (adClicked) {
                // 点击广告,返回界面后要跳转.
                handler.removeCallbacksAndMessages(null);
                jumpToMain();
            }
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) loadDisposable.dispose();
        if (switchDisposable != null) switchDisposable.dispose();
        // Dropping the callback here leaves nothing for later push handling to call into once the
        // screen is gone.
        pushCallback = null;
    }

    /**
     * Starts MainActivity, empties the ad container and finishes the splash screen.
     * splashContainer is set in initViews, which must have run first.
     */
    public final void jumpToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // The flag and bundle are copied only when the launch intent says is_from_push, so
        // MainActivity receives the same push data.
        boolean fromPush = getIntent().getBooleanExtra("is_from_push", false);
        if (fromPush) {
            Bundle bundle = getIntent().getBundleExtra("push_message_bundle");
            intent.putExtra("is_from_push", true);
            intent.putExtra("push_message_bundle", bundle);
        }
        startActivity(intent);
        splashContainer.removeAllViews();
        SplashActivity.this.finish();
    }

    /**
     * Takes the direct route only when "xpqod" is non-empty and user_info_is_bind is 0. For
     * example, a stored token with a bind value of 1 falls through to loadSwitchConfig.
     */
    public final void checkLoginAndEnter() {
        if (!TextUtils.isEmpty(SpUtils.getString(MyApplication.getContext(), "xpqod"))&&SpUtils.getInt(MyApplication.getContext(),"user_info_is_bind") == 0) {
            Intent intent = new Intent();
            boolean fromPush = getIntent().getBooleanExtra("is_from_push", false);
            if (fromPush) {
                Bundle bundle = getIntent().getBundleExtra("push_message_bundle");
                intent.putExtra("is_from_push", true);
                intent.putExtra("push_message_bundle", bundle);
            }
            // The start is delayed by 2000 ms, but the red-packet event below is posted right
            // away. It is sticky, so a subscriber registered after the delay still gets it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(MainActivity.class, intent);
                    finish();
                }
            }, 2000);
            String userWeChatId = SpUtils.getString(this, "user_we_chat_id");
            // The flag is read under the stored user_we_chat_id value used as a key. For example,
            // a value of "abc" reads the boolean stored under "abc".
            boolean isSuccess = SpUtils.getBoolean(MyApplication.getContext(), userWeChatId);
            String amount = SpUtils.getString(MyApplication.getContext(), "amount");
            String dialogContent = "恭喜您获得金币红包";
            // dialogContent is a constant, so only amount and the stored flag decide whether the
            // event is posted.
            if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(dialogContent)&&isSuccess) {
                RedPaperEvent event = new RedPaperEvent(dialogContent, amount);
                EventBus.getDefault().postSticky(event);
            }
        }else{
            // Any other case, such as a missing "xpqod", shows the login-switch request instead.
            loadSwitchConfig();
        }
    }

    @SuppressLint("CheckResult")
    public final void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isGranted) throws Exception {
                if (isGranted) {
                    checkLoginAndEnter();
                } else {
                    ToastUtils2.show("权限未授予，请重新授权");
                    SplashActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-runs the permission check and so the whole routing flow; the intent and
        // pushCallback are then handed to q50.d.
        requestPermissions();
        q50.d(intent, pushCallback);
    }

    /**
     * Fetches the login switch, stores it in the "WoWifiPreference" file and passes the same value
     * to WXLoginDialogActivity as switchFlag before finishing.
     */
    public final void loadSwitchConfig() {
        showLoading("加载中...");
        switchDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getLoginSwitch().compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<HttpResult<SwitchBean>>() {
            @Override
            public void accept(HttpResult<SwitchBean> httpResult) throws Exception {
                dismissLoading();
                // Cleared so onDestroy does not dispose a request that has already finished.
                switchDisposable = null;
                SwitchBean bean = httpResult.getData();
                SpUtils.putInt(SplashActivity.this, "loginswitch", bean.mloginSwitch, "WoWifiPreference");
                SpUtils.putString(SplashActivity.this, "acount", bean.mAmount, "WoWifiPreference");
                Intent intent = new Intent();
                intent.putExtra("switchFlag", bean.mloginSwitch);
                startActivity(WXLoginDialogActivity.class, intent);
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                switchDisposable = null;
                dismissLoading();
                // On failure the same keys get defaults, loginswitch 1 and acount "1", and
                // switchFlag 1 is passed on, so the dialog screen opens either way.
                SpUtils.putInt(SplashActivity.this, "loginswitch", 1, "WoWifiPreference");
                SpUtils.putString(SplashActivity.this, "acount", "1", "WoWifiPreference");
                Intent intent = new Intent();
                intent.putExtra("switchFlag",1 );
                startActivity(WXLoginDialogActivity.class, intent);
                finish();
            }
        });
    }
}
