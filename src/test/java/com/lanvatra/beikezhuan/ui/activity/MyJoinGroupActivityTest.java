package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.drawPicks;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.fullGroups;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.goods;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.order;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.wallets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.home.JoinGroupEnvelopeDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.mine.MyJoinGroupFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The user's group-buys by status (api/pintuan/m_order_status_list, m_order_list),
 * and the allowance envelope of a lost one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJoinGroupActivityTest {

    private BackendState.User user;
    private String lostId;

    @Before
    public void setUp() {
        user = loggedIn("13800138111");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 5000, "任务奖励", "", null);
        drawPicks(false);
        String address = addAddress(user, "天河区", true);
        // a full group the user lost, then a group still waiting for two more buyers
        lostId = fullGroups(user, address, 1, "13800138205", "13800138206").get(0);
        order(user, "101", address);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void groupBuysAreListedUnderTheirStatus() {
        MyJoinGroupActivity screen = launch(MyJoinGroupActivity.class, null);
        // the waiting row shows how many buyers are missing, the lost row its allowance button
        View waiting = row(tab(screen, 0).recyclerView, 0);
        assertEquals("还差2人成团", ((TextView) waiting.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.cl_ing).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.cl_envelope).getVisibility());
        View lost = row(tab(screen, 2).recyclerView, 0);
        assertEquals("补贴未领取", ((TextView) lost.findViewById(R.id.tv_envelope_status_msg)).getText().toString());
        assertEquals(View.VISIBLE, lost.findViewById(R.id.cl_envelope).getVisibility());
        assertEquals(View.GONE, lost.findViewById(R.id.cl_ing).getVisibility());
        // back from the far tabs, the first tab's rebuilt view lists its group-buy again
        screen.viewPager.setCurrentItem(3, false);
        screen.viewPager.setCurrentItem(0, false);
        tab(screen, 0);

        screen.subTitleView.performClick();
        assertEquals(JoinGroupRecordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The allowance envelope of the lost group-buy, opened from its row (api/pintuan/receive_allowance). */
    @Test
    public void theEnvelopeOfALostGroupBuyPaysItsAllowanceAndItsRowSaysSo() {
        MyJoinGroupFragment lost = tab(launch(MyJoinGroupActivity.class, null), 2);
        View button = row(lost.recyclerView, 0).findViewById(R.id.btn_envelope);
        assertTrue(button.isShown());
        button.performClick();
        waitUntil("envelope shown", () -> lost.getChildFragmentManager().findFragmentByTag("JoinGroupEnvelopeDialogFragment") != null);
        JoinGroupEnvelopeDialogFragment envelope = (JoinGroupEnvelopeDialogFragment) lost.getChildFragmentManager()
                .findFragmentByTag("JoinGroupEnvelopeDialogFragment");

        envelope.getView().findViewById(R.id.iv_open).performClick();

        waitUntil("envelope opened", () -> envelope.coverLayout.getVisibility() == View.GONE);
        assertEquals(String.valueOf(goods().allowanceCoins), envelope.moneyView.getText().toString());
        assertEquals(1, goods().order(user.id, lostId).allowanceStatus);
        View row = row(lost.recyclerView, 0);
        assertEquals("领取后预计1天补贴到账", ((TextView) row.findViewById(R.id.tv_envelope_status_msg)).getText().toString());
        assertFalse(row.findViewById(R.id.btn_envelope).isEnabled());
    }

    /** The status tab at the index, shown, with its one group-buy listed. */
    private static MyJoinGroupFragment tab(MyJoinGroupActivity screen, int index) {
        waitUntil("status tabs", () -> screen.tabLayout.getTabCount() == 5);
        screen.viewPager.setCurrentItem(index);
        MyJoinGroupFragment tab = (MyJoinGroupFragment) ((UniversalFragmentPagerAdapter) screen.viewPager.getAdapter()).getItem(index);
        waitUntil("group-buy of tab " + index, () -> tab.adapter != null && tab.adapter.getData().size() == 1);
        return tab;
    }
}
