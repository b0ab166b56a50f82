package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 大豆 wallet (api/app_money/stat, api/app_money/record?page). */
@RunWith(RobolectricTestRunner.class)
public class MillionIncomeActivityTest {

    private WalletState wallets;

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138003");
        wallets = WalletState.of(BackendServer.state());
        for (int i = 0; i < 25; i++) {
            wallets.addCoins(user.id, 100, "阅读奖励", i == 0);
        }
        wallets.addCoins(user.id, -500, "兑换", false);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void showsTheSumsAndPagesThroughTheRecords() {
        MillionIncomeActivity screen = launch(MillionIncomeActivity.class, null);
        waitUntil("first page", () -> screen.incomeAdapter.getData().size() == 20);
        waitUntil("sums", () -> "2000".equals(screen.tvBalance.getText().toString()));
        assertEquals("2500", screen.tvSum.getText().toString());
        assertEquals("2500", screen.tvTodayCoin.getText().toString());
        assertEquals("兑换比:10000大豆=1元", screen.tvProportion.getText().toString());
        assertEquals(2, screen.incomeAdapter.getData().get(0).type);

        screen.refreshLayout.autoLoadMore();
        waitUntil("second page", () -> screen.incomeAdapter.getData().size() == 26);

        // 兑换 and 说明 show their words at a size the user can tap
        assertEquals("兑换", screen.tvExchange.getText().toString());
        assertEquals("说明", screen.tvExplanation.getText().toString());
        assertTrue(screen.tvExchange.getWidth() > 0 && screen.tvExchange.getHeight() > 0);
        assertTrue(screen.tvExplanation.getWidth() > 0 && screen.tvExplanation.getHeight() > 0);
        screen.tvExplanation.performClick();
        waitUntil("explanation", () -> screen.getSupportFragmentManager().findFragmentByTag("incomeExplainDialogFragment") != null);
        screen.tvExchange.performClick();
        assertNotNull(nextStarted(BeanActivity.class));
    }
}
