package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.token;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.backend.AccountState;
import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpUtils;

/**
 * A WeChat account chooses "新用户" (BindOldActivity → api/wx/create_user) or
 * "关联老用户" with the old account's phone (BindMobileActivity → api/wx/send_bind_sms, api/wx/bind).
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

    private static final String PHONE = "13800138000";
    private AccountState.WechatAccount wechat;

    @Before
    public void setUp() {
        BackendServer.reset();
        wechat = AccountState.of(BackendServer.state()).account("openid-1", "微信用户", "");
        SpUtils.putString(app(), "user_we_chat_id", wechat.id);
        SpUtils.putString(app(), "wx_nickname", wechat.nickname);
    }

    @Test
    public void newUserGetsAnAccountForTheWechat() {
        BindOldActivity screen = Robolectric.buildActivity(BindOldActivity.class).setup().get();
        assertEquals("微信用户", ((TextView) screen.findViewById(R.id.tv_bindold_nickname)).getText().toString());

        screen.findViewById(R.id.btn_bindold_newuser).performClick();
        waitUntil("account made", () -> !token().isEmpty());

        BackendState.User user = BackendServer.state().userByToken(token());
        assertEquals(user.id, wechat.userId);
        assertEquals("微信用户", user.name);
        assertNotNull(nextStarted(MainActivity.class));
    }

    @Test
    public void oldPhoneAccountIsLinkedToTheWechat() {
        BackendState.User old = BackendServer.state().createUser(PHONE);
        BindOldActivity choice = Robolectric.buildActivity(BindOldActivity.class).setup().get();
        choice.findViewById(R.id.btn_bindold_relevance).performClick();
        assertNotNull(nextStarted(BindMobileActivity.class));

        BindMobileActivity screen = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_bindmobile_phonenumber)).setText(PHONE);
        screen.findViewById(R.id.tv_bindmobile_identifyingcode).performClick();
        // the code button counts 60 s down
        TextView codeButton = screen.findViewById(R.id.tv_bindmobile_identifyingcode);
        waitUntil("countdown", () -> "60S".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());
        ((EditText) screen.findViewById(R.id.et_bindmobile_identifyingcode)).setText(BackendServer.state().smsCode(PHONE));
        screen.findViewById(R.id.btn_bindold_relevance).performClick();
        waitUntil("linked", () -> !token().isEmpty());

        assertEquals(old.id, wechat.userId);
        assertEquals(old.token, token());
        assertNotNull(nextStarted(MainActivity.class));
    }

    @Test
    public void wrongCodeLinksNothing() {
        BackendServer.state().createUser(PHONE);
        BindMobileActivity screen = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_bindmobile_phonenumber)).setText(PHONE);
        screen.findViewById(R.id.tv_bindmobile_identifyingcode).performClick();
        waitUntil("code sent", () -> BackendServer.state().smsCode(PHONE) != null);
        String wrong = "0000".equals(BackendServer.state().smsCode(PHONE)) ? "1111" : "0000";
        ((EditText) screen.findViewById(R.id.et_bindmobile_identifyingcode)).setText(wrong);
        screen.findViewById(R.id.btn_bindold_relevance).performClick();
        waitUntil("refusal shown", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, wechat.userId);
        assertEquals("", token());
        assertNull(nextStarted(MainActivity.class));
    }
}
