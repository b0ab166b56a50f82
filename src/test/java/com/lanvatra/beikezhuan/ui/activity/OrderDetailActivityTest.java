package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.call;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.goods;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.wallets;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An order's details (api/pintuan/m_order_detail) with the default address. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void theOrderPaidFromTheBalanceIsShownAndItsNumberCopied() {
        BackendState.User user = loggedIn("13800138103");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 5000, "任务奖励", "", null);
        String addressId = addAddress(user, "天河区", true);
        call(user, "GET", "api/pintuan/m_create_order", "good_id", "101", "num", "2", "address_id", addressId,
                "remark", "放门口");
        String orderId = goods().orders(user.id).get(0).id;
        assertEquals(5000 - 1980, wallets().wallet(user.id).balance);

        Intent intent = new Intent().putExtra("id", orderId).putExtra("statusMsg", "等待发货");
        OrderDetailActivity screen = launch(OrderDetailActivity.class, intent);
        waitUntil("order shown", () -> orderId.equals(screen.orderNumberView.getText().toString()));
        waitUntil("address shown", () -> screen.addressDetailView.getText().length() > 0);

        assertEquals("等待发货", screen.statusMsgView.getText().toString());
        assertEquals("加厚抽纸 24包", screen.titleView.getText().toString());
        assertEquals("9.90元", screen.price2View.getText().toString());
        assertEquals("19.80", screen.payPriceView.getText().toString());
        assertEquals("放门口", screen.remarkView.getText().toString());
        assertEquals("广东省广州市天河区", screen.addressDetailView.getText().toString());

        screen.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
