package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cumulative income (api/gain_record/all_detail) and forwarding income
 * (api/gain_record/forward_detail), summed from the credits the backend recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeSumsTest {

    private WalletState wallets;

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138030");
        wallets = WalletState.of(BackendServer.state());
        WalletState.Article article = new WalletState.Article();
        article.id = 7;
        article.title = "一篇文章";
        wallets.earn(user.id, WalletState.SOURCE_FORWARD, 30, "转发收益", "", article);
        wallets.earn(user.id, WalletState.SOURCE_FORWARD, 30, "转发收益", "", article);
        wallets.earn(user.id, WalletState.SOURCE_APPRENTICE, 50, "徒弟进贡", "", null);
        wallets.earn(user.id, WalletState.SOURCE_TASK, 25, "任务奖励", "", null);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void cumulativeIncomeSplitsForwardApprenticeAndTasks() {
        CumulativeIncomeActivity screen = launch(CumulativeIncomeActivity.class, new Intent().putExtra("sum", "1.35"));
        waitUntil("sums", () -> "0.60".equals(screen.tvIncomeForward.getText().toString()));
        assertEquals("0.50", screen.tvIncomeApprentice.getText().toString());
        assertEquals("0.25", screen.tvIncomeTask.getText().toString());
        assertEquals("总计：1.35元", screen.tvSevenAmount.getText().toString());
        assertEquals(7, screen.adapter.getItemCount());
    }

    @Test
    public void forwardingIncomeCountsOnlyForwardCredits() {
        ShareIncomeActivity screen = launch(ShareIncomeActivity.class, new Intent().putExtra("sum", "0.60"));
        waitUntil("today", () -> "0.60".equals(screen.todayIncomeText.getText().toString()));
        assertEquals("0.00", screen.yesterdayIncomeText.getText().toString());
        assertEquals("0.60", screen.sevenDayIncomeText.getText().toString());
        assertEquals("0.60", screen.shareIncomeText.getText().toString());
    }
}
