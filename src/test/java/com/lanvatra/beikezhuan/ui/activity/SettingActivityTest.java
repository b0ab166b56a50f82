package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.token;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import com.lanvatra.backend.AccountState;
import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpUtils;

/** Settings — the shield switch (api/auth/user_switch, user_update_switch) and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138000");
    }

    @Test
    public void shieldSwitchIsSavedAndLogoutEndsTheSession() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil("switch shown", () -> screen.findViewById(R.id.rl_switch).getVisibility() == View.VISIBLE);

        Switch shield = screen.findViewById(R.id.switch_shield);
        shield.setChecked(true);
        waitUntil("switch saved", shield::isClickable);
        assertTrue(AccountState.of(BackendServer.state()).shieldSwitch(user.id));

        SpUtils.putInt(app(), "upper_level", 1); // as the team-menu sync stores it
        screen.findViewById(R.id.bt_log_out).performClick();
        assertEquals("", token());
        assertEquals(0, SpUtils.getInt(app(), "upper_level")); // the next user starts without the team tab
        assertTrue(screen.isFinishing());
    }
}
