package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.ReadingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reading income — today's coins and the records of the rounds read. */
@RunWith(RobolectricTestRunner.class)
public class ReadingIncomeActivityTest {

    @Test
    public void showsTodaysCoinsAndTheRoundsRead() {
        BackendState.User user = loggedIn("13800000041");
        ReadingState reading = ReadingState.of(BackendServer.state());
        long now = System.currentTimeMillis();
        reading.startRound(user.id, now - 60_000);
        reading.finishRound(user.id, 5, "每天走路一万步，对身体到底好不好", now - 30_000);
        reading.finishRound(user.id, 6, "早餐吃什么最健康？营养师给出建议", now);

        ReadingIncomeActivity screen = Robolectric.buildActivity(ReadingIncomeActivity.class).setup().get();

        waitUntil("records shown", () -> screen.records.size() == 2);
        assertEquals(String.valueOf(2 * reading.roundCoins), screen.moneyText.getText().toString());
        assertEquals("早餐吃什么最健康？营养师给出建议", screen.records.get(0).getMTitle());
    }
}
