package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Forgotten password reset by SMS (MzModifyPsActivity → api/modify_password/send_sms, PUT api/modify_password). */
@RunWith(RobolectricTestRunner.class)
public class MzModifyPsActivityTest {

    private static final String PHONE = "13800138000";
    private BackendState.User user;
    private MzModifyPsActivity screen;

    @Before
    public void setUp() {
        BackendServer.reset();
        user = BackendServer.state().createUser(PHONE);
        screen = Robolectric.buildActivity(MzModifyPsActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void requestCode(String phone) {
        type(R.id.et_mzmoddifyps_phonenumber, phone);
        screen.findViewById(R.id.tv_mzmoddifyps_identifyingcode).performClick();
    }

    private void submit(String code, String password, String confirmation) {
        type(R.id.et_mzmoddifyps_identifyingcode, code);
        type(R.id.tiet_mzmoddifyps_newpassword, password);
        type(R.id.tiet_mzmoddifyps_confirmationpassword, confirmation);
        screen.findViewById(R.id.btn_mzmoddifyps_modify).performClick();
    }

    @Test
    public void newPasswordIsSetWithTheSmsCode() {
        requestCode(PHONE);
        // the code button counts 60 s down
        TextView codeButton = screen.findViewById(R.id.tv_mzmoddifyps_identifyingcode);
        waitUntil("countdown", () -> "60S".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());

        submit(BackendServer.state().smsCode(PHONE), "newpass1", "newpass1");
        waitUntil("reset done", screen::isFinishing);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountState.of(BackendServer.state()).checkPassword(user.id, "newpass1"));
    }

    @Test
    public void unknownPhoneGetsNoCode() {
        requestCode("13900139000");
        waitUntil("refusal shown", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(null, BackendServer.state().smsCode("13900139000"));
    }

    @Test
    public void differentPasswordsAreNotSent() {
        requestCode(PHONE);
        waitUntil("code sent", () -> BackendServer.state().smsCode(PHONE) != null);

        submit(BackendServer.state().smsCode(PHONE), "newpass1", "newpass2");

        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(AccountState.of(BackendServer.state()).checkPassword(user.id, "newpass1"));
    }
}
