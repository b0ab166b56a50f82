package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.EnvelopeState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The red-envelope groups (api/redbag/groups) with the user's envelope statistics. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeGroupActivityTest {

    private BackendState.User user;

    private static EnvelopeState envelopes() {
        return EnvelopeState.of(BackendServer.state());
    }

    @Before
    public void setUp() {
        user = loggedIn("13800138101");
    }

    @Test
    public void groupsAndTodaysEnvelopesShowAndAGroupOpens() {
        // the user took a share of the newest envelope of group 1 before
        EnvelopeState.Card card = envelopes().card(14);
        int coins = envelopes().open(card, user.id, System.currentTimeMillis()).coins;

        EnvelopeGroupActivity screen = Robolectric.buildActivity(EnvelopeGroupActivity.class).setup().get();
        waitUntil("groups shown", () -> screen.adapter.getData().size() == 2);
        assertEquals("大众资讯福利群", screen.adapter.getData().get(0).name);
        assertEquals("1", screen.tvToday.getText().toString());
        assertEquals(String.valueOf(coins), screen.tvIncome.getText().toString());
        assertEquals(String.valueOf(coins), screen.tvSum.getText().toString());
        // each number has its caption under it
        assertEquals("今日红包(个)", caption(screen.tvToday));
        assertEquals("今日收益(大豆)", caption(screen.tvIncome));
        assertEquals("累计收益(大豆)", caption(screen.tvSum));
        // the banner leads to the H5 page the backend names
        assertEquals("webview/read_packet.html?", screen.bannerJumpUrl);

        row(screen.recyclerView, 1).performClick();
        Intent group = nextStarted(GroupActivity.class);
        assertEquals(2, group.getIntExtra("id", 0));
        assertEquals("阅读赚钱交流群", group.getStringExtra("title"));
    }

    private static String caption(TextView number) {
        return ((TextView) ((ViewGroup) number.getParent()).getChildAt(1)).getText().toString();
    }
}
