package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bind or edit the 支付宝 account (PUT api/alipay_info), then the withdraw screen reloads. */
@RunWith(RobolectricTestRunner.class)
public class BindZhifubaoActivityTest {

    private WalletState wallets;

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138006");
        wallets = WalletState.of(BackendServer.state());
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void savedAccountIsKeptAndTheWithdrawScreenToldToReload() {
        BindZhifubaoActivity screen = launch(BindZhifubaoActivity.class, null);
        screen.realNameEdit.setText(" 张三 ");
        screen.zhifubaoAccountEdit.setText("zhangsan@example.com");
        screen.findViewById(R.id.bt_save).performClick();

        waitUntil("saved", screen::isFinishing);
        assertEquals("张三", wallets.wallet(user.id).alipayName);
        assertEquals("zhangsan@example.com", wallets.wallet(user.id).alipayAccount);
        String refresh = RuntimeEnvironment.getApplication().getString(R.string.host) + "_refresh";
        boolean told = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= refresh.equals(intent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void anAccountThatIsNoPhoneOrMailIsRefused() {
        BindZhifubaoActivity screen = launch(BindZhifubaoActivity.class, null);
        screen.realNameEdit.setText("张三");
        screen.zhifubaoAccountEdit.setText("zhangsan");
        screen.findViewById(R.id.bt_save).performClick();

        waitUntil("answered", () -> screen.saveSubscription == null);
        assertFalse(screen.isFinishing());
        assertNull(wallets.wallet(user.id).alipayAccount);
    }
}
