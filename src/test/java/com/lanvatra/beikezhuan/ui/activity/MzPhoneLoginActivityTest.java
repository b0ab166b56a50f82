package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.token;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

/** Old user's phone + password login (MzPhoneLoginActivity → api/auth/login). */
@RunWith(RobolectricTestRunner.class)
public class MzPhoneLoginActivityTest {

    private static final String PHONE = "13800138000";
    private BackendState.User user;
    private MzPhoneLoginActivity screen;

    @Before
    public void setUp() {
        BackendServer.reset();
        user = BackendServer.state().createUser(PHONE);
        AccountState.of(BackendServer.state()).setPassword(user.id, "secret1");
        screen = Robolectric.buildActivity(MzPhoneLoginActivity.class).setup().get();
    }

    private void login(String password) {
        ((EditText) screen.findViewById(R.id.et_mzphonelogin_phonenumber)).setText(PHONE);
        ((EditText) screen.findViewById(R.id.tiet_mzphonelogin_password)).setText(password);
        screen.findViewById(R.id.btn_mzphonelogin_login).performClick();
    }

    @Test
    public void passwordLoginOpensMain() {
        login("secret1");
        waitUntil("login saved", () -> !token().isEmpty());

        assertEquals(user.token, token());
        assertNotNull(nextStarted(MainActivity.class));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheFormComesBack() {
        login("secret2");
        waitUntil("refusal shown", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", token());
        assertTrue(screen.findViewById(R.id.btn_mzphonelogin_login).isEnabled());
        assertNull(nextStarted(MainActivity.class));
    }

    @Test
    public void forgottenPasswordOpensTheReset() {
        screen.findViewById(R.id.tv_mzphonelogin_forgetpassword).performClick();

        assertNotNull(nextStarted(MzModifyPsActivity.class));
    }
}
