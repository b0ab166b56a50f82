package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.goods;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.wallets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Confirm a group-buy order from a web page (api/pintuan/default_address, m_create_order). */
@RunWith(RobolectricTestRunner.class)
public class ComfirmOrderActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    private static final String GOODS = "{\"goodId\":\"101\",\"num\":\"2\",\"detail\":{\"cover\":[],"
            + "\"title\":\"加厚抽纸 24包\",\"price\":\"9.90\",\"distribution\":\"快递包邮\"}}";

    private static ComfirmOrderActivity open() {
        Intent intent = new Intent().putExtra("json", GOODS);
        return launch(ComfirmOrderActivity.class, intent);
    }

    @Test
    public void theOrderIsPaidWithTheDefaultAddressAndItsDetailOpens() {
        BackendState.User user = loggedIn("13800138108");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 3000, "任务奖励", "", null);
        String addressId = addAddress(user, "天河区", true);

        ComfirmOrderActivity screen = open();
        assertEquals("19.80元", screen.price2View.getText().toString());
        waitUntil("default address", () -> addressId.equals(screen.addressId));
        assertEquals("广东省广州市天河区", screen.addressDetailView.getText().toString());
        screen.remarkEdit.setText("放门口");
        screen.submitButton.performClick();

        Intent[] detail = new Intent[1];
        waitUntil("order detail opened", () -> detail[0] != null || (detail[0] = shadowOf(screen).getNextStartedActivity()) != null);
        String orderId = goods().orders(user.id).get(0).id;
        assertEquals(OrderDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(orderId, detail[0].getStringExtra("id"));
        assertEquals("等待发货", detail[0].getStringExtra("statusMsg"));
        // the paid form closes, so back does not lead to a second payment
        assertTrue(screen.isFinishing());
        assertEquals("放门口", goods().orders(user.id).get(0).remark);
        assertEquals(3000 - 1980, wallets().wallet(user.id).balance);
    }

    @Test
    public void withoutAnAddressTheOrderIsRefusedOnTheScreen() {
        BackendState.User user = loggedIn("13800138109");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 3000, "任务奖励", "", null);

        ComfirmOrderActivity screen = open();
        waitUntil("no default address", () -> screen.addAddressView.getVisibility() == View.VISIBLE
                && screen.addressInfoLayout.getVisibility() == View.GONE);
        screen.submitButton.performClick();

        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        assertTrue(goods().orders(user.id).isEmpty());
    }

    @Test
    public void theBackendsRefusalIsShownAndNothingIsPaid() {
        BackendState.User user = loggedIn("13800138110");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 1000, "任务奖励", "", null);
        String addressId = addAddress(user, "天河区", true);

        ComfirmOrderActivity screen = open();
        waitUntil("default address", () -> addressId.equals(screen.addressId));
        screen.submitButton.performClick();

        waitUntil("refusal shown", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(goods().orders(user.id).isEmpty());
        assertEquals(1000, wallets().wallet(user.id).balance);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
