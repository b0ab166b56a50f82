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
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.wallets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.GoodsState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.home.ExchangeDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.mine.PickUpOrReturnGoodsFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Of the won group-buys of a price zone, exactly five are split into picked up and
 * returned (api/pintuan/price_list, success_order_list, take_order).
 */
@RunWith(RobolectricTestRunner.class)
public class PickUpOrReturnGoodsActivityTest {

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138104");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 10000, "任务奖励", "", null);
        // the draw picks the group's first order: the user's
        drawPicks(true);
        fullGroups(user, addAddress(user, "天河区", true), 6, "13800138201", "13800138202");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void fiveCheckedOrdersAreSplitIntoPickUpAndReturn() {
        PickUpOrReturnGoodsActivity screen = launch(PickUpOrReturnGoodsActivity.class, null);
        waitUntil("price zones", () -> screen.viewPager.getAdapter() != null && screen.tabLayout.getTabCount() == 3);
        PickUpOrReturnGoodsFragment zone = (PickUpOrReturnGoodsFragment) getPage(screen, 0);
        waitUntil("won orders listed", () -> zone.pickUpAdapter != null && zone.pickUpAdapter.getItemCount() == 6);

        RecyclerView list = zone.recycleView;
        for (int i = 0; i < 4; i++) {
            row(list, i).findViewById(R.id.checkedTextView).performClick();
        }
        assertEquals("4", zone.tvCount.getText().toString());
        assertFalse(zone.btnPickUp.isEnabled());
        row(list, 4).findViewById(R.id.checkedTextView).performClick();
        assertTrue(zone.btnPickUp.isEnabled());

        zone.btnPickUp.performClick();
        RecyclerView sheet = zone.mBottomSheetDialog.findViewById(R.id.recyclerview);
        for (int i = 0; i < 3; i++) {
            row(sheet, i).findViewById(R.id.checkedTextView).performClick();
        }
        zone.mBottomSheetDialog.findViewById(R.id.btn_pick_up).performClick();
        waitUntil("result dialog", () -> zone.getChildFragmentManager().findFragmentByTag("exchangeDialogFragment") != null);

        ExchangeDialogFragment dialog = (ExchangeDialogFragment) zone.getChildFragmentManager()
                .findFragmentByTag("exchangeDialogFragment");
        assertNotNull(dialog);
        assertEquals("提货3件，退货2件，退款3天内到账",
                ((TextView) dialog.getView().findViewById(R.id.tv_msg)).getText().toString());
        int taken = 0;
        int returned = 0;
        for (GoodsState.Order order : goods().orders(user.id)) {
            taken += order.status == 4 ? 1 : 0;
            returned += order.status == 5 && order.returnStatus == 1 ? 1 : 0;
        }
        assertEquals(3, taken);
        assertEquals(2, returned);
    }

    static Fragment getPage(PickUpOrReturnGoodsActivity screen, int index) {
        return ((UniversalFragmentPagerAdapter) screen.viewPager.getAdapter())
                .getItem(index);
    }
}
