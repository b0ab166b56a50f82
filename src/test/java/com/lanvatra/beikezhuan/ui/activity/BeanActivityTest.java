package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 大豆 → 奖励余额 (api/app_money_exchange/money_list, POST api/app_money_exchange). */
@RunWith(RobolectricTestRunner.class)
public class BeanActivityTest {

    private WalletState wallets;

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138001");
        wallets = WalletState.of(BackendServer.state());
        wallets.addCoins(user.id, 15000, "阅读奖励", false);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void exchangeMovesCoinsToTheBalanceAndItsRecordsOpen() {
        BeanActivity screen = launch(BeanActivity.class, null);
        waitUntil("options shown", () -> screen.adapter.getData().size() == 4);
        assertEquals("15000", screen.balanceView.getText().toString());
        assertEquals("1.50元", screen.cnyView.getText().toString());
        // 5 元 needs 50000 大豆: its button is off
        assertFalse(row(screen.recyclerView, 3).findViewById(R.id.tv_exchange).isEnabled());

        // 1 元 = 10000 大豆
        row(screen.recyclerView, 2).findViewById(R.id.tv_exchange).performClick();
        waitUntil("balance reloaded", () -> "5000".equals(screen.balanceView.getText().toString()));

        assertEquals(5000, wallets.wallet(user.id).coins);
        assertEquals(100, wallets.wallet(user.id).balance);
        assertEquals(1, wallets.exchanges(user.id).size());
        assertFalse(row(screen.recyclerView, 2).findViewById(R.id.tv_exchange).isEnabled());

        // 兑换记录 lists the coin exchanges (counter 1)
        screen.findViewById(R.id.tv_exchange_history).performClick();
        assertEquals(1, MyApplication.getInstance().counter);
        assertNotNull(nextStarted(ExchangeRecordActivity.class));
    }
}
