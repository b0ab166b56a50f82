package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.token;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lanvatra.backend.AccountState;
import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WeChatApp;
import com.lanvatra.beikezhuan.wxapi.WXEntryActivity;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpUtils;

/** Phone-first login (LoginActivityNew → api/login/send_sms, api/login/mobile); no WeChat yet → the WeChat login binds one. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityNewTest {

    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        BackendServer.reset();
    }

    @Test
    public void phoneLoginWithoutWechatAsksToBindWechat() {
        Intent intent = new Intent().putExtra("isLogin", true);
        LoginActivityNew screen = Robolectric.buildActivity(LoginActivityNew.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etPhone)).setText(PHONE);
        screen.findViewById(R.id.tv_verification_code).performClick();
        waitUntil("code sent", () -> BackendServer.state().smsCode(PHONE) != null);

        ((EditText) screen.findViewById(R.id.et_verification_code)).setText(BackendServer.state().smsCode(PHONE));
        screen.findViewById(R.id.btn_login).performClick();
        waitUntil("login saved", () -> !token().isEmpty());

        BackendState.User user = BackendServer.state().userByMobile(PHONE);
        assertEquals(user.token, token());
        Intent bind = nextStarted(WXLoginDialogActivity.class);
        assertNotNull(bind);
        assertTrue(bind.getBooleanExtra("bindWechat", false));
        assertEquals(String.valueOf(user.id), bind.getStringExtra("uid"));

        // the WeChat login that follows binds the WeChat account to this phone account
        WeChatApp.install(app());
        SpUtils.putInt(app(), "loginswitch", 1);
        String phoneToken = token();
        WXLoginDialogActivity wx = Robolectric.buildActivity(WXLoginDialogActivity.class, bind).setup().get();
        wx.findViewById(R.id.iv_login).performClick();
        Intent answer = WeChatApp.confirmLogin(app(), WeChatApp.nextRequest(), "openid-9", "微信用户", "");
        answer.setClass(app(), WXEntryActivity.class);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup().pause().stop().destroy();
        waitUntil("wechat bound", () -> !token().equals(phoneToken));

        assertEquals(user.id, AccountState.of(BackendServer.state()).wechatByOpenid("openid-9").userId);
        assertEquals(user.token, token());
    }
}
