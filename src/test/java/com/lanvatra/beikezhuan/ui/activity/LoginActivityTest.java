package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.token;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Phone + SMS code login (LoginActivity → api/wx/send_sms, api/wx/sms_login). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800138000";
    private LoginActivity screen;

    @Before
    public void setUp() {
        BackendServer.reset();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void requestCode(String phone) {
        ((EditText) screen.findViewById(R.id.et_mzmoddifyps_phonenumber)).setText(phone);
        screen.findViewById(R.id.tv_mzmoddifyps_identifyingcode).performClick();
    }

    private void login(String code) {
        ((EditText) screen.findViewById(R.id.et_mzmoddifyps_identifyingcode)).setText(code);
        screen.findViewById(R.id.btn_mzmoddifyps_modify).performClick();
    }

    @Test
    public void loginWithTheSmsCodeOpensMain() {
        requestCode(PHONE);
        waitUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // the code button counts 60 s down, then offers a new code
        TextView codeButton = screen.findViewById(R.id.tv_mzmoddifyps_identifyingcode);
        waitUntil("countdown", () -> "60S".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        login(BackendServer.state().smsCode(PHONE));
        waitUntil("login saved", () -> !token().isEmpty());

        assertEquals(BackendServer.state().userByMobile(PHONE).token, token());
        assertNotNull(nextStarted(MainActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedWithTheBackendsMessage() {
        requestCode(PHONE);
        waitUntil("code sent", () -> BackendServer.state().smsCode(PHONE) != null);
        String wrong = "0000".equals(BackendServer.state().smsCode(PHONE)) ? "1111" : "0000";

        login(wrong);
        waitUntil("refusal shown", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", token());
        assertNull(BackendServer.state().userByMobile(PHONE));
        assertNull(nextStarted(MainActivity.class));
    }

    @Test
    public void loginNeedsACodeRequestAndAnEmptyOrBadNumberGetsNoCode() {
        login("1234");
        assertEquals("请获取最新验证码", ShadowToast.getTextOfLatestToast());

        requestCode("");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        requestCode("12345678901");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.state().smsCode("12345678901"));
        assertEquals(0, BackendServer.state().users().size());
    }
}
