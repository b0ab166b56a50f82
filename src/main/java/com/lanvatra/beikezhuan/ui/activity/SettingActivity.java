/*
 * Settings screen. It opens the privacy statement page, signs the user out, shows the app version
 * and the cache size with a tap to clear the cache, and shows a shield switch kept in sync with
 * the server through the presenter. initViews wires the views and asks the presenter for shield
 * info. The presenter answers through showShieldInfo and, after each user change of the switch,
 * through onShieldSwitchUpdated or onShieldSwitchUpdateFailed. ignoreSwitchEvent is shared between
 * those callbacks and the switch listener, so changes made by code are not sent back as user
 * updates.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ShieldInfoBean;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import unnamed.AbstractSettingPresenter;
import unnamed.ApiConfig;
import unnamed.PackageUtils;
import unnamed.BasePresenter;
import unnamed.CacheUtil;
import unnamed.ISettingModel;
import unnamed.ISettingView;
import unnamed.ScreenUtil;
import unnamed.SessionManager;
import unnamed.SettingPresenter;
import unnamed.StatusBarUtil;

public class SettingActivity extends BaseMVPCompatActivity<AbstractSettingPresenter, ISettingModel> implements ISettingView, View.OnClickListener {

    /**
     * Re-enables the switch, which the listener disabled while the update was in flight.
     */
    @Override
    public void onShieldSwitchUpdated() {
        shieldSwitch.setClickable(true);
    }

    @Override
    public void onShieldSwitchUpdateFailed() {
        // Setting the opposite state always changes the switch, so the listener is sure to fire
        // and consume the flag. The switch ends up showing the state from before the failed tap.
        ignoreSwitchEvent = true;
        shieldSwitch.setChecked(!shieldSwitch.isChecked());
        shieldSwitch.setClickable(true);
    }

    @Override
    public void showShieldInfo(ShieldInfoBean shieldInfoBean) {
        // The row is made visible only when the global flag is on; otherwise it stays as laid out.
        if (shieldInfoBean != null) {
            Boolean globalShieldSwitch = shieldInfoBean.globalShieldSwitch;
            Boolean userShieldSwitch = shieldInfoBean.userShieldSwitch;
            if (globalShieldSwitch) {
                shieldRoot.setVisibility(View.VISIBLE);
                // setChecked notifies the listener only on an actual change, so the flag is raised
                // only then. Example: switch off and user value true gives true, and the resulting
                // event is swallowed; switch already on gives false and no event follows.
                ignoreSwitchEvent = shieldSwitch.isChecked() != userShieldSwitch;
                shieldSwitch.setChecked(userShieldSwitch);
            }
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return SettingPresenter.newInstance();
    }

    private LinearLayout privacyStatementLayout;
    private RelativeLayout shieldRoot;
    /**
     * True while a change made by code is pending, so the next checked-change event clears it
     * instead of calling the presenter.
     */
    private boolean ignoreSwitchEvent;
    private Switch shieldSwitch;


    private Button logOutButton;
    private LinearLayout clearCacheLayout;
    private TextView cacheSizeText;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_privacy_statement:
                SimpleWebActivity.actionStartActivity(this, "隐私协议", ApiConfig.getBaseUrl() + "webview/protocol.html");
                break;
            case R.id.bt_log_out:
                // Ends the analytics profile and clears the stored session; this handler does not
                // close the screen itself.
                MobclickAgent.onProfileSignOff();
                SessionManager.getInstance().clear();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        privacyStatementLayout = (LinearLayout) findViewById(R.id.ll_privacy_statement);
        logOutButton = (Button) findViewById(R.id.bt_log_out);
        privacyStatementLayout.setOnClickListener(this);
        logOutButton.setOnClickListener(this);
        shieldRoot = (RelativeLayout) findViewById(R.id.rl_switch);
        shieldSwitch = (Switch) findViewById(R.id.switch_shield);
        shieldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // a switch reset after a failed update must not trigger another update
                if (ignoreSwitchEvent) {
                    ignoreSwitchEvent = false;
                } else
                    if (presenter != null) {
                        // Disabled until the presenter reports success or failure, so a second tap
                        // cannot start a parallel update. The new state is sent as 1 for on and 0
                        // for off.
                        shieldSwitch.setClickable(false);
                        presenter.updateShieldSwitch(isChecked ? 1 : 0);
                    }
            }
        });
        ((TextView) findViewById(R.id.tv_versionname)).setText("版本:    " + PackageUtils.getVersionName(MyApplication.getInstance()));
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache);
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0K" doubles as the empty marker: a tap with nothing cached does nothing, and
                // after clearing the text is set to it.
                if (!"0K".equals(cacheSizeText.getText().toString())) {
                    CacheUtil.clearAllCache(SettingActivity.this);
                    cacheSizeText.setText("0K");
                }
            }
        });
        // Any exception while sizing the cache is caught and printed, which leaves the cache text
        // as the layout had it.
        try {
            String cacheSize = CacheUtil.getTotalCacheSize(this);
            Logger.wtf("缓存大小为:" + cacheSize);
            if (TextUtils.isEmpty(cacheSize))
                cacheSize = "0K";
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no presenter, shield info is never requested and the row stays as laid out.
        if (presenter != null) {
            presenter.loadShieldInfo();
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
