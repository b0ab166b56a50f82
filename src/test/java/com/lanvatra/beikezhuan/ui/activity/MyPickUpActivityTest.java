package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.call;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.drawPicks;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.fullGroups;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.goods;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.wallets;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.MyPickUpFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The picked-up goods by delivery status (api/pintuan/status_list, order_list). */
@RunWith(RobolectricTestRunner.class)
public class MyPickUpActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aShippedPickUpShowsItsExpressNumberToCopy() {
        BackendState.User user = loggedIn("13800138112");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 10000, "任务奖励", "", null);
        drawPicks(true);
        List<String> won = fullGroups(user, addAddress(user, "天河区", true), 5, "13800138207", "13800138208");
        call(user, "GET", "api/pintuan/take_order", "take_list", String.join(",", won), "refund_list", "");
        goods().ship(won.get(0), "SF1234567890");

        MyPickUpActivity screen = launch(MyPickUpActivity.class, null);
        waitUntil("status tabs", () -> screen.tabLayout.getTabCount() == 2);
        UniversalFragmentPagerAdapter pages = (UniversalFragmentPagerAdapter) screen.viewPager.getAdapter();
        MyPickUpFragment waiting = (MyPickUpFragment) pages.getItem(0);
        waitUntil("waiting for delivery", () -> waiting.adapter != null && waiting.adapter.getData().size() == 4);
        // not shipped yet: no express number
        assertEquals(View.GONE, row(waiting.recyclerView, 0).findViewById(R.id.cl_express_number).getVisibility());

        screen.viewPager.setCurrentItem(1);
        MyPickUpFragment shipped = (MyPickUpFragment) pages.getItem(1);
        waitUntil("shipped", () -> shipped.adapter != null && shipped.adapter.getData().size() == 1);
        assertEquals(View.VISIBLE, row(shipped.recyclerView, 0).findViewById(R.id.cl_express_number).getVisibility());
        assertEquals("SF1234567890",
                ((TextView) row(shipped.recyclerView, 0).findViewById(R.id.tv_express_number)).getText().toString());
        row(shipped.recyclerView, 0).findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
