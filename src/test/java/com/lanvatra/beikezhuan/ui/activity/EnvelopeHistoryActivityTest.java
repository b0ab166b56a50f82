package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.EnvelopeState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.dazhongzixun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Who took how much of an envelope (api/redbag/records), the user's share and 大豆. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeHistoryActivityTest {

    private static EnvelopeState envelopes() {
        return EnvelopeState.of(BackendServer.state());
    }

    private static WalletState wallets() {
        return WalletState.of(BackendServer.state());
    }

    @Test
    public void receiversTheUsersShareAndBalanceShow() {
        BackendState.User user = loggedIn("13800138103");
        BackendState.User other = BackendServer.state().createUser("13800138203");
        other.name = "邻居";
        EnvelopeState.Card card = envelopes().card(14);
        envelopes().open(card, other.id, System.currentTimeMillis() - 60000);
        int mine = envelopes().open(card, user.id, System.currentTimeMillis()).coins;
        wallets().addCoins(user.id, 20000 - mine, "阅读奖励", false);
        wallets().addCoins(user.id, mine, "红包群红包", false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvelopeHistoryActivity.class)
                .putExtra("id", 14).putExtra("is_show_content", true);
        EnvelopeHistoryActivity screen = Robolectric.buildActivity(EnvelopeHistoryActivity.class, intent).setup().get();
        waitUntil("receivers shown", () -> screen.adapter.getData().size() == 2);

        assertEquals("2/5个红包", screen.tvEnvelopeSum.getText().toString());
        assertEquals("小助手的红包", screen.tvName.getText().toString());
        assertEquals(String.valueOf(mine), screen.tvAmount.getText().toString());
        // 10000 大豆 make 1 元
        assertEquals("当前大豆余额20000=2.00元", screen.tvBalance.getText().toString());
        // newest first
        assertEquals(user.name, screen.adapter.getData().get(0).user.name);
        assertEquals("邻居", screen.adapter.getData().get(1).user.name);

        screen.findViewById(R.id.tv_withdarw).performClick();
        assertNotNull(nextStarted(BeanActivity.class));

        // 返回 shows at its image's full width and closes the screen
        assertTrue(screen.ivBack.getWidth() >= screen.ivBack.getDrawable().getIntrinsicWidth());
        screen.ivBack.performClick();
        assertTrue(screen.isFinishing());
    }
}
