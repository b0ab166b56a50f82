package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 奖励余额 → 大豆 (api/finance_exchange/money_list, POST api/finance_exchange). */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {

    private WalletState wallets;

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138002");
        wallets = WalletState.of(BackendServer.state());
        wallets.earn(user.id, WalletState.SOURCE_TASK, 600, "任务奖励", "完成新手任务", null);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void exchangeTakesTheBalanceAndGivesCoins() {
        MyBalanceActivity screen = launch(MyBalanceActivity.class, null);
        waitUntil("options shown", () -> screen.exchangeAdapter.getData().size() == 4);
        assertEquals("6.00元", screen.balanceView.getText().toString());
        // 10 元 is more than the balance: its button is off
        assertFalse(row(screen.recordList, 2).findViewById(R.id.tv_exchange).isEnabled());

        // 5 元 → 50000 大豆
        row(screen.recordList, 1).findViewById(R.id.tv_exchange).performClick();
        waitUntil("balance reloaded", () -> "1.00元".equals(screen.balanceView.getText().toString()));

        assertEquals(100, wallets.wallet(user.id).balance);
        assertEquals(50000, wallets.wallet(user.id).coins);
        assertTrue(wallets.exchanges(user.id).get(0).finance);
        assertFalse(row(screen.recordList, 1).findViewById(R.id.tv_exchange).isEnabled());
    }
}
