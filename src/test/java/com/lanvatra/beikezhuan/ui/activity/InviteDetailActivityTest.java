package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.call;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.otherUser;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.wallets;
import static org.junit.Assert.assertEquals;

import com.lanvatra.backend.BackendState;
import com.lanvatra.beikezhuan.ui.fragment.mine.GetFragment;
import com.lanvatra.beikezhuan.ui.fragment.mine.NotGetFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The invite records and their reward (api/invite_record/common_stat, api/invite_record):
 * an invitee's reward arrives once its first withdrawal has been paid.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteDetailActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void invitesAreSplitByWhetherTheirRewardHasArrived() {
        BackendState.User user = loggedIn("13800138106");
        BackendState.User paid = otherUser("13911112222");
        BackendState.User waiting = otherUser("13933334444");
        paid.pid = user.id;
        waiting.pid = user.id;
        call(paid, "PUT", "api/alipay_info", "true_name", "赵六", "alipay_account", "13911112222");
        call(paid, "POST", "api/withdrawal", "money_id", "2", "account_type", "2", "mode", "alipay");
        wallets().settle(wallets().withdrawals(paid.id).get(0).id, true, "已到账");

        InviteDetailActivity screen = launch(InviteDetailActivity.class, null);
        NotGetFragment notGot = screen.findFragment(NotGetFragment.class);
        waitUntil("totals", () -> "您邀请2人，有1人完成首次提现。您获得奖励1.00元~".equals(
                ((android.widget.TextView) screen.findViewById(com.lanvatra.dazhongzixun.R.id.tv_notice)).getText().toString()));
        waitUntil("waiting invitee", () -> notGot.adapter != null && notGot.adapter.getItemCount() == 1);
        assertEquals("139****4444", notGot.adapter.dataList.get(0).getMobile());
        assertEquals(100, wallets().wallet(user.id).balance);

        screen.findViewById(com.lanvatra.dazhongzixun.R.id.rl_get).performClick();
        GetFragment got = screen.findFragment(GetFragment.class);
        waitUntil("paid invitee", () -> got.adapter != null && got.adapter.getItemCount() == 1);
        assertEquals(paid.name, got.adapter.dataList.get(0).getName());
    }
}
