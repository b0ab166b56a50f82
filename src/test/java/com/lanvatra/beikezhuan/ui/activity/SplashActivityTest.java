package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.grantPermissions;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.HomeState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.SpUtils;

/** The launcher routes to MainActivity with a stored token, else to the login screen login_switch names. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        BackendServer.reset();
        grantPermissions();
    }

    @Test
    public void aStoredTokenOpensMainAfterTwoSeconds() {
        loggedIn("13800000001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(nextStarted(MainActivity.class));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertNotNull(nextStarted(MainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutATokenTheBackendsLoginSwitchPicksTheLoginScreen() {
        HomeState.of(BackendServer.state()).loginSwitch = 1;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitUntil("login screen opened", splash::isFinishing);

        Intent login = nextStarted(WXLoginDialogActivity.class);
        assertNotNull(login);
        assertEquals(1, login.getIntExtra("switchFlag", -1));
        assertEquals(1, SpUtils.getInt(app(), "loginswitch"));
        assertNull(nextStarted(MainActivity.class));
    }
}
