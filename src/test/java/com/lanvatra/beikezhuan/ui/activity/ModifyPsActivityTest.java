package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.token;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpUtils;

/** Logged-in password change, code sent to the own phone (ModifyPsActivity → app/sms/reset_passwd, app/reset_passwd), then logout. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPsActivityTest {

    private static final String PHONE = "13800138000";

    @Test
    public void passwordChangeEndsTheSession() {
        BackendState.User user = loggedIn(PHONE);
        SpUtils.putString(app(), "mobile", PHONE); // as every login stores the number
        ModifyPsActivity screen = Robolectric.buildActivity(ModifyPsActivity.class).setup().get();
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.tv_modifyps_number)).getText().toString());

        screen.findViewById(R.id.tv_modifyps_getcode).performClick();
        // the code button counts 60 s down
        TextView codeButton = screen.findViewById(R.id.tv_modifyps_getcode);
        waitUntil("countdown", () -> "60S".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());
        ((EditText) screen.findViewById(R.id.tiet_modifyps_code)).setText(BackendServer.state().smsCode(PHONE));
        ((EditText) screen.findViewById(R.id.tiet_modifyps_password)).setText("newpass1");
        screen.findViewById(R.id.btn_modifyps_modify).performClick();
        waitUntil("logged out", () -> token().isEmpty());

        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountState.of(BackendServer.state()).checkPassword(user.id, "newpass1"));
        assertTrue(screen.isFinishing());
    }
}
