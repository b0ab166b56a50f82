package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.goods;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.order;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.otherUser;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.wallets;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.MyJoinGroupFragment;
import com.lanvatra.dazhongzixun.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import unnamed.RefreshItemEvent;

/**
 * Job 13.5: the user's group-buys by status (api/pintuan/m_order_status_list, m_order_list), and the
 * row of a lost group-buy refreshed when its allowance envelope has been opened (job 13.8's event).
 */
@RunWith(RobolectricTestRunner.class)
public class MyJoinGroupActivityTest {

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138111");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 5000, "任务奖励", "", null);
        goods().draw = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        String address = addAddress(user, "天河区", true);
        // a full group the user lost, then a group still waiting for two more buyers
        order(user, "101", address);
        for (String mobile : new String[]{"13800138205", "13800138206"}) {
            BackendState.User other = otherUser(mobile);
            order(other, "101", addAddress(other, "海珠区", true));
        }
        order(user, "101", address);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void groupBuysAreListedUnderTheirStatus() {
        MyJoinGroupActivity screen = launch(MyJoinGroupActivity.class, null);
        waitUntil("status tabs", () -> screen.tabLayout.getTabCount() == 5);
        UniversalFragmentPagerAdapter pages = (UniversalFragmentPagerAdapter) screen.viewPager.getAdapter();
        MyJoinGroupFragment waiting = (MyJoinGroupFragment) pages.getItem(0);
        waitUntil("waiting group-buy", () -> waiting.adapter != null && waiting.adapter.getData().size() == 1);
        assertEquals("还差2人成团", ((TextView) row(waiting.recyclerView, 0).findViewById(R.id.tv_msg)).getText().toString());

        screen.viewPager.setCurrentItem(2);
        MyJoinGroupFragment lost = (MyJoinGroupFragment) pages.getItem(2);
        waitUntil("lost group-buy", () -> lost.adapter != null && lost.adapter.getData().size() == 1);
        assertEquals("补贴未领取", ((TextView) row(lost.recyclerView, 0).findViewById(R.id.tv_envelope_status_msg)).getText().toString());

        // what the envelope dialog posts once the allowance has been claimed
        EventBus.getDefault().post(new RefreshItemEvent(1));
        assertEquals("领取后预计1天补贴到账",
                ((TextView) row(lost.recyclerView, 0).findViewById(R.id.tv_envelope_status_msg)).getText().toString());

        screen.subTitleView.performClick();
        assertEquals(JoinGroupRecordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
