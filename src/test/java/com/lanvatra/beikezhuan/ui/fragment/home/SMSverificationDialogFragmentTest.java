package com.lanvatra.beikezhuan.ui.fragment.home;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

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

/** Bind a phone from the SMS dialog (api/login/send_sms, api/personal_information/user_mobile_v1). */
@RunWith(RobolectricTestRunner.class)
public class SMSverificationDialogFragmentTest {

    private static final String PHONE = "13900139000";
    private BackendState.User user;
    private SMSverificationDialogFragment dialog;

    @Before
    public void setUp() {
        user = loggedIn(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = SMSverificationDialogFragment.createWithFlag(1);
        dialog.show(host.getSupportFragmentManager(), "sms");
        waitUntil("dialog shown", () -> dialog.getView() != null);
    }

    private void submit(String code) {
        ((EditText) dialog.getView().findViewById(R.id.et_phone_verification)).setText(code);
        dialog.getView().findViewById(R.id.btn_verification_send).performClick();
    }

    @Test
    public void phoneIsBoundWithTheSmsCode() {
        ((EditText) dialog.getView().findViewById(R.id.et_phone_number)).setText(PHONE);
        dialog.getView().findViewById(R.id.tv_verification).performClick();
        waitUntil("code sent", () -> BackendServer.state().smsCode(PHONE) != null);

        submit(BackendServer.state().smsCode(PHONE));
        waitUntil("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(PHONE, user.mobile);
        assertEquals(PHONE, SpUtils.getString(app(), "mobile", "WoWifiPreference"));
    }

    @Test
    public void shortCodeIsNotSent() {
        ((EditText) dialog.getView().findViewById(R.id.et_phone_number)).setText(PHONE);
        submit("123");

        assertEquals("请输入正确的手机号或验证码!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, user.mobile);
    }
}
